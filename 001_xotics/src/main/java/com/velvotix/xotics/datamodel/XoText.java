package com.velvotix.xotics.datamodel;

import java.beans.PropertyVetoException;

/**
 * Text node: a chunk of text found between the children of a container
 * (element "#text").
 */
public interface XoText extends XoObject {

	public String getXoTextContent();
	public void setXoTextContent(String text) throws PropertyVetoException;

	public boolean isCdataSection();
	public void setCdataSection(boolean cdataSection);
}
