package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

/**
* fn:empty( $arg as item()* ) as boolean<p>
* Returns true if $arg is the empty sequence.
*/
public final class XpfEmpty extends XpfAbstractFunction {
    public static final String FN_NAME = "empty";

    /**
    * Tests whether $args[0] is the empty sequence.
    */
    public XoDataType evaluate( XpContext $context, XoDataType[] $args ) 
        throws XoException {
        if ( $args.length < 1 ) {
            throw new XoException( (short)17, "empty() needs 1 argument" ); 
        }

        // Only an XdpSequence of size 0 counts as empty. Any value that is not a sequence, even an
        // empty string, gives false.
        if ( 
            ( $args[0] instanceof XdpSequence ) 
            && ( ( (XdpSequence)$args[0] ).size() == 0 ) 
        ) {
            return new XsdBoolean( true );
        }
        return new XsdBoolean( false );
    } // evaluate.
    
    /**
    * @return The local name of this function "empty".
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

} // XpfEmpty.
