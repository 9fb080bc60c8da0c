/*
 * Carries the path and type of the node selected in the editor. XeDMEditEventWrapper fills both
 * fields and sends the object as a request, and every property is offered for writing.
 */
package com.velvotix.xotics.editor.control.model;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public class XepEditEvent extends XoObjectSupport
{
	private String targetPath;
	private String objectType;

	public XepEditEvent()
	{
		setXmlNameSpace( XepConstants.NS_REF);
		setXmlLocalName( XepConstants.XEP_EDIT_EVENT_TAG);
	}
	
	public void checkXoValidity()throws XoValidityException
	{
	}
	
	public boolean isXoPropertyToWrite( String pname)
	{
		return true;
	}
	
	/**
	 * If setting targetPath is vetoed, the exception is swallowed and objectType is not copied
	 * either.
	 */
	public Object clone()
	{
		XepEditEvent r = ( XepEditEvent)clone( new XepEditEvent());
		try
		{
			r.setTargetPath( getTargetPath());
			r.setObjectType( getObjectType());
		}
		catch( PropertyVetoException vex)
		{}
		return r;
	}

	public String getTargetPath()
	{
		return targetPath;
	}

	public String getObjectType()
	{
		return objectType;
	}

	/**
	 * The veto check runs before the field is stored, so a rejected path keeps the old one and
	 * fires no change event.
	 */
	public void setTargetPath( String string) throws PropertyVetoException
	{
		String oldVal = targetPath;
		vetoableChangeSupport.fireVetoableChange( "targetPath", oldVal, string);
		targetPath = string;
		propertyChangeSupport.firePropertyChange( "targetPath", oldVal, targetPath);
	}

	public void setObjectType( String string) throws PropertyVetoException
	{
		String oldVal = objectType;
		vetoableChangeSupport.fireVetoableChange( "objectType", oldVal, string);
		objectType = string;
		propertyChangeSupport.firePropertyChange( "objectType", oldVal, objectType);
	}

}
