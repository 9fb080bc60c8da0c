package com.velvotix.xotics.dialect.xape.engine;

/**
 * Class representing an exception occured in the Xotics Application Engine.
 * <p>
 *
 */
public class XapException extends Exception
{
	/**
	 * Where the failure happened, e.g. "engine init". toString then gives "XAP Exception in engine
	 * init : " followed by the message.
	 */
	private String location;

	/**
	 * Creates a XapException given the location and its exception message
	 * @param location String, the location where the exception occured
	 * @param message String, the exception message
	 */
	public XapException(String location, String message)
	{
		super(message);
		this.location = location;
	}

	/**
	 * Builds a string from the exception location and exception message
	 * @return String, the string repesentation of the Xap Exception
	 */
	public String toString() {
		return "XAP Exception in " + this.location + " : " + getMessage();
	}

	/**
	 * Returns the exception's location.
	 * @return String, the exception's location
	 */
	public String getLocation()
	{
		return this.location;
	}
}
