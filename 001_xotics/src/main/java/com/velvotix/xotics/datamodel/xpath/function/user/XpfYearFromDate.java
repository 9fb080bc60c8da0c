package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDate;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDate;
import com.velvotix.xotics.datamodel.xpath.model.XpmConstants;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The class for the fn:year-from-date(...) function.
 * The fn:year-from-date($arg as xs:date?) as xs:integer? returns the year component of $arg.
 */
public final class XpfYearFromDate extends XpfAbstractFunction {
	
	public static final String FN_NAME = "year-from-date";
	
	/**
	 * The fn:year-from-date($arg as xs:date?) as xs:integer? returns the year component of $arg.
	 * @see com.velvotix.xotics.datamodel.xpath.XpFunction#evaluate(com.velvotix.xotics.datamodel.xpath.XpContext, com.velvotix.xotics.datamodel.XoDataType[])
	 */
	public XoDataType evaluate(XpContext context, XoDataType[] parameters) throws XoException {
		// Only parameters[0] is read, so extra arguments are ignored rather than rejected.
		if (parameters.length < 1)
			throw new XoException((short) 17, "year-from-date() needs 1 argument");
		// Get the data
		XdpSequence arg = XpfData.toData(context, parameters[0]);
		// An empty argument yields the same empty sequence, which matches the optional xs:integer?
		// result.
		if (arg.isEmpty())
			return arg;
		// Only the first item is used. The date constructor converts it to xs:date first, so any
		// value it accepts can be passed here.
		XsdDate date = XpfcDate.newInstance(context, (XsdDataType)arg.get(0));
		// The year is the YEAR field of the GregorianCalendar that backs the xs:date.
		return new XsdInteger(BigInteger.valueOf(((GregorianCalendar)date.getJavaTypeValue()).get(Calendar.YEAR)));
	}
	
	/**
	 * @see com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction#getLocalName()
	 */
	public String getLocalName() {
		return FN_NAME;
	}
	
	/**
	 * The default XQuery functions name space.
	 * @see com.velvotix.xotics.datamodel.xpath.XpFunction#getNameSpace()
	 */
	public String getNameSpace() {
		return XpmConstants.XQUERY_FN_NS;
	}
}
