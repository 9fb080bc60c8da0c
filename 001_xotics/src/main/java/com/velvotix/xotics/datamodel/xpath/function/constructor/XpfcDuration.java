package com.velvotix.xotics.datamodel.xpath.function.constructor;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XdtDuration;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDuration;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;

/**
* xml duration constructor from "xs" xslt ns
*/
public final class XpfcDuration extends XpfAbstractFunction {
	
	/**
	* function name
	*/
	public static final String FN_NAME = "duration";
	
	/**
	* Convert a XoDataType in xslt XsdDataTypeDuration
	* @see XpEvaluable#evaluate
	*/
	public XoDataType evaluate(XpContext xoContext, XoDataType[] args) throws XoException {
		
		XdpSequence xoSequence;
		
		// check arity
		if (args.length==0) throw new XoException((short) 17,"missing argument for duration()");

		// Only the first item is converted. An empty sequence is returned as is.
		xoSequence = XpfData.toData(xoContext,args[0]);

		// empty sequence if empty
		if (xoSequence.isEmpty()==true) return xoSequence;

		// get the first item of sequence
		return newInstance(xoContext,(XsdDataType)xoSequence.get(0));
	}
	
	/**
	* Return a new XsdDuration from a XsdDataType
	*/
	public static XsdDuration newInstance(XpContext xoContext, XsdDataType anyType) throws XoException {

		try {
			java.lang.Object javaObject = anyType.getJavaTypeValue();			
			if (javaObject instanceof XdtDuration) { // simple copy
				// The XdtDuration is cloned, so the new XsdDuration never holds the same object as
				// its source.
				return new XsdDuration(((XdtDuration)((XdtDuration)javaObject).clone()));
			} else { // create for other types
				// Every other type is parsed from its xs:string form by XsdDuration.
				return new XsdDuration(XpfcString.newInstance(xoContext, anyType).toString());
			}
		} catch (Exception e) {
			// Any failure, including a bad duration string, is raised as XoException code 17.
			throw new XoException((short) 17,"unable to create new duration : "+e.toString());
		}
	}
	
	public String getLocalName() {
		return FN_NAME;
	}
	
	public String getNameSpace() {
		return "http://www.w3.org/2001/XMLSchema-datatypes";
	}	
	
}
