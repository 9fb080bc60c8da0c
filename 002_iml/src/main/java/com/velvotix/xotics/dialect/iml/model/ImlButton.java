/*
 * Makes a Swing button that also serves as a data-model object for the 'button' element in the
 * ImlConstants.NS_REF namespace. Several inherited setters are overridden to read the old value,
 * delegate to JButton, and then fire a property change event carrying the old and new values.
 * setXmlWhiteSpace and setStyleId first offer the change to vetoable listeners and only then
 * assign it. isXoPropertyToWrite decides which properties are worth writing out by comparing each
 * one with its default value. clone rebuilds an equivalent button through setters rather than
 * copying fields.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Represents the 'button' element in a IML document.
 */
public class ImlButton extends JButton implements XoObject {
	
	/**
	 * Data-model instance this node belongs to; it is held only through its getter and setter, and
	 * clone does not copy it.
	 */
	private XoDMInstance dmInstance;
	private XoContainer xoParent;
	private String xmlLocalName;
	private String xmlNameSpace;
	/**
	 * Starts at 1 and changes only through setXmlWhiteSpace, so a vetoed change leaves it as it
	 * was.
	 */
	private byte xmlWhiteSpace = 1;
	
	private String styleId;
	
	/**
	 * The namespace and local name set here are the element identity; clone relies on this
	 * constructor to give a copy the same identity.
	 */
	public ImlButton() {
		super();
		setXmlNameSpace(ImlConstants.NS_REF);
		setXmlLocalName( "button" );
	}
    
	public boolean equalsXoObject( XoObject imlObj ) {
        // No id defined on JButton => always return false
        return false;
	}
    
    /**
     * Any exception from the inherited lookup, for example when neither this component nor a
     * parent has a locale, yields null instead of propagating to callers.
     */
    public Locale getLocale() {
        try {
            return super.getLocale();
        } catch (Exception e) {
            return null;
        }
    }    

	public void setName(String name) {
		// The previous value has to be captured before delegating, or the event would report the
		// new name as both old and new.
		String prevValue = super.getName();
		super.setName( name );
		firePropertyChange( "name", prevValue, name );
	}

	public void setActionCommand(String actionCommand) {
		String prevValue = super.getActionCommand();
		super.setActionCommand( actionCommand );
		firePropertyChange( "actionCommand", prevValue, actionCommand );
	}
    
	public void setAlignmentX(float alignmentX) {
		float prevValue = super.getAlignmentX();
		super.setAlignmentX( alignmentX );
		// The floats are boxed so the values go through the Object overload of firePropertyChange.
		firePropertyChange( "alignmentX", new Float( prevValue ), new Float( alignmentX ) );
	}

	public void setAlignmentY(float alignmentY) {
		float prevValue = super.getAlignmentY();
		super.setAlignmentY( alignmentY );
		firePropertyChange( "alignmentY", new Float( prevValue ), new Float( alignmentY ) );
	}
	
	public void setToolTipText(String toolTipText) {
		String prevValue = super.getToolTipText();
		super.setToolTipText( toolTipText );
		firePropertyChange( "toolTipText", prevValue, toolTipText );
	}
	
	/** @see XoObject */
	public byte getXmlWhiteSpace() { return xmlWhiteSpace; }

