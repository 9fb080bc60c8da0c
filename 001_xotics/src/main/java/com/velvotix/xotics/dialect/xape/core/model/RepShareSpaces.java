/*
 * List container that admits only RepShareSpace elements and, through XapElementList, writes no
 * properties.
 */
package com.velvotix.xotics.dialect.xape.core.model;

import com.velvotix.xotics.datamodel.XoObject;

public class RepShareSpaces 
extends XapElementList {

	public RepShareSpaces() {
	}
	
	public boolean isXoObjectWelcome(XoObject o, int forInsert) {
		if(o instanceof RepShareSpace) return true;
		return false;
	}

	public Object clone() {
		return clone(new RepShareSpaces());
	}
}
