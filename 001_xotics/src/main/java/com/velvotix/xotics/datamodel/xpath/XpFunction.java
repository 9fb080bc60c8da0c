package com.velvotix.xotics.datamodel.xpath;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;

/**
 * An XPath function, registered under its namespace and local name.
 */
public interface XpFunction {

	/**
	 * Evaluates the function on its argument expressions.
	 */
	public XoDataType evaluate(XpContext context, XpEvaluable[] arguments) throws XoException;

	/**
	 * Stores the position of the function call in the XPath text.
	 */
	public void setTokenPosition(int line, int column);

	/**
	 * Returns the local name of the function.
	 */
	public String getLocalName();

	/**
	 * Returns the namespace of the function.
	 */
	public String getNameSpace();
}
