/*
 * Implements the treat-as operator. The first argument is coerced to a sequence through
 * XpfData.toData. An empty sequence is returned as it is; otherwise the first item comes back
 * unchanged, whatever type is named. The second argument is turned into a string and trimmed, and
 * it feeds only the failure message.
 */
package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfString;

public final class XpfTreatAs extends XpfAbstractFunction {
   public static final String FN_NAME = "treat-as";
   
  public String getLocalName() {
    return FN_NAME;
  }

  public String getNameSpace() {
    return "http://www.w3.org/2002/11/xquery-operators";
  }

  /**
   * Fewer than two arguments raise error 17, with the call position, before anything is coerced.
   */
  public XoDataType evaluate(XpContext context, 
                             XoDataType[] arguments) 
    throws XoException {
    /** 
     * Param #1 = value 
     * Param #2 = as 
     */
    if (arguments.length < 2) { throw new XoException((short) 17, 
                                                      "missing 'treat as' argument at pos("+this.line+", "+this.column+")"); }
    /** 
     * Coerce the data-type 
     */
    XdpSequence data = XpfData.toData(context, arguments[0]);
    // An empty input yields that same empty sequence, so treat-as of () is () and the type
    // argument is never read.
    if (data.isEmpty()) { return data; }
    /** 
     * Only the first item is used 
     */
    XoDataType value = (XoDataType)data.get(0);
    // Trimming makes " xs:integer " and "xs:integer" read the same in the message.
    String type = XpfString.toString(context, arguments[1]).toString().trim();
    try { return value; }
    catch (Throwable t) { throw new XoException((short) 17, "unable to treat as '"+type.toString()+"' at pos("+this.line+", "+this.column+")"); }
  } 
}
