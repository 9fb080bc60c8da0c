/*
 * Wraps one XoElementRef for clipboard or drag-and-drop transfer, offering it either as the
 * reference object itself or as plain text. A static block builds the shared element-reference
 * flavor once when the class loads. Each instance copies that flavor, together with the string
 * flavor, into its own flavor list, and the transfer methods compare requested flavors against
 * both.
 */
package com.velvotix.xotics.editing.util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * XoElementRefSelection is a Transferable which implements the capability
 * required to transfer an XoElementRef.
 */
public final class XoElementRefSelection implements Transferable
{
    // Element reference flavor
    static public DataFlavor elementRefFlavor;
    private DataFlavor flavors[] = { elementRefFlavor, DataFlavor.stringFlavor };

    private XoElementRef elementRef;

    static {
    	Class xoElementRefClass = null;
    	
        try {
        	if(xoElementRefClass == null) {
            	try { xoElementRefClass = Class.forName("com.velvotix.xotics.editing.util.XoElementRef"); }
            	catch(ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
            }
            elementRefFlavor = new DataFlavor(xoElementRefClass, "XML Element Reference");
        } catch(Exception e) {}
    }

    // Methods
    public XoElementRefSelection(XoElementRef xoElementRef)
    {
        elementRef = xoElementRef;
    }
    
    //
    // Transferable methods
    //
    
    @SuppressWarnings("unchecked")
	public Object getTransferData(DataFlavor flavor)
           throws UnsupportedFlavorException, IOException
    {
        // The element-reference flavor hands back the held reference object itself.
        if(flavor.equals(elementRefFlavor)) {
            return elementRef;
        } else if(flavor.equals(DataFlavor.stringFlavor)) {
            // As text only the element name goes out: a reference with name-space "ns" and element
            // "item" prints as "ns:item" but transfers as "item".
            return elementRef.getElement();
        }
        else
            throw new UnsupportedFlavorException(flavor);
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        // Returns this instance's own array, element-reference flavor first, then string.
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        if(!flavor.equals(elementRefFlavor) && !flavor.equals(DataFlavor.stringFlavor))
            return false;
        return true;
    }
}
