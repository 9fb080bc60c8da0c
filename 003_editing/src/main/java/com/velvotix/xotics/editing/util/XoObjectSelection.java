/*
 * Wraps one XoObject for clipboard or drag-and-drop transfer and offers it in three forms: the
 * object itself, an XoElementRef built from its XML name-space and local name, and its local name
 * as plain text. The XO object flavor is created once by a static block, while the
 * element-reference flavor is taken from XoElementRefSelection, so both classes report the same
 * flavor for references.
 */
package com.velvotix.xotics.editing.util;

import com.velvotix.xotics.datamodel.XoObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * XoObjectSelection is a Transferable which implements the capability
 * required to transfer an XoObject.
 */
public final class XoObjectSelection implements Transferable
{
    // XO object flavor
    static public DataFlavor xoObjectFlavor;
    private DataFlavor flavors[] = { xoObjectFlavor, XoElementRefSelection.elementRefFlavor, 
    		                         DataFlavor.stringFlavor };

    private XoObject xoObject;

    static {
    	Class xoObjectClass = null;
    	
        try {
        	if(xoObjectClass == null) {
            	try { xoObjectClass = Class.forName("com.velvotix.xotics.datamodel.XoObject"); }
            	catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
            }
            xoObjectFlavor = new DataFlavor(xoObjectClass, "XO Object");
        } catch(Exception e) {}
    }

    // Methods
    public XoObjectSelection(XoObject xoObj)
    {
        xoObject = xoObj;
    }
    
    //
    // Transferable methods
    //
    
    @SuppressWarnings("unchecked")
	public Object getTransferData(DataFlavor flavor)
           throws UnsupportedFlavorException, IOException
    {
        // Flavors are tested in turn (object, then text, then element reference), and any other
        // flavor raises UnsupportedFlavorException.
        if(flavor.equals(xoObjectFlavor)) {
            return xoObject;
        } if(flavor.equals(DataFlavor.stringFlavor)) {
            return xoObject.getXmlLocalName();
        } if(flavor.equals(XoElementRefSelection.elementRefFlavor)) {
            // A new reference is built on every request, and its constructor throws
            // IllegalArgumentException when the name-space or local name is null or empty.
            return new XoElementRef(xoObject.getXmlNameSpace(), xoObject.getXmlLocalName());
        }
        else
            throw new UnsupportedFlavorException(flavor);
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // Accepts exactly the three flavors that getTransferData answers, so the two methods must
        // change together.
        if(!flavor.equals(xoObjectFlavor) && !flavor.equals(XoElementRefSelection.elementRefFlavor) 
        		                          && !flavor.equals(DataFlavor.stringFlavor))
            return false;
        return true;
    }
}
