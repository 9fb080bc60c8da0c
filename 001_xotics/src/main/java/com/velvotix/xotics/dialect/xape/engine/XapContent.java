package com.velvotix.xotics.dialect.xape.engine;

import com.velvotix.xotics.datamodel.XoContainerSupport;

/**
 * Class representing a content XO object
 *
 */
public class XapContent 
	extends XoContainerSupport {

	/**
	 * Class constructor
	 */
	public XapContent() {
	}

	/**
	 * Wraps a request payload. createRequest adds this under the request and the payload under
	 * this.
	 */
	public Object clone() {
		return clone(new XapContent());
	}
}
