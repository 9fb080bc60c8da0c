/*
 * Builds an xs:dateTime value from an optional argument. evaluate reduces the first argument to a
 * data sequence with XpfData.toData and passes its first item, or null, to the public static
 * newInstance. newInstance returns a no-argument XsdDateTime for null, or copies a date or
 * dateTime through its calendar. Any other type is rendered as a string by XpfcString and then
 * parsed.
 */
package com.velvotix.xotics.datamodel.xpath.function.constructor;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDate;
import com.velvotix.xotics.datamodel.datatype.XsdDateTime;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;

/**
* xml datetime constructor from "xs" xslt ns
*/
public final class XpfcDateTime extends XpfAbstractFunction {
	
	/**
	* function name
	*/
	public static final String FN_NAME = "dateTime";
	
	/**
	* Convert a XoDataType in xslt XsdDataTypeDateTime
	* @see XpEvaluable#evaluate
	*/
	public XoDataType evaluate(XpContext xoContext, XoDataType[] args) throws XoException {
		
		XdpSequence xoSequence;
		
		XsdDataType argType = null;

		// get from optional argument
		if (args.length>0) {
			// transform to data
			xoSequence = XpfData.toData(xoContext,args[0]);
			// keep null if empty
			if (xoSequence.isEmpty()==false) argType = (XsdDataType)xoSequence.get(0);
		}
		
		// A missing argument and an empty sequence both arrive here as null. Neither is an error,
		// and the empty sequence is not passed back.
		return newInstance(xoContext,argType);
	}
	
	/**
	* Return a new XsdDateTime from a XsdDataType
	*/
	public static XsdDateTime newInstance(XpContext xoContext, XsdDataType anyType) throws XoException {

		try {
			if (anyType==null) { 
				return new XsdDateTime(); // a null
			} else if (xoContext.isInstance(anyType,"http://www.w3.org/2001/XMLSchema-datatypes", XsdDate.NAME) || 
				xoContext.isInstance(anyType,"http://www.w3.org/2001/XMLSchema-datatypes", XsdDateTime.NAME)) { // date or datetime
				java.util.GregorianCalendar calendar = (java.util.GregorianCalendar)anyType.getJavaTypeValue();
				// Copies the fields from year down to second only. Milliseconds are dropped, so
				// 10:20:30.750 becomes 10:20:30, and the new calendar uses the default time zone
				// rather than the source one.
				calendar = new java.util.GregorianCalendar(calendar.get(java.util.GregorianCalendar.YEAR),calendar.get(java.util.GregorianCalendar.MONTH),calendar.get(java.util.GregorianCalendar.DAY_OF_MONTH),calendar.get(java.util.GregorianCalendar.HOUR_OF_DAY),calendar.get(java.util.GregorianCalendar.MINUTE),calendar.get(java.util.GregorianCalendar.SECOND));
				return new XsdDateTime(calendar);					
			} else { // create for other types
				// Any other type goes through its string form. A string that the XsdDateTime
				// parser rejects is reported through the catch below as error code 17.
				return new XsdDateTime(XpfcString.newInstance(xoContext, anyType).toString());
			}
		} catch (Exception e) {
			throw new XoException((short) 17,"unable to create new datetime : "+e.toString());
		}
	}
	
	public String getLocalName() {
		return FN_NAME;
	}
	
	public String getNameSpace() {
		return "http://www.w3.org/2001/XMLSchema-datatypes";
	}	
	
}
