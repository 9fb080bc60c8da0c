package com.velvotix.xotics.datamodel.xpath;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;

/**
 * An XPath expression that can be evaluated in a dynamic context.
 */
public interface XpEvaluable {

	/**
	 * Evaluates the expression.
	 * @return an XsdDataType, an XdpNode or an XdpSequence
	 */
	public XoDataType evaluate(XpContext context) throws XoException;
}
