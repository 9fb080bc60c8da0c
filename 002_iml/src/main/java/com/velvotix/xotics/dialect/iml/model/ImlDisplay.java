package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.iml.datatype.ImlControlable;

import java.awt.Component;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Model for the IML 'display' element.
 * 
 */
public class ImlDisplay
	extends XoContainerSupport
	implements ImlControlable
{
	// The laf name.
	private String laf;
	
	
	/**
	 * Constructs the IML model for the display element.
	 */
	public ImlDisplay()
	{
		super();
		
		// Name space and tag names.
		setXmlNameSpace( "http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName( "display");
	}

	/**
	 * No internal consistency to check.
	 */
	public void checkXoValidity()
		throws XoValidityException
	{
	}
	
	
	//---------------------------
	// SPECIFIC PROPERTY METHODS
	//---------------------------

	// The laf name.
	public String getLaf()
	{
		return laf;
	}

	// The laf name.
	public void setLaf( String newLaf)
	{
		String previous = laf;
		
		laf = newLaf;

		propertyChangeSupport.firePropertyChange( "laf", previous, newLaf);
	}

	
	
	//-----------------
	// XoObject METHODS
	//-----------------

	// javadoc inherited
	public boolean isXoPropertyToWrite( String name)
	{
		// Only "laf" is ever written, and only when set.
		if ( name.equals( "laf"))
		{
			if ( laf != null)
				return true;
			return false;
		}

		return false;
	}

	// Cloners... Child elements are NOT cloned...
	// javadoc inherited
	public Object clone()
	{
		// Only laf is copied; children are not.
		ImlDisplay	object = new ImlDisplay();
		object.setLaf( getLaf());
		return object;
	}


	//---------------------------
	// SPECIFIC CONTROL METHODS
	//---------------------------

	/**
	 * Inits this object and all his children.
	 */
	public void initControl()
	{
		
		// With no laf set, the current look and feel is left unchanged.
		if (laf == null)
			return;
		try
		{
			// If the look and feel cannot be set, the exception is swallowed and no child is
			// updated.
			UIManager.setLookAndFeel( laf );
			// Updates all components.
			XoObject[]	childrens	= getXoChildren();
			for ( int i = 0; i < childrens.length; i++)
				// We look for swing components.
				if ( childrens[ i] instanceof Component)
				{
					// Each child is updated on its own, so one failing does not stop the rest.
					try
					{
						SwingUtilities.updateComponentTreeUI( (Component)(childrens[ i]));
					} catch ( Exception e) {}
				}
		} 
		catch ( Exception e) {}
	}

}
