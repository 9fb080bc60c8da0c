package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

/**
* fn:ends-with( $arg1 as xs:string?, $arg2 as xs:string? ) as xs:boolean
* <p>
* Returns true if the string $arg1 ends with the characters in
* the string $arg2 _using_ Java endsWith() method. Returns true
* if $arg2 is the empty string.
*/
public final class XpfEndsWith extends XpfAbstractFunction {
    public static final String FN_NAME = "ends-with";
    
    /**
    * Tests whether the string value of $args[0] ends with that of $args[1].
    */
    public XoDataType evaluate( XpContext $context, XoDataType[] $args ) 
        throws XoException {

        // Both strings are required. Extra arguments are never read.
        if ( $args.length < 2 ) {
            throw new XoException( (short)17, "ends-with() needs 2 arguments" ); 
        }

        String s1 = XpfString.toString( $context, $args[0] ).toString();
        String s2 = XpfString.toString( $context, $args[1] ).toString();
        
        boolean b = false;
        
        // Empty s2 is tested before empty s1, so ends-with('','') is true. Only a non-empty s2
        // against an empty s1 gives false.
        if ( s2.equals( "" ) ) {
            b = true;
        } else if ( s1.equals( "" ) ) {
            b = false;
        } else {
            // The match is case-sensitive and code-unit based, with no collation.
            b = s1.endsWith( s2 );
        }
        XsdBoolean rValue = new XsdBoolean( b );
        
        return rValue;
    } // evaluate.
    
    /**
    * @return The local name of this function "ends-with".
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

} // XpfEndsWith.
