package com.velvotix.xotics.dialect.iml.datatype;

import com.velvotix.xotics.datamodel.XoDMInstance;

/**
 * An object capable of managing Xotic's control, inside an application.
 *
 * @see ImlControlable
 */
public interface ImlEventController
{
	/**
	 * Assigns this controller to a datamodel instance.
	 */
	public void setDMInstance(XoDMInstance dm);
	/**
	 * Sets a named parameter, before the object is initialized.
	 */
	public void setParam(String name, String value);
	/**
	 * To be called after all parameter initialization.
	 */
	public void init() ;

}
