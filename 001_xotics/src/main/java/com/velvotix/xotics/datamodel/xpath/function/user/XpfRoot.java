package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

/**
 * Returns root of current node
 * <p>Java class: XpfRoot
 *  @xpathFunction 
 *  @arg				   $arg				 as item()
 *  @return 						 as item()
 */

public final class XpfRoot extends XpfAbstractFunction {
	/**
	* Function name
	*/
	public static final String FN_NAME = "root";
	/**
	 * Constructor
	 */
	public XpfRoot() { 
	}
	public String getLocalName() { return  FN_NAME; }

	public String getNameSpace() { return "http://www.w3.org/2002/11/xquery-functions"; }
	
	public XoDataType evaluate(XpContext context, XoDataType[] args) throws XoException { 
		// The arguments are never read: the root sequence comes from the context's request
		// toolkit, so every argument gives the same result.
		return context.getRequestToolkit().createRootSequence();
	}	
}
