package com.velvotix.xotics.dialect.xape.model.context;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoValidityException;

/**
 * Xotics Object Representation of XAPE DTD Element : Ctx-Context.
 */
public class CtxContext
	extends XoContainerSupport
	implements XoRoot
{
	/**
	 * CtxContext constructor
	 */
	public CtxContext() {
		super();
		setXmlNameSpace(CtxConstants.NS_REF);
		setXmlLocalName(CtxConstants.CONTEXT_TAG);
	}
	/**XoObject interface*/
	/**
	 * checkXoValidity
	 * Check the object Model instance validity
	 * @exception XoValidityException when the object is not valid
	 */
	public void checkXoValidity() throws com.velvotix.xotics.datamodel.XoValidityException {
	}

	/**
	 * isXoPropertyToWrite test
	 */
	public boolean isXoPropertyToWrite(String property) {
		// The root context has no attributes of its own, so every property name, null or not,
		// answers false.
		if(property==null) return false;
		else
		return false;
	}

	/**
	 * Initialization and release do nothing for this root.
	 */
	public void xoInitialize(Object param) throws XoException {
	}

	public void xoRelease() {
	}

	public void checkXoDMInstanceValidity() throws XoValidityException {
	}


	public Object clone() {
		return clone(new com.velvotix.xotics.dialect.xape.model.context.CtxContext());
	}
}
