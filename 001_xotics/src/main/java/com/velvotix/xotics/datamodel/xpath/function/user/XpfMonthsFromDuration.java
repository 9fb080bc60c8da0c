/*
 * Implements an XPath function that returns the months component of a duration as an integer. The
 * argument is reduced to its typed data, and an empty sequence is returned as it is. Otherwise the
 * first item is converted to a duration, and its month value gets the duration's sign.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XdtDuration;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDuration;

import java.math.BigInteger;

/**
 * Implementation of  function "months-from-duration":
 * returns the months component, which is part of the "lexical representation" of dt.
 * <p>Java class: XpfMonthsFromDuration
 *  @xpathFunction *@arg     $arg                 as xs:duration?
 *  @xpathFunction *@return 								as xs:integer?
 */

public final class XpfMonthsFromDuration extends XpfAbstractFunction {
	/**
	 * Function name
	 */
	public static final String FN_NAME = "months-from-duration";
	
	public XpfMonthsFromDuration() { 
	}
	public String getLocalName() { return  FN_NAME; }

	public String getNameSpace() { return "http://www.w3.org/2002/11/xquery-functions"; }

	public XoDataType evaluate(XpContext context, XoDataType[] args) throws XoException {
		int month;
		// Too few arguments raise error code 17, and any argument after the first is ignored.
		if (args.length<1) throw new XoException((short) 17,	FN_NAME+"() needs 1 argument");
		XdpSequence seqData=XpfData.toData(context, (XoDataType)args[0]);
		if (seqData.isEmpty())
				return seqData;

		// Only the first item is used. The duration constructor converts it, and its Java value is
		// read as the duration object with separate components.
		XdtDuration dt=(XdtDuration)((XpfcDuration.newInstance(context, (XsdDataType)seqData.get(0))).getJavaTypeValue());
		month = dt.getMonth();
		// The sign comes from isPositive and not from the month value, so a duration with month 5
		// that is not positive gives -5.
		if (!dt.isPositive()) month = -month;
		return new XsdInteger(BigInteger.valueOf(month));		
	}
	
}
