package com.velvotix.xotics.dialect.xape.servlet.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

/**
 * Container node for request content
 */

public class SrvContent extends XoContainerSupport {
	
	/**
	 * No argument constructor.
	 */
	public SrvContent() {
		// Fixes the local name to "content", which is also a segment of the request lookup path in
		// XapServletTools.
		super();
		setXmlNameSpace(SrvConstants.NS_REF);
		setXmlLocalName(SrvConstants.CONTENT_TAG);
	}

	/**
	 * Property to code assistant
	 */
	public void checkXoValidity() throws XoValidityException {
	}

	/**
	 * Cloning
	 */
	public Object clone() {
		return (SrvContent) clone(new SrvContent());
	}
}
