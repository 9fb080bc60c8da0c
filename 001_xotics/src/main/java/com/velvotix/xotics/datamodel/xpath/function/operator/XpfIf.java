/*
 * Evaluates a conditional. The first argument is converted to a boolean with XpfBoolean.toBoolean,
 * and then only the second or the third argument is evaluated, both against the same context.
 */
package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.XpEvaluable;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfBoolean;

public final class XpfIf extends XpfAbstractFunction {

	
	
	public static final String FN_NAME 							= "if";
	
	/**
	 * Because the arguments are unevaluated expressions, the branch that is not chosen is never
	 * run. Arguments past the third are ignored.
	 */
	public XoDataType evaluate(XpContext context,  XpEvaluable[] args) throws XoException {
		if (args.length < 3) {
			throw new XoException((short) 17, "missing 'if' argument at pos("+line+", "+column+")");
		}
		
		if (XpfBoolean.toBoolean(context, args[0].evaluate(context)).getBooleanValue()) {
			return args[1].evaluate(context);
		} else {
			return args[2].evaluate(context);
		}
		
	}

	public String getLocalName() {
		return FN_NAME;
	}

	public String getNameSpace() {
		return "http://www.w3.org/2002/11/xquery-operators";
	}

}