	/** @see XoObject */
	public void setXmlWhiteSpace(byte whiteSpace) throws PropertyVetoException {
		byte prevValue = xmlWhiteSpace;
		// If a vetoable listener objects, PropertyVetoException propagates from here before the
		// field is assigned, so no property change event is fired.
		fireVetoableChange( "xmlWhiteSpace" , new Byte( prevValue ), new Byte( whiteSpace ) );
		this.xmlWhiteSpace = whiteSpace;
	    firePropertyChange( "xmlWhiteSpace" , prevValue, whiteSpace );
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

	/**
	 * The flag is ignored; a button keeps the same state whether or not it is integrated.
	 */
	public void setIntegrated( boolean isImported ) {
		// Nothing to do for this element.
	}

	public String getStyleId() { return styleId; }
	
	public void setStyleId(String id) throws PropertyVetoException {
		String prevValue = this.styleId;
		// Same veto-then-assign-then-notify order as setXmlWhiteSpace: a veto aborts before
		// styleId changes.
		fireVetoableChange( "styleId", prevValue, id);
		this.styleId = id;
	    firePropertyChange( "styleId", prevValue, id );
	}
	
	/**
	 * Never throws, so every button counts as valid regardless of its properties.
	 */
	public void checkXoValidity() throws XoValidityException {
	}
	
	/**
	 * Returns true only when the named property differs from the default this element assumes, so
	 * defaults are left out of the output. For example, enabled is written only when the button is
	 * disabled, and alignmentX is written for 0.5f but not for LEFT_ALIGNMENT (0.0f).
	 * horizontalAlignment is compared with CENTER and iconTextGap with 4. Styling properties such
	 * as font, colors, border and margin always return false. Names not listed below also return
	 * false.
	 */
	public boolean isXoPropertyToWrite( String iPropertyName ) {
		// A null name is answered before any equals call, so it cannot raise a
		// NullPointerException.
		if ( iPropertyName==null ) { return false; }

		// JavaBeans properties
		if( iPropertyName.equals( "name" ) ) { return getName()!=null; }
		else if( iPropertyName.equals( "opaque" ) ) { return false; }
		else if( iPropertyName.equals( "font" ) ) { return false; }
		else if( iPropertyName.equals( "foreground" ) ) { return false; }
		else if( iPropertyName.equals( "background" ) ) { return false; }
		else if( iPropertyName.equals( "border" ) ) { return false; }
		else if( iPropertyName.equals( "enabled" ) ) { return !isEnabled(); }
		else if( iPropertyName.equals( "visible" ) ) { return false; }
		else if( iPropertyName.equals( "margin" ) ) { return false; }
		else if( iPropertyName.equals( "disabledIcon" ) ) { return false; }
		else if( iPropertyName.equals( "pressedIcon" ) ) { return false; }
		else if( iPropertyName.equals( "rolloverIcon" ) ) { return false; }
		else if( iPropertyName.equals( "styleId" ) ) { return getStyleId()!=null;}
		else if( iPropertyName.equals( "preferredSize" ) ) { return getPreferredSize()!=null && isPreferredSizeSet(); }
		else if( iPropertyName.equals( "minimumSize" ) ) { return getMinimumSize()!=null && isMinimumSizeSet() && !getMinimumSize().equals(ImlConstants.MIN_SIZE); }
		else if( iPropertyName.equals( "maximumSize" ) ) { return getMaximumSize()!=null && isMaximumSizeSet() && !getMaximumSize().equals(ImlConstants.MAX_SIZE); }
		else if( iPropertyName.equals( "alignmentX" ) ) { return getAlignmentX()!=JButton.LEFT_ALIGNMENT; }
		else if( iPropertyName.equals( "alignmentY" ) ) { return getAlignmentY()!=JButton.CENTER_ALIGNMENT; }
		else if( iPropertyName.equals( "toolTipText" ) ) { return getToolTipText()!=null && !getToolTipText().equals("") ; }

		// AbstractButton properties
		else if( iPropertyName.equals( "actionCommand" ) ) { return getActionCommand()!=null && !getActionCommand().equals(""); }
            
		// Text and icon layout properties
		else if( iPropertyName.equals( "text" ) ) { return getText()!=null && !getText().equals(""); }
		else if( iPropertyName.equals( "horizontalAlignment" ) ) { return getHorizontalAlignment()!=SwingConstants.CENTER; }
		else if( iPropertyName.equals( "verticalAlignment" ) ) { return getVerticalAlignment()!=SwingConstants.CENTER; }
		else if( iPropertyName.equals( "horizontalTextPosition" ) ) { return getHorizontalTextPosition()!=SwingConstants.TRAILING; }
		else if( iPropertyName.equals( "verticalTextPosition" ) ) { return getVerticalTextPosition()!=SwingConstants.CENTER; }
		else if( iPropertyName.equals( "icon" ) ) { return getIcon()!=null; }
		else if( iPropertyName.equals( "iconTextGap" ) ) { return getIconTextGap()!=4; }
		
		else { return false; }
	}
	
	/**
	 * The copy starts from a new ImlButton, so its namespace and local name come from the
	 * constructor. Its parent, data-model instance and white-space value stay at their initial
	 * values and are not copied from this button.
	 */
	public Object clone() {
		ImlButton cloned = new ImlButton();
		try {
			cloned.setName( getName() );
			cloned.setOpaque( isOpaque() );
			cloned.setFont( getFont() );
			cloned.setForeground( getForeground() );
			cloned.setBackground( getBackground() );
			// Of the calls in this block, only setStyleId declares PropertyVetoException. If it is
			// thrown, the later properties are skipped and the partly filled copy is still
			// returned.
			cloned.setStyleId( getStyleId() );

			// Sizes are copied only when explicitly set, so a copy without them keeps computing
			// its sizes from its UI like the source does.
			if( isPreferredSizeSet() ) { cloned.setPreferredSize( getPreferredSize() ); }
			if( isMinimumSizeSet() ) { cloned.setMinimumSize( getMinimumSize() ); }
			if( isMaximumSizeSet() ) { cloned.setMaximumSize( getMaximumSize() ); }
			
			cloned.setAlignmentX( getAlignmentX() );
			cloned.setAlignmentY( getAlignmentY() );
			cloned.setBorder( getBorder() );
			cloned.setToolTipText( getToolTipText() );
			cloned.setActionCommand( getActionCommand() );

			cloned.setText( getText() );
			
			cloned.setDisabledIcon( getDisabledIcon() );
			cloned.setPressedIcon( getPressedIcon() );
			cloned.setSelectedIcon( getSelectedIcon() );
			cloned.setRolloverIcon( getRolloverIcon() );
			cloned.setHorizontalAlignment( getHorizontalAlignment() );
			cloned.setVerticalAlignment( getVerticalAlignment() );
			cloned.setHorizontalTextPosition( getHorizontalTextPosition() );
			cloned.setVerticalTextPosition( getVerticalTextPosition() );
			cloned.setIcon( getIcon() );
			cloned.setIconTextGap( getIconTextGap() );
			// Enabled state is copied even though isXoPropertyToWrite reports it only when false.
			cloned.setEnabled( isEnabled() );
			cloned.setMargin( getMargin() );
		} catch( PropertyVetoException pve ) {
			
		}
		return cloned;
	}
	
}
