/*
 * Implements the union operator over node sequences. Each argument is normalised to a sequence: a
 * lone node becomes a one-item sequence and a sequence passes through. The whole array then goes
 * to the request toolkit, which does the combining. At least two arguments are needed, and an
 * argument of any other type aborts with error 17.
 */
package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpNode;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

public final class XpfUnion extends XpfAbstractFunction {
   public static final String FN_NAME = "union";
   
   
  public String getLocalName() {
    return FN_NAME;
  }

  public String getNameSpace() {
    return "http://www.w3.org/2002/11/xquery-operators";
  }

  public XoDataType evaluate(XpContext context, 
                             XoDataType[] arguments) 
    throws XoException {
    /** 
     * Param #1 ... NODE_SEQ (1 - N) 
     * Param #2 ... NODE_SEQ (1 - N) 
     * The sequences of nodes are combined by the request toolkit. 
     */
    if (arguments.length < 2) { throw new XoException((short) 17, 
                                                      "missing 'union' argument at pos("+this.line+", "+this.column+")"); }
    /** 
     * Coerce the data-type 
     */
    XdpSequence[] data = new XdpSequence[arguments.length];
    // Every argument is converted, not only the first two, so three arguments reach the toolkit as
    // three sequences in argument order.
    for (int i=0;i<arguments.length;i++) {
      if (arguments[i] instanceof XdpNode) {
        // Wrapping the node gives the toolkit a uniform array of sequences to work on.
        data[i] = new XdpSequence();
        data[i].add(arguments[i]);
      }
      else if (arguments[i] instanceof XdpSequence) { data[i] = (XdpSequence)arguments[i]; }
      else { throw new XoException((short) 17, "argument is not a sequence at pos("+this.line+", "+this.column+")"); }
    } 
    // How nodes are merged, ordered or deduplicated is left entirely to the toolkit.
    return context.getRequestToolkit().union(data);
  } 
}
