/*
 * Evaluates the intersect operator. Each evaluated argument is normalised to a sequence, and the
 * array is handed to the request toolkit's intersect, which builds the result.
 */
package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpNode;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

public final class XpfIntersect extends XpfAbstractFunction {

	
	
	public static final String FN_NAME 							= "intersect";
	
	public XoDataType evaluate(XpContext context,  XoDataType[] args) throws XoException {
		if (args.length < 2) {
			throw new XoException((short) 17, "missing 'intersect' argument at pos("+line+", "+column+")");
		}
		
		// A single node is wrapped as a one-item sequence. Any other non-sequence argument fails
		// with code 17 before the toolkit is called. All the arguments are passed on, not only the
		// first two.
		XdpSequence [] sources = new XdpSequence[args.length];
		for (int i=0; i < args.length; i++) {
			if (args[i] instanceof XdpNode) {
				sources[i] = new XdpSequence();
				sources[i].add(args[i]);
			} else if (args[i] instanceof XdpSequence) {
				sources[i] =  (XdpSequence) args[i];
			} else {
				throw new XoException((short) 17, "argument is not a sequence at pos("+line+", "+column+")");
			}
		}
		return context.getRequestToolkit().intersect(sources);
	}

	public String getLocalName() {
		return FN_NAME;
	}

	public String getNameSpace() {
		return "http://www.w3.org/2002/11/xquery-operators";
	}

}
