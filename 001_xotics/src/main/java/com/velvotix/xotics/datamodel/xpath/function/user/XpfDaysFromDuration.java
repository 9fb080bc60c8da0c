package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XdtDuration;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDuration;

import java.math.BigInteger;

/**
* fn:days-from-duration( $arg as xs:duration? ) as xs:integer?<p>
* Returns an xs:integer value representing the days component of $arg,
* negative if the duration is negative.
*/
public final class XpfDaysFromDuration extends XpfAbstractFunction {
    public static final String FN_NAME = "days-from-duration";
    
    /**
    * Returns an xs:integer value representing the days component of
    * $args[0], negative if the duration is negative.
    * <p>
    * @param $context
    *        corresponds to the current evaluation context.
    * @param $args
    *        Array containing one XoDataType whose day component value is returned.
    * @return
    *        An XsdInteger containing the day component value or an
    *        empty sequence if $args[0] is an empty sequence data item.
    * @exception com.velvotix.xotics.datamodel.XoException
    *        xpst0017 - If $args.length < 1.
    *        If the conversion of $args[0] to a duration fails.
    */
    public XoDataType evaluate( XpContext $context, XoDataType[] $args ) 
        throws XoException {

        // With no argument this raises error code 17.
        if ( $args.length < 1 ) {
            throw new XoException( 
                (short)17, 
                "days-from-duration() needs 1 argument" 
            ); 
        }

        // Atomizing first lets a node that carries a duration be accepted. It also turns an empty
        // argument into an empty result.
        XdpSequence data = XpfData.toData( $context, $args[0] );
        if ( data.isEmpty() ) {
            return data;
        }
        // Attempt to convert to duration, exception may be thrown.
        XdtDuration duration = (XdtDuration)( XpfcDuration.newInstance( 
            $context,
            (XsdDataType)( data.get( 0 ) )
        ).getJavaTypeValue() );

        // The sign comes only from isPositive, so getDay is treated as unsigned. -P3DT10H gives
        // -3, and a zero day component stays 0 after negation.
        int day = duration.getDay();
        
        if ( 
            !duration.isPositive() 
        ) {
            day = -day;
        }
        
        return new XsdInteger( BigInteger.valueOf( day ) );
    } // evaluate.
    
    /**
    * @return The local name of this function "days-from-duration".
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

} // XpfDaysFromDuration.
