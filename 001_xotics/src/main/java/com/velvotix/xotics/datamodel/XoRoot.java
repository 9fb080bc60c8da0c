package com.velvotix.xotics.datamodel;

/**
 * Root object of an Xotics data-model instance.
 */
public interface XoRoot extends XoContainer {

	/**
	 * Called once the DM instance holding this root is loaded or created.
	 * 
	 * @param owner the optional owner given to the factory
	 * @throws XoException if the initialization fails
	 */
	public void xoInitialize(Object owner) throws XoException;

	/**
	 * Called when the DM instance holding this root is released.
	 */
	public void xoRelease();

	/**
	 * Checks the validity of the whole DM instance, beyond its content models.
	 * 
	 * @throws XoValidityException if the instance is not valid
	 */
	public void checkXoDMInstanceValidity() throws XoValidityException;
}
