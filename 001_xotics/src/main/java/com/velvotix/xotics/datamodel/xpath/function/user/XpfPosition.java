package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

/**
 * Implementation of  function "position":
 * <p>
 * Returns the context position from the dynamic context.
 * </p>
 * <p>
 * Java class: XpfPosition.
 * </p>
 * @xpathFunction 
 * @return 				as xs:integer
 */

public final class XpfPosition extends XpfAbstractFunction {
	/**
	 * Function name
	 */
	public static final String FN_NAME = "position";
	/**
	 * Constructor
	 */
	public XpfPosition() { 
	}
	public String getLocalName() { return  FN_NAME; }

	public String getNameSpace() { return "http://www.w3.org/2002/11/xquery-functions"; }

	public XoDataType evaluate(XpContext context, XoDataType[] args) throws XoException {
		// The position is read from the context at call time, so the result depends on the item
		// the caller is iterating over.
		return new XsdInteger(""+context.getCurrentPosition());
	}
	
}
