/*
 * Holds one drag-and-drop edit request: path and type pairs for where the drag started and where
 * it ended, plus a command, an element name and a namespace reference. Every property is offered
 * for writing, and each setter uses the same veto-then-notify order as the other XEP model
 * classes.
 */
package com.velvotix.xotics.editor.control.model;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public class XepDndEditEvent extends XoObjectSupport
{
	private String targetPath;
	private String targetType;
	private String sourcePath;
	private String sourceType;
	private String command;
	private String element;
	private String nsref;

	public XepDndEditEvent()
	{
		setXmlNameSpace( XepConstants.NS_REF);
		setXmlLocalName( XepConstants.XEP_DND_EDIT_EVENT_TAG);
	}
	
	public void checkXoValidity()throws XoValidityException
	{
	}
	
	/**
	 * Returns true for every name, null included, so null values are offered for writing as well.
	 */
	public boolean isXoPropertyToWrite( String pname)
	{
		return true;
	}
	
	/**
	 * Fields are copied in declaration order inside one try. A veto on any setter is swallowed and
	 * leaves that field and all later ones null in the copy. For example, a vetoed command leaves
	 * command, element and nsref unset.
	 */
	public Object clone()
	{
		XepDndEditEvent r = ( XepDndEditEvent)clone( new XepDndEditEvent());
		try
		{
			r.setTargetPath( getTargetPath());
			r.setTargetType( getTargetType());
			r.setSourcePath( getSourcePath());
			r.setSourceType( getSourceType());
			r.setCommand( getCommand());
			r.setElement( getElement());
			r.setNsref( getNsref());
		}
		catch( PropertyVetoException vex)
		{}
		return r;
	}
	
	public String getTargetPath()
	{
		return targetPath;
	}

	public String getTargetType()
	{
		return targetType;
	}

	/**
	 * Vetoable listeners see the proposed path before it is stored, and property listeners are
	 * told only afterwards. Under java.beans rules, no change event goes out when the old and new
	 * values are equal and non-null.
	 */
	public void setTargetPath( String string) throws PropertyVetoException
	{
		String oldVal = targetPath;
		vetoableChangeSupport.fireVetoableChange( "targetPath", oldVal, string);
		targetPath = string;
		propertyChangeSupport.firePropertyChange( "targetPath", oldVal, targetPath);
	}

	public void setTargetType( String string) throws PropertyVetoException
	{
		String oldVal = targetType;
		vetoableChangeSupport.fireVetoableChange( "targetType", oldVal, string);
		targetType = string;
		propertyChangeSupport.firePropertyChange( "targetType", oldVal, targetType);
	}

	public String getSourcePath()
	{
		return sourcePath;
	}

	public String getSourceType()
	{
		return sourceType;
	}

	public void setSourcePath( String string) throws PropertyVetoException
	{
		String oldVal = sourcePath;
		vetoableChangeSupport.fireVetoableChange( "sourcePath", oldVal, string);
		sourcePath = string;
		propertyChangeSupport.firePropertyChange( "sourcePath", oldVal, sourcePath);
	}

	public void setSourceType( String string) throws PropertyVetoException
	{
		String oldVal = sourceType;
		vetoableChangeSupport.fireVetoableChange( "sourceType", oldVal, string);
		sourceType = string;
		propertyChangeSupport.firePropertyChange( "sourceType", oldVal, sourceType);
	}

	public String getCommand()
	{
		return command;
	}

	public void setCommand( String string) throws PropertyVetoException
	{
		String oldVal = command;
		vetoableChangeSupport.fireVetoableChange( "command", oldVal, string);
		command = string;
		propertyChangeSupport.firePropertyChange( "command", oldVal, command);
	}

	public String getElement()
	{
		return element;
	}

	public void setElement( String string) throws PropertyVetoException
	{
		String oldVal = element;
		vetoableChangeSupport.fireVetoableChange( "element", oldVal, string);
		element = string;
		propertyChangeSupport.firePropertyChange( "element", oldVal, element);
	}

	public String getNsref()
	{
		return nsref;
	}

	/**
	 * The property name reported to listeners is nsref, all in lower case, unlike the nsRef
	 * property of XepDialect.
	 */
	public void setNsref( String string) throws PropertyVetoException
	{
		String oldVal = nsref;
		vetoableChangeSupport.fireVetoableChange( "nsref", oldVal, string);
		nsref = string;
		propertyChangeSupport.firePropertyChange( "nsref", oldVal, nsref);
	}

}
