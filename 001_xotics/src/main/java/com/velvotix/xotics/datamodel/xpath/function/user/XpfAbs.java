package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDecimal;
import com.velvotix.xotics.datamodel.datatype.XsdDouble;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.operator.XpfCastAs;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
* fn:abs( $arg as numeric? ) as numeric?<p>
* Returns the absolute value of $arg. If $arg is negative returns -$arg 
* otherwise returns $arg. The result is cast back to the type of $arg.
* <p>
* abs(-2.333E0) -> 2.333<br>
* abs(-2.343) -> 2.343<br>
* abs(-2.4f) -> 2.4f<p>
*/
public final class XpfAbs extends XpfAbstractFunction {
    public static final String FN_NAME = "abs"; 
    
    /**
    * Attempts to convert $arg into a numeric and return the absolute value.
    * <p>
    * @param $context
    *        corresponds to the current evaluation context.
    * @param $args
    *        Array containing one XoDataType to make the absolute value of.
    * @return
    *        An XoDataType containing the absolute value of $args.
    * @exception com.velvotix.xotics.datamodel.XoException
    *        xpst0017 - If $args.length < 1.
    *        If the conversion of $args[0] to number fails.
    */
    public XoDataType evaluate( XpContext $context, XoDataType[] $args )
        throws XoException {

        // With no argument this raises error code 17 rather than returning the empty sequence.
        if ( $args.length < 1 ) {
            throw new XoException( (short)17, "abs() needs 1 argument" ); 
        }

        // Attempt to convert to numeric.
        XsdDataType argAsNumeric = XpfNumber.toNumeric( $context, $args[0] );
        // Object of one of the Java number classes implementing java.lang.Number.
        Number num = (Number)( argAsNumeric.getJavaTypeValue() );
        // The namespace prefix of type to be used as return type.
        String rType = new StringBuffer( 
            String.valueOf( $context.getPrefix( argAsNumeric.getNameSpace() ) )
        ).append( ":" )
        .append( argAsNumeric.getLocalName() ).toString();
 
        // Each branch works in the widest Java form of its kind, then casts to rType, the prefixed
        // name of the argument's own type, so the result keeps the argument's type.
        if ( num instanceof BigDecimal ) {
            return XpfCastAs.castAs( 
                $context,
                new XsdDecimal(
                    (BigDecimal)( ( (BigDecimal)( num ) ).abs() )
                ),
                rType,
                line,
                column
            );
        } else if ( num instanceof BigInteger ) {
            return XpfCastAs.castAs(
                $context,
                new XsdInteger(
                    (BigInteger)( ( (BigInteger)( num ) ).abs() )
                ),
                rType,
                line,
                column
            );
        } else if ( num instanceof Float || num instanceof Double ) {
            // Float is widened to double here and narrowed again by the cast to rType. For
            // example, -2.4f widens to -2.4000000953674316, its absolute value is
            // 2.4000000953674316, and the cast gives back 2.4f.
            double tempDbl = Math.abs( num.doubleValue() );
            return XpfCastAs.castAs(
                $context,
                new XsdDouble( tempDbl ),
                rType,
                line,
                column
            );
        } else {
            // Treat as long.
            long tempLng = Math.abs( num.longValue() );
            // The remaining Number classes, such as Long or Integer, are read as long and then
            // widened to BigInteger for xs:integer.
            return XpfCastAs.castAs( 
                $context,
                new XsdInteger( BigInteger.valueOf( tempLng ) ),
                rType,
                line,
                column
            );
        }
    }
    
    /**
    * @return The local name of this function "abs".
    */
    public String getLocalName() {
        return FN_NAME;
    } // getLocalName.
    
    /**
    * @return the standard function namespace http://www.w3.org/2002/11/xquery-functions
    */
    public String getNameSpace() {
        // This namespace and FN_NAME together form the function's qualified name.
        return "http://www.w3.org/2002/11/xquery-functions";
    } // getNameSpace.
} // XpfAbs.
