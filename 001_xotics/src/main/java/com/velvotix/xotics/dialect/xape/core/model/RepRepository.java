/*
 * Root node of the repository model tree: it accepts only RepApplications and RepShareSpaces as
 * children, whatever the insert mode, and writes no properties of its own. Validation,
 * initialization and release do nothing, so the root holds no state beyond its children.
 */
package com.velvotix.xotics.dialect.xape.core.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoValidityException;

public class RepRepository 
	extends XoContainerSupport 
	implements XoRoot {

	public RepRepository() {
		super();
	}
	
	public boolean isXoObjectWelcome(XoObject o, int forInsert) {
		if(o instanceof RepApplications || 
			o instanceof RepShareSpaces) return true;
		return false;
	}

	public boolean isXoPropertyToWrite(String name) {
		return false;
	}
	
	public void checkXoDMInstanceValidity() 
		throws XoValidityException {
	}

	public Object clone() {
		return clone(new RepRepository());
	}

	public void xoInitialize(Object o)
		throws XoException {
		// Nothing to do
	}

	public void xoRelease() {
		// Nothing to do
	}

	
}
