package com.velvotix.xotics.datamodel.xpath.function.constructor;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDouble;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;

/**
* xml double constructor from "xs" xslt ns
*/
public final class XpfcDouble extends XpfAbstractFunction {
	
	/**
	* function name
	*/
	public static final String FN_NAME = "double";
	
	/**
	* Convert a XoDataType in xslt XsdDataTypeDouble
	* @see XpEvaluable#evaluate
	*/
	public XoDataType evaluate(XpContext xoContext, XoDataType[] args) throws XoException {
		
		XdpSequence xoSequence;
		
		// check arity
		if (args.length==0) throw new XoException((short) 17,"missing argument for double()");

		// Only the first item is converted. An empty sequence is returned as is.
		xoSequence = XpfData.toData(xoContext,args[0]);

		// empty sequence if empty
		if (xoSequence.isEmpty()==true) return xoSequence;

		// get the first item of sequence
		return newInstance(xoContext,(XsdDataType)xoSequence.get(0));
	}
	
	/**
	* Return a new XsdDouble from a XsdDataType
	*/
	public static XsdDouble newInstance(XpContext xoContext, XsdDataType anyType) throws XoException {

		try {
			java.lang.Object javaObject = anyType.getJavaTypeValue();			
			if (javaObject instanceof java.lang.Double) { // simple copy for double
				// A Double value is passed through unchanged.
				return new XsdDouble(((java.lang.Double)javaObject));
			} if (javaObject instanceof java.lang.Number) {	// for decimal/integer/float
				// Every other Number goes through doubleValue(). A BigInteger beyond the double
				// range becomes infinity, and a BigDecimal rounds to the nearest double.
				return new XsdDouble(((java.lang.Number)javaObject).doubleValue());
			} else if (javaObject instanceof java.lang.Boolean) { // boolean
				if (((java.lang.Boolean)javaObject).booleanValue()) {
					// Booleans map to 1.0 and 0.0.
					return new XsdDouble("1.0");
				} else return new XsdDouble("0.0");
			} else if (javaObject instanceof java.lang.String) { // string
				// A String goes straight to XsdDouble's own parser.
				return new XsdDouble(((java.lang.String)javaObject));
			} else { // create for other types
				// Only values that are not numbers, booleans or strings reach this xs:string
				// route.
				return new XsdDouble(XpfcString.newInstance(xoContext, anyType).toString());
			}
		} catch (Exception e) {
			// Every failure becomes XoException code 17.
			throw new XoException((short) 17,"unable to create new double : "+e.toString());
		}
	}
	
	public String getLocalName() {
		return FN_NAME;
	}
	
	public String getNameSpace() {
		return "http://www.w3.org/2001/XMLSchema-datatypes";
	}	
	
}
