package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDateTime;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcDateTime;

import java.math.BigInteger;
import java.util.GregorianCalendar;

/**
* fn:day-from-dateTime($arg as xs:dateTime? ) as xs:integer?<p>
*
* Returns an xs:integer representing the day component of $arg.
* The value will be in the range 1 to 31.
*/
public final class XpfDayFromDateTime extends XpfAbstractFunction {
    public static final String FN_NAME = "day-from-dateTime";
    
    /**
    * Returns an xs:integer representing the day component of $args[0].
    * The value will be in the range 1 to 31.
    * <p>
    * @param $context
    *        corresponds to the current evaluation context.
    * @param $args
    *        Array containing one XoDataType whose day value is returned.
    * @return
    *        An XsdInteger containing the day, or an empty sequence if
    *        $args[0] atomizes to an empty sequence.
    * @exception com.velvotix.xotics.datamodel.XoException
    *        xpst0017 - If $args.length < 1.
    *        If the conversion of $args[0] to an XsdDateTime fails.
    */
    public XoDataType evaluate( XpContext $context, XoDataType[] $args ) 
        throws XoException {

        // With no argument this raises error code 17.
        if ( $args.length < 1 ) {
            throw new XoException( 
                (short)17, 
                "day-from-dateTime() needs 1 argument" 
            ); 
        }

        // Atomizing first lets a node that carries a dateTime be accepted. It also turns an empty
        // argument into an empty result instead of a conversion error.
        XdpSequence data = XpfData.toData( $context, $args[0] );
        if ( data.isEmpty() ) {
            return data;
        }
        // Attempt to convert to dateTime, exception may be thrown.
        XsdDateTime dateTime = XpfcDateTime.newInstance( 
            $context,
            (XsdDataType)( data.get( 0 ) )
        );

        // Only the first atomized item is used. The day is read from the calendar as stored, with
        // no time zone adjustment here, so 1999-05-31T13:20:00 gives 31.
        int day = ( (GregorianCalendar)dateTime.getJavaTypeValue() )
            .get( GregorianCalendar.DAY_OF_MONTH );

        return new XsdInteger( BigInteger.valueOf( day ) );
    } // evaluate.
    
    /**
    * @return The local name of this function "day-from-dateTime".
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

} // XpfDayFromDateTime.
