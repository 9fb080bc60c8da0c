package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;

import java.util.regex.Pattern;

/**
 * Implementation of  function "replace":
 * <p>
 * Returns a xs:string that is the value of $input with characters matching a pattern, which could be a structure repsentation, replaced by a replacement string.
 * </p>
 * <p>
 * Java class: XpfReplace.
 * </p>
 * @xpathFunction 
 * @arg     	$input   	  as xs:string?
 * @arg 			$pattern    as xs:string
 * @arg 			$replace    as xs:string
 * @arg 			$flag    		as xs:string?
 * @return 				as xs:string
 */

public final class XpfReplace extends XpfAbstractFunction {
	/**
	 * Function name
	 */
	public static final String FN_NAME = "replace";
	/**
	 * Constructor
	 */
	public XpfReplace() { 
	}
	public String getLocalName() { return  FN_NAME; }

	public String getNameSpace() { return "http://www.w3.org/2002/11/xquery-functions"; }

	public XoDataType evaluate(XpContext context, XoDataType[] args) throws XoException {
  	if (args.length<3)
  		throw new XoException((short) 17, "replace() needs 3 arguments");
  	String input=XpfString.toString(context, (XoDataType)args[0]).toString();
  	String pattern=XpfString.toString(context, (XoDataType)args[1]).toString();
  	String replace=XpfString.toString(context, (XoDataType)args[2]).toString();
  	int flag=0;
    // Flag letters are found anywhere in the string and unknown letters are ignored: "im" gives
    // CASE_INSENSITIVE | MULTILINE.
    if (args.length>3) {
  	  String strflag=XpfString.toString(context, (XoDataType)args[3]).toString();
      if (strflag.indexOf("s")!=-1)
    		flag|=Pattern.DOTALL;
    	if (strflag.indexOf("i")!=-1)
    		flag|=Pattern.CASE_INSENSITIVE;
    	// Under Java's COMMENTS mode, whitespace in the pattern is ignored and # starts a comment
    	// that runs to the end of the line.
    	if (strflag.indexOf("x")!=-1)
    		flag|=Pattern.COMMENTS;
    	if (strflag.indexOf("m")!=-1)
    		flag|=Pattern.MULTILINE;
    }
    Pattern pat;
    // The pattern is compiled on every call, and an invalid pattern raises
    // java.util.regex.PatternSyntaxException rather than XoException.
    if (flag!=0)
    	pat=Pattern.compile(pattern, flag);
    else
    	pat=Pattern.compile(pattern);
  	// The replacement follows Matcher.replaceAll rules: "$1" inserts group 1 and a backslash
  	// escapes the next character.
  	return new XsdString(pat.matcher(input).replaceAll(replace));
  }
	
}
