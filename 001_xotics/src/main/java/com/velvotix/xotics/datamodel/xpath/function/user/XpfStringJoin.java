/*
 * Concatenates the string values of a sequence's items, with a separator between neighbours. The
 * first argument is used as the sequence, or wrapped into a one-item sequence if it is a single
 * value. The separator and each item are turned into strings through XpfString.toString.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

/**
 * An implementation of the "string-join()" XPath function.
 * See <a href="http://www.w3.org/TR/xquery-operators/" target="_blank">http://www.w3.org/TR/xquery-operators/</a> 
 */
public final class XpfStringJoin extends XpfAbstractFunction {

	/** The name of this function, "string-join". */
	public static final String FN_NAME = "string-join";

	public XoDataType evaluate(
	    XpContext context,
	    XoDataType[] arguments)
	throws XoException {
		// Throws code 17 with fewer than two arguments.
		if (arguments.length < 2) {
			throw new XoException((short) 17, FN_NAME+"() needs 2 arguments");
		}
		XdpSequence input;
		// A lone value is wrapped so that the loop below treats it as a one-item sequence.
		if (arguments[0] instanceof XdpSequence) {
			input = ((XdpSequence) arguments[0]);
		} else {
			input = new XdpSequence();
			input.add(arguments[0]);
		}
		XoDataType arg1 = arguments[1];
		// The separator is the string value of the second argument, so an empty sequence gives "".
		String delim = XpfString.toString(context, arg1).toString();
		int size = input.size();
		if(size > 0) {
			// The first item starts the buffer with no separator, and each later item is added
			// after one: ("a", "b", "c") with "-" gives "a-b-c".
			StringBuffer result = new StringBuffer(XpfString.toString(context, (XoDataType) input.get(0)).toString());
			for(int i=1;i < size; i++) {
				result.append(delim).append(XpfString.toString(context, (XoDataType) input.get(i)).toString());
			}
			
			
			return new XsdString(result.toString());
		} else {
			// An empty sequence joins to "" whatever the separator is.
			return new XsdString("");
		}  
	}

	public String getLocalName() {
		return FN_NAME;
	}

	public String getNameSpace() {
		return "http://www.w3.org/2002/11/xquery-functions";
	}


}
