/*
 * Converts the string value of the argument, or of the context item when there is none, to upper
 * case and returns it as an XsdString. XpfString.toString supplies the string value.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.operator.XpfContextItem;

/**
 * An implementation of the "upper-case()" XPath function.
 * See <a href="http://www.w3.org/TR/xquery-operators/" target="_blank">http://www.w3.org/TR/xquery-operators/</a> 
 */
public final class XpfUpperCase extends XpfAbstractFunction {

	/** The name of this function, "upper-case". */
	public static final String FN_NAME = "upper-case";

	public XoDataType evaluate(
	    XpContext context,
	    XoDataType[] arguments)
	throws XoException {
		String input;
		// An empty sequence becomes "", so the result is empty too.
		if(arguments.length > 0) {
			input = XpfString.toString(context, arguments[0]).toString();
		} else {
			// getContextItem supplies the value for the zero-argument form.
			input = XpfString.toString(context, XpfContextItem.getContextItem(context)).toString();
		}
		// String.toUpperCase() without a locale uses the JVM default locale's rules, and the
		// result can be longer than the input: "ß" becomes "SS".
		String output = input.toUpperCase();
		return new XsdString(output);
	}

	public String getLocalName() {
		return FN_NAME;
	}

	public String getNameSpace() {
		return "http://www.w3.org/2002/11/xquery-functions";
	}


}
