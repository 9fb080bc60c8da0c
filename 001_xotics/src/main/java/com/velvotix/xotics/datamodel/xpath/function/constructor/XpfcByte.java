package com.velvotix.xotics.datamodel.xpath.function.constructor;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdByte;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;

/**
* xml byte constructor from "xs" xslt ns
*/
public final class XpfcByte extends XpfAbstractFunction {
	
	/**
	* function name
	*/
	public static final String FN_NAME = "byte";
	
	/**
	* Convert a XoDataType in xslt XsdDataTypeByte
	* @see XpEvaluable#evaluate
	*/
	public XoDataType evaluate(XpContext xoContext, XoDataType[] args) throws XoException {
		
		XdpSequence xoSequence;
		
		// check arity
		if (args.length==0) throw new XoException((short) 17,"missing argument for byte()");

		// Only the first item is converted. An empty sequence is returned as is.
		xoSequence = XpfData.toData(xoContext,args[0]);

		// empty sequence if empty
		if (xoSequence.isEmpty()==true) return xoSequence;

		// get the first item of sequence
		return newInstance(xoContext,(XsdDataType)xoSequence.get(0));
	}
	
	/**
	* Return a new XsdByte from a XsdDataType
	*/
	public static XsdByte newInstance(XpContext xoContext, XsdDataType anyType) throws XoException {

		try {
			// The value is converted by XpfcInteger first, and its string form is then parsed by
			// XsdByte. A boolean or decimal input is therefore handled by the integer rules before
			// the byte constructor sees it.
			return new XsdByte(XpfcInteger.newInstance(xoContext, anyType).toString()); // go through integer first
		} catch (Exception e) {
			// An exception from either step, integer conversion or byte construction, comes out as
			// XoException code 17.
			throw new XoException((short) 17,"unable to create new byte : "+e.toString());
		}
	}
	
	public String getLocalName() {
		return FN_NAME;
	}
	
	public String getNameSpace() {
		return "http://www.w3.org/2001/XMLSchema-datatypes";
	}	
	
}
