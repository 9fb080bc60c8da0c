/*
 * Extracts a date's time-zone offset for the timezone-from-date XPath function. The first argument
 * becomes a sequence whose first item is rebuilt as a date via XpfcDate. The zone offset of that
 * item's GregorianCalendar, in minutes, is returned as an XsdDuration, and an empty input comes
 * back unchanged.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XdtDuration;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDuration;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * An implementation of the "timezone-from-date()" XPath function.
 * See <a href="http://www.w3.org/TR/xquery-operators/" target="_blank">http://www.w3.org/TR/xquery-operators/</a> 
 */
public final class XpfTimezoneFromDate extends XpfAbstractFunction {

	/** The name of this function, "timezone-from-date". */
	public static final String FN_NAME = "timezone-from-date";

	public XoDataType evaluate(
	    XpContext context,
	    XoDataType[] arguments)
	throws XoException {
		// Only the first argument is read, so extra arguments are ignored, but calling with none
		// is an error.
		if (arguments.length < 1) {
			throw new XoException((short) 17, FN_NAME+"() needs 1 argument");
		}
		XdpSequence input = XpfData.toData(context, arguments[0]);
		if(input.isEmpty()) {
			return input;
		}
		// Any items after the first are ignored.
		GregorianCalendar gc = (GregorianCalendar) XpfcDate.newInstance(context, (XsdDataType) input.get(0)).getJavaTypeValue();
		// ZONE_OFFSET is held in milliseconds and integer division by 60000 gives minutes: an
		// offset of +05:30 is 19800000 ms, giving 330.
		long tz = gc.get(Calendar.ZONE_OFFSET)/60000;
		
		XoDataType result;
		// A zero offset (in minutes) is treated as no time zone: return an empty sequence
		if (tz == 0) {
			result = new XdpSequence();
		} else {
			XdtDuration dur = new XdtDuration(tz);
			result = new XsdDuration(dur);
		}
		return result;
	}

	public String getLocalName() {
		return FN_NAME;
	}

	public String getNameSpace() {
		return "http://www.w3.org/2002/11/xquery-functions";
	}


}
