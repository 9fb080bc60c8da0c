/*
 * Resolves a variable reference. The first argument, turned to a string and trimmed, is looked up
 * in the context's variable bindings, and the bound object is returned as it is. A value that is
 * not an XoDataType raises error 17 naming the variable; extra arguments are ignored.
 */
package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

public final class XpfVarResolver extends XpfAbstractFunction {
   public static final String FN_NAME = "var-resolver";
   
   
  public String getLocalName() {
    return FN_NAME;
  }

  public String getNameSpace() {
    return "http://www.velvotix.com/xotics/v4/XPath/functions/operator";
  }

  public XoDataType evaluate(XpContext context, 
                             XoDataType[] arguments) 
    throws XoException {
    /** 
     * Param #1 ... VAR_NAME 
     */
    if (arguments.length == 0) { throw new XoException((short) 17, "missing var name"); }
    /** 
     * Variable name 
     */
    String var = arguments[0].toString().trim();
    /** 
     * The bound value must be a data type 
     */
    Object v = context.getVariables().get(var);
    // A null lookup result also fails the instanceof test, so it raises the same "invalid value"
    // error rather than returning null.
    if (! (v instanceof XoDataType)) { throw new XoException((short) 17, "invalid value of var '"+var+"'"); }
    else { return (XoDataType)v; }
  } 
}
