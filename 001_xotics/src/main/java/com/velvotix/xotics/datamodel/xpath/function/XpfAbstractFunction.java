package com.velvotix.xotics.datamodel.xpath.function;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.XpEvaluable;
import com.velvotix.xotics.datamodel.xpath.XpFunction;

/**
* Abstract class of all functions
*/
public abstract class XpfAbstractFunction implements XpFunction {
	
	/**
	 * Line and column of the call token, set by setTokenPosition; both stay 0 if it is never
	 * called.
	 */
	protected int line; // token line
	protected int column; // token column
	
	/**
	* Evaluate all argument expressions, then the function on their values
	* @see XpEvaluable#evaluate
	*/
	public XoDataType evaluate(XpContext xoContext, XpEvaluable[] xoExpression) throws XoException {
		
		// Every argument is evaluated in order before the function body runs, so an exception from
		// any argument stops the call before the function sees a value.
		XoDataType[] args = new XoDataType[xoExpression.length];
		
		for (int i=0;i<xoExpression.length;i++) {
			args[i] = xoExpression[i].evaluate(xoContext);
		}

		// Hands the evaluated values to the XoDataType[] overload that subclasses override.
		return evaluate(xoContext, args);
	}
	
	/**
	* Evaluate the XoDataTypes
	* @see XpEvaluable#evaluate
	*/
	public XoDataType evaluate(XpContext xoContext, XoDataType[] args) throws XoException {
		// overridden in subclasses
		return null;
	}

	/**
	* Return function name
	*/
	public abstract String getLocalName();
	
	/**
	* Return function namespace
	*/
	public abstract String getNameSpace();

	/**
	* Store the token position of the function call
	*/
	public void setTokenPosition(int line, int column) {
		// The position is only stored here.
		this.line = line;
		this.column = column;
	}
}
