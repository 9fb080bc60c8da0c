package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpNode;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

/**
* fn:data( $arg as item()* ) as xs:anyAtomicType*<p>
*
* Returns a sequence of atomic values by atomizing $arg: nodes are
* replaced by their typed values, other items are kept as they are.
*/
public final class XpfData extends XpfAbstractFunction {
    public static final String FN_NAME = "data";
    
    /**
    * Atomizes $args[0].
    * <p>
    * @param $context
    *        corresponds to the current evaluation context.
    * @param $args
    *        Array containing one XoDataType to be atomized.
    * @return
    *        An XdpSequence containing the atomized items, or an empty
    *        sequence if $args is empty.
    * @exception com.velvotix.xotics.datamodel.XoException
    *        If the atomization of $args[0] fails.
    */
    public XoDataType evaluate( XpContext $context, XoDataType[] $args ) 
        throws XoException {

        // Unlike the other functions here, a missing argument is not an error and yields an empty
        // sequence.
        if ( $args.length == 0 ) {
            // No argument yields an empty sequence.
            return $context.getRequestToolkit().createSequence();
        }
        
        return toData( $context, $args[0] );
    } // evaluate.

    /**
    * Atomizes $arg into a new sequence.
    * <p>
    * @param $context
    *        corresponds to the current evaluation context.
    * @param $arg
    *        An XoDataType, or a sequence of them, to be atomized.
    * @return
    *        An XdpSequence containing the atomized items.
    * @exception com.velvotix.xotics.datamodel.XoException
    *        If the atomization of $arg fails.
    */
    public static XdpSequence toData( XpContext $context, XoDataType $arg )
        throws XoException {
        
        // Each item of $arg causes exactly one add, in order, so index i of the result comes from
        // index i of $arg. XpfDistinctValues relies on that alignment.
        XdpSequence rSequence = $context.getRequestToolkit().createSequence();
        
        if ( $arg instanceof XdpSequence ) {
            int sz = ( (XdpSequence)( $arg ) ).size();
            for( int i=0;i<sz;++i ) {
                Object temp = ( (XdpSequence)( $arg ) ).get( i );
                // Only items directly in the sequence are inspected. Each node is replaced by its
                // typed value, and everything else is added as it stands.
                if ( temp instanceof XdpNode ) {
                    // Atomize the node.
                    rSequence.add( 
                        $context.getRequestToolkit().getTypedValue( 
                            (XdpNode)( temp )
                        )
                    );
                } else {
                    // Just add the atomic value.
                    rSequence.add( temp );
                }
            }
        } else if ( $arg instanceof XdpNode ) {
            // A single node that is not wrapped in a sequence is atomized into a one-item result.
            rSequence.add( 
                $context.getRequestToolkit().getTypedValue( 
                    (XdpNode)( $arg )
                )
            );
        } else {
            // Any other value becomes a one-item sequence unchanged.
            rSequence.add( $arg );
        }
        
        return rSequence;
    } // toData.

    
    
    /**
    * @return The local name of this function "data".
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

} // XpfData.
