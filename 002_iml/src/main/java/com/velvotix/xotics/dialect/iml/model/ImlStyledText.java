/*
 * Models a run of text as an Xo text container. The text content and an attributes value are
 * vetoable bean properties, and a start index is reachable only from the package and subclasses.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoTextContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.iml.datatype.ImlTextAttributes;

import java.beans.PropertyVetoException;

public class ImlStyledText extends XoTextContainerSupport
{
	
	public ImlStyledText() 
	{
		super();
		setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName("text");
	}

	private ImlTextAttributes attributes;
	
	public ImlTextAttributes getAttributes() 
	{
		return this.attributes;
	}
	
	public void setAttributes(ImlTextAttributes attributes) throws PropertyVetoException 
	{
		ImlTextAttributes oldAttributes = this.attributes;
		// Uses the inherited veto and change supports: a veto throws before the field changes, and
		// no change event fires when old and new values are equal.
		vetoableChangeSupport.fireVetoableChange("attributes", oldAttributes, attributes);
		this.attributes = attributes;
		propertyChangeSupport.firePropertyChange("attributes", oldAttributes, attributes);
	}

	private String xoTextContent;
	
	public String getXoTextContent() 
	{
		return this.xoTextContent;
	}
	
	/**
	 * Follows the same veto, assign, then notify order as setAttributes.
	 */
	public void setXoTextContent(String xoTextContent) throws PropertyVetoException 
	{
		String oldXoTextContent = this.xoTextContent;
		vetoableChangeSupport.fireVetoableChange("xoTextContent", oldXoTextContent, xoTextContent);
		this.xoTextContent = xoTextContent;
		propertyChangeSupport.firePropertyChange("xoTextContent", oldXoTextContent, xoTextContent);
	}
	
	public void checkXoValidity() throws XoValidityException 
	{
		return;
	}
	
	/**
	 * Each of the two properties is written only when it is non-null; any other name, or null,
	 * gives false.
	 */
	public boolean isXoPropertyToWrite(String property) 
	{
		if(property == null)
			return false;
		if(property.equals("attributes")) {
			if(getAttributes() != null)
				return true;
			else
				return false;
		}
		else if(property.equals("xoTextContent")) {
			if(getXoTextContent() != null)
				return true;
			else
				return false;
		}
		return false;
	}
	
	public Object clone() 
	{
		// Copies the attributes and text into a new instance. The start index is not copied, so
		// the clone's stays 0, and a veto of the first setter skips the second.
		ImlStyledText clone = new ImlStyledText();
		try {
			clone.setAttributes(getAttributes());
			clone.setXoTextContent(getXoTextContent());
		}
		catch(PropertyVetoException e) {};
		return clone;
	}
	
	/**
	 * Defaults to 0, since neither the constructor nor clone assigns it.
	 */
	private int startIndex;
	
	protected int getStartIndex() {
		return startIndex;
	}
	
	protected void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
}
