/*
 * Holds the list of entity entries in the DmConstants.NS_REF namespace, as a container whose only
 * accepted children are DmEntity instances. Its shared content model names 'entity' with bounds 1
 * and Integer.MAX_VALUE. clone hands a fresh DmEntities to the inherited clone helper.
 */
package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.registry.ContentModel;

public final class DmEntities extends XoContainerSupport
{
	private static ContentModel contentModel = new ContentModel((byte) 4);
	
	static {
	    contentModel.addSubContentModel(new ContentModel(DmConstants.NS_REF, "entity", null, 1, Integer.MAX_VALUE));
	}
	
	public DmEntities() {
		setXmlLocalName("entities");
		setXmlNameSpace(DmConstants.NS_REF);
	}
			
	/**
	 * Deep clone of this object.
	 * @return The clone.
	 */
	public Object clone() {
		return clone(new DmEntities());
	}
	
	// See super class documentation.
    
    public boolean isXoObjectWelcome(XoObject candidate, int index) {
        // Any index is accepted, and the candidate's type alone decides.
        if (candidate instanceof DmEntity) return true;
        
        return false;
    }
    
    // See super class documentation.
	
	public XoContentModel getXoContentModel() {
		return contentModel;
	}    
}
