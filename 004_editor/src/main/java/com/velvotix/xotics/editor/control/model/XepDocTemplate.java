/*
 * Describes one document template by name, id and location, with a flag that marks the default
 * template. isXoPropertyToWrite offers the string properties when they are not null, and the flag
 * only when it is true. The setters follow the veto-then-notify order.
 */
package com.velvotix.xotics.editor.control.model;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public class XepDocTemplate extends XoObjectSupport
{
	private String name;
	private String id;
	private boolean defaultTemplate;
	private String location;
	
	public XepDocTemplate()
	{
		setXmlNameSpace( XepConstants.NS_REF);
		setXmlLocalName( XepConstants.XEP_DOC_TEMPLATE_TAG);
	}
	

	public String getName()
	{
		return name;
	}

	public void setName( String string) throws PropertyVetoException
	{
		String oldVal = name;
		vetoableChangeSupport.fireVetoableChange( "name", oldVal, string);
		name = string;
		propertyChangeSupport.firePropertyChange( "name", oldVal, name);
	}

	public String getId()
	{
		return id;
	}

	public void setId( String string) throws PropertyVetoException
	{
		String oldVal = id;
		vetoableChangeSupport.fireVetoableChange( "id", oldVal, string);
		id = string;
		propertyChangeSupport.firePropertyChange( "id", oldVal, id);
	}

	public void checkXoValidity()throws XoValidityException
	{
	}
	
	/**
	 * Unlike in XepDialect, an empty string still counts as a value and is written; only null is
	 * skipped. A false defaultTemplate is never offered for writing.
	 */
	public boolean isXoPropertyToWrite( String pname)
	{
		if( pname == null)
			return false;
		if( pname.equals( "name"))
		{
			if( getName() == null)
				return false;
			else
				return true;
		}
		if( pname.equals( "id"))
		{
			if( getId() == null)
				return false;
			else
				return true;
		}
		if( pname.equals( "location"))
		{
			if( getLocation() == null)
				return false;
			else
				return true;
		}
		if( pname.equals( "defaultTemplate"))
		{
			return isDefaultTemplate();
		}
		return false;
	}

	/**
	 * A veto on one setter is swallowed and skips the setters after it, which leaves those fields
	 * of the copy at null or false.
	 */
	public Object clone()
	{
		XepDocTemplate r = ( XepDocTemplate)clone( new XepDocTemplate());
		try
		{
			r.setName( getName());
			r.setId( getId());
			r.setDefaultTemplate( isDefaultTemplate());
			r.setLocation( getLocation());
		}
		catch( PropertyVetoException vex)
		{}
		return r;
	}


	public boolean isDefaultTemplate()
	{
		return defaultTemplate;
	}

	public void setDefaultTemplate( boolean b) throws PropertyVetoException
	{
		boolean oldVal = defaultTemplate;
		// The primitives are boxed for the event. When the old and new values are equal, for
		// example false to false, PropertyChangeSupport sends no change event.
		vetoableChangeSupport.fireVetoableChange( "defaultTemplate", new Boolean( oldVal), new Boolean( b));
		defaultTemplate = b;
		propertyChangeSupport.firePropertyChange( "defaultTemplate", new Boolean( oldVal), new Boolean( defaultTemplate));
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation( String string) throws PropertyVetoException
	{
		String oldVal = location;
		vetoableChangeSupport.fireVetoableChange( "location", oldVal, string);
		location = string;
		propertyChangeSupport.firePropertyChange( "location", oldVal, location);
	}

}
