package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoUtilities;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.operator.XpfContextItem;

/**
 * Implementation of  function "normalize-space":
 * <p>
 * Normalize white space in $arg and returns the result.
 * </p>
 * <p>
 * Java class: XpfNormalizeSpace.
 * </p>
 * @xpathFunction 
 * @arg 					 $arg    	  as xs:string?
 * @return 				as xs:string
 */

public final class XpfNormalizeSpace extends XpfAbstractFunction {
	/**
	 * Function name
	 */
	public static final String FN_NAME = "normalize-space";
	/**
	 * Constructor
	 */
	public XpfNormalizeSpace() { 
	}
	public String getLocalName() { return  FN_NAME; }

	public String getNameSpace() { return "http://www.w3.org/2002/11/xquery-functions"; }

	public XoDataType evaluate(XpContext context, XoDataType[] args) throws XoException {
            String result;
            // With an argument its string value is normalized; without one the context item is
            // used, so normalize-space() works on the current node.
            if (args.length>0) 
                    result=XpfString.toString(context,(XoDataType)args[0]).toString();
            else {
                XoDataType item=XpfContextItem.getContextItem(context);
                result=XpfString.toString(context,(XoDataType)item).toString();
            }
		// The result is always wrapped as an xs:string.
		return new XsdString(
            XoUtilities.normalizeWhiteSpace(result,(byte)1));
	}
	
}
