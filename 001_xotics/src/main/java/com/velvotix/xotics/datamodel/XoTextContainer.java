package com.velvotix.xotics.datamodel;

/**
 * Xotics object whose element holds text content only.
 * <br>
 * The text itself is the bean property "xoTextContent" of the implementation,
 * with the type it chooses.
 */
public interface XoTextContainer extends XoObject {

	public boolean isCdataSection();
	public void setCdataSection(boolean cdataSection);
}
