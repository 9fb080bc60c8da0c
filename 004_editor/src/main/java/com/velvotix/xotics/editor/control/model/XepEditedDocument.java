/*
 * Tracks one open document: its name, its location as a URL, and the two boolean flags needSave
 * and needSaveAs. isXoPropertyToWrite returns false for every name, so none of these values is
 * offered for writing.
 */
package com.velvotix.xotics.editor.control.model;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;
import java.net.URL;

public class XepEditedDocument extends XoObjectSupport
{
	private String name;
	private boolean needSaveAs;
	private boolean needSave;
	private URL location; 
	
	public XepEditedDocument()
	{
		setXmlNameSpace( XepConstants.NS_REF);
		setXmlLocalName( XepConstants.XEP_EDITED_DOCUMENT_TAG);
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

	public void checkXoValidity()throws XoValidityException
	{
	}
	
	public boolean isXoPropertyToWrite( String pname)
	{
		return false;
	}

	/**
	 * Copies name, location, needSaveAs and needSave in that order. A swallowed veto on one leaves
	 * it and the later ones at null or false.
	 */
	public Object clone()
	{
		XepEditedDocument r = ( XepEditedDocument)clone( new XepEditedDocument());
		try
		{
			r.setName( getName());
			r.setLocation( getLocation());
			r.setNeedSaveAs( isNeedSaveAs());
			r.setNeedSave( isNeedSave());
		}
		catch( PropertyVetoException vex)
		{}
		return r;
	}


	public boolean isNeedSaveAs()
	{
		return needSaveAs;
	}

	public void setNeedSaveAs( boolean b) throws PropertyVetoException
	{
		boolean oldVal = needSaveAs;
		vetoableChangeSupport.fireVetoableChange( "needSaveAs", new Boolean( oldVal), new Boolean( b));
		needSaveAs = b;
		propertyChangeSupport.firePropertyChange( "needSaveAs", new Boolean( oldVal), new Boolean( needSaveAs));
	}

	public boolean isNeedSave()
	{
		return needSave;
	}

	/**
	 * The old and new flags go to listeners boxed. Setting true when the flag is already true
	 * fires no change event.
	 */
	public void setNeedSave( boolean b) throws PropertyVetoException
	{
		boolean oldVal = needSave;
		vetoableChangeSupport.fireVetoableChange( "needSave", new Boolean( oldVal), new Boolean( b));
		needSave = b;
		propertyChangeSupport.firePropertyChange( "needSave", new Boolean( oldVal), new Boolean( needSave));
	}

	public URL getLocation()
	{
		return location;
	}

	/**
	 * The URL goes to listeners as it is. A veto before the assignment leaves the previous
	 * location in place.
	 */
	public void setLocation( URL string) throws PropertyVetoException
	{
		URL oldVal = location;
		vetoableChangeSupport.fireVetoableChange( "location", oldVal, string);
		location = string;
		propertyChangeSupport.firePropertyChange( "location", oldVal, location);
	}

}
