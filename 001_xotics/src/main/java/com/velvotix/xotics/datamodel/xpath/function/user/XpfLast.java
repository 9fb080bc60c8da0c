/*
 * Implements XPath last: evaluate ignores its arguments and returns the size of the current
 * context sequence as an xs:integer, which is the position of that sequence's final item.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

public final class XpfLast extends XpfAbstractFunction {

    public static final String FN_NAME = "last";

    public String getLocalName() {
        return FN_NAME; 
    }

    public String getNameSpace() {
        return "http://www.w3.org/2002/11/xquery-functions";
    }

    /**
     * <pre>
     * fn:last() as xs:integer
     * </pre>
     */
    
    public XoDataType evaluate(XpContext context, XoDataType args[])
                               throws XoException {
        // A context sequence of four items yields 4; an empty one yields 0.
        return new XsdInteger(Integer.toString(context.getContextSequence().size()));
    }

}
