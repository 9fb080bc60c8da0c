package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

/**
 * Implementation of  function "not":
 * <p>
 * Returns the negation of the effective boolean value of $arg; false if no argument is given.
 * </p>
 * <p>
 * Java class: XpfNot.
 * </p>
 * @xpathFunction 
 * @arg $arg     	  as item()*
 * @return 				as xs:boolean
 */

public final class XpfNot extends XpfAbstractFunction {
	/**
	 * Function name
	 */
	public static final String FN_NAME = "not";
	/**
	 * Constructor
	 */
	public XpfNot() { 
	}
	public String getLocalName() { return  FN_NAME; }

	public String getNameSpace() { return "http://www.w3.org/2002/11/xquery-functions"; }

	public XoDataType evaluate(XpContext context, XoDataType[] args) throws XoException {
		// Called with no argument, the function returns false rather than raising an error.
		if (args.length==0) return new XsdBoolean(false);
		// The effective boolean value comes from XpfBoolean.toBoolean, so sequences, strings and
		// numbers follow the same rules as boolean().
		XsdBoolean result=XpfBoolean.toBoolean(context, (XoDataType)args[0]);
		return new XsdBoolean(!result.getBooleanValue());
	}
	
}
