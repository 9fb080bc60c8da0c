/*
 * Evaluates an additive chain by folding its operands left to right into one running result, where
 * literal inputs set the operator applied to the next operand. Each operand is reduced to its
 * first item and converted to an arithmetic or calendar value with the inherited helpers. The
 * inherited type level of the pair then picks the branch: date/time/duration arithmetic, or
 * integer, decimal, float or double arithmetic at the higher of the two levels. An empty operand
 * stops the fold and is returned as is.
 */
package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.CalendarDataType;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XdtDuration;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDate;
import com.velvotix.xotics.datamodel.datatype.XsdDateTime;
import com.velvotix.xotics.datamodel.datatype.XsdDecimal;
import com.velvotix.xotics.datamodel.datatype.XsdDouble;
import com.velvotix.xotics.datamodel.datatype.XsdDuration;
import com.velvotix.xotics.datamodel.datatype.XsdFloat;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.datatype.XsdTime;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.XpEvaluable;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDecimal;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDouble;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcFloat;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;
import com.velvotix.xotics.datamodel.xpath.model.XpmLiteral;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.GregorianCalendar;

/** 
 <p>Function description: adds or subtracts values.</p>
 */
public final class XpfAdditive extends XpfArithmetic{

    /** The name of the function */
    public static final String FN_NAME = "additive";

