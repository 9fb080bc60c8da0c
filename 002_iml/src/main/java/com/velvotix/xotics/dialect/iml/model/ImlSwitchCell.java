package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoValidityException;

public class ImlSwitchCell extends ImlAbstractCell{

	public ImlSwitchCell(){
		super();
		//NOTE default name generated prior adding, as name property is required
		setName(new StringBuffer("SWITCH.").append("cell").append(hashCode()).append(".").append(System.currentTimeMillis()).toString());
	}

	public void checkXoValidity() throws XoValidityException{
		super.checkXoValidity();
	}


	public Object clone(){
		return clone(new ImlSwitchCell());

	}

}
