/*
 * Returns the seconds part of a time value as a decimal, with its milliseconds included. The
 * argument is atomized by XpfData.toData, and an empty sequence comes back unchanged. Otherwise
 * the first item is converted by the XpfcTime constructor into a GregorianCalendar, whose SECOND
 * and MILLISECOND fields form the result. The arithmetic is the same as for seconds-from-dateTime;
 * only the constructor differs.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDecimal;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcTime;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * An implementation of the "seconds-from-time()" XPath function.
 * See <a href="http://www.w3.org/TR/xquery-operators/" target="_blank">http://www.w3.org/TR/xquery-operators/</a> 
 */
public final class XpfSecondsFromTime extends XpfAbstractFunction {

	/** The name of this function, "seconds-from-time". */
	public static final String FN_NAME = "seconds-from-time";

	public XoDataType evaluate(
	    XpContext context,
	    XoDataType[] arguments)
	throws XoException {
		// Throws code 17 when called without an argument.
		if (arguments.length < 1) {
			throw new XoException((short) 17, FN_NAME+"() needs 1 argument");
		}
		XdpSequence input = XpfData.toData(context, arguments[0]);
		if(input.isEmpty()) {
			return input;
		}
		// Only the first atomized item is read.
		GregorianCalendar gc = (GregorianCalendar) XpfcTime.newInstance(context, (XsdDataType) input.get(0)).getJavaTypeValue();
		long msecs = gc.get(Calendar.MILLISECOND);
		
		// Example: 45 s and 7 ms give unscaled 45007 at scale 3, i.e. 45.007; with 0 ms, 45.000
		// strips down to 45.
		BigDecimal result = BigDecimal.valueOf(gc.get(Calendar.SECOND) * 1000L + msecs, 3).stripTrailingZeros(); 

		// Resets the negative scale that stripping leaves for whole tens, such as 4E+1 for 40
		// seconds, back to a plain 40.
		return new XsdDecimal(result.scale() < 0 ? result.setScale(0) : result);
	}

	public String getLocalName() {
		return FN_NAME;
	}

	public String getNameSpace() {
		return "http://www.w3.org/2002/11/xquery-functions";
	}


}
