package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.event.XoContainerEventSupport;
import com.velvotix.xotics.datamodel.event.XoContainerListener;

import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * An IML Dialog. It is a JDialog which implements {@link XoContainer}
 * and {@link ImlFrameComponent}.
 */
public class ImlDialog
	extends JDialog
	implements XoContainer, ImlFrameComponent
{

	// dm.
	private ImlFrameContent contentDelegate;

	private String xmlLocalName;
	private String xmlNameSpace;
	private byte xmlWhiteSpace = 1;

	protected XoContainerEventSupport containerSupport;
	protected VetoableChangeSupport vetoableSupport;
	
	// Style Id.
	private String styleId;
	
	// Members which remember "the default value" for each property whose
	// default value is not null.
	// This is useful to not have to instantiate them each time
	// we need to test the property.
	private boolean __defaultMilDialog_resizable;

	public ImlDialog() {

		contentDelegate = new ImlFrameContent();
		// Children added through addXoChild go into this delegate, so they show inside the dialog.
		setContentPane(contentDelegate);

		containerSupport = new XoContainerEventSupport(this);
		vetoableSupport = new VetoableChangeSupport(this);

		// Name space and tag names.
		setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName("dialog");

		// Default values.
		try {
			// The default is stored before it is applied so isXoPropertyToWrite can compare
			// against it. Any failure is rethrown unchecked, so construction fails.
			__defaultMilDialog_resizable = true;
			setResizable(__defaultMilDialog_resizable);
		}
		catch (Throwable t) {
			throw new RuntimeException("unable to init 'resizable' property to value 'true' : " + t.toString());
		}

	}

	/**
	 * java.awt.Component has no vetoable change support (only JComponent does), so veto listeners
	 * are kept here. setStyleId and setXmlWhiteSpace fire through this support.
	 */
	public void addVetoableChangeListener(VetoableChangeListener l) {
		vetoableSupport.addVetoableChangeListener(l);
	}

	public void removeVetoableChangeListener(VetoableChangeListener l) {
		vetoableSupport.removeVetoableChangeListener(l);
	}

	// javadoc inherited
	public boolean equalsXoObject( XoObject xoObject)
	{
		return false;
	}

	// Override to handle the {@link XoObject} {@link Locale}.
	public Locale getLocale()
	{
		try
		{
			return super.getLocale();
		} catch ( Exception e) {}
		return null;
	}

	// Override to add a string property change event.
	public void setName( String n)
	{
		String previous = super.getName();
		super.setName( n);
		firePropertyChange( "name", previous, n);
	}

	// Override to add a boolean property change event.
	public void setResizable( boolean x)
	{
		boolean previous = super.isResizable();
		super.setResizable( x);
		firePropertyChange( "resizable", previous, x);
	}

	// javadoc inherited
	public byte getXmlWhiteSpace()
	{
		return xmlWhiteSpace;
	}

	// javadoc inherited
	public void setXmlWhiteSpace( byte ws)
		throws PropertyVetoException
	{
		byte old = xmlWhiteSpace;
		vetoableSupport.fireVetoableChange( "xmlWhiteSpace", new Byte( old), new Byte( ws));
		xmlWhiteSpace = ws;
		// The change event carries Integer values while the veto event carries Byte. For example,
		// ws 2 gives Byte 2 to veto listeners and Integer 2 to change listeners.
		firePropertyChange( "xmlWhiteSpace", (int) old, (int) ws);
	}

	// Name.
	public String getXmlLocalName()
	{
		return xmlLocalName;
	}

	// Name.
	public void setXmlLocalName( String s)
	{
		xmlLocalName = s;
	}

	// Name space.
	public String getXmlNameSpace()
	{
		return xmlNameSpace;
	}

	// Name space.
	public void setXmlNameSpace( String s)
	{
		xmlNameSpace = s;
	}

	// XoObject getXoParent().
	public XoContainer getXoParent()
	{
		// Parent and data model instance live in the content delegate, not in the dialog.
		return contentDelegate.getXoParent();
	}

	// XoObject setXoParent().
	public void setXoParent( XoContainer container)
	{
		contentDelegate.setXoParent( container);
	}

	// XoObject getXoDMInstance().
	public XoDMInstance getXoDMInstance()
	{
		return contentDelegate.getXoDMInstance();
	}

	// XoObject setXoDMInstance().
	public void setXoDMInstance( XoDMInstance dmi)
	{
		contentDelegate.setXoDMInstance( dmi);
	}

	// No integrated platform specific additional data.
	public void setIntegrated( boolean b)
	{
	}

	// XoArtifact getStyleId().
	public String getStyleId()
	{
		return styleId;
	}

	// Style Id.
	public void setStyleId( String id)
		throws PropertyVetoException
	{
		String previous = styleId;
		vetoableSupport.fireVetoableChange( "styleId", previous, id);
		styleId = id;
		firePropertyChange( "styleId", previous, id);
	}

	/**
	 * No internal consistency to check.
	 */
	public void checkXoValidity()
		throws XoValidityException
	{
	}

	// javadoc inherited
	public boolean isXoPropertyToWrite( String name)
	{
		if ( name == null)
			return false;
		else if ( name.equals( "name"))
		{
			if ( getName() != null)
				return true;
			return false;
		}
		else if ( name.equals( "styleId"))
		{
			if ( getStyleId() != null)
				return true;
			else
				return false;
		}
		else if ( name.equals( "bounds"))
		{
			// getBounds() never returns null, so bounds are always written.
			if ( getBounds() != null)
				return true;
			return false;
		}
		else if ( name.equals( "resizable"))
		{
			// Written only when it differs from the default true.
			if ( isResizable() != __defaultMilDialog_resizable)
				return true;
			return false;
		}
		else if ( name.equals( "title"))
		{
			if ( getTitle() != null)
				return true;
			return false;
		}
		
		return false;
	}

	// Cloners... Child elements are NOT cloned...
	/**
	 * Clones this object. Children are not duplicated in
	 * the newly created instance.
	 */
	public Object clone()
	{
		// Only dialog properties are copied; the new dialog gets its own empty content delegate.
		ImlDialog	newObj	= new ImlDialog();
		try
		{
			newObj.setName( getName());
			newObj.setStyleId( getStyleId());
			newObj.setBounds( getBounds());
			newObj.setResizable( isResizable());
			newObj.setTitle( getTitle());
		}
		catch ( PropertyVetoException e) {}

		return newObj;
	}


	
	//---------
	// CONTENT
	//---------

	// XoContainer getXoContentModel(). A dialog has no content model.
	public XoContentModel getXoContentModel()
	{
		return null;
	}


	// Support.
	public void addXoContainerListener( XoContainerListener a)
	{
		containerSupport.addXoContainerListener( a);
	}

	/**
	 * Returns an array of the content's listeners, or a zero length
	 * array if this content has no listeners.
	 *
	 * @return   the array of listeners.
	 */
	public XoContainerListener[] getXoContainerListeners()
	{
		return containerSupport.getXoContainerListeners();
	}

	/**
	 * Removes the listener passed as a parameter from the listeners
	 * list.
	 *
	 * @param   a the listener.
	 */
	public void removeXoContainerListener( XoContainerListener a)
	{
		containerSupport.removeXoContainerListener( a);
	}

	/**
	 * Adds a {@link XoObject} child at the zero-depth,
	 * at the specified 'index'.
	 *
	 * @param child the {@link XoObject} to add.
	 * @param index the index to add this child at.
	 * @return the index the child has been added at.
	 */
	public int addXoChild( XoObject child, int index)
		throws XoException
	{
		return contentDelegate.addXoChild( child, index);
	}

	/**
	 * Returns the content's children at the zero-detph, or zero
	 * length array if this {@link XoContainer} has no children.
	 *
	 * @return the XML children.
	 */
	public XoObject[] getXoChildren()
	{
		return contentDelegate.getXoChildren();
	}

	// XoContainer getXoChildren(int).
	public XoObject getXoChildren( int xoIndex)
		throws ArrayIndexOutOfBoundsException
	{
		return contentDelegate.getXoChildren( xoIndex);
	}

	// XoContainer.getXoChildrenCount().
	public int getXoChildrenCount()
	{
		return contentDelegate.getXoChildrenCount();
	}

	// XoContainer.removeXoChild().
	public XoObject removeXoChild( int xoIndex)
		throws ArrayIndexOutOfBoundsException
	{
		return contentDelegate.removeXoChild( xoIndex);
	}

	// javadoc inherited
	public boolean isXoObjectWelcome( XoObject o, int xoIndex)
	{
		return contentDelegate.isXoObjectWelcome( o, xoIndex);
	}


	//---------
	//---------
	//---------


	public ImlFrameContent detach()
	{
		// The delegate is swapped out for an empty panel so it can be placed elsewhere; attach()
		// puts it back. XoContainer calls still reach the delegate while it is detached.
		setContentPane( new JPanel());
		return contentDelegate;
	}
	
	
	public void attach()
	{
		setContentPane( contentDelegate);
	}
	
}
