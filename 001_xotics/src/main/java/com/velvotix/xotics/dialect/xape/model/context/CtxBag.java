package com.velvotix.xotics.dialect.xape.model.context;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

/**
 * Xotics Object Representation of XAPE DTD Element : Ctx-Bag-Data.
 * <p>Container of the context data (Ctx*Data) and exceptions of an application instance.
 */
public class CtxBag
	extends XoContainerSupport
{
	/**
	 * CtxBag constructor
	 */
	public CtxBag() {
		super();
		setXmlNameSpace(CtxConstants.NS_REF);
		setXmlLocalName(CtxConstants.BAG_TAG);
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
		return false;
	}


	public Object clone() {
		return clone(new com.velvotix.xotics.dialect.xape.model.context.CtxBag());
	}
}
