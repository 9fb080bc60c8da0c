package com.velvotix.xotics.dialect.iml.datatype;

/**
 * Data object that can be controlled from a Xotic.
 *
 * @see ImlDataContainer
 * @see ImlEventController
 */
public interface ImlControlable
{

	/**
	 * Requests for receiving events from the associated object in application.
	 */
	public void initControl();
}
