package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcBoolean;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcString;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
* fn:boolean( $arg as item()* ) as boolean<p>
* Returns the effective boolean value false if,<br>
* ( $arg is empty sequence OR ( $arg is xs:string && empty (string) )<br>
* OR (
* $arg is numeric that is zero or NaN.
* <p>
* boolean(1.0E0) -> true<br>
* boolean(0)-> false<br>
* boolean('false') -> true (string with length greater than zero)<br>
* boolean('') -> false (empty string)<br>
*/
public final class XpfBoolean extends XpfAbstractFunction {
    public static final String FN_NAME = "boolean"; 
    
    /**
    * Determines the EBV of $arg.
    * <p>
    * @param $context
    *        corresponds to the current evaluation context.
    * @param $arg
    *        The XoDataType whose EBV shall be calculated.
    * @return
    *        An XsdBoolean carrying the EBV of $arg.
    * @exception com.velvotix.xotics.datamodel.XoException
    *        If the conversion of $arg to an XsdBoolean fails.
    */
    public static XsdBoolean toBoolean( 
        XpContext $context, 
        XoDataType $arg 
    )
        throws XoException {
        // An empty sequence is false, a sequence of more than one item is true.
        if ( $arg instanceof XdpSequence ) {
            // An empty sequence is false, and more than one item is true without looking at the
            // items. A single item is unwrapped and judged on its own, so ( 0, 0 ) gives true but
            // ( 0 ) gives false.
            if ( ( (XdpSequence)( $arg ) ).isEmpty() ) {
                return new XsdBoolean( false );
            } else if ( ( (XdpSequence)( $arg ) ).size() > 1 ) {
                return new XsdBoolean( true );
            } else {
                $arg = (XoDataType)( ( (XdpSequence)( $arg ) ).get( 0 ) );
            }
        }

        // Any $arg that is not an XsdDataType skips every test and ends at true.
        if ( $arg instanceof XsdDataType ) {

            /*
            * If $arg is xs:string with empty string or any numeric data type 
            * likewise carrying zero value return false.
            */
            if ( $context.isInstance( 
                (XsdDataType)( $arg ),
                "http://www.w3.org/2001/XMLSchema-datatypes",
                XsdBoolean.NAME
            ) ) {
                
                // An xs:boolean keeps its own value, and the zero tests below are not reached for
                // it.
                return XpfcBoolean.newInstance( 
                    $context, 
                    (XsdDataType)( $arg )
                );
                
            } else if ( $context.isInstance(
                (XsdDataType)( $arg ),
                "http://www.w3.org/2001/XMLSchema-datatypes",
                XsdString.NAME
            ) ) {
                // Return false if the string is ""
                XsdString tempArg = XpfcString.newInstance(
                    $context, 
                    (XsdDataType)( $arg )
                );
                // Only the zero-length string is false, so 'false' and '0' are both true.
                if ( tempArg.getJavaTypeValue().equals( 
                    "" 
                ) ) {
                    return new XsdBoolean( false );
                }
            }

            // Zero is tested in the value's Java representation. BigDecimal uses signum because
            // equals also compares scale: 0.00 has scale 2 and does not equal BigDecimal zero, but
            // its signum is 0.
            Object num = ( (XsdDataType)( $arg ) ).getJavaTypeValue();
            if ( num instanceof BigDecimal ) {
                if ( ( (BigDecimal)( num ) ).signum() == 0 ) {
                    return new XsdBoolean( false );
                }
            } else if ( num instanceof BigInteger ) {
                if ( ( (BigInteger)( num ) ).equals( new BigInteger( "0" ) ) ) {
                    return new XsdBoolean( false );
                }
            } else if ( num instanceof Number ) {
                // Treat as Java long or double. Only compare with double and special values.
                double tempDbl = ( (Number)( num ) ).doubleValue();
                // The remaining Number classes are compared as double. Since -0.0 == 0.0 holds,
                // negative zero is false too, and NaN is caught explicitly because NaN == 0.0
                // never holds.
                if ( tempDbl == 0.0 || Double.isNaN( tempDbl ) ) {
                    return new XsdBoolean( false );
                }
            }
       
        }
        // Everything not found empty, zero or NaN above is true.
        return new XsdBoolean( true );
    } // toBoolean.

    /**
    * Determines the EBV of $args[0].
    * <p>
    * @param $context
    *        corresponds to the current evaluation context.
    * @param $args
    *        Array containing one XoDataType whose EBV shall be calculated.
    * @return
    *        An XsdBoolean carrying the EBV of $args[0], or false if
    *        $args is empty.
    * @exception com.velvotix.xotics.datamodel.XoException
    *        If the conversion of $args[0] to an XsdBoolean fails.
    */
    public XoDataType evaluate( XpContext $context, XoDataType[] $args )
        throws XoException {

        // Unlike most functions here, a missing argument is not an error and gives the same false
        // as an empty sequence.
        if ( $args.length == 0 ) {
            return new XsdBoolean( false );
        }
        return toBoolean( $context, $args[0] );
    } // evaluate.

    /**
    * @return The local name of this function "boolean".
    */
    public String getLocalName() {
        return FN_NAME;
    }
    
    /**
    * @return the standard function namespace http://www.w3.org/2002/11/xquery-functions
    */
    public String getNameSpace() {
        return "http://www.w3.org/2002/11/xquery-functions";
    }

} // XpfBoolean.
