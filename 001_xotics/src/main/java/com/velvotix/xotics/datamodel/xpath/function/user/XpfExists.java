/*
 * Implements the XPath exists function: evaluate reports whether its first argument is a sequence
 * holding at least one item, and returns the answer as an xs:boolean.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

public final class XpfExists extends XpfAbstractFunction {

    public static final String FN_NAME = "exists";

    public String getLocalName() {
        return FN_NAME; 
    }

    public String getNameSpace() {
        return "http://www.w3.org/2002/11/xquery-functions";
    }

    /**
     * <pre>
     * fn:exists($arg as item()*) as xs:boolean
     * </pre>
     */
    
    public XoDataType evaluate(XpContext context, XoDataType args[])
                               throws XoException {
        // A call with no arguments is rejected with an XoException rather than treated as an empty
        // sequence; arguments after the first are ignored.
        if(args.length < 1) throw new XoException((short) 17, "exists() needs 1 argument");
        // True needs both conditions: the value must be an XdpSequence and must hold at least one
        // item, so an empty sequence falls through to false.
        if(args[0] instanceof XdpSequence && ((XdpSequence) args[0]).size() > 0) {
            return new XsdBoolean(true);
        }
        return new XsdBoolean(false);
    }  
         
}
