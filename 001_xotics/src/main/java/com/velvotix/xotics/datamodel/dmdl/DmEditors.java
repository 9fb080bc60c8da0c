package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.registry.ContentModel;

public final class DmEditors extends XoContainerSupport
{
	/**
	 * Allows 'editor' children in the ref namespace. Integer.MAX_VALUE is the same value
	 * DmOccursPropertyEditor writes as UNBOUNDED.
	 */
	private static ContentModel contentModel = new ContentModel((byte) 4);
	
	static {
	    contentModel.addSubContentModel(new ContentModel(DmConstants.NS_REF, "editor", null, 1, Integer.MAX_VALUE));
	}
	
	public DmEditors() {
		setXmlLocalName("editors");
		setXmlNameSpace(DmConstants.NS_REF);
	}
	
	/**
	 * Deep clone of this object.
	 * Method {@code XoObject.clone()} is overriden to clone this instance of {@code DmEditors}.
	 * @return The clone.
	 */
	public Object clone() {
		return clone(new DmEditors());
	}
	
	// See super class documentation.
    
    public boolean isXoObjectWelcome(XoObject candidate, int index) {
        // Only DmEditor instances are accepted, and the index is not consulted.
        if (candidate instanceof DmEditor) return true;
        
        return false;
    }
    
    // See super class documentation.
	
	public XoContentModel getXoContentModel() {
		return contentModel;
	}
}
