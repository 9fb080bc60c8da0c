/*
 * Shared string constants for the XPML object model. They hold the namespace URI that each XPML
 * element constructor assigns and the tag names those constructors set. They also hold the URIs
 * that function classes return from getNameSpace() (the shown fn: classes return XQUERY_FN_NS),
 * and default prefixes paired by name with those URIs.
 */
package com.velvotix.xotics.datamodel.xpath.model;

/**
 * This class defines several constants related to the XPML DTD.
 */
public interface XpmConstants {
	
	// XPML DTD and name spaces
	public final static String NS_REF = "http://www.velvotix.com/xotics/v4/xpml.dtd";
	public final static String TITLE = "XPML";
	public final static String VERSION = "4.1";
	
	// XPML XML tags
	public final static String XPML_XPATH_LIST_TAG = "xpath-list";
	/**
	 * These names also appear as literal strings in the content models of XpmXPathList, XpmXPath
	 * and XpmFunction, so renaming one here alone leaves those models expecting the old name.
	 */
	public final static String XPML_XPATH_TAG = "xpath";
	public final static String XPML_FUNCTION_TAG = "function";
	public final static String XPML_LITERAL_TAG = "literal";
	
	// XPath default function name spaces
	public final static String XQUERY_FN_NS = "http://www.w3.org/2002/11/xquery-functions";
	public final static String XQUERY_OPE_NS = "http://www.w3.org/2002/11/xquery-operators";
	public final static String XO_FN_NS = "http://www.velvotix.com/xotics/v4/XPath/functions/user";
	public final static String XO_OPE_NS = "http://www.velvotix.com/xotics/v4/XPath/functions/operator";
	public final static String XO_CNST_NS = "http://www.velvotix.com/xotics/v4/XPath/functions/constructor";
	
	// XPath default prefixes
	public final static String DEF_XQUERY_FN_PR = "fn";
	public final static String DEF_XQUERY_OPE_PR = "op";
	public final static String DEF_XQUERY_XSD_PR = "xs";
	public final static String DEF_XO_FN_PR = "xpfn";
	public final static String DEF_XO_OPE_PR = "xpop";
	public final static String DEF_XO_CNST_PR = "xpcs";
}
