/*
 * Returns the part of the first argument's string value that follows the first match of the
 * second's, as an XsdString. Both arguments are reduced to strings by XpfString.toString before
 * String.indexOf searches.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

/**
 * An implementation of the "substring-after()" XPath function.
 * See <a href="http://www.w3.org/TR/xquery-operators/" target="_blank">http://www.w3.org/TR/xquery-operators/</a> 
 */
public final class XpfSubstringAfter extends XpfAbstractFunction {

	/** The name of this function, "substring-after". */
	public static final String FN_NAME = "substring-after";

	public XoDataType evaluate(
	    XpContext context,
	    XoDataType[] arguments)
	throws XoException {
		// Throws code 17 with fewer than two arguments.
		if (arguments.length < 2) {
			throw new XoException((short) 17, FN_NAME+"() needs 2 arguments");
		}
		XsdString arg0 = XpfString.toString(context, arguments[0]);
		String string1 = arg0.toString();
		XsdString arg1 = XpfString.toString(context, arguments[1]);
		String string2 = arg1.toString();
		// An empty search string matches at the start, so the whole first string is returned.
		if(string2.equals("")) {
			return new XsdString(string1);
		} else {
			// Only the first match counts: substring-after("a-b-c", "-") gives "b-c".
			int x = string1.indexOf(string2);
			if(x==-1) {
				// When there is no match, the result is "" rather than the input.
				return new XsdString("");
			} else {
				return new XsdString(string1.substring(x+string2.length()));
			}
		}
	}

	public String getLocalName() {
		return FN_NAME;
	}

	public String getNameSpace() {
		return "http://www.w3.org/2002/11/xquery-functions";
	}


}
