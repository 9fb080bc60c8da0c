/*
 * Implements an XPath function that returns the month of a dateTime as an integer from 1 to 12.
 * The argument is reduced to its typed data, and an empty sequence is returned unchanged.
 * Otherwise the first item is converted to a dateTime, and its GregorianCalendar value supplies a
 * zero-based month that is shifted to one-based.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDateTime;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDateTime;

import java.math.BigInteger;
import java.util.GregorianCalendar;

/**
 * Implementation of  function "month-from-dateTime":
 * The month component, which is part of the "lexical representation" of dt.
 * <p>Java class: XpfMonthFromDateTime
 *  @xpathFunction *@arg     $arg                 as xs:dateTime? 
 *  @xpathFunction *@return 								as xs:integer?
 */

public final class XpfMonthFromDateTime extends XpfAbstractFunction {
	/**
	 * Function name
	 */
	public static final String FN_NAME = "month-from-dateTime";
	/**
	 * Constructor
	 */
	public XpfMonthFromDateTime() { 
	}
	public String getLocalName() { return  FN_NAME; }

	public String getNameSpace() { return "http://www.w3.org/2002/11/xquery-functions"; }

	public XoDataType evaluate(XpContext context, XoDataType[] args) throws XoException {
		// Too few arguments raise error code 17, and any argument after the first is ignored.
		if (args.length<1) throw new XoException((short) 17,	FN_NAME+"() needs 1 argument");
		XdpSequence seqData=XpfData.toData(context, (XoDataType)args[0]);
		if (seqData.isEmpty())
				return seqData;

		// Only the first item is used. The dateTime constructor converts it, so the calendar below
		// comes from the converted value and not from the raw item.
		XsdDateTime dateTime=XpfcDateTime.newInstance(context, (XsdDataType)seqData.get(0));
		GregorianCalendar cal=(GregorianCalendar)dateTime.getJavaTypeValue();
		// Calendar.MONTH starts at 0 for January, so 1 is added: a December dateTime gives 11 from
		// the calendar, and the function returns 12.
		return new XsdInteger(BigInteger.valueOf(cal.get(GregorianCalendar.MONTH) + 1));
	}
	
}
