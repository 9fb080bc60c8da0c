package com.velvotix.xotics.dialect.xape.servlet;

import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvConstants;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvHttpRequest;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvHttpResponse;

/**
 * This class provides several convenient methods to act as small library for XAPE servlet. It can be used by compliant applications and extensions.
 */
public class XapServletTools {
    
    /**
     * Path to http request
     */
    private static final StringBuffer XP_REQUEST_NODE = new StringBuffer("/");
    /**
     * Path to http response
     */
    private static final StringBuffer XP_RESPONSE_NODE = new StringBuffer("");
    
    static {
        // Built once at class load into "/context/request/content/http-request". After this the
        // buffer is only read, through toString().
        XP_REQUEST_NODE.append("context").append("/");
        XP_REQUEST_NODE.append("request").append("/");
        XP_REQUEST_NODE.append(SrvConstants.CONTENT_TAG).append("/");
        XP_REQUEST_NODE.append(SrvConstants.REQUEST_TAG);
        // This buffer starts empty, so its leading slash is added here, giving
        // "/context/request/response/http-response". Unlike the request path, it goes through
        // "response" rather than "content".
        XP_RESPONSE_NODE.append("/");
        XP_RESPONSE_NODE.append("context").append("/");
        XP_RESPONSE_NODE.append("request").append("/");
        XP_RESPONSE_NODE.append("response").append("/");
        XP_RESPONSE_NODE.append(SrvConstants.RESPONSE_TAG);
    }

    /**
     * No instance constructor
     */
    private XapServletTools() {
        super();
    }
    
    /**
     * Get the HTTP response object from the runtime environment.
     * 
     * @param environment where to find the HTTP response object
     * @return a <code>SrvHttpResponse</code> object or null if it does not exist
     * @throws XapException if an exception occurs during the search
     */
    public static SrvHttpResponse getHttpResponseObject(XapRuntimeEnvironment environment)
    		throws XapException {
    	
    	// Look for response object
    	try {
	    	// Only the first matching node is used. A node of another type makes the cast throw
	    	// ClassCastException, which is not wrapped in XapException.
	    	XoNode[] results = environment.getDocument(null, "privateXapContext")
	    		.requestXoNodes(XP_RESPONSE_NODE.toString(), null, null);
	    	if (results.length > 0) {
	    	    // An object was found. Return it
	    	    return (SrvHttpResponse) results[0];
	    	} else {
	    	    // No answer
	    	    return null;
	    	}
    	} catch (XoException xoe) {
    		// The XoException is passed on only as text inside the message.
    		throw new XapException("getting HTTP response object", 
    			new StringBuffer("Exception received : ").append(xoe.toString()).toString());
    	}
    }
    
    /**
     * Get the HTTP request object from the runtime environment.
     * 
     * @param environment where to find the HTTP request object
     * @return a <code>SrvHttpRequest</code> object or null if it does not exist
     * @throws XapException if an exception occurs during the search
     */
    public static SrvHttpRequest getHttpRequestObject(XapRuntimeEnvironment environment)
    		throws XapException {
    	
    	// Look for request object
    	try {
	    	// Same lookup as for the response, on the request path. Only the first node is
	    	// returned.
	    	XoNode[] results = environment.getDocument(null, "privateXapContext")
	    		.requestXoNodes(XP_REQUEST_NODE.toString(), null, null);
	    	if (results.length > 0) {
	    	    // An object was found. Return it
	    	    return (SrvHttpRequest) results[0];
	    	} else {
	    	    // No answer
	    	    return null;
	    	}
    	} catch (XoException xoe) {
    		throw new XapException("getting HTTP request object", 
    			new StringBuffer("Exception received : ").append(xoe.toString()).toString());
    	}
    }
}
