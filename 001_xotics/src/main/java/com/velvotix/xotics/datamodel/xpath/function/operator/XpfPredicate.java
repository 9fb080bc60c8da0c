package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.XpEvaluable;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfBoolean;

import java.math.BigInteger;

/**
* this function represents Predicate = multiple [PredicateStep]+/single  [PredicateStep]
* => the predicate step expressions are looping on the context sequence
*/
public class XpfPredicate
    extends XpfAbstractFunction
{
    public static final String FN_NAME = "predicate";

    public String getLocalName()
    {
        return XpfPredicate.FN_NAME;
    }

    public String getNameSpace() 
    {
        return "http://www.velvotix.com/xotics/v4/XPath/functions/operator";
    }

    public XoDataType evaluate
        (final XpContext context, final XpEvaluable[] arguments)
        throws XoException
    {
        // loop on the items of the context sequence
        // if one step evaluates to an Integer
        // current item is kept if step == index position
        // if step -> boolean then current item kept if returned value is true 
        if (arguments.length < 1)
        {
            // With no step the context sequence is returned unchanged. Only arguments[0] is used
            // as the step.
            return context.getContextSequence();
        }       
        final XdpSequence seq = context.getContextSequence ();
        final XdpSequence result = context.getRequestToolkit().createSequence();

        // for each item
        for (int i =0, sz=seq.size() ; i < sz ; ++i)
        {
            // set it as the current item
            
            context.setCurrentPosition(i+1);
            
            // a step is an operand of a predicate
            final XoDataType stepResult = arguments[0].evaluate(context);
            if (stepResult instanceof XsdInteger)
            {
                // An integer step keeps only the item at that position, so [2] keeps the second
                // item. intValue keeps the low 32 bits, so 4294967297 acts as 1.
                if (((BigInteger)((XsdInteger)stepResult).getJavaTypeValue()).intValue() == i+1)
                {
                    result.add(seq.get(i));
                }
            }
            else
            {
                // Every other result, including decimals and doubles, is kept or dropped by its
                // boolean value.
                final XsdBoolean bool = XpfBoolean.toBoolean(context, stepResult);
                if (bool.getBooleanValue())
                {
                    result.add(seq.get(i));
                }
            }
        }
        return result;
    }
}
