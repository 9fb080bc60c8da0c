package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.registry.ContentModel;

public final class DmElements extends XoContainerSupport
{	
    private static ContentModel contentModel = new ContentModel((byte) 4);

    static {
        // Allows 'element' children, the local name DmElement sets. Integer.MAX_VALUE is the value
        // DmOccursPropertyEditor names UNBOUNDED.
        contentModel.addSubContentModel(new ContentModel(DmConstants.NS_REF, "element", null, 1, Integer.MAX_VALUE));
    }
    
	public DmElements() {
		setXmlLocalName("elements");
		setXmlNameSpace(DmConstants.NS_REF);
	}
	
	/**
	 * Deep clone of this object.
	 * Anyway, you can call {@code XoObject.clone(XoObject)} utility method instead.
	 * @return The clone.
	 */
	public Object clone() {
		return clone(new DmElements());
	}
	
	// See super class documentation.
	
	public XoContentModel getXoContentModel() {
		return contentModel;
	}	
	
	// See super class documentation.
	
    public boolean isXoObjectWelcome(XoObject candidate, int index) {

        // DmElement and its subclasses are accepted at any index.
        if (candidate instanceof DmElement) {
            return true;
        } else {
            return false;
        }
    }
}
