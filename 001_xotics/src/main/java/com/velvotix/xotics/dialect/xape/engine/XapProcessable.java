package com.velvotix.xotics.dialect.xape.engine;

/**
 * Interface representing a object which can be processed by a XAPP processor
 * <p>
 *
 */
public interface XapProcessable {

	/**
	 * Runs the object in the given runtime environment; failures surface as XapException.
	 */
	public void process(XapRuntimeEnvironment ce) throws XapException;
	public String getId();
}
