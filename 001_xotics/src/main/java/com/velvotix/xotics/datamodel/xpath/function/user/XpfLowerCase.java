/*
 * Implements XPath lower-case: evaluate takes the string value of its argument, or of the context
 * item when called with none, and returns it lower-cased as an xs:string.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.operator.XpfContextItem;

public final class XpfLowerCase extends XpfAbstractFunction {

    public static final String FN_NAME = "lower-case";

    public String getLocalName() {
        return FN_NAME; 
    }

    public String getNameSpace() {
        return "http://www.w3.org/2002/11/xquery-functions";
    }

    /**
     * <pre>
     * fn:lower-case($arg as xs:string?) as xs:string
     * </pre>
     */
    
    public XoDataType evaluate(XpContext context, XoDataType args[])
                               throws XoException {
        String s;
        if(args.length > 0) s = XpfString.toString(context,args[0]).toString();
        else s = XpfString.toString(context, XpfContextItem.getContextItem(context)).toString();
        // String.toLowerCase() with no argument follows the JVM's default locale, so results for
        // some letters can differ between locales.
        return new XsdString(s.toLowerCase());
    }

}
