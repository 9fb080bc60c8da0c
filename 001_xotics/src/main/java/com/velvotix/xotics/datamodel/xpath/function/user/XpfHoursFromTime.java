/*
 * Implements XPath hours-from-time: evaluate reduces its argument to a data sequence and converts
 * the first item to xs:time with XpfcTime. It returns the HOUR_OF_DAY field of the underlying
 * GregorianCalendar as an xs:integer, or the empty sequence for an empty argument.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.datatype.XsdTime;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcTime;

import java.math.BigInteger;
import java.util.GregorianCalendar;

public final class XpfHoursFromTime extends XpfAbstractFunction {

    public static final String FN_NAME = "hours-from-time";

    public String getLocalName() {
        return FN_NAME; 
    }

    public String getNameSpace() {
        return "http://www.w3.org/2002/11/xquery-functions";
    }

	/**
	 * <pre>
	 * fn:hours-from-time($arg as xs:time?) as xs:integer?
	 * </pre>
	 */
    
	public XoDataType evaluate(XpContext parentContext, XoDataType[] args)
	throws XoException {
		if(args.length < 1) throw new XoException((short) 17,
                                                  "hours-from-time() needs 1 argument");
		final XdpSequence dSeq = XpfData.toData(parentContext, args[0]);

		// The empty sequence is passed straight back as the empty result instead of being
		// converted.
		if (dSeq.isEmpty()) {
			return dSeq;
		}
		
		// Items after the first are never examined.
		final XsdTime xsdTime = XpfcTime.newInstance(parentContext, (XsdDataType)dSeq.get(0));

        java.util.GregorianCalendar time = (java.util.GregorianCalendar) xsdTime.getJavaTypeValue();

		// HOUR_OF_DAY counts 0 to 23, so 23:10 yields 23 and midnight yields 0.
		return new XsdInteger(BigInteger.valueOf(time.get(GregorianCalendar.HOUR_OF_DAY)));

	}
    
}
