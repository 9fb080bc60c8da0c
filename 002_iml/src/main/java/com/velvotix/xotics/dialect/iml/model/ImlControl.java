/*
 * XO container for the control element that accepts only ImlControlable children. initControl
 * calls initControl on each child in order, so controls and controllers nested under it are
 * initialised recursively. clone returns an empty control without the children.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.dialect.iml.datatype.ImlControlable;

public class ImlControl extends XoContainerSupport implements ImlControlable {
	public ImlControl() {
		super();
		setXmlNameSpace(ImlConstants.NS_REF);
		setXmlLocalName(ImlConstants.CONTROL_TAG);
	}
	
	public boolean isXoObjectWelcome(XoObject xoChild, int index) {
		return (xoChild instanceof ImlControlable);
  	}

	public Object clone() {
		ImlControl control = new ImlControl();
		return control;
	}

    public void initControl() {
    	XoObject[] children = getXoChildren();
    	for (int i=0; i<children.length; i++) {
    		ImlControlable controlable = (ImlControlable)children[i];
    		controlable.initControl();
    	}
    }
}
