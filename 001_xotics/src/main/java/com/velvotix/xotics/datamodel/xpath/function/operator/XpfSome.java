package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.XpEvaluable;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfBoolean;

/**
* this function is a special case:
* arguments are not evaluated beforehand
* - arg0 gives the variable name
* - arg1 gives the sequence to loop on
* - arg2 is the condition, evaluated for each item with the variable bound to it
* caution this implies to declare a variable in the context
* => the calling context is cloned for each item
*/
public final class XpfSome
    extends XpfAbstractFunction
{
    public static final String FN_NAME = "some";

    public String getLocalName()
    {
        return XpfSome.FN_NAME;
    }

    public String getNameSpace()
    {
        return "http://www.w3.org/2002/11/xquery-operators";
    }

    public XoDataType evaluate (final XpContext context, final XpEvaluable[] arguments)
        throws XoException
    {
        if (arguments.length < 3)
        {
            throw new XoException
                ( (short) 17, 
                    "missing '"+XpfSome.FN_NAME+"' argument at pos("+line+", "+column+")"
                );
        }
        // arg0 : var name
        final String varName =  arguments[0].evaluate (context).toString();
        // arg1 : expression which shall result in a sequence
        final XdpSequence seq;
        // A single value is wrapped in a one-item sequence, so the loop treats it as one binding.
        final XoDataType res1 = arguments[1].evaluate (context);
        if (res1 instanceof  XdpSequence)
        {
            seq = (XdpSequence)res1;
        }
        else
        {
            seq = new XdpSequence();
            seq.add(res1);
        }
        // arg2 : final condition to check
        // now to loop on seq items testing the condition
        for (int i =0, sz = seq.size() ; i < sz ; ++i)
        {
            // Each item gets a fresh clone, so its binding leaks neither to the caller nor to the
            // next item.
            final XpContext loc_context = (XpContext)context.clone();
            loc_context.getVariables().put(varName, seq.get(i));
            // The condition is evaluated in the local context, and the boolean conversion uses the
            // outer one.
            final XsdBoolean bool = XpfBoolean.toBoolean(context, arguments[2].evaluate (loc_context));
            if (bool.getBooleanValue())
            {
                // Stops at the first item that satisfies the condition. An empty sequence gives
                // false.
                return new XsdBoolean(true);
            }
        }
        return new XsdBoolean(false);
    }

}
