/*
 * Implements XPath minutes-from-dateTime: evaluate reduces its argument to a data sequence and
 * converts the first item to xs:dateTime with XpfcDateTime. It returns the MINUTE field of the
 * underlying GregorianCalendar as an xs:integer, or the empty sequence when the argument is empty.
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

public final class XpfMinutesFromDateTime extends XpfAbstractFunction {

    public static final String FN_NAME = "minutes-from-dateTime";

    public String getLocalName() {
        return FN_NAME; 
    }

    public String getNameSpace() {
        return "http://www.w3.org/2002/11/xquery-functions";
    }

	/**
	 * <pre>
	 * fn:minutes-from-dateTime($arg as xs:dateTime?) as xs:integer?
	 * </pre>
	 */
    
	public XoDataType evaluate(XpContext parentContext, XoDataType[] args)
	throws XoException {
		// A call without arguments is rejected with an XoException.
		if(args.length < 1) throw new XoException((short) 17, "minutes-from-dateTime() needs 1 argument");
		final XdpSequence dSeq = XpfData.toData(parentContext, args[0]);

		// The empty input is handed back unchanged as the empty result.
		if (dSeq.isEmpty()) {
			return dSeq;
		}
		
		final XsdDateTime xsdDtime = XpfcDateTime.newInstance(parentContext, (XsdDataType)dSeq.get(0));

        java.util.GregorianCalendar dtime = (java.util.GregorianCalendar) xsdDtime.getJavaTypeValue();

		// MINUTE ranges from 0 to 59, so a value at 13:45 yields 45.
		return new XsdInteger(BigInteger.valueOf(dtime.get(GregorianCalendar.MINUTE)));

	}
    
}
