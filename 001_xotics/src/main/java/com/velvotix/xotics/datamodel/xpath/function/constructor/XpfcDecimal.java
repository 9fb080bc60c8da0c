package com.velvotix.xotics.datamodel.xpath.function.constructor;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDecimal;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;

/**
* xml decimal constructor from "xs" xslt ns
*/
public final class XpfcDecimal extends XpfAbstractFunction {
	
	/**
	* function name
	*/
	public static final String FN_NAME = "decimal";
	
	/**
	* Convert a XoDataType in xslt XsdDataTypeDecimal
	* @see XpEvaluable#evaluate
	*/
	public XoDataType evaluate(XpContext xoContext, XoDataType[] args) throws XoException {
		
		XdpSequence xoSequence;
		
		// check arity
		if (args.length==0) throw new XoException((short) 17,"missing argument for decimal()");

		// Only the first item is converted. An empty sequence is returned unchanged.
		xoSequence = XpfData.toData(xoContext,args[0]);

		// empty sequence if empty
		if (xoSequence.isEmpty()==true) return xoSequence;

		// get the first item of sequence
		return newInstance(xoContext,(XsdDataType)xoSequence.get(0));
	}
	
	/**
	* Return a new XsdDecimal from a XsdDataType
	*/
	public static XsdDecimal newInstance(XpContext xoContext, XsdDataType anyType) throws XoException {

		try {
			java.lang.Object javaObject = anyType.getJavaTypeValue();			
			if (javaObject instanceof java.math.BigDecimal) { // simple copy for decimal
				return new XsdDecimal(((java.math.BigDecimal)javaObject)); 
			} else if (javaObject instanceof java.math.BigInteger) { // from integer
				// A BigInteger converts exactly at scale 0. For example, 42 becomes decimal 42.
				return new XsdDecimal(new java.math.BigDecimal((java.math.BigInteger)javaObject));
			} else if (javaObject instanceof java.lang.Float) { // from float
				// new BigDecimal(double) keeps the exact binary value, so the float 0.1f becomes
				// 0.100000001490116119384765625 and not 0.1.
				return new XsdDecimal(new java.math.BigDecimal(((java.lang.Float)javaObject).doubleValue())); // cast direcly to decimal
			} else if (javaObject instanceof java.lang.Double) { // from double
				// The same exact binary expansion applies here. The double 0.1 gives
				// 0.1000000000000000055511151231257827021181583404541015625.
				return new XsdDecimal(new java.math.BigDecimal(((java.lang.Double)javaObject).doubleValue())); // cast direcly to decimal
			} else if (javaObject instanceof java.lang.Number) { // from any other number
				// longValue() drops any fraction. A Number subclass holding 2.7 would give 2.
				return new XsdDecimal(java.math.BigDecimal.valueOf(((java.lang.Number)javaObject).longValue())); // not exact				
			} else if (javaObject instanceof Boolean) { // boolean
				if (((Boolean)javaObject).booleanValue()) {
					// Booleans map to 1.0 and 0.0.
					return new XsdDecimal("1.0");
				} else return new XsdDecimal("0.0");
			} else if (javaObject instanceof java.lang.String) { // string
				// A String is parsed directly by XsdDecimal, with no xs:string conversion step.
				return new XsdDecimal(((java.lang.String)javaObject));
			} else { // create for other types
				// Only non-numeric, non-boolean, non-string values reach the xs:string route.
				return new XsdDecimal(XpfcString.newInstance(xoContext, anyType).toString());
			}
		} catch (Exception e) {
			// Parse errors and all other failures are raised as XoException code 17.
			throw new XoException((short) 17,"unable to create new decimal : "+e.toString());
		}
	}
	
	public String getLocalName() {
		return FN_NAME;
	}
	
	public String getNameSpace() {
		return "http://www.w3.org/2001/XMLSchema-datatypes";
	}	
	
}
