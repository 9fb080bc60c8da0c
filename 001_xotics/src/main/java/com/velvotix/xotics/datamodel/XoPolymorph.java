package com.velvotix.xotics.datamodel;

/**
 * Xotics object that is one of several implementations of the same element,
 * grouped in an XoPolymorphWrapper.
 */
public interface XoPolymorph extends XoObject {

	public XoPolymorphWrapper getXoPolymorphWrapper();
	public void setXoPolymorphWrapper(XoPolymorphWrapper wrapper);
}
