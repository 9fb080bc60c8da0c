/*
 * Abstract base for list containers: none of their properties are written, and each subclass must
 * implement clone.
 */
package com.velvotix.xotics.dialect.xape.core.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;

public abstract class XapElementList 
	extends XoContainerSupport {

	public XapElementList() {
	}
	
	public boolean isXoPropertyToWrite(String name) {
		return false;
	}

	public abstract Object clone();
}
