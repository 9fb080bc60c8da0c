/*
 * Evaluates a for expression. The variable name and the range are evaluated once against the
 * caller's context. The body is then evaluated once per item in a cloned context, with the
 * variable bound to that item, and the body values are collected into a new sequence.
 */
package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.XpEvaluable;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

/**
 * xpath for loop: { for $x in $s $x } executes code for each sequence item.
 *
 */
public final class XpfFor extends XpfAbstractFunction {

	
	
	public static final String FN_NAME 							= "for";
	
	/**
	 * The arguments arrive unevaluated, which lets the body run once per item. A range that is not
	 * a sequence counts as a one-item sequence.
	 */
	public XoDataType evaluate(XpContext context,  XpEvaluable[] args) throws XoException {
		if (args.length < 3) {
			throw new XoException((short) 17, "missing for argument at pos("+line+", "+column+")");
		}
		
		String variable = args[0].evaluate(context).toString();
		XoDataType itm1 = args[1].evaluate(context);
		XdpSequence selection = null;
		if (itm1 instanceof XdpSequence) {
			selection = (XdpSequence) itm1;
		} else {
			selection = new XdpSequence();
			selection.add(itm1);
		}
		
		// Results are added in item order, and an empty range returns an empty sequence.
		int len = selection.size();
		XdpSequence ret = new XdpSequence();
		for (int i=0; i < len; i++) {
			XpContext ctx = (XpContext) context.clone();
			ctx.getVariables().put(variable, selection.get(i));
			ret.add(args[2].evaluate(ctx));
		}
		return ret;
		
	}

	public String getLocalName() {
		return FN_NAME;
	}

	public String getNameSpace() {
		return "http://www.w3.org/2002/11/xquery-operators";
	}

}
