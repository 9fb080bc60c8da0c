package com.velvotix.xotics.dialect.xape.task;

import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.engine.XapTask;

import java.util.Map;

/**
 * Standard task. It allows stopping the JVM using the standard exit method of the System class.
 */
public class XapExit implements XapTask {
	public XapExit() {}
	/**
	 * Has no id, and ignores its arguments, so debug output cannot name it.
	 */
	public String getId() {
		return null;
	}
	public void init(XapRuntimeEnvironment environment) throws XapException {}
	/**
	 * Terminates the whole JVM with status 0 whatever the state, ending every other task and
	 * thread with it.
	 */
	public void process(XapRuntimeEnvironment environment) throws XapException {
		System.exit(0);
	}
	public void setArguments(Map arguments) throws XapException {}
}
