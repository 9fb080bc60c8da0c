/*
 * Implements XPath matches: evaluate takes the string values of the input and the pattern and
 * turns an optional third flags argument into java.util.regex flag bits. It then compiles the
 * pattern and reports whether any part of the input matches.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class XpfMatches extends XpfAbstractFunction {

    public static final String FN_NAME = "matches";

    public String getLocalName() {
        return FN_NAME; 
    }

    public String getNameSpace() {
        return "http://www.w3.org/2002/11/xquery-functions";
    }

    /**
     * <pre>
     * fn:matches($in as xs:string?, $pattern as xs:string) as xs:boolean?
     * fn:matches($in as xs:string?, $pattern as xs:string, $flags as xs:string) as xs:boolean?
     * </pre>
     */
    
    public XoDataType evaluate(XpContext context,XoDataType args[])
                               throws XoException {
        if(args.length < 2) throw new XoException((short) 17, "matches() needs 2 arguments");
        
        String in = XpfString.toString(context,args[0]).toString();
        String pattern = XpfString.toString(context, args[1]).toString();

        int flags = 0;
        // Each flag letter is found by indexOf anywhere in the string, so order and repeats do not
        // matter: "is" sets CASE_INSENSITIVE and DOTALL.
        if (args.length > 2) {
            String strflags = XpfString.toString(context, args[2]).toString();
            // Only the flags that java.util.regex supports are mapped; others are ignored.
            
            if(strflags.indexOf("s") != -1) {
                flags = flags | Pattern.DOTALL;
            }
            if(strflags.indexOf("i") != -1) {
                flags = flags | Pattern.CASE_INSENSITIVE;
            }
            if(strflags.indexOf("x") != -1) {
                flags = flags | Pattern.COMMENTS;
            }
            if(strflags.indexOf("m") != -1) {
                flags = flags | Pattern.MULTILINE;
            }
        }

        Pattern pat = null;
        // A pattern that Java cannot parse makes compile throw PatternSyntaxException, an
        // unchecked exception, rather than an XoException.
        if (flags != 0) 
            pat = Pattern.compile(pattern, flags); 
        else
            pat = Pattern.compile(pattern);
        Matcher m = pat.matcher(in);
        // find succeeds on a match anywhere in the input, so the pattern "b" against "abc" gives
        // true.
        return new XsdBoolean(m.find());

    }

}
