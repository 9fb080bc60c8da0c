/*
 * Computes the logical or of two or more already evaluated arguments, converting each one through
 * XpfBoolean.toBoolean.
 */
package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfBoolean;

public final class XpfOr
    extends XpfAbstractFunction
{
    public static final String FN_NAME = "or";
 
    public String getLocalName()
    {
        return XpfOr.FN_NAME;
    }

    public String getNameSpace()
    {
        return "http://www.w3.org/2002/11/xquery-operators";
    }

    public XoDataType evaluate
        ( final XpContext context, final XoDataType[] arguments)
        throws XoException
    {
        if (arguments.length < 2)
        {
            throw new XoException
                ( (short) 17, 
                    "missing '"+XpfOr.FN_NAME+"' argument at pos("+line+", "+column+")"
                );
        }
        boolean accu = false;
        for (int i =0 ; i < arguments.length ; ++i)
        {
            // Returns true on the first argument that converts to true, so later ones are not
            // converted; accu is false whenever it is read, so the test reduces to the current
            // argument. The arguments are evaluated before this call, so no expression evaluation
            // is skipped.
            accu = (accu || XpfBoolean.toBoolean(context, arguments[i]).getBooleanValue());
            if (accu)
            {
                return new XsdBoolean(true);
            }
        }
        // Reached only when every argument converts to false.
        return new XsdBoolean(false);
    }

}
