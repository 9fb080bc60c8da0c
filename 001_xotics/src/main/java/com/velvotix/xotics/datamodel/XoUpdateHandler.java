package com.velvotix.xotics.datamodel;

/**
 * Handler told when an update of its DM instance is available.
 */
public interface XoUpdateHandler extends Cloneable {

	public void setXoDMInstance(XoDMInstance dmInstance);

	public Object clone();
}
