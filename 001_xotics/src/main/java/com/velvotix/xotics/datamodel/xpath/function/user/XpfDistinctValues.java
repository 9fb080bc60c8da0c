package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.operator.XpfValueComp;

/**
* fn:distinct-values( $arg as xs:anyAtomicType* ) as xs:anyAtomicType*<p>
*
* Returns the sequence that results from removing from $arg all but 
* one of a set of values that are eq to one other. If $arg is the empty
* sequence an empty sequence is returned; a value that is not a
* sequence is returned unchanged.
* <p>
* distinct-values(('a','b','b')) -> ('a','b')<br>
*/
public final class XpfDistinctValues extends XpfAbstractFunction {
    public static final String FN_NAME = "distinct-values";
    
    /**
    * Keeps the first of each group of items of $args[0] whose
    * atomized values are eq to each other.
    */
    public XoDataType evaluate( XpContext $context, XoDataType[] $args ) 
        throws XoException {
        
        if ( $args.length < 1 ) {
            throw new XoException( 
                (short)17, 
                "distinct-values() needs 1 argument" 
            ); 
        }
        
        // A value that is not a sequence, node or atomic, is returned unchanged without atomizing.
        if ( !( $args[0] instanceof XdpSequence ) ) {
            return $args[0];
        }

        XdpSequence argSequence = (XdpSequence)( $args[0] );
        // Comparisons use the atomized items, but the result takes the original items from
        // argSequence at the same index. This relies on toData keeping one output per input, in
        // order.
        XdpSequence tempSequence = XpfData.toData( $context, $args[0] );
        XdpSequence rSequence = new XdpSequence();
        int size = tempSequence.size();
        // indicators[i] is set only for the first item of each group of equal values.
        boolean[] indicators = new boolean[size];

        for ( 
            int i=0;
            i<size;
            ++i 
        ) {
            // Iterate the elements and store a boolean indicator
            // for the ones that are distinct.

            XsdDataType next = 
                (XsdDataType)( tempSequence.get( i ) );
            int sz2 = rSequence.size();
            boolean unique = true;

            // Inner loop
            for ( 
                int j=0;
                j<sz2;
                ++j 
            ) {
                // Each item is checked against every item kept so far, so the cost grows with the
                // square of the size. Java equals catches NaN, which eq rejects, because
                // Double.equals treats NaN as equal to NaN. Thus ('a','b','b') keeps indices 0 and
                // 1.
                if ( 
                    XpfValueComp.compare( 
                        $context, 
                        "eq", 
                        next, 
                        (XsdDataType)( rSequence.get( j ) ),
                        line,
                        column
                    ) 
                    // NaN is not eq to itself, but is one distinct value
                    || next.getJavaTypeValue().equals( ( (XsdDataType)( rSequence.get( j ) ) ).getJavaTypeValue() )
                ) {
                    unique = false;
                    break;
                }
            } // Inner for.

            if ( unique ) {
                rSequence.add( next );
                indicators[i] = true;
            }
        } // Outer for.

        XdpSequence rValue = new XdpSequence();
        for ( 
            int i=0;
            i<indicators.length;
            ++i 
        ) {
            if ( indicators[i] ) {
                // The element was distinct.
                rValue.add( argSequence.get( i ) );
            }
        }

        return rValue;
    } // evaluate.
    
    /**
    * @return The local name of this function "distinct-values".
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

} // XpfDistinctValues.
