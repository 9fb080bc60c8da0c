package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDate;
import com.velvotix.xotics.datamodel.datatype.XsdDateTime;
import com.velvotix.xotics.datamodel.datatype.XsdDecimal;
import com.velvotix.xotics.datamodel.datatype.XsdDouble;
import com.velvotix.xotics.datamodel.datatype.XsdDuration;
import com.velvotix.xotics.datamodel.datatype.XsdFloat;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.datatype.XsdTime;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDate;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDateTime;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDecimal;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDouble;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDuration;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcFloat;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcInteger;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcTime;

/** 
 <p>Internal function description: the abstract base class for the arithmetic functions.
 It also provides protected helper methods for the arithmetic functions.</p>
 */
public abstract class XpfArithmetic extends XpfAbstractFunction{

    /** declaration of the arithmetic class level
     * @return 0 if date or duration, 1 if integer, 2 if decimal, 3 if float, 4 if double 
     */
    protected static int getTypeLevel(XsdDataType x) {
        // Levels rise in widening order: integer 1, decimal 2, float 3, double 4. The order of the
        // tests decides the level when a value matches several classes.
        if      (x instanceof XsdInteger)   return 1;
        else if (x instanceof XsdDecimal)   return 2;
        else if (x instanceof XsdFloat)     return 3;
        else if (x instanceof XsdDouble)    return 4;
        else                                return 0;
    }

    /** gives the resulting class for two operands : the higher one (as the calculated results are of the same type as the operands).
     * @return 0 if date or duration, 1 if integer, 2 if decimal, 3 if float, 4 if double 
     */
    protected static int getResultingType(XsdDataType left, XsdDataType right) {
        int type1 = getTypeLevel(left);
        int type2 = getTypeLevel(right);

        // A level-0 operand sends the pair to the date and duration path, whatever the other
        // operand's level. That path requires both sides to be level 0.
        if (type1==0 || type2==0) {
            return 0;
        }
        else {
            // The wider type wins, e.g. integer (1) with float (3) gives 3, and both operands are
            // computed as float.
            return Math.max(type1, type2);
        }
    }

    /** Transforms an object into a number if possible, using the rules to transform non-number values into double numbers
     * @return an arithmetic type (XsdInteger, XsdDecimal, XsdFloat or XsdDouble - dates, date-times, times and durations are not arithmetic types but are valid for addition and subtraction)
     */
    protected static XsdDataType toArithmeticOperand(XsdDataType x, XpContext ctx) throws XoException{
        // Strings are tested first and become double, so text never takes the date or duration
        // path. Integer is tested before decimal so that a value counting as both keeps level 1.
        // Any type not listed falls through to double conversion.
        if      (ctx.isInstance(x, "http://www.w3.org/2001/XMLSchema-datatypes",  XsdString.NAME))      return XpfcDouble.newInstance(ctx, x);
        else if (ctx.isInstance(x, "http://www.w3.org/2001/XMLSchema-datatypes",  XsdFloat.NAME))       return XpfcFloat.newInstance(ctx, x);
        else if (ctx.isInstance(x, "http://www.w3.org/2001/XMLSchema-datatypes",  XsdDouble.NAME))      return XpfcDouble.newInstance(ctx, x);
        else if (ctx.isInstance(x, "http://www.w3.org/2001/XMLSchema-datatypes",  XsdInteger.NAME))     return XpfcInteger.newInstance(ctx, x);
        else if (ctx.isInstance(x, "http://www.w3.org/2001/XMLSchema-datatypes",  XsdDecimal.NAME))     return XpfcDecimal.newInstance(ctx, x);
        else if (ctx.isInstance(x, "http://www.w3.org/2001/XMLSchema-datatypes",  XsdDate.NAME))        return XpfcDate.newInstance(ctx, x);
        else if (ctx.isInstance(x, "http://www.w3.org/2001/XMLSchema-datatypes",  XsdDateTime.NAME))    return XpfcDateTime.newInstance(ctx, x);
        else if (ctx.isInstance(x, "http://www.w3.org/2001/XMLSchema-datatypes",  XsdTime.NAME))        return XpfcTime.newInstance(ctx, x);
        else if (ctx.isInstance(x, "http://www.w3.org/2001/XMLSchema-datatypes",  XsdDuration.NAME))    return XpfcDuration.newInstance(ctx, x);
        else                                                                                            return XpfcDouble.newInstance(ctx, x);
    }

    /** @return the namespace of the function */
    @Override
	public String getNameSpace() {   return  "http://www.velvotix.com/xotics/v4/XPath/functions/operator"; }

} // end of XpfArithmetic
