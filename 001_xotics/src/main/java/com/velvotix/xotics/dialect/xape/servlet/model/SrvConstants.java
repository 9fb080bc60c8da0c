package com.velvotix.xotics.dialect.xape.servlet.model;

/**
 * Represents what is identifying this legacy and what is mandatory for a legacy.
 */

public interface SrvConstants {
	
	/**
	 * Namespace
	 */
	public static final String NS_REF = "http://www.velvotix.com/XAPE/servlet/servlet200.dtd";
	
	/**
	 * Name of the Legacy
	 */
	public static final String TITLE = "SERVLET";
	/**
	 * Version number
	 */
	public static final String VERSION = "2.1";
	/**
	 * Vendor name
	 */
	public static final String VENDOR = "Virtual Weaver";
	
	/**
	 * Tags
	 */
	public static final String REQUEST_TAG = "http-request";
	/**
	 * Tag values are XML local names within the NS_REF namespace.
	 */
	public static final String HEADER_TAG = "header";
	public static final String DISPATCH_TAG = "dispatch";
	public static final String CONTENT_HANDLERS_TAG = "content-handlers";
	/**
	 * Set through a method call, so this is not a compile-time constant and is read at run time
	 * rather than copied into the classes that use it. Its static type is Object, not String.
	 */
	public static final Object CONTENT_HANDLER_TAG = initContentHandlerTag();
	public static final String SERVLET_CONFIG_TAG = "xape-servlet-config";
	public static final String LOAD_BIN_RESOURCE_TAG = "load-binary-resource";
	public static final String SEND_BIN_RESOURCE_TAG = "send-binary-resource";
	public static final String REQUEST_MAPPINGS_TAG = "request-mappings";
	public static final String CONTENT_TAG = "content";
	public static final String RESPONSE_TAG = "http-response";
	public static final String PARAMETER_TAG = "parameter";
	public static final String COOKIE_TAG = "cookie";
	public static final String SERVLET_LOG_TAG = "servlet-log";
	
	/**
	 * Provides the content handler tag value.
	 * 
	 * @return name for the content handler tag
	 */
	static Object initContentHandlerTag() {
		// The value is "content-handler".
		return "content-handler";
	}
}
