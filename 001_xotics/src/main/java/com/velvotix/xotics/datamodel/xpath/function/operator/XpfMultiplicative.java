/*
 * Evaluates a chain of multiplicative XPath operations in which the arguments alternate between
 * operand expressions and literal operator tokens, folding the operands left to right into one
 * value. An operator literal only records which operation applies to the next operand. Each other
 * argument is evaluated, reduced to its first item and made into an arithmetic operand by
 * XpfArithmetic, which also picks the type the pair is promoted to. Integer, decimal, float and
 * double pairs update the running value and the loop continues, while the duration cases return at
 * once. Failures are raised as XoException code 17 with the source position.
 */
package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.CalendarDataType;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XdtDuration;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDecimal;
import com.velvotix.xotics.datamodel.datatype.XsdDouble;
import com.velvotix.xotics.datamodel.datatype.XsdDuration;
import com.velvotix.xotics.datamodel.datatype.XsdFloat;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.XpEvaluable;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDecimal;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDouble;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcFloat;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;
import com.velvotix.xotics.datamodel.xpath.model.XpmLiteral;

import java.math.BigDecimal;
import java.math.BigInteger;

public final  class XpfMultiplicative
    extends XpfArithmetic
{
    public static final String FN_NAME = "multiplicative";
    /**
     * Operation codes held in method; method stays 0 until the first operator literal has been
     * read.
     */
    private final static byte MULTIPLY = 1;
    private final static byte DIVIDE = 2;
    private final static byte INTEGER_DIVIDE = 3;
    private final static byte MODULO = 4;

    /**
     * Walks the arguments once, in order. With operands a, b, c and operators * and div, the
     * result is (a * b) div c: a is stored in res, the * literal sets method, b is combined into
     * res, the div literal replaces method, then c is combined.
     */
    public XoDataType evaluate
        (final XpContext context,
         final XpEvaluable[] arguments)
        throws XoException
    {
        // --- check signature ---
        // 2 operands at least

        if (arguments.length < 3)
        {
            // Fewer than three arguments cannot hold two operands and the operator between them.
            throw new XoException
                ( (short) 17,
                 "missing multiplicative argument at pos("+line+", "+column+")"
                );
        }

        // Running result; null until the first operand, which is stored as is without any
        // operation.
        XsdDataType res = null;
        byte method = 0;
        for (int i =0 ; i < arguments.length ; ++i)
        {
            // operator or operand ?
            if (arguments[i] instanceof XpmLiteral)
            {
                // Operator tokens arrive as literal expressions; their text is compared after
                // trimming, so " div " still matches.
                final String str = arguments[i].evaluate (context).toString().trim();
                if (str.equals("*"))
                {
                    method = XpfMultiplicative.MULTIPLY;
                }
                else if (str.equals("div"))
                {
                    method = XpfMultiplicative.DIVIDE;
                }
                else if (str.equals("idiv"))
                {
                    method = XpfMultiplicative.INTEGER_DIVIDE;
                }
                else
                {
                    // Any literal text other than *, div and idiv selects the modulo code, so mod
                    // lands here.
                    method = XpfMultiplicative.MODULO;
                }
            }
            // operand : must to be performed by typing rules
            else
            {
                // XpfData.toData turns the operand value into a sequence; only its first item is
                // used below, cast to XsdDataType.
                XdpSequence value = XpfData.toData(context, arguments[i].evaluate (context));
                if (value.isEmpty())
                {
                    // An empty operand makes that empty sequence the result of the whole
                    // expression, even when res already holds a value, and later arguments are not
                    // evaluated.
                    return value;
                }
                else
                {
                    // The first item is converted into an operand the arithmetic branches below
                    // can work with.
                    XsdDataType typed = XpfArithmetic.toArithmeticOperand((XsdDataType)value.get(0), context);
                    if (res == null)
                    {
                        
                        res = typed;
                    }
                    else
                    {
                        // resType selects the branch: 0 when the pair is not handled as numbers, 1
                        // integer, 2 decimal, 3 float, and any other value falls to the double
                        // branch.
                        final int resType = XpfArithmetic.getResultingType(res, typed);
                        try
                        {
                            // non-numeric operands: only durations can be multiplied or divided
                            if (resType == 0)
                            {
                                // With a non-numeric pair only * and div are accepted; idiv and
                                // modulo are rejected. The message shows method as its numeric
                                // code, e.g. 3 for idiv.
                                if ((method == XpfMultiplicative.INTEGER_DIVIDE)||
                                    (method == XpfMultiplicative.MODULO))
                                {
                                     throw new XoException
                                    ((short) 17, 
                                     "unable to perform "+method+" operation at " +
                                     "pos("+line+", "+column+") : incompatible types");                               
                                }
                                else if (res instanceof XsdDuration)
                                {
                                    // The left side is a duration; lb holds its Java value as an
                                    // XdtDuration.
                                    XdtDuration lb = (XdtDuration)res.getJavaTypeValue();
                                    if (typed instanceof XsdDuration)
                                    {
                                        // Two durations can be divided but not multiplied.
                                        if (method == XpfMultiplicative.MULTIPLY)
                                        {
                                             throw new XoException
                                            ((short) 17, 
                                             "unable to perform "+method+" operation at pos("+line+", "+column+") : incompatible types");
                                        }
						                else
                                         {
                                             // duration div duration gives the ratio of the two
                                             // durations as a decimal, returned straight away, so
                                             // operands after this one are not folded in.
                                             return new XsdDecimal
                                             (new BigDecimal
                                              (lb.divide((XdtDuration)typed.getJavaTypeValue())));
                                         }
                                    }
                                    else if (typed instanceof CalendarDataType)
                                    {
                                        // A duration paired with a calendar value is rejected.
                                        throw new XoException
                                            ((short) 17, 
                                             "unable to perform "+method+" operation at pos("+line+", "+column+") : incompatible types");
                                    }
                                    else
                                    {
                                        // Otherwise the right operand is taken as a number,
                                        // converted to a double through XpfcDouble, and used to
                                        // scale the duration.
                                        double rb = XpfcDouble.newInstance
                                            (context, typed).getDoubleValue();
                                        if (method == XpfMultiplicative.MULTIPLY)
                                        {
                                             // duration * number and duration div number each
                                             // return a new duration at once, ending the fold.
                                             return new XsdDuration
                                             (lb.multiply(rb));
                                        }
					                     else
                                         {
                                             return new XsdDuration
                                             (lb.divide(rb));
                                         }
                                    }
                                }
                                else
                                {
                                    // The left side is not a duration: a calendar value is
                                    // rejected, otherwise the left is read as a number and the
                                    // right as a duration.
                                    if (res instanceof CalendarDataType)
                                    {
                                        throw new XoException
                                            ((short) 17, 
                                             "unable to perform "+method+" operation at pos("+line+", "+column+") : incompatible types");
                                    }
                                    else
                                    {
                                        double lb = XpfcDouble.newInstance
                                            (context, res).getDoubleValue();
                                        XdtDuration rb = (XdtDuration)typed.getJavaTypeValue();
                                        // number * duration returns a scaled duration, while
                                        // number div duration is rejected.
                                        if (method == XpfMultiplicative.MULTIPLY)
                                        {
                                             return new XsdDuration
                                                (rb.multiply(lb));
                                        }
                                        else
                                        {
                                             throw new XoException
                                            ((short) 17, 
                                             "unable to perform "+method+" operation at pos("+line+", "+column+") : incompatible types");
                                        }
                                    }
                                }
                            }
                            // integer
                            else if (resType == 1)
                            {
                                // Both operands are integers here, so their Java values are
                                // BigInteger.
                                BigInteger lb = ((BigInteger)res.getJavaTypeValue());
                                BigInteger rb = ((BigInteger)typed.getJavaTypeValue());
                                // Integer results stay integers for *, idiv and mod: 7 * 2 = 14, 7
                                // idiv 2 = 3 since BigInteger.divide truncates toward zero, 7 mod
                                // 2 = 1 and -7 mod 2 = -1 because remainder takes the sign of the
                                // dividend.
                                if (method == XpfMultiplicative.MULTIPLY)
                                {
                                    res = new XsdInteger(lb.multiply(rb));
                                }
                                else if (method == XpfMultiplicative.INTEGER_DIVIDE)
                                {
                                    res = new XsdInteger(lb.divide(rb));
                                }
                                else if (method == XpfMultiplicative.MODULO)
                                {
                                    res = new XsdInteger(lb.remainder(rb));
                                }
                                else
                                {
                                    // div on two integers yields a decimal, not an integer: 7 div
                                    // 2 gives 3.5, and 1 div 3 is rounded to 34 significant
                                    // digits, half-even, by DECIMAL128.
                                    final BigDecimal lbd = new BigDecimal(lb);
                                    final BigDecimal rbd = new BigDecimal(rb);
                                    res = new XsdDecimal
                                        (lbd.divide
                                         (rbd, java.math.MathContext.DECIMAL128));
                                }
                            }
                            // decimal
                            else if (resType == 2)
                            {
                                // An operand that is not already decimal, such as an integer
                                // paired with a decimal, is converted through XpfcDecimal.
                                final BigDecimal lb;
                                if (res instanceof XsdDecimal)
                                {
                                    lb = (BigDecimal)res.getJavaTypeValue();
                                }
                                else
                                {
                                    lb = (BigDecimal)XpfcDecimal.
                                        newInstance(context, res).getJavaTypeValue();
                                }

                                final BigDecimal rb;
                                if (typed instanceof XsdDecimal)
                                {
                                    rb = (BigDecimal)typed.getJavaTypeValue();
                                }
                                else
                                {
                                    rb = (BigDecimal)XpfcDecimal.
                                        newInstance(context, typed).getJavaTypeValue();
                                }            


                                // Decimal div uses the same DECIMAL128 rounding as the integer
                                // case; mod uses BigDecimal.remainder, whose sign follows the
                                // dividend.
                                if (method == XpfMultiplicative.MULTIPLY)
                                {
                                    res = new XsdDecimal(lb.multiply(rb));
                                }
                                else  if (method == XpfMultiplicative.DIVIDE)
                                {
                                    res = new XsdDecimal
                                        (lb.divide
                                         (rb, java.math.MathContext.DECIMAL128));
                                    System.err.println("XpfMultiply.lb = "+lb);
                                    System.err.println("XpfMultiply.rb = "+rb);
                                    System.err.println("XpfMultiply.rb = "+lb.divide
                                         (rb, 3));
                                
                                    System.err.println("XpfMultiply.res = "+res);

                                }
                                else  if (method == XpfMultiplicative.MODULO)
                                {
                                    res = new XsdDecimal(lb.remainder(rb));
                                }
                                else
                                {
                                    // idiv on decimals truncates the quotient toward zero and
                                    // returns an integer: 7.5 idiv 2 gives 3, and -7.5 idiv 2
                                    // gives -3.
                                    res = new XsdInteger(lb.divideToIntegralValue
                                         (rb).toBigInteger());
                                }
                            }
                            // float
                            else if (resType == 3)
                            {
                                // An operand that is not already a float is converted through
                                // XpfcFloat before the float arithmetic.
                                final float lb, rb;
                                if (res instanceof XsdFloat)
                                {
                                    lb = ((XsdFloat)res).getFloatValue();
                                }
                                else
                                {
                                    lb = XpfcFloat.newInstance
                                        (context, res).getFloatValue();
                                }
                                if (typed instanceof XsdFloat)
                                {
                                    rb = ((XsdFloat)typed).getFloatValue();
                                }
                                else
                                {
                                    rb = XpfcFloat.newInstance
                                        (context, typed).getFloatValue();
                                }
            
                                // Float * and div follow IEEE rules, so a zero divisor yields an
                                // infinity or NaN rather than an exception.
                                if (method == XpfMultiplicative.MULTIPLY)
                                {
                                    res = new XsdFloat(lb*rb);
                                }
                                else if (method == XpfMultiplicative.DIVIDE)
                                {
                                    res = new XsdFloat(lb/rb);
                                }
                                else if (method == XpfMultiplicative.INTEGER_DIVIDE)
                                {
                                    // idiv builds a BigDecimal from the float quotient and
                                    // truncates it: 7 idiv 2 gives 3.5, then 3. A NaN or infinite
                                    // quotient makes the BigDecimal constructor throw
                                    // NumberFormatException, an IllegalArgumentException, which
                                    // the catch below turns into an XoException.
                                    res = new XsdInteger (new BigDecimal(lb/rb).toBigInteger());
                                }
                                else
                                {
                                    // Java % on floats keeps the dividend's sign: 5.5 mod 2 = 1.5,
                                    // and -5.5 mod 2 = -1.5.
                                    res = new XsdFloat(lb%rb);
                                }
                            }
                            // double
                            else
                            {
                                // The double branch mirrors the float one, using XpfcDouble
                                // conversions and double precision, including the same idiv
                                // truncation and % sign rule.
                                final double lb, rb;
                                if (res instanceof XsdDouble)
                                {
                                    lb = ((XsdDouble)res).getDoubleValue();
                                }
                                else
                                {
                                    lb = XpfcDouble.newInstance
                                        (context, res).getDoubleValue();
                                }
                                if (typed instanceof XsdDouble)
                                {
                                    rb = ((XsdDouble)typed).getDoubleValue();
                                }
                                else
                                {
                                    rb = XpfcDouble.newInstance
                                        (context, typed).getDoubleValue();
                                }
                                if (method == XpfMultiplicative.MULTIPLY)
                                {
                                    res = new XsdDouble(lb*rb);
                                }
                                else if (method == XpfMultiplicative.DIVIDE)
                                {
                                    res = new XsdDouble(lb/rb);
                                }
                                else if (method == XpfMultiplicative.INTEGER_DIVIDE)
                                {
                                    res = new XsdInteger (new BigDecimal(lb/rb).toBigInteger());
                                }
                                else
                                {
                                    res = new XsdDouble(lb%rb);
                                }
                            }
                        }
                        catch (java.lang.IllegalArgumentException iae)
                        {
                              // An IllegalArgumentException from any combination step is reported
                              // as code 17, with the operator code and the position.
                              throw new XoException(
                                  (short) 17, "unable to perform "+method+" operation at " +
                                  "pos("+line+", "+column+")");
                        }
                    }
                }
            } // operand
        } // end loop on factors
        // Reached when no operand was empty and no duration case returned early, so res is the
        // fold of every operand.
        return res;
    }

    public String getLocalName()
    {
        return XpfMultiplicative.FN_NAME;
    }

    public static void main (String[] args)
    {
        final BigDecimal lb = new BigDecimal("3.6");
        final BigDecimal rb = new BigDecimal("5");
        System.err.println("4res = 0.72");
    }
}
