package com.velvotix.xotics.dialect.xape.model.context;

/**
 * Xotics Object Representation of XAPE DTD Constants Naming
 * <p>Elements, attributes, values and data types constants used in this XAPE DTD version.<br> 
 */
public interface CtxConstants {
	/**
	 * <code>NS_REF</code> Namespace reference for context clone Items.
	 */
	public static final String NS_REF = "http://www.velvotix.com/XAPE/context/context200.dtd";

	/**
	 * <code>TITLE</code> Title of the framework.
	 */
	public static final String TITLE = "CONTEXT";

	/**
	 * <code>VERSION</code> Version id of the framework.
	 */
	public static final String VERSION = "2.1";

	/**
	 * <code>VENDOR</code> Vendor of the framework.
	 */
	public static final String VENDOR = "Virtual Weaver";
	/**
	 * <code>CONTEXT_TAG</code> The tag for the element named "context" .
	 */
	public static final String CONTEXT_TAG = "context"; // Ctx-Context
	/**
	 * <code>REQUEST_TAG</code> The tag for the element named "request" .
	 */
	public static final String REQUEST_TAG = "request"; // Ctx-Request
	/**
	 * <code>CONTENT_TAG</code> The tag for the element named "content" .
	 */
	public static final String CONTENT_TAG = "content"; // Ctx-Content
	/**
	 * <code>DESCRIPTION_TAG</code> The tag for the element named "description" .
	 */
	public static final String DESCRIPTION_TAG = "description"; // Ctx-Description
	/**
	 * <code>KEYWORD_TAG</code> The tag for the element named "keyword" .
	 */
	public static final String KEYWORD_TAG = "keyword"; // Ctx-Keyword
	/**
	 * <code>BAG_TAG</code> The tag for the element named "bag" .
	 */
	public static final String BAG_TAG = "bag"; // Ctx-Bag-Data
	/**
	 * <code>TEXT_TAG</code> The tag for the element named "text" .
	 */
	public static final String TEXT_TAG = "text"; // Ctx-Text-Data
	/**
	 * <code>EXCEPTION_TAG</code> The tag for the element named "exception" .
	 */
	public static final String EXCEPTION_TAG = "exception"; // Ctx-Exception-Data
	/**
	 * <code>STRING_TAG</code> The tag for the element named "string" .
	 */
	public static final String STRING_TAG = "string"; // Ctx-String-Data
	/**
	 * <code>INTEGER_TAG</code> The tag for the element named "integer" .
	 */
	public static final String INTEGER_TAG = "integer"; // Ctx-Integer-Data
	/**
	 * <code>DOUBLE_TAG</code> The tag for the element named "double" .
	 */
	public static final String DOUBLE_TAG = "double"; // Ctx-Double-Data
	/**
	 * <code>LIST_TAG</code> The tag for the element named "list" .
	 */
	public static final String LIST_TAG = "list"; // Ctx-List-Data
	/**
	 * <code>OBJECT_TAG</code> The tag for the element named "object" .
	 */
	public static final String OBJECT_TAG = "object"; // Ctx-Object-Data
	/**
	 * <code>FILE_TAG</code> The tag for the element named "file" .
	 */
	public static final String FILE_TAG = "file"; // Ctx-File-Data
	/**
	 * <code>URL_TAG</code> The tag for the element named "url" .
	 */
	public static final String URL_TAG = "url"; // Ctx-Url-Data
	/**
	 * <code>BOOLEAN_TAG</code> The tag for the element named "boolean" .
	 */
	public static final String BOOLEAN_TAG = "boolean"; // Ctx-Boolean-Data
	/**
	 * <code>RESPONSE_TAG</code> The tag for the element named "response" .
	 */
	public static final String RESPONSE_TAG = "response"; // Ctx-Response

}
