/*
 * Evaluates a path of steps on a clone of the caller's context, so the context sequence and
 * position set between steps go to the clone instead of to the context passed in.
 */
package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.XpEvaluable;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

// evaluates the steps in turn, each one on the result of the previous one
public class XpfStep
    extends XpfAbstractFunction
{
    public static final String FN_NAME = "step";

    public String getLocalName()
    {
        return XpfStep.FN_NAME;
    }

    public String getNameSpace() 
    {
        return "http://www.velvotix.com/xotics/v4/XPath/functions/operator";
    }

    public XoDataType evaluate
        (final XpContext context, final XpEvaluable[] arguments)
        throws XoException
    {
        if (arguments.length < 1)
        {
            // With no steps, the current context sequence is returned unchanged.
            return context.getContextSequence();
        }
        XdpSequence seq = null;
        // copy context
        final XpContext loc_context = (XpContext)context.clone ();
        

        // for each xpath expression
        for (int i = 0; i < arguments.length ; ++i)
        {
            final XoDataType res = arguments[i].evaluate(loc_context);

            // A result that is not a sequence is wrapped into a one-item sequence, so every later
            // step is given a sequence.
            if (res instanceof XdpSequence)
            {
                seq = (XdpSequence)res;
            }
            else
            {
                seq = new XdpSequence();
                seq.add(res);
            }
            // The result becomes the context sequence for the next step, with the current position
            // reset to 0.
            loc_context.setContextSequence(seq);
            loc_context.setCurrentPosition(0);
        }
        // The last step's sequence is returned; e.g. for steps a then b, b runs with a's result as
        // its context sequence.
        return seq;
    }
}
