package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

import java.math.BigInteger;

/**
* fn:compare( $arg1 as xs:anyAtomicType? $arg2 as xs:anyAtomicType,
*             $collation as string? ) as integer?
* <p>
* Returns a negative integer, zero, or a positive integer, depending on
* whether $arg1 is respectively less than, equal to, or greater than $arg2,
* using Java String.compareTo(). A collation argument is ignored.
*/
public final class XpfCompare extends XpfAbstractFunction {
    public static final String FN_NAME = "compare";
    
    /**
    * Compares the string values of $args[0] and $args[1].
    */
    public XoDataType evaluate( XpContext $context, XoDataType[] $args ) 
        throws XoException {

        // Both strings are required. A third, collation argument is accepted but never read.
        if ( $args.length < 2 ) {
            throw new XoException( (short)17, "compare() needs 2 arguments" ); 
        }
                
        // Convert both arguments to strings.
        
        String arg1 = XpfString.toString( $context, $args[0] ).toString();
        String arg2 = XpfString.toString( $context, $args[1] ).toString();
        
        // String.compareTo compares UTF-16 code units and returns a difference, not just -1, 0 or
        // 1. compare('a','c') gives -2, and compare('ab','a') gives 1 from the length difference.
        XsdInteger res = new XsdInteger( 
            BigInteger.valueOf( arg1.compareTo( arg2 ) )
        );
        return res;
    } // evaluate.
    
    /**
    * @return The local name of this function "compare".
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

} // XpfCompare.
