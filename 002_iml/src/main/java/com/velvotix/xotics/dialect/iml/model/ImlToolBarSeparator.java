/*
 * Represents a Swing tool-bar separator as a leaf object of the Xo data model, written under the
 * local name "separator". It holds its XML naming, a parent link, a data-model instance and a
 * polymorph wrapper, each set from outside. It marks no property for writing, and clone returns a
 * new default instance.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoPolymorph;
import com.velvotix.xotics.datamodel.XoPolymorphWrapper;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.JToolBar;

public class ImlToolBarSeparator extends JToolBar.Separator
	implements XoPolymorph, XoObject
{
	private XoDMInstance dmInstance;
	private XoContainer xoParent;
	private String xmlLocalName;
	private String xmlNameSpace;
	/**
	 * Starts at 1 and changes only through the vetoable setXmlWhiteSpace.
	 */
	private byte xmlWhiteSpace = 1;
	/**
	 * Only stored and returned here. It stays null until setXoPolymorphWrapper is called.
	 */
	private XoPolymorphWrapper xoPolymorphWrapper;

	
	public ImlToolBarSeparator()
	{
		super();
		setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName("separator");
	}

	public boolean equalsXoObject(XoObject peer) 
	{
		return false;
	}

	public Locale getLocale() 
	{
		// Returns null instead of propagating when Component.getLocale throws, for example when
		// there is no locale and no parent.
		try
		{
		return super.getLocale();
		}
		catch (Exception e)
		{
		return null;
		}
	}

	public void setName(java.lang.String name) 
	{
		java.lang.String oldValue = super.getName();
		super.setName(name);
		firePropertyChange("name", oldValue, name);
	}

	public byte getXmlWhiteSpace()
	{
		return xmlWhiteSpace;
	}

	public void setXmlWhiteSpace(byte xmlWhiteSpace) 
			throws PropertyVetoException 
	{
		byte oldValue = this.xmlWhiteSpace;
		// A veto stops the change before the field is assigned, so no change event follows.
		fireVetoableChange("xmlWhiteSpace", new Byte(oldValue), new Byte(xmlWhiteSpace));
		this.xmlWhiteSpace = xmlWhiteSpace;
		firePropertyChange("xmlWhiteSpace", oldValue, xmlWhiteSpace);
	}

	public String getXmlLocalName() 
	{
		return xmlLocalName;
	}

	public void setXmlLocalName(String xmlLocalName) 
	{
		this.xmlLocalName = xmlLocalName;
	}

	public String getXmlNameSpace() 
	{
		return xmlNameSpace;
	}

	public void setXmlNameSpace(String xmlNameSpace) 
	{
		this.xmlNameSpace = xmlNameSpace;
	}

	public XoContainer getXoParent() 
	{
		return xoParent;
	}

	public void setXoParent(XoContainer parent) 
	{
		this.xoParent = parent;
	}

	public XoDMInstance getXoDMInstance() 
	{
		return dmInstance;
	}

	public void setXoDMInstance(XoDMInstance dmInstance) 
	{
		this.dmInstance = dmInstance;
	}

	public void setIntegrated(boolean integrated) 
	{
	}

	public void checkXoValidity() 
			throws XoValidityException 
	{
	}

	/**
	 * False for every name, null included, so not even a name set through setName is marked for
	 * writing.
	 */
	public boolean isXoPropertyToWrite(java.lang.String propertyName) 
	{
		return false;
	}

	public Object clone() 
	{
		// The copy has only the constructor's namespace and local name. Name, parent, data-model
		// instance, wrapper and whitespace setting are not copied.
		XoObject newComp = new ImlToolBarSeparator();
		return newComp;
	}

	public XoPolymorphWrapper getXoPolymorphWrapper() 
	{
		return xoPolymorphWrapper;
	}

	public void setXoPolymorphWrapper(XoPolymorphWrapper wrapper) 
	{
		this.xoPolymorphWrapper = wrapper;
	}

}