    /** Executes the expression.
     * @return the resulting object; the empty sequence if an operand is empty.
     */
    @Override
    public XoDataType 
    evaluate(XpContext ctx, XpEvaluable[] inputs) 
    throws XoException
    {
        if (inputs.length<2) {   // should not be called with less than two arguments
            throw new XoException((short) 17, "missing additive argument at pos(" + line + ", " + column + ")");
        }

        // Default operator, so an operand with no literal before it is added; for example inputs
        // (3, 4) give 7.
        char op='+';
        XsdDataType firstValue = null;

        for (int i=0; i<inputs.length; i++)
        {
            if (inputs[i] instanceof XpmLiteral) {   // a literal argument is an operator ('+' or '-')
                // Only the first non-blank character of the literal is kept; later branches test
                // only for '+', and every other character selects the subtraction branches.
                op=inputs[i].evaluate(ctx).toString().trim().charAt(0);

                // initialize the first value to Integer(0) for a unary operator
                if (firstValue==null && inputs.length==2) {
                    // An operator with no operand before it and exactly one operand after it is
                    // unary, so the fold starts from integer 0; for example ('-', 5) gives 0 - 5 =
                    // -5. A unary sign before a date therefore fails, as integer level 1 differs
                    // from the date level 0.
                    firstValue = new XsdInteger("0");
                }
            }
            else {
                // read the operand
                XdpSequence seq = XpfData.toData(ctx, inputs[i].evaluate(ctx));
                // The empty sequence is returned even when earlier operands were already combined,
                // so any empty operand empties the whole result.
                if (seq.isEmpty()) {
                    return seq;
                }

                // Only the first item of the operand sequence is used; strings and unlisted types
                // become doubles.
                XsdDataType secondValue = toArithmeticOperand((XsdDataType)seq.get(0), ctx);
                // The first operand only seeds the running result; no operator is applied to it.
                if (firstValue==null) { firstValue = secondValue; continue; }

                // Level 0 wins over any number, otherwise the higher level wins; for example
                // integer (1) with float (3) gives 3, so the sum is a float.
                int type = getResultingType(firstValue, secondValue);

                try
                {
                    if (type == 0) {         // calculus on dates

                        // check compatibility of the types 
                        if (getTypeLevel(firstValue) != getTypeLevel(secondValue)) {
                            // Reached when one side is a date, time or duration and the other a
                            // number, since both must be level 0 here.
                            throw new XoException((short) 17, "unable to perform "+op+" operation at pos(" + line + ", " + column + ") : incompatible types");
                        }
                        else if (op=='+') {
                            if (firstValue instanceof CalendarDataType) {
                                if (secondValue instanceof XsdDuration) {
                                    // Calendar plus duration keeps the calendar's own kind, so a
                                    // date stays a date and a time stays a time.
                                    java.util.GregorianCalendar c = XdtDuration.add((java.util.GregorianCalendar)firstValue.getJavaTypeValue(), (XdtDuration)secondValue.getJavaTypeValue());
                                    if (firstValue instanceof XsdDate)              firstValue = new XsdDate(c);
                                    else if (firstValue instanceof XsdDateTime)     firstValue = new XsdDateTime(c);
                                    else                                            firstValue = new XsdTime(c);
                                }
                                else {
                                    throw new XoException((short) 17, "unable to perform "+op+" operation at pos(" + line + ", " + column + ") : incompatible types");
                                }
                            }
                            else {
                                // The first operand is not a calendar here, so it is taken as a
                                // duration; adding a duration to a calendar is commutative and the
                                // result takes the kind of the calendar on the right.
                                XdtDuration d = (XdtDuration)firstValue.getJavaTypeValue();
                                if (secondValue instanceof XsdDuration) {
                                    firstValue = new XsdDuration(d.add((XdtDuration)secondValue.getJavaTypeValue()));
                                }
                                else {
                                    java.util.GregorianCalendar c = XdtDuration.add((java.util.GregorianCalendar)secondValue.getJavaTypeValue(), d);
                                    if (secondValue instanceof XsdDate)              firstValue = new XsdDate(c);
                                    else if (secondValue instanceof XsdDateTime)     firstValue = new XsdDateTime(c);
                                    else                                             firstValue = new XsdTime(c);
                                }
                            }
                        }
                        else {   // subtraction
                            // Subtraction is not commutative: a calendar minus a duration gives a
                            // shifted calendar, a calendar minus a calendar gives the duration
                            // between them, and a duration minus a calendar is rejected.
                            if (firstValue instanceof CalendarDataType) {
                                if (secondValue instanceof XsdDuration) {
                                    java.util.GregorianCalendar c = XdtDuration.subtract((java.util.GregorianCalendar)firstValue.getJavaTypeValue(), (XdtDuration)secondValue.getJavaTypeValue());
                                    if (firstValue instanceof XsdDate)              firstValue = new XsdDate(c);
                                    else if (firstValue instanceof XsdDateTime)     firstValue = new XsdDateTime(c);
                                    else                                            firstValue = new XsdTime(c);
                                }
                                else {
                                    // The difference of two calendar values is a duration,
                                    // whatever kinds the two calendars are.
                                    firstValue = new XsdDuration(XdtDuration.subtract((java.util.GregorianCalendar)firstValue.getJavaTypeValue(), (java.util.GregorianCalendar)secondValue.getJavaTypeValue()));
                                }
                            }
                            else if (secondValue instanceof XsdDuration) {
                                // Duration minus duration gives a duration.
                                XdtDuration d = (XdtDuration)firstValue.getJavaTypeValue();
                                firstValue = new XsdDuration(d.subtract((XdtDuration)secondValue.getJavaTypeValue()));
                            }
                            else {
                                throw new XoException((short) 17, "unable to perform "+op+" operation at pos(" + line + ", " + column + ") : incompatible types");
                            }
                        }
                    }
                    else if (type == 1) {         // integer operation
                        // Both operands are integers at this level, so BigInteger arithmetic is
                        // exact and has no overflow limit.
                        BigInteger n1 = (BigInteger)firstValue.getJavaTypeValue();
                        BigInteger n2 = (BigInteger)secondValue.getJavaTypeValue();
                        if (op=='+') {
                            firstValue = new XsdInteger(n1.add(n2));
                        }
                        else {
                            firstValue = new XsdInteger(n1.subtract(n2));
                        }
                    }
                    else if (type == 2) {         // decimal operation
                        // At decimal level one side may still be an integer; it is converted to a
                        // decimal before BigDecimal arithmetic, so 1 + 0.5 gives the decimal 1.5.
                        BigDecimal n1 = firstValue instanceof XsdDecimal ? (BigDecimal)firstValue.getJavaTypeValue() : (BigDecimal)XpfcDecimal.newInstance(ctx, firstValue).getJavaTypeValue();
                        BigDecimal n2 = secondValue instanceof XsdDecimal ? (BigDecimal)secondValue.getJavaTypeValue() : (BigDecimal)XpfcDecimal.newInstance(ctx, secondValue).getJavaTypeValue();
                        if (op=='+') {
                            firstValue = new XsdDecimal(n1.add(n2));
                        }
                        else {
                            firstValue = new XsdDecimal(n1.subtract(n2));
                        }
                    }
                    else if (type == 3) {         // float
                        // An integer or decimal operand is converted to float, so precision beyond
                        // float range is lost for large values.
                        float n1 = firstValue instanceof XsdFloat ? ((XsdFloat)firstValue).getFloatValue() : XpfcFloat.newInstance(ctx, firstValue).getFloatValue();
                        float n2 = secondValue instanceof XsdFloat ? ((XsdFloat)secondValue).getFloatValue() : XpfcFloat.newInstance(ctx, secondValue).getFloatValue();
                        if (op=='+') {
                            firstValue = new XsdFloat(n1 + n2);
                        }
                        else {
                            firstValue = new XsdFloat(n1 - n2);
                        }
                    }
                    else {   // double
                        // Any operand that is not a double is converted to double, covering
                        // integers, decimals and floats.
                        double n1 = firstValue instanceof XsdDouble ? ((XsdDouble)firstValue).getDoubleValue() : XpfcDouble.newInstance(ctx, firstValue).getDoubleValue();
                        double n2 = secondValue instanceof XsdDouble ? ((XsdDouble)secondValue).getDoubleValue() : XpfcDouble.newInstance(ctx, secondValue).getDoubleValue();
                        if (op=='+') {
                            firstValue = new XsdDouble(n1 + n2);
                        }
                        else {
                            firstValue = new XsdDouble(n1 - n2);
                        }
                    }
                }
                catch (IllegalArgumentException e)
                {
                    // Failures raised as IllegalArgumentException by the conversions or date
                    // arithmetic are reported as one error with the operator and source position,
                    // without the original message.
                    throw new XoException((short) 17, "unable to perform "+op+" operation at pos(" + line + ", " + column + ")");
                }
            }
        }

        // The running result carries the type of the last combination, for example a decimal after
        // integer + decimal.
        return firstValue;
    }

    // ======================================= management

    @Override
    public String getLocalName() { return FN_NAME; }

} // end of XpfAdditive
