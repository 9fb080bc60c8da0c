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

/**
* fn:ceiling( $arg as numeric? ) as numeric?<p>
* Returns the smallest numeric with no fractional part which is
* numerically greater or equal to $arg. Decimal, float and double
* results are cast back to the type of $arg; other numeric values
* are returned unchanged.
* <p>ceiling( 100.12 ) -> 101<br>
* ceiling( 100.12f ) -> 101.0f (same as $arg)<br>
* ceiling( -100.12 ) -> -100<br>
* ceiling( 100.09999 ) -> 101<br>
*/
public final class XpfCeiling extends XpfAbstractFunction {
    public static final String FN_NAME = "ceiling";
    
    /**
    * Attempts to convert $arg into a numeric and return its ceiling.
    * <p>
    * @param $context
    *        corresponds to the current evaluation context.
    * @param $args
    *        Array containing one XoDataType to make the ceiling value of.
    * @return
    *        An XoDataType containing the ceiling value of $args.
    * @exception com.velvotix.xotics.datamodel.XoException
    *        xpst0017 - If $args.length < 1.
    *        If the conversion of $args[0] to number fails.
    */
    public XoDataType evaluate( XpContext $context, XoDataType[] $args )
        throws XoException {

        // With no argument this raises error code 17.
        if ( $args.length < 1 ) {
            throw new XoException( (short)17, "ceiling() needs 1 argument" ); 
        }

        // Attempt to convert to numeric.
        XsdDataType argAsNumeric = XpfNumber.toNumeric( $context, $args[0] );
        // The namespace prefix of type to be used as return type.
        String rType = new StringBuffer( 
            String.valueOf( $context.getPrefix( argAsNumeric.getNameSpace() ) )
        ).append( ":" )
        .append( argAsNumeric.getLocalName() ).toString();

        // Object of one of the Java number classes implementing
        // java.lang.Number.
        Number num = (Number)( argAsNumeric.getJavaTypeValue() );
        
        // rType is used only by the decimal and double branches. BigInteger and the other integral
        // classes have no fraction, so they are returned as converted, without a cast.
        if ( num instanceof BigDecimal ) {

            // Scale 0 with ROUND_CEILING rounds toward positive infinity: 100.12 gives 101,
            // 100.09999 gives 101, -100.12 gives -100, and 100.00 gives 100.
            BigDecimal tempDec = 
                ( (BigDecimal)( num ) ).setScale( 0, BigDecimal.ROUND_CEILING );
            
            return XpfCastAs.castAs( 
                $context, 
                new XsdDecimal( tempDec ),
                rType,
                line,
                column
            );

        } else if ( num instanceof Float || num instanceof Double ) {

            // Float is widened to double and restored to float by the cast to rType. Math.ceil
            // keeps the sign for inputs between -1 and 0, so -0.5 gives -0.0.
            double doubleValue = ( ( num ).doubleValue() );
            double tempDbl = Math.ceil( doubleValue );

            return XpfCastAs.castAs( 
                $context, 
                new XsdDouble( tempDbl ),
                rType,
                line,
                column
            );

        } else {
            // If it is a BigInteger or another number type return argAsNumeric.
            return argAsNumeric;
        }
    }
    
    /**
    * @return The local name of this function "ceiling".
    */
    public String getLocalName() {
        return FN_NAME;
    } // getLocalName.
    
    /**
    * @return the standard function namespace http://www.w3.org/2002/11/xquery-functions
    */
    public String getNameSpace() {
        return "http://www.w3.org/2002/11/xquery-functions";
    } // getNameSpace.

} // XpfCeiling.
