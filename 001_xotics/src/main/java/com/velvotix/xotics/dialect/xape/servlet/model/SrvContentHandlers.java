package com.velvotix.xotics.dialect.xape.servlet.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.servlet.XapServletRequestContentHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Bean class to contain the content handlers list
 */

public class SrvContentHandlers extends XoContainerSupport {
	
	/**
	 * No argument constructor.
	 */
	public SrvContentHandlers() {
		super();
		setXmlNameSpace(SrvConstants.NS_REF);
		setXmlLocalName(SrvConstants.CONTENT_HANDLERS_TAG);
	}

	/**
	 * Clone the instance of this bean
	 */
	public Object clone() {
		return clone(new SrvContentHandlers());
	}

	/**
	 * Accept content handler nodes only
	 */
	public boolean isXoObjectWelcome(XoObject xoo, int journalCursor) {
		// Null and any type other than SrvContentHandler are refused. getContentHandlerMap relies
		// on this for its cast.
		return (xoo != null) ? (xoo instanceof SrvContentHandler) : false;
	}
	
	/**
	 * Parse the document and create a map of the content handler :
	 * key: <code>String</code> content type
	 * values: <code>XapServletRequestContentHandler</code> instances
	 * 
	 * @return the map
	 * @throws XapException if something goes wrong during handler creation
	 */
	public synchronized Map getContentHandlerMap() throws XapException {
		
		// A new map and new handler instances are built on every call. Nothing is cached.
		HashMap handlerMap = new HashMap();
		
		XoObject[] children = getXoChildren();
		for (int childrenIndex = 0; childrenIndex < children.length; childrenIndex++) {
			// Extract all data
			SrvContentHandler currentHandler = (SrvContentHandler) children[childrenIndex];
			String contentType = currentHandler.getContentType();
			// Any failure while loading, instantiating or casting a handler aborts the whole map.
			// If two children share a content type, only the later one is kept. A null content
			// type becomes a null key.
			try {
				// Execute handler creation
				XapServletRequestContentHandler currentHandlerInstance = 
					(XapServletRequestContentHandler) getXoDMInstance().getClassResource(
							currentHandler.getHandlerClass()).newInstance();
				// Add created instance to the handler map
				handlerMap.put(contentType, currentHandlerInstance);
			} catch (Exception e) {
				// The content type appears in the message even when it is null.
				throw new XapException(
						new StringBuffer("searching content handler for ").append(contentType).toString(),
						new StringBuffer("exception received during handler creation : ").append(e.toString()).toString());
			}
		}
		return handlerMap;
	}
}
