package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.registry.ContentModel;

public final class DmEditors extends XoContainerSupport
{
	private static ContentModel contentModel = new ContentModel((byte) 4);
	
	static {
	    contentModel.addSubContentModel(new ContentModel("http://www.schemas.example/v4/dmdl.dtd", "editor", null, 1, Integer.MAX_VALUE));
	}
	
	public DmEditors() {
		setXmlLocalName("editors");
		setXmlNameSpace("http://www.schemas.example/v4/dmdl.dtd");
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
        if (candidate instanceof DmEditor) return true;
        
        return false;
    }
    
    // See super class documentation.
	
	public XoContentModel getXoContentModel() {
		return contentModel;
	}
}
