package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

/**
* fn:concat( $arg1 as xs:anyAtomicType, 
*            $arg2 as xs:anyAtomicType,
*            ... ) as xs:string
* <p>Takes any number of parameters, each treated as a string
* (using the same rules as the fn:string function) and 
* returns a string representing the sum of all of them.
* <p>
* concat('CDATA') -> 'CDATA'<br>
* concat('CDATA ', '=XPath') -> 'CDATA =XPath'
*/
public final class XpfConcat extends XpfAbstractFunction {
    public static final String FN_NAME = "concat";
    
    /**
    * Concatenates the string values of all $args.
    */
    public XoDataType evaluate( XpContext $context, XoDataType[] $args ) 
        throws XoException {
        // Sole string buffer for concatenated result string.
        StringBuffer resultBuffer = new StringBuffer( "" );
        
        // Attempt to cast each arg to string.
        for( int i=0; i<$args.length; ++i ) {
            // No argument count is enforced. Zero arguments give "", and a single argument gives
            // its own string value. Arguments are appended in order.
            resultBuffer.append( XpfString.toString( $context,$args[i] )
                .toString() );
        }
        // The result is always xs:string, even when it is empty.
        XsdString res = new XsdString( resultBuffer.toString() );
        return res;
    } // evaluate.
    
    /**
    * @return The local name of this function "concat".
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

} // XpfConcat.
