/*
 * Keeps a Swing ButtonGroup in the data model as the 'button-group' element. ButtonGroup is not a
 * component, so this class stores its own name and locale and owns the vetoable and property
 * change supports that its setters and listener methods use. A group is valid only with a
 * non-empty name. initControl queries the data-model instance for every node whose 'group'
 * attribute equals that name and adds the ones that are buttons. For this to work, both the
 * data-model instance and the name must be set before it runs.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.iml.datatype.ImlControlable;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * Represents the 'button-group' element in a IML document.<p>
 * The buttons of the group are the nodes whose 'group' attribute equals the group's name.
 */
public class ImlButtonGroup extends ButtonGroup implements XoObject, ImlControlable {

	private XoDMInstance dmInstance;
	private XoContainer xoParent;
	private String xmlLocalName;
	private String xmlNameSpace;
	private byte xmlWhiteSpace = 1;
	private String name;
	
	/**
	 * Held only so getLocale and setLocale work; it is neither validated nor written out.
	 */
	private Locale locale;
	/**
	 * Both supports are created in the constructor with this group as event source, and every
	 * add/remove listener method delegates to them.
	 */
	private VetoableChangeSupport vetoableChangeSupport;
	private PropertyChangeSupport propertyChangeSupport;
    
	public ImlButtonGroup() {
        super();
		setXmlNameSpace(ImlConstants.NS_REF);
		setXmlLocalName( "button-group" );
        vetoableChangeSupport = new VetoableChangeSupport( this );
        propertyChangeSupport = new PropertyChangeSupport( this );
	}
	
	public boolean equalsXoObject( XoObject iXoObject ) {
        // No id defined on ButtonGroup => always return false
		return false;
	}
    
    /**
     * Assignment only; unlike setName, no veto or change event is fired for the locale.
     */
    public void setLocale(Locale locale){
        // Not implemented by ButtonGroup
        this.locale = locale;
    }
    
    public Locale getLocale() {
        return locale;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * A vetoable listener can reject the new name, and the PropertyVetoException then leaves the
     * old name in place. Listeners are notified only after the assignment.
     */
    public void setName(String name) throws PropertyVetoException {
        String prevValue = this.name;
        vetoableChangeSupport.fireVetoableChange( "name", prevValue, name );
        this.name = name;
        propertyChangeSupport.firePropertyChange( "name", prevValue, name );
    }
    
	/** @see XoObject */
	public byte getXmlWhiteSpace() { return xmlWhiteSpace; }

	/** @see XoObject */
	public void setXmlWhiteSpace(byte whiteSpace) throws PropertyVetoException {
		byte prevValue = xmlWhiteSpace;
		vetoableChangeSupport.fireVetoableChange( "xmlWhiteSpace" , new Byte( prevValue ), new Byte( whiteSpace ) );
		this.xmlWhiteSpace = whiteSpace;
	    propertyChangeSupport.firePropertyChange( "xmlWhiteSpace" , prevValue, whiteSpace );
	}
    
    /** @see XoObject */
    public String getXmlLocalName() { return xmlLocalName; }

    /** @see XoObject */
    public void setXmlLocalName(String xmlLocalName) { this.xmlLocalName = xmlLocalName; }

    /** @see XoObject */
    public String getXmlNameSpace() { return xmlNameSpace; }

    /** @see XoObject */
    public void setXmlNameSpace(String xmlNamespace) { this.xmlNameSpace = xmlNamespace; }

	/** @see XoObject */
	public XoContainer getXoParent() {
		return xoParent;
	}
	/** @see XoObject */
	public void setXoParent(XoContainer parent) { xoParent = parent; }

	/** @see XoObject */
	public XoDMInstance getXoDMInstance() {
		return dmInstance;
	}
	/** @see XoObject */
	public void setXoDMInstance( XoDMInstance iDMInstance ) { dmInstance = iDMInstance; }
    
	public void setIntegrated( boolean isImported ) {
		// Nothing to do for this element.
	}
	
	/**
	 * Both null and "" fail, so a group without a usable name for the 'group' attribute lookup in
	 * initControl is reported as invalid.
	 */
	public void checkXoValidity() throws XoValidityException {
		// Consider the ImlButtonGroup is valid if the 'name' property is not null and not ""
		if( name==null || name.equals("") ) { throw new XoValidityException( this, "'name' property is not set" ); }
	}
	
	/**
	 * Only 'name' is ever written, and only when non-null; every other property name, including
	 * null, returns false.
	 */
	public boolean isXoPropertyToWrite( String iPropertyName ) {
		if ( iPropertyName==null ) { return false; }

		// JavaBeans properties
		if( iPropertyName.equals( "name" ) ) { return getName()!=null; }
		return false;
	}
	
	/**
	 * Copies name and locale only; listeners registered on this group, its data-model instance,
	 * its parent and its buttons are not carried over.
	 */
	public Object clone() {
		ImlButtonGroup cloned = new ImlButtonGroup();
		try {
			cloned.setName( getName() );
			cloned.setLocale( getLocale() );
		} catch( PropertyVetoException pve ) {
			
		}
		return cloned;
	}

    public void addPropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.addPropertyChangeListener( l );
    }
    public void removePropertyChangeListener(PropertyChangeListener l) {
        propertyChangeSupport.removePropertyChangeListener( l );
    }
    public void addVetoableChangeListener(VetoableChangeListener l) {
        vetoableChangeSupport.addVetoableChangeListener( l );
    }
    public void removeVetoableChangeListener(VetoableChangeListener l) {
        vetoableChangeSupport.removeVetoableChangeListener( l );
    }

	
	/////////////////////////////////////////////////////////////////////////
	// ImlControlable interface
	
	public void initControl() {
		try{
			XoNode objects[] = getXoDMInstance().requestXoNodes( "//*[@group='"+name+"']", null, null );
			for( int ii=0; ii<objects.length; ii++ ) {
				// Matched nodes that are not AbstractButton instances are skipped, so only buttons
				// join the group.
				if( objects[ii] instanceof AbstractButton ) add((AbstractButton)objects[ii]);
			}
		} catch( XoException xoe ) {
			// A query failure is rethrown unchecked, with the cause's text in the message, so
			// callers need no checked exception handling.
			throw new RuntimeException( "unable to get button-group components : "+xoe.toString() );
		}
	}

}
