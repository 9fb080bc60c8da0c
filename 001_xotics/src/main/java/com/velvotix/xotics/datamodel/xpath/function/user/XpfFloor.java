/*
 * Implements XPath floor: evaluate converts its first argument to a numeric value with
 * XpfNumber.toNumeric, rounds decimal and floating values toward negative infinity, and casts the
 * result back to the argument's own type so the output type matches the input.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDecimal;
import com.velvotix.xotics.datamodel.datatype.XsdDouble;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.operator.XpfCastAs;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class XpfFloor extends XpfAbstractFunction {

    public static final String FN_NAME = "floor";

    public String getLocalName() {
        return FN_NAME; 
    }

    public String getNameSpace() {
        return "http://www.w3.org/2002/11/xquery-functions";
    }
    
    /**
     * <pre>
     * fn:floor($arg as numeric?) as numeric?
     * </pre>
     */

    public XoDataType evaluate(XpContext context, XoDataType[] args)
            throws XoException {
        if (args.length < 1)
            throw new XoException((short) 17,
                    "floor() needs 1 argument");
        XsdDataType num = XpfNumber.toNumeric(context, args[0]);

        Number numVal = (Number) num.getJavaTypeValue();
        // Builds the prefixed type name that castAs uses to restore the input's type after
        // rounding: the prefix bound to the number's namespace in this context, a colon, then its
        // local name.
        String nsPrefix = new StringBuffer(String.valueOf(context.getPrefix(num
                .getNameSpace()))).append(':').append(num.getLocalName())
                .toString();

        // long = integer types, short-circuit
        // need to check this way otherwise we might lose precision
        if (numVal instanceof BigDecimal) {
            // FLOOR at scale zero rounds toward negative infinity: 2.7 becomes 2 and -2.1 becomes
            // -3, keeping an exact BigDecimal value.
            BigDecimal answer = ((BigDecimal) numVal).setScale(0, RoundingMode.FLOOR);
            return XpfCastAs.castAs(context, new XsdDecimal(answer),
                    nsPrefix, line, column);
        } else if ((numVal instanceof Float) || (numVal instanceof Double)) {
            // Float values are floored as double and the cast turns them back into the input's
            // type; Math.floor leaves NaN and infinities unchanged.
            double answer = Math.floor(numVal.doubleValue());
            return XpfCastAs.castAs(context, new XsdDouble(answer),
                    nsPrefix, line, column);
        } else {
            // Any other Number, such as an integer type, has no fraction, so the converted value
            // is returned as is.
            return num;
        }
    }
}
