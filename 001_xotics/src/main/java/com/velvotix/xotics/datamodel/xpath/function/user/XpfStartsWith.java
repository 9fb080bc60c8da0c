/*
 * Tests whether the string value of the first argument begins with that of the second, and returns
 * an XsdBoolean. Both arguments first go through XpfString.toString, so sequences, nodes and
 * atomic values are all reduced to strings.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

/**
 * An implementation of the "starts-with()" XPath function.
 * See <a href="http://www.w3.org/TR/xquery-operators/" target="_blank">http://www.w3.org/TR/xquery-operators/</a> 
 */
public final class XpfStartsWith extends XpfAbstractFunction {

	/** The name of this function, "starts-with". */
	public static final String FN_NAME = "starts-with";

	public XoDataType evaluate(
	    XpContext context,
	    XoDataType[] arguments)
	throws XoException {
		// Default result, returned only when the prefix is empty.
		XoDataType output = new XsdBoolean(true);
		// Throws code 17 with fewer than two arguments; arguments past the second are ignored.
		if (arguments.length < 2) {
			throw new XoException((short) 17, FN_NAME+"() needs 2 arguments");
		}
		XsdString arg0 = XpfString.toString(context, arguments[0]); 
		String string1 = arg0.toString();
		XsdString arg1 = XpfString.toString(context, arguments[1]);
		String string2 = arg1.toString();
		// An empty prefix matches any string, even an empty one: starts-with("", "") is true.
		if(string2.equals("")) {
			return output;
		} else if(string1.equals("")) {
			return new XsdBoolean(false);
		} else {
			// The comparison is case-sensitive, char by char: starts-with("Apple", "ap") is false.
			return new XsdBoolean(string1.startsWith(string2));
		}
	}

	public String getLocalName() {
		return FN_NAME;
	}

	public String getNameSpace() {
		return "http://www.w3.org/2002/11/xquery-functions";
	}


}
