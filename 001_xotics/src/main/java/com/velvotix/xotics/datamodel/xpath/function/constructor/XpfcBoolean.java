package com.velvotix.xotics.datamodel.xpath.function.constructor;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;

/**
* xml boolean constructor from "xs" xslt ns
*/
public final class XpfcBoolean extends XpfAbstractFunction {
	
	/**
	* function name
	*/
	public static final String FN_NAME = "boolean";
	
	/**
	* Convert a XoDataType in xslt XsdDataTypeBoolean
	* @see XpEvaluable#evaluate
	*/
	public XoDataType evaluate(XpContext xoContext, XoDataType[] args) throws XoException {
		
		XdpSequence xoSequence;
		
		// check arity
		if (args.length==0) throw new XoException((short) 17,"missing argument for boolean()");

		// Only the first item is converted. An empty argument sequence yields an empty sequence,
		// not false.
		xoSequence = XpfData.toData(xoContext,args[0]);

		// empty sequence if empty
		if (xoSequence.isEmpty()==true) return xoSequence;

		// get the first item of sequence
		return newInstance(xoContext,(XsdDataType)xoSequence.get(0));
	}
	
	/**
	* Return a new XsdBoolean from a XsdDataType
	*/
	public static XsdBoolean newInstance(XpContext xoContext, XsdDataType anyType) throws XoException {

		try {
			java.lang.Object javaObject = anyType.getJavaTypeValue();			
			if (javaObject instanceof Boolean) { // simple copy for boolean
				return new XsdBoolean((Boolean)javaObject); 
			} else if (javaObject instanceof java.math.BigDecimal) { // test if decimal<>0.0
				// signum() is used in place of equals() because equals also compares scale, and
				// 0.00 is not equal to 0.0. signum is zero for both.
				if (((java.math.BigDecimal)javaObject).signum()==0) {
					return new XsdBoolean(false);
				} else return new XsdBoolean(true);
			} else if (javaObject instanceof java.math.BigInteger) { // test if integer<>0
				// Only an exact zero gives false. Any other value, including a negative one, gives
				// true.
				if (((java.math.BigInteger)javaObject).equals(new java.math.BigInteger("0"))) {
					return new XsdBoolean(false);
				} else return new XsdBoolean(true);
			} else if (javaObject instanceof java.lang.Number) { // test if number<>0					
				// Covers the remaining Number types through doubleValue(). Negative zero compares
				// equal to 0.0, so it also gives false.
				if (((java.lang.Number)javaObject).doubleValue()==0.0) { // double/float/integer
					return new XsdBoolean(false);
				} else return new XsdBoolean(true);
			} else { // create for other types
				// Strings and all other types are parsed from their xs:string form by XsdBoolean.
				return new XsdBoolean(XpfcString.newInstance(xoContext, anyType).toString());
			}
		} catch (Exception e) {
			throw new XoException((short) 17,"unable to create new boolean : "+e.toString());
		}
	}
	
	public String getLocalName() {
		return FN_NAME;
	}
	
	public String getNameSpace() {
		return "http://www.w3.org/2001/XMLSchema-datatypes";
	}	
	
}
