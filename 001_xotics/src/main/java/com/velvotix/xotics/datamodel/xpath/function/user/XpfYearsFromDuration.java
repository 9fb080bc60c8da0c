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
import com.velvotix.xotics.datamodel.xpath.model.XpmConstants;

import java.math.BigInteger;

/**
 * The class for the fn:years-from-duration(...) function.
 * The fn:years-from-duration($arg as xdt:yearMonthDuration?) as xs:integer? returns an integer representing the years component in the value of $arg. The result will be negative if the duration is negative.
 */
public final class XpfYearsFromDuration extends XpfAbstractFunction {
	
	public static final String FN_NAME = "years-from-duration";
	
	/**
	 * The fn:years-from-duration($arg as xdt:yearMonthDuration?) as xs:integer?
	 * @see com.velvotix.xotics.datamodel.xpath.XpFunction#evaluate(com.velvotix.xotics.datamodel.xpath.XpContext, com.velvotix.xotics.datamodel.XoDataType[])
	 */
	public XoDataType evaluate(XpContext context, XoDataType[] parameters) throws XoException {
		// Only parameters[0] is read, so extra arguments are ignored rather than rejected.
		if (parameters.length < 1)
			throw new XoException((short) 17, "years-from-duration() needs 1 argument");
		// Get the data
		XdpSequence arg = XpfData.toData(context, parameters[0]);
		// An empty argument yields the same empty sequence, matching the optional result type.
		if (arg.isEmpty())
			return arg;
		// The first item is converted through the duration constructor, so its value must be
		// accepted there.
		XsdDataType duration = XpfcDuration.newInstance(context, (XsdDataType)arg.get(0));
		XdtDuration javaDuration = (XdtDuration)duration.getJavaTypeValue();
		// The year count is read without a sign. The sign comes only from isPositive() below.
		int years = javaDuration.getYear();
		// A duration whose isPositive() is false with getYear() 2 gives -2. A zero year count
		// stays 0 whatever the sign.
		if (!javaDuration.isPositive()) {
			years = -years;
		}
		return new XsdInteger(BigInteger.valueOf(years));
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
