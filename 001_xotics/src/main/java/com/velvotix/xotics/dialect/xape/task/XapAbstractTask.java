package com.velvotix.xotics.dialect.xape.task;

import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.engine.XapTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Super class of all the XPath Automational Engine standard task.
 */
public abstract class XapAbstractTask implements XapTask {
	/**
	 * Starts as an empty map, so a lookup before setArguments reports a missing key instead of
	 * failing on null.
	 */
	private Map args = new HashMap();
	private String id;
	/**
	 * Set by each subclass constructor; used as the location in debug traces and error messages.
	 */
	protected String taskLocation;

	/**
	 * Set the id to display instead of the location in case of error.
	 * @param id The id to display in the debug information and traces. Generally it is the input ID of the XAPE task.
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Return the id of the XAPE task. 
	 * @return The id that has been set as input of the setId() method. Null if no id has been set.
	 * @see XapTask#getId()
	 */
	public String getId(){
		return id;
	}

	public void init(XapRuntimeEnvironment environment) throws XapException {
		// Nothing, available for sub-classes.
	}

	public abstract void process(XapRuntimeEnvironment environment) throws XapException; 

	/**
	 * Sets the map of the declared arguments of this task.
	 */
	public void setArguments(Map args) throws XapException {
		this.args = args;
	}

	/**
	 * This method has been defined to ease the implementation of this type of tasks.
	 * </BR>It allows retrieving the value associated to a given key of the map of declared arguments.
	 * </BR>The value is dynamically resolved using the given environment.
	 * @param environment the environment to use.
	 * @param key the key of the argument.
	 * @param mustExist if true, the key has to exist.
	 * @return Return the resolved argument value or null if the key doesn't exist and the 'mustExist' boolean is false.
	 * @throws XapException Thrown If the key doesn't exist and 'mustExist' boolean is true.
	 */
	public String getArgument(XapRuntimeEnvironment environment, String key, boolean mustExist) throws XapException {
		// A key mapped to null counts as missing. A non-String value fails on this cast.
		String result = (String)args.get(key);
		if (result == null) {
			if (mustExist) {
				throw new XapException(taskLocation, "missing key '"+key+"'");
			}
		} else {
			// Only present values are resolved; a missing optional key returns null unresolved.
			result = environment.resolveValue(result);
		}
		return result;
	}
}
