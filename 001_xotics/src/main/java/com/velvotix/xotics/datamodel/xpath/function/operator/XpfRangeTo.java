/*
 * Builds the integer sequence for the range operator, running from the left bound to the right
 * bound with both ends included.
 */
package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcInteger;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfNumber;

import java.math.BigInteger;

public final class XpfRangeTo
    extends XpfAbstractFunction
{
    public static final String FN_NAME = "to";

    public String getLocalName()
    {
        return XpfRangeTo.FN_NAME;
    }

    public String getNameSpace()
    {
        return "http://www.w3.org/2002/11/xquery-operators";
    }

    public XoDataType evaluate
        (final XpContext context, final XoDataType[] arguments)
        throws XoException
    {
        // --- check signature ---
        // 2 operands at least

        if (arguments.length < 2)
        {
            // At least two arguments are required; only the first two are used.
            throw new XoException
                ( (short) 17,
                    "missing '"+XpfRangeTo.FN_NAME+"' argument at pos("+line+", "+column+")"
                );
        }
        final XdpSequence result = new XdpSequence();
        // Each bound goes through XpfNumber.toNumeric and then XpfcInteger; its BigInteger value
        // is then cut to a long by longValue, which keeps only the low 64 bits of a larger value.
        final XsdInteger lb = XpfcInteger.newInstance(context, XpfNumber.toNumeric (context, arguments[0]));
        final XsdInteger rb = XpfcInteger.newInstance(context, XpfNumber.toNumeric (context, arguments[1]));
        
        final long lbl = ((BigInteger)lb.getJavaTypeValue()).longValue();
        final long rbl = ((BigInteger)rb.getJavaTypeValue()).longValue();
        // A left bound above the right one is an error rather than an empty sequence; equal bounds
        // give a single item.
        if (lbl > rbl)
        {
            throw new XoException
                ( (short) 17,
                    "left argument of '"+XpfRangeTo.FN_NAME+"' is greater than right argument at pos("+line+", "+column+")"
                );
        }
        
        // E.g. 2 to 5 yields 2, 3, 4, 5, each XsdInteger built from the decimal text of the
        // counter.
        for (long i =lbl ; i <= rbl ; ++i)
        {
            result.add (new XsdInteger(""+i));
        }
        return result;
    }
}
