/*
 * Implements XPath id: evaluate takes the string value of every argument, splits each string into
 * whitespace-separated ID tokens and looks each token up in the request toolkit. It returns the
 * nodes it finds as one sequence, ordered and de-duplicated by the toolkit's ordered set.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpNode;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

import java.util.StringTokenizer;
import java.util.TreeSet;

public final class XpfId extends XpfAbstractFunction {

    public static final String FN_NAME = "id";

    public String getLocalName() {
        return FN_NAME; 
    }

    public String getNameSpace() {
        return "http://www.w3.org/2002/11/xquery-functions";
    }

	/**
	 * <pre>
	 * fn:id($arg1 as xs:string*) as element()*
	 * </pre>
	 */
    
	public XoDataType evaluate(XpContext context, XoDataType[] args)
			throws XoException {
		final XdpSequence nodes = context.getRequestToolkit().createSequence();
        // Nodes are gathered in this set first, so their order follows its comparator and a node
        // named twice, as in "a a", appears once.
        final TreeSet orderedNodes = context.getRequestToolkit().createOrderedSequence();
		StringTokenizer stk;
		for (int i = 0; i < args.length; i++) {
			stk = new StringTokenizer(XpfString.toString(context, args[i])
					.toString());
			while (stk.hasMoreTokens()) {
				final XdpNode node = context.getRequestToolkit()
						.getNodeById(stk.nextToken());
                // Tokens with no matching node are skipped silently rather than raising an error.
                if(null != node) orderedNodes.add(node);
			}
		}
        nodes.addAll(orderedNodes);
		return nodes;
	}

}
