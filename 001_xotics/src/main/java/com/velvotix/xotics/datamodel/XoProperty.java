package com.velvotix.xotics.datamodel;

import java.beans.PropertyEditor;
import java.beans.PropertyVetoException;

/**
 * A property of an Xotics object, that is an XML attribute (or the text content).
 * <br>
 * Values are read and written through the DM instance of the owner object
 * when there is one, otherwise directly on the bean.
 */
public interface XoProperty extends XoNode {

	public XoObject getOwnerObject();

	public String getJavaName();

	public String getXmlName();

	public Class getValueClass();

	/**
	 * Returns a new editor for this property, or null if none can be created.
	 */
	public PropertyEditor createPropertyEditor();

	public int getPosition();

	public Object getValue() throws XoException;

	public void setValue(Object value) throws XoException, PropertyVetoException;

	public String getValueAsText() throws XoException;

	public void setValueAsText(String value) throws XoException, PropertyVetoException;
}
