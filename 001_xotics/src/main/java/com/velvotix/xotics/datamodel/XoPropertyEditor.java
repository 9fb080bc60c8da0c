package com.velvotix.xotics.datamodel;

import java.beans.PropertyEditor;

/**
 * Property editor that is told which Xotics property it edits.
 */
public interface XoPropertyEditor extends PropertyEditor {

	/**
	 * Sets the property edited by this editor.
	 * 
	 * @param property the edited property
	 */
	public void setProperty(XoProperty property);
}
