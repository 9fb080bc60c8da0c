package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.event.XoContainerEventSupport;
import com.velvotix.xotics.datamodel.event.XoContainerListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.DesktopManager;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Special JDesktopPane for IML.
 */
public class ImlDesktop
	extends JDesktopPane
	implements XoContainer
{
	// dm.
	private XoDMInstance dmInstance;
	private XoContainer xoParent;
	private ArrayList children;

	private String xmlLocalName;
	private String xmlNameSpace;
	private byte xmlWhiteSpace = 1;
	
	// Style Id.
	private String styleId;
	
	// Selected frame name.
	private String selected;
	
	/**
	 * The {@link XoContainerEventSupport} associated to this object.
	 */
	protected XoContainerEventSupport containerSupport;


	/**
	 * Constructs an IML desktop.
	 */
	public ImlDesktop()
	{
		super();
		
		children = new ArrayList();
		containerSupport = new XoContainerEventSupport( this);

		// Name space and tag names.
		setXmlNameSpace( "http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName( "desktop");
		
		// Keeps the selected frame and the selected frame name in sync.
		addPropertyChangeListener(
			new PropertyChangeListener()
			{
				public void propertyChange( PropertyChangeEvent evt)
				{
					String propName = evt.getPropertyName();
					// Our own setSelectedFrame fires "selectedFrame", and this branch only writes
					// the field, so no "selected" event is fired back and the two branches do not
					// loop. Every frame is cast to ImlIFrame, as isXoObjectWelcome only admits
					// those.
					if ( propName.equals( "selectedFrame"))
					{
						JInternalFrame	iFrame	= (JInternalFrame)evt.getNewValue();
						if ( iFrame == null)
							selected = null;
						else
							selected = (( ImlIFrame)iFrame).getName();
					}
					else if ( propName.equals( "selected"))
					{
						String name = (String)evt.getNewValue();
						// A null name leaves the current frame selected.
						if ( name == null)
							return;
						int counter = 0;
						JInternalFrame[] iFrames = getAllFrames();
						int framesNumber = iFrames.length;
						while ( counter < framesNumber)
						{
							String frameName = (( ImlIFrame)(iFrames[ counter])).getName();
							// The first frame in getAllFrames() order with a matching name wins
							// when names repeat. With no match the selection is unchanged, but
							// 'selected' keeps the new name.
							if (( frameName != null) && frameName.equals( name))
							{
								// Found : use it (and we exit).
								setSelectedFrame( iFrames[ counter]);
								return;
							}
							counter++;
						}
					}
				}
			}
		);
	}

	// javadoc inherited
	public boolean equalsXoObject( XoObject xoObject)
	{
		// Always false, even when given this same object.
		return false;
	}

	// Override to handle the {@link XoObject} {@link Locale}.
	public Locale getLocale()
	{
		try
		{
			// Component.getLocale() throws when no locale is set and there is no parent; null is
			// returned instead.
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

	// Override to add a float property change event.
	public void setAlignmentX( float ax)
	{
		float previous = super.getAlignmentX();
		super.setAlignmentX( ax);
		firePropertyChange( "alignmentX", new Float( previous), new Float( ax));
	}

	// Override to add a float property change event.
	public void setAlignmentY( float ay)
	{
		float previous = super.getAlignmentY();
		super.setAlignmentY( ay);
		firePropertyChange( "alignmentY", new Float( previous), new Float( ay));
	}

	// Override to add a string property change event.
	public void setToolTipText( String tt)
	{
		String previous = super.getToolTipText();
		super.setToolTipText( tt);
		firePropertyChange( "toolTipText", previous, tt);
	}

	// Override to support the JIFrame name selection.
	public void setSelectedFrame( JInternalFrame iFrame)
	{
		// Captured before the super call so the event carries the frame that was selected before.
		JInternalFrame	previous	= super.getSelectedFrame();	

		super.setSelectedFrame( iFrame);
		DesktopManager	dm	= getDesktopManager();
		// A null frame clears the selection without activating anything.
		if (( dm != null) && ( iFrame != null))
			dm.activateFrame( iFrame);

		firePropertyChange( "selectedFrame", previous, iFrame);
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
		// The veto is fired before assigning, so a PropertyVetoException leaves the old value in
		// place.
		fireVetoableChange( "xmlWhiteSpace", new Byte( old), new Byte( ws));
		xmlWhiteSpace = ws;
		firePropertyChange( "xmlWhiteSpace", old, ws);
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
		return xoParent;
	}

	// XoObject setXoParent().
	public void setXoParent( XoContainer container)
	{
		xoParent = container;
	}

	// XoObject getXoDMInstance().
	public XoDMInstance getXoDMInstance()
	{
		return dmInstance;
	}

	// XoObject setXoDMInstance().
	public void setXoDMInstance( XoDMInstance dmi)
	{
		dmInstance = dmi;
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
		fireVetoableChange( "styleId", previous, id);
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
		// Only properties that differ from their defaults are written. Opaque, font, colors and
		// border are never written, although clone copies them.
		if ( name == null)
			return false;
		else if ( name.equals( "name"))
		{
			if ( getName() != null)
				return true;
			return false;
		}
		else if ( name.equals( "opaque"))
			return false;
		else if ( name.equals( "font"))
			return false;
		else if ( name.equals( "foreground"))
			return false;
		else if ( name.equals( "background"))
			return false;
		else if ( name.equals( "border"))
			return false;
		else if ( name.equals( "styleId"))
		{
			if ( getStyleId() != null)
				return true;
			else
				return false;
		}
		else if ( name.equals( "preferredSize"))
		{
			if (( getPreferredSize() != null) && isPreferredSizeSet())
				return true;
			return false;
		}
		else if ( name.equals( "minimumSize"))
		{
			if (( getMinimumSize() != null) && isMinimumSizeSet())
				if ( ! getMinimumSize().equals( ImlConstants.MIN_SIZE))
					return true;
			return false;
		}
		else if ( name.equals( "maximumSize"))
		{
			if (( getMaximumSize() != null) && isMaximumSizeSet())
				if ( ! getMaximumSize().equals( ImlConstants.MAX_SIZE))
					return true;
			return false;
		}
		else if ( name.equals( "alignmentX"))
		{
			// 0.5f is the default alignment, so only other values are written.
			if ( getAlignmentX() != 0.5f)
				return true;
			return false;
		}
		else if ( name.equals( "alignmentY"))
		{
			if ( getAlignmentY() != 0.5f)
				return true;
			return false;
		}
		else if ( name.equals( "toolTipText"))
		{
			if ( getToolTipText() != null)
				return true;
			return false;
		}
		else if ( name.equals( "selected")) // Model consitency.
		{
			if ( getSelected() != null)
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
		// The fresh desktop has no veto listeners, so the swallowed PropertyVetoException cannot
		// come from it. setSelected on it finds no frames, so no frame gets selected.
		ImlDesktop	newObj	= new ImlDesktop();
		try
		{
			newObj.setName( getName());
			newObj.setOpaque( isOpaque());
			newObj.setFont( getFont());
			newObj.setForeground( getForeground());
			newObj.setBackground( getBackground());
			newObj.setStyleId( getStyleId());
			if ( isPreferredSizeSet())
				newObj.setPreferredSize( getPreferredSize());
			if ( isMinimumSizeSet())
				newObj.setMinimumSize( getMinimumSize());
			if ( isMaximumSizeSet())
				newObj.setMaximumSize( getMaximumSize());
			newObj.setAlignmentX( getAlignmentX());
			newObj.setAlignmentY( getAlignmentY());
			newObj.setBorder( getBorder());
			newObj.setToolTipText( getToolTipText());
			newObj.setSelected( getSelected());
		}
		catch ( PropertyVetoException e) {}

		return newObj;
	}


	
	//---------
	// CONTENT
	//---------

	// XoContainer getXoContentModel(). A desktop has no content model.
	public XoContentModel getXoContentModel()
	{
		return null;
	}

	/**
	 * Returns the content's children at the zero-detph, or zero
	 * length array if this {@link XoContainer} has no children.
	 *
	 * @return the XML children.
	 */
	public XoObject[] getXoChildren()
	{
		// Returns a new array, so changing it does not change the child list.
		return (XoObject[]) children.toArray( new XoObject[ children.size()]);
	}

	// XoContainer getXoChildren(int).
	public XoObject getXoChildren( int index)
		throws ArrayIndexOutOfBoundsException
	{
		return ( XoObject) children.get( index);
	}

	// XoContainer.addXoChild().
	public int addXoChild( XoObject child, int index)
		throws XoException
	{
		// The index returned by addComponentChild is used for the list too, so child list order
		// matches component order. Layout failures are ignored; the child stays added.
		index = ImlUtilities.addComponentChild( this, child, index);
		children.add( index, child);
		try
		{
			invalidate();
			validate();
			repaint();
		}
		catch ( Exception e) {}
		return index;
	}

	// XoContainer.getXoChildrenCount().
	public int getXoChildrenCount()
	{
		return children.size();
	}

	// XoContainer.removeXoChild().
	public XoObject removeXoChild( int xoIndex)
		throws ArrayIndexOutOfBoundsException
	{
		// The cast holds because only ImlIFrame children are accepted.
		ImlIFrame	removed	= ( ImlIFrame) children.remove( xoIndex);
		// An iconified frame is shown by its desktop icon rather than itself; it is deiconified
		// first so that remove(removed) takes the frame out.
		if ( removed.isIcon())
			getDesktopManager().deiconifyFrame( removed);
		remove( removed);
		
		String frameName = removed. getName();
		if ( frameName != null) // Need to check another selection ?
			if ( selected != null) // Selection ?
				if ( selected.equals( frameName)) // This frame was selected ?
				{
					// Select the first remaining frame, if any.
					selected = null;
					int framesNb = children.size();
					if ( framesNb > 0)
						setSelectedFrame(( JInternalFrame)(children.get( 0)));
				}
		
		try
		{
			invalidate();
			validate();
			repaint();
		}
		catch ( Exception e) {}
		return removed;
	}

	// Support.
	public void addXoContainerListener( XoContainerListener a)
	{
		containerSupport.addXoContainerListener( a);
	}

	// javadoc inherited
	public boolean isXoObjectWelcome( XoObject o, int position)
	{
		// Only IML internal frames are accepted.
		return o instanceof ImlIFrame;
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


	//---------
	//---------

	// Selected.
	public String getSelected()
	{
		return selected;
	}

	// Selected.
	public void setSelected( String value)
	{
		String	previous	= selected;
		selected = value;

		// The constructor's listener reacts to this event by selecting the frame with this name,
		// so setting the name drives the frame selection.
		firePropertyChange( "selected", previous, value);
	}

}
