/*
 * Implements string(), and also supplies the static toString helper that the other string
 * functions here use to reduce an argument to an XsdString. evaluate takes the first argument, or
 * the context item from XpfContextItem when there is none, and passes it to toString. toString
 * keeps only the first item of a sequence and asks the request toolkit for a node's string value.
 * It atomizes other non-atomic values with XpfData.toData and casts atomic values through the
 * XpfcString constructor.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpNode;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcString;
import com.velvotix.xotics.datamodel.xpath.function.operator.XpfContextItem;

/**
 * An implementation of the "string()" XPath function.
 * See <a href="http://www.w3.org/TR/xquery-operators/" target="_blank">http://www.w3.org/TR/xquery-operators/</a> 
 */
public final class XpfString extends XpfAbstractFunction {

	/** The name of this function, "string". */
	public static final String FN_NAME = "string";

	public XoDataType evaluate(
	    XpContext context,
	    XoDataType[] arguments)
	throws XoException {
		XoDataType input;
		// With no arguments, the context item is used instead.
		if (arguments.length == 0) {
		    XpfContextItem function = new XpfContextItem();
		    input = function.evaluate(context,arguments);
		} else {
			input = arguments[0];
		}
		return toString(context, input);
	}

	/**
	 * Empty sequences, and inputs that atomize to nothing, give "" rather than an empty sequence,
	 * so callers can always call toString() on the result.
	 */
	public static XsdString toString(XpContext context, XoDataType input) throws XoException {
		if (input instanceof XdpSequence) {
			XdpSequence sequence = (XdpSequence) input;
			if (sequence.isEmpty()) {
				return new XsdString("");
			}
			// Only the first item is kept: the sequence ("a", "b") gives "a".
			input = (XoDataType) sequence.get(0); 
		} 
		
		if (input instanceof XdpNode) {
			// Nodes are not cast; their string value comes from the context's request toolkit.
			return context.getRequestToolkit().getStringValue((XdpNode) input);
		} else {
			// A value that is neither a node nor an atomic type is atomized first, and then its
			// first item is cast.
			if (!(input instanceof XsdDataType)) {
				XdpSequence inputSeq = XpfData.toData(context, input);
				if (inputSeq.isEmpty()) {
					return new XsdString("");
				} else {
					input = (XoDataType) inputSeq.get(0);
				}
			}
			return XpfcString.newInstance(context, (XsdDataType) input);
		}

	}

	public String getLocalName() {
		return FN_NAME;
	}

	public String getNameSpace() {
		return "http://www.w3.org/2002/11/xquery-functions";
	}


}
