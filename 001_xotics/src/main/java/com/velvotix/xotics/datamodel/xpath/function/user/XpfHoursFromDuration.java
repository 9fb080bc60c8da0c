/*
 * Implements XPath hours-from-duration: evaluate reduces its argument to a data sequence and
 * converts the first item to a duration through XpfcDuration. It returns that duration's hour
 * component, carrying the duration's sign, as an xs:integer, or the empty sequence when the
 * argument is empty.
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

public final class XpfHoursFromDuration extends XpfAbstractFunction {

    public static final String FN_NAME = "hours-from-duration";

    public String getLocalName() {
        return FN_NAME; 
    }

    public String getNameSpace() {
        return "http://www.w3.org/2002/11/xquery-functions";
    }

	/**
	 * <pre>
	 * fn:hours-from-duration($arg as xdt:dayTimeDuration?) as xs:integer?
	 * </pre>
	 */
    
	public XoDataType evaluate(XpContext parentContext, XoDataType[] args)
	throws XoException {
		if(args.length < 1) throw new XoException((short) 17,
                                                  "hours-from-duration() needs 1 argument");
		final XdpSequence dSeq = XpfData.toData(parentContext, args[0]);

		// An empty argument has nothing to extract, so the empty sequence itself is the result.
		if (dSeq.isEmpty()) {
			return dSeq;
		}
		
        XdtDuration dur = (XdtDuration) XpfcDuration.newInstance(parentContext, (XsdDataType) dSeq.get(0))
                .getJavaTypeValue();

		// getHour holds the magnitude and isPositive the sign, so a negative duration of three
		// hours gives getHour 3 and a result of -3.
		int y = dur.getHour();
        if(!dur.isPositive()) y = -y;

		return new XsdInteger(BigInteger.valueOf(y));

	}

    
}
