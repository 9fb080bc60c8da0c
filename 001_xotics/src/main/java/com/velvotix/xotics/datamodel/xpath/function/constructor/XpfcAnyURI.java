package com.velvotix.xotics.datamodel.xpath.function.constructor;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdAnyURI;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;

/**
* xml anyuri constructor from "xs" xslt ns
*/
public final class XpfcAnyURI extends XpfAbstractFunction {
	
	/**
	* function name
	*/
	public static final String FN_NAME = "anyURI";
	
	/**
	* Convert a XoDataType in xslt XsdDataTypeAnyURI
	* @see XpEvaluable#evaluate
	*/
	public XoDataType evaluate(XpContext xoContext, XoDataType[] args) throws XoException {
		
		XdpSequence xoSequence;
		
		// check arity
		if (args.length==0) throw new XoException((short) 17,"missing argument for anyURI()");

		// Only the first item of the argument's data sequence is used and later items are ignored.
		// The item is cast to XsdDataType.
		xoSequence = XpfData.toData(xoContext,args[0]);

		// empty sequence if empty
		if (xoSequence.isEmpty()==true) return xoSequence;

		// get the first item of sequence
		return newInstance(xoContext,(XsdDataType)xoSequence.get(0));
	}
	
	/**
	* Return a new XsdAnyURI from a XsdDataType
	*/
	public static XsdAnyURI newInstance(XpContext xoContext, XsdDataType anyType) throws XoException {

		try {
			java.lang.Object javaObject = anyType.getJavaTypeValue();			
			if (javaObject instanceof java.net.URI) { // simple copy for anyuri
				// A java.net.URI is immutable, so the existing value is wrapped as is, with no
				// re-parse.
				return new XsdAnyURI((java.net.URI)javaObject);
			} else { // create for other types
				// Every other type is converted through its xs:string form, so the URI parsing
				// rules belong to that constructor.
				return new XsdAnyURI(XpfcString.newInstance(xoContext, anyType).toString());
			}
		} catch (Exception e) {
			// Every failure, including an invalid URI string, is raised as an XoException with
			// code 17.
			throw new XoException((short) 17,"unable to create new anyURI : "+e.toString());
		}
	}
	
	public String getLocalName() {
		return FN_NAME;
	}
	
	public String getNameSpace() {
		return "http://www.w3.org/2001/XMLSchema-datatypes";
	}	
	
}
