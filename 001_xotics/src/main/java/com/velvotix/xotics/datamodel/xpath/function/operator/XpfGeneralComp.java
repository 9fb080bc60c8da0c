/*
 * Implements general comparison with existential semantics. The operator symbol in the first
 * argument is mapped to a value-comparison name, and both operands are converted to item sequences
 * through XpfData.toData. Every pair is then compared with XpfValueComp.compare until one pair
 * holds.
 */
package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;

public final class XpfGeneralComp extends XpfAbstractFunction {

	
	
	public static final String FN_NAME 							= "general-comp";
	
	public XoDataType evaluate(XpContext context,  XoDataType[] args) throws XoException {
		if (args.length != 3) {
			throw new XoException((short) 17, "missing compare argument at pos("+line+", "+column+")");
		}

		// Any symbol other than the five listed here, including "<=", maps to "le".
		String oper = args[0].toString().trim();
		String operator = null;
		if (oper.equals("=")) {
			operator = "eq";
		} else if (oper.equals("!=")) {
			operator = "ne";
		} else if (oper.equals(">")) {
			operator = "gt";
		} else if (oper.equals("<")) {
			operator = "lt";
		} else if (oper.equals(">=")) {
			operator = "ge";
		} else {
			operator = "le";
		}
		
		XdpSequence op0items = XpfData.toData(context, args[1]);
		XdpSequence op1items = XpfData.toData(context, args[2]);
		// For (1, 2) = (2, 3), the pair 2, 2 satisfies "eq", so the method returns true without
		// checking further pairs. If either sequence is empty, no pair is compared and the result
		// is false.
		for (int i=0; i < op0items.size(); i++) {
			XsdDataType op0 = (XsdDataType) op0items.get(i);
			for (int k=0; k < op1items.size(); k++) {
				XsdDataType op1 = (XsdDataType) op1items.get(k);
				if (XpfValueComp.compare(context, operator, op0, op1, line, column)) {
					return new XsdBoolean(true);
				}
			}
		}
		return new XsdBoolean(false);
		
	}

	public String getLocalName() {
		return FN_NAME;
	}

	public String getNameSpace() {
		return "http://www.velvotix.com/xotics/v4/XPath/functions/operator";
	}

}
