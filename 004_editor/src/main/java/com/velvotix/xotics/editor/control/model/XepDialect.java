/*
 * Describes one dialect as a container that accepts only DmElement children and holds five string
 * properties. Each setter asks vetoable listeners first and notifies property listeners after the
 * field changes. isXoPropertyToWrite limits output to the properties that hold text.
 */
package com.velvotix.xotics.editor.control.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.dmdl.DmElement;

import java.beans.PropertyVetoException;

public class XepDialect extends XoContainerSupport
{
	private String title;
	private String nsRef;
	private String jarUrl;
	private String dmdlUrl;
	private String dmcp;
	
	public XepDialect()
	{
		setXmlNameSpace( XepConstants.NS_REF);
		setXmlLocalName( XepConstants.XEP_DIALECT_TAG);
	}
	
	/**
	 * The position argument is ignored; only the child's type decides.
	 */
	public boolean isXoObjectWelcome(XoObject xob,int at)
	{
		if( xob instanceof DmElement)
			return true;
		return false;
	}

	public void checkXoValidity()throws XoValidityException
	{
	}
	
	/**
	 * A property is written only when its value is neither null nor empty. For example, a title of
	 * "" returns false, and so does null or any name other than the five listed.
	 */
	public boolean isXoPropertyToWrite( String pname)
	{
		if( pname == null)
			return false;
		if( pname.equals( "title"))
		{
			if( getTitle() == null || getTitle().equals( ""))
				return false;
			return true;
		}
		if( pname.equals( "nsRef"))
		{
			if( getNsRef() == null || getNsRef().equals( ""))
				return false;
			return true;
		}
		if( pname.equals( "jarUrl"))
		{
			if( getJarUrl() == null || getJarUrl().equals( ""))
				return false;
			return true;
		}
		if( pname.equals( "dmdlUrl"))
		{
			if( getDmdlUrl() == null || getDmdlUrl().equals( ""))
				return false;
			return true;
		}
		if( pname.equals( "dmcp"))
		{
			if( getDmcp() == null || getDmcp().equals( ""))
				return false;
			return true;
		}
		return false;
	}

	/**
	 * The copy's fields are set through the setters inside one try. If one setter is vetoed, the
	 * exception is swallowed, and that field and every later one stay null in the copy.
	 */
	public Object clone()
	{
		XepDialect r = ( XepDialect)clone( new XepDialect());
		try
		{
			r.setTitle( getTitle());
			r.setNsRef( getNsRef());
			r.setDmcp( getDmcp());
			r.setJarUrl( getJarUrl());
			r.setDmdlUrl( getDmdlUrl());
		}
		catch( PropertyVetoException vex)
		{}
		return r;
	}

	public String getTitle()
	{
		return title;
	}

	public String getNsRef()
	{
		return nsRef;
	}

	/**
	 * The veto check runs before the field changes, so a vetoed value leaves nsRef untouched and
	 * no change event is fired.
	 */
	public void setNsRef( String string) throws PropertyVetoException
	{
		String oldVal = nsRef;
		vetoableChangeSupport.fireVetoableChange( "nsRef", oldVal, string);
		nsRef = string;
		propertyChangeSupport.firePropertyChange( "nsRef", oldVal, nsRef);
	}

	public void setTitle( String string) throws PropertyVetoException
	{
		String oldVal = title;
		vetoableChangeSupport.fireVetoableChange( "title", oldVal, string);
		title = string;
		propertyChangeSupport.firePropertyChange( "title", oldVal, title);
	}

	public String getJarUrl()
	{
		return jarUrl;
	}

	public void setJarUrl( String string) throws PropertyVetoException
	{
		String oldVal = jarUrl;
		vetoableChangeSupport.fireVetoableChange( "jarUrl", oldVal, string);
		jarUrl = string;
		propertyChangeSupport.firePropertyChange( "jarUrl", oldVal, jarUrl);
	}

	public String getDmdlUrl()
	{
		return dmdlUrl;
	}

	public void setDmdlUrl( String string) throws PropertyVetoException
	{
		String oldVal = dmdlUrl;
		vetoableChangeSupport.fireVetoableChange( "dmdlUrl", oldVal, string);
		dmdlUrl = string;
		propertyChangeSupport.firePropertyChange( "dmdlUrl", oldVal, dmdlUrl);
	}

	public String getDmcp()
	{
		return dmcp;
	}

	public void setDmcp( String string) throws PropertyVetoException
	{
		String oldVal = dmcp;
		vetoableChangeSupport.fireVetoableChange( "dmcp", oldVal, string);
		dmcp = string;
		propertyChangeSupport.firePropertyChange( "dmcp", oldVal, dmcp);
	}

}
