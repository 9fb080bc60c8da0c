/*
 * Implements XPath index-of: evaluate reduces both arguments to data sequences and compares every
 * item of the first with the first item of the second using the eq value comparison. It returns
 * the one-based positions of the matches as xs:integer values.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.operator.XpfValueComp;

public final class XpfIndexOf extends XpfAbstractFunction {

    public static final String FN_NAME = "index-of";

    public String getLocalName() {
        return FN_NAME; 
    }

    public String getNameSpace() {
        return "http://www.w3.org/2002/11/xquery-functions";
    }

    /**
     * <pre>
     * fn:index-of($seq as xs:anyAtomicType*, $srchval as xs:anyAtomicType) as xs:integer*
     * </pre>
     */
    
    public XoDataType evaluate(XpContext context, XoDataType args[])
                               throws XoException {
        if(args.length < 2) throw new XoException((short) 17, "index-of() needs 2 arguments");
        XdpSequence out = new XdpSequence();
        XdpSequence seq = XpfData.toData(context,args[0]);
        // If either argument is empty, a fresh empty sequence is returned and no comparison is
        // attempted.
        if(seq.isEmpty()) return new XdpSequence();

        XdpSequence srch = XpfData.toData(context, args[1]);
        if(srch.isEmpty()) return new XdpSequence();

        XsdDataType item;
        // Only the first search item counts; further items in the second argument are ignored.
        XsdDataType srchItem = (XsdDataType) srch.get(0);
        for(int i=0; i<seq.size(); i++) {
            item = (XsdDataType) seq.get(i);
            if(XpfValueComp.compare(context, "eq", item, srchItem, line, column)) {
                // Positions start at one: for the sequence (a, b, a) and search value a, the
                // result is (1, 3).
                out.add(new XsdInteger(Integer.toString(i+1)));
            }
        }
        return out;
    }
}
