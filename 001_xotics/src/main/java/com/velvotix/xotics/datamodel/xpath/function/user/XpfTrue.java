/*
 * Returns the boolean constant true, ignoring the context and any arguments.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

/**
 * An implementation of the "true()" XPath function.
 * See <a href="http://www.w3.org/TR/xquery-operators/" target="_blank">http://www.w3.org/TR/xquery-operators/</a> 
 */
public final class XpfTrue extends XpfAbstractFunction {

	/** The name of this function, "true". */
	public static final String FN_NAME = "true";

	/**
	 * There is no argument count check, so any number of arguments is accepted and ignored, and
	 * each call builds a new XsdBoolean.
	 */
	public XoDataType evaluate(
	    XpContext context,
	    XoDataType[] arguments)
	throws XoException {
		return new XsdBoolean(true);
	}

	public String getLocalName() {
		return FN_NAME;
	}

	/**
	 * This is the same namespace URI that the other functions alongside it return.
	 */
	public String getNameSpace() {
		return "http://www.w3.org/2002/11/xquery-functions";
	}


}
