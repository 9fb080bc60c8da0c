package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfBoolean;

/** 
 <p>Function description: logical conjunction of the effective boolean values of the arguments.</p>
 */
public final class XpfAnd extends XpfAbstractFunction {

    /** The name of the function */
    public static final String FN_NAME = "and";

    /** Executes the expression.
     * @return true if every argument is true, false otherwise.
     */
    @Override
    public XoDataType 
    evaluate(XpContext ctx, XoDataType[] inputs) 
    throws XoException    {
        // Two or more inputs are required.
        if (inputs.length<2) {   // should not be called with less than two arguments
            throw new XoException((short) 17, "missing 'and' argument at pos(" + line + ", " + column + ")");
        }

        boolean result = true;
        // The loop stops at the first false argument. Later arguments are never converted, so
        // their conversion errors are never raised.
        for (int i=0; i<inputs.length && result; i++)
        {
            result = result && XpfBoolean.toBoolean(ctx, inputs[i]).getBooleanValue() ;
            if (!result) {
                return new XsdBoolean(false);
            }
        }

        // This is reached only when every argument converted to true.
        return new XsdBoolean(result);
    }

    /** @return the name of the function */
    @Override
    public String getLocalName() { return FN_NAME; }

    /** @return the namespace of the function */
    @Override
    public String getNameSpace() {   return "http://www.w3.org/2002/11/xquery-operators"; }

} // end of XpfAnd
