package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDouble;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDouble;
import com.velvotix.xotics.datamodel.xpath.function.operator.XpfContextItem;

/**
 * Implementation of  function "number":
 * <p>
 * Returns a number representation of the specified context item or a sequence.
 * Returns NaN if the context item is not a number.
 * </p>
 * <p>
 * Java class: XpfNumber.
 * </p>
 * @xpathFunction 
 * @return 								as xs:double
 */

public final class XpfNumber extends XpfAbstractFunction {
	/**
	 * Function name
	 */
	public static final String FN_NAME = "number";
	/**
	 * Constructor
	 */
	public XpfNumber() { 
	}
	public String getLocalName() { return  FN_NAME; }

	public String getNameSpace() { return "http://www.w3.org/2002/11/xquery-functions"; }

	public XoDataType evaluate(XpContext context, XoDataType[] args) throws XoException {
		XoDataType argument;
		// With no argument the context item is converted, so number() works on the current node.
		if (args.length==0) 
			argument = XpfContextItem.getContextItem(context);
		else
			argument=(XoDataType)args[0];
		return toNumber(context, argument);
	}
	/**
	 * Convert parameter to number
	 * 
	 * @param context context
	 * @param argument argument to convert
	 * @return number interpretation, NaN if no number
	 * @throws XoException Object model exception
	 */
	public static XsdDouble toNumber(XpContext context, XoDataType argument) throws XoException {
		// The argument is atomized first, and only the first item is converted.
		XdpSequence seq=XpfData.toData(context, (XoDataType)argument);
		// Empty input gives NaN rather than an empty sequence, so the result is always xs:double.
		if (seq.isEmpty()) return new XsdDouble("NaN");
		try {
      // Any conversion failure is swallowed and becomes NaN below, so a string such as "abc" gives
      // NaN instead of an error.
      return XpfcDouble.newInstance(context, (XsdDataType)seq.get(0));
  	} catch (Exception e) {
    }
		return new XsdDouble("NaN");
	}
	/**
	 * Convert parameter to number (integer, double, decimal)
	 * 
	 * @param context context
	 * @param argument argument to convert
	 * @return number interpretation, NaN if no number
	 * @throws XoException Object model exception
	 */
	public static XsdDataType toNumeric(XpContext context, XoDataType argument) throws XoException {
		XsdDataType number;
		// Numeric atomic values are returned unchanged, keeping integer or decimal precision.
		// Other atomic values become xs:double, and here a conversion failure propagates instead
		// of becoming NaN.
		if (argument instanceof XsdDataType) {
			number=(XsdDataType) argument;
			if (context.isNumericType(number)) return number;
			return XpfcDouble.newInstance(context, (XsdDataType)number);
		}
		// Nodes and sequences go through toNumber, so they always come back as xs:double, with NaN
		// on failure.
		number=toNumber(context, argument);
		return number;
	}	
}
