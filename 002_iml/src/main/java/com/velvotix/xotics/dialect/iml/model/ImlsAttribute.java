/*
 * A named text value in the IML namespace, held as name and text content, each a vetoable and
 * bound property. A context element sets the property with this name to this text on each object
 * it selects. It is valid only with a non-empty name and a non-null text, and those two are the
 * only properties written.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoValidityException;

public class ImlsAttribute extends com.velvotix.xotics.datamodel.XoTextContainerSupport
{
	private String name;
	private String xoTextContent;
	
	public ImlsAttribute()
	{
		super();
		setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName("attribute");
	}
	
    public String getName()
	{
		return name;
	}
	
	public void setName(String name) throws java.beans.PropertyVetoException
	{
		String oldValue = this.name;
		vetoableChangeSupport.fireVetoableChange("name",oldValue, name);
		this.name = name;
		propertyChangeSupport.firePropertyChange("name",oldValue, name);
	}
	
	public String getXoTextContent()
	{
		return xoTextContent;
	}

	public void setXoTextContent(String value) throws java.beans.PropertyVetoException
	{
		String oldValue = this.xoTextContent;
		vetoableChangeSupport.fireVetoableChange("xoTextContent",oldValue, value);
		xoTextContent = value;
		propertyChangeSupport.firePropertyChange("xoTextContent",oldValue, value);
	}
	
	public void checkXoValidity() throws XoValidityException
	{
		if ((getName() == null)||(getName().equals("")))
			throw new XoValidityException(this,"'name' property is not set");
		// Empty text passes; only null fails.
		if (getXoTextContent() == null)
			throw new XoValidityException(this,"'xoTextContent' property is not set");
	}

	public boolean isXoPropertyToWrite(String name)
	{
		if (name == null)
			return false;
		if (name.equals("name"))
			return true;
		if (name.equals("xoTextContent"))
			return true;
		return	false;
	}

	public Object clone()
	{
		// Built fresh and filled through the setters; a veto leaves the later property unset.
		ImlsAttribute c = new ImlsAttribute();
		try
		{
			c.setName(getName());
			c.setXoTextContent(getXoTextContent());
		} catch (java.beans.PropertyVetoException ex) {}
		return c;
	}
}
