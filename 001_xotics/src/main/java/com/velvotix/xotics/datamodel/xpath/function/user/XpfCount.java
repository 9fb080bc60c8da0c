package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

/**
* fn:count( $arg as item()* ) as integer<p>
* Returns a count of the number of items in the value of $arg.
* Returns 0 if $arg is the empty sequence or not a sequence. The $arg
* can be a sequence of nodes and/or atomic values.
* <p>
* count(( 10, 3, 3, 5 )) -> 4
*/
public final class XpfCount extends XpfAbstractFunction {
    public static final String FN_NAME = "count"; 
    
    /**
    * Counts the items of the sequence $args[0].
    */
    public XoDataType evaluate( XpContext $context, XoDataType[] $args ) 
        throws XoException {

        if ( $args.length < 1 ) {
            throw new XoException( (short)17, "count() needs 1 argument" ); 
        }

        // Only an XdpSequence is counted. An empty sequence gives 0, and so does any value that is
        // not a sequence, such as a single atomic 5.
        if ( 
            ( $args[0] instanceof XdpSequence ) 
            && ( ( (XdpSequence)$args[0] ).size() > 0 ) 
        ) {
            // The size goes through its decimal string form: count(( 10, 3, 3, 5 )) builds
            // XsdInteger from "4".
            XsdInteger res = 
                new XsdInteger( "" + ( (XdpSequence)$args[0] ).size() );
            return res;
        }
        
        XsdInteger res = new XsdInteger( "0" );
        return res;
    } // evaluate.
    
    /**
    * @return The local name of this function "count".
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

} // XpfCount.
