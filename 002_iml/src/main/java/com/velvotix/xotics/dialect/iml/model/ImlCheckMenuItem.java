/*
 * Swing check-box menu item that is also an XoObject node: it carries the XML namespace and local
 * name it is written under, a parent container, a data-model instance and a style id. The
 * constructor stamps the IML namespace and the check-menu-item tag. The name, action-command and
 * selection setters re-fire property changes so registered property listeners see them.
 * isXoPropertyToWrite decides which bean properties get emitted, and clone copies the visible
 * state into a fresh item.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

import javax.swing.JCheckBoxMenuItem;

public class ImlCheckMenuItem extends JCheckBoxMenuItem implements XoObject {

	public boolean equalsXoObject(XoObject xoChild)
	{
		// Always false, so no object, not even this one, matches under this test.
		return false;
	}	
	public java.util.Locale getLocale() {
	    // Component.getLocale throws IllegalComponentStateException when neither this item nor a
	    // parent has a locale; that case yields null here, so callers must accept a null locale.
	    try {
		    return super.getLocale();
		} catch (Exception e) {
		    return null;
		}
	}	
	public ImlCheckMenuItem() {
		super();
		setXmlNameSpace(ImlConstants.NS_REF);
		setXmlLocalName(ImlConstants.CHECK_MENU_ITEM_TAG);
	}
	/**
	 * Starts at 1 and changes only through setXmlWhiteSpace.
	 */
	private byte xmlWhiteSpace = 1;
	private String xmlLocalName;
	private String xmlNameSpace;
	private XoContainer xoParent;
	private XoDMInstance dmInstance;
    public void setName(String name) {
		String old = super.getName();
		super.setName(name);
		// The old value is read before the super call so listeners get the real previous value;
		// Swing skips the event when old and new are equal and non-null.
		firePropertyChange("name",old,name);
    }
    public void setActionCommand(String actionCommand) {
		String old = super.getActionCommand();
		super.setActionCommand(actionCommand);
		firePropertyChange("actionCommand",old,actionCommand);
    }
    public void setSelected(boolean b) {
		boolean old = super.isSelected();
		super.setSelected(b);
		firePropertyChange("selected",old,b);
    }
    public byte getXmlWhiteSpace() {
        return this.xmlWhiteSpace;
    }
    public void setXmlWhiteSpace(byte xmlWhiteSpace) throws PropertyVetoException {
        byte old = this.xmlWhiteSpace;
        // Vetoers are asked before the field is assigned, so a PropertyVetoException leaves the
        // old value in place and fires no change.
        fireVetoableChange("xmlWhiteSpace",new Byte(old),new Byte(xmlWhiteSpace));
        this.xmlWhiteSpace=xmlWhiteSpace;
	firePropertyChange("xmlWhiteSpace",old,xmlWhiteSpace);
    }
    public String getXmlLocalName() {
        return this.xmlLocalName;
    }
    public void setXmlLocalName(String xmlLocalName) {
		this.xmlLocalName = xmlLocalName;
    }
    public String getXmlNameSpace() {
        return this.xmlNameSpace;
    }
    public void setXmlNameSpace(String xmlNameSpace) {
		this.xmlNameSpace = xmlNameSpace;
    }
    public XoContainer getXoParent() {
        return this.xoParent;
    }
    public void setXoParent(XoContainer xoParent) {
		this.xoParent = xoParent;
    }
    public XoDMInstance getXoDMInstance() {
        return this.dmInstance;
    }
    public void setXoDMInstance(XoDMInstance dm) {
		this.dmInstance = dm;
    }
    /**
     * Deliberately a no-op; the flag is ignored.
     */
    public void setIntegrated(boolean b) {
    }
    private java.lang.String styleId;
    public java.lang.String getStyleId() {
	return this.styleId;
    }
    public void setStyleId(java.lang.String styleId) throws PropertyVetoException {
	java.lang.String old = this.styleId;
	fireVetoableChange("styleId",old,styleId);
	this.styleId = styleId;
	firePropertyChange("styleId",old,styleId);
    }
    /**
     * No checks, so this never throws.
     */
    public void checkXoValidity() throws XoValidityException {
    }
    public boolean isXoPropertyToWrite(String property) {
		if (property == null) {
		    return false;
		}	
		// Identity properties (name, styleId, actionCommand, text, icon) are written only when
		// non-null and selected only when true; look properties are never written; any other name
		// gives false. Example: an unselected item with text "Open" writes text but not selected.
		if (property.equals("name")) {return (getName() !=null);} 
		else if (property.equals("opaque")) {return false;} 
		else if (property.equals("font")) {return false;} 
		else if (property.equals("foreground")) {return false;} 
		else if (property.equals("background")) {return false;} 
		else if (property.equals("disabledIcon")) {return false;} 
		else if (property.equals("pressedIcon")) {return false;} 
		else if (property.equals("selectedIcon")) {return false;} 
		else if (property.equals("rolloverIcon")) {return false;} 
		else if (property.equals("styleId")) {return (getStyleId() !=null);} 
		else if (property.equals("actionCommand")) {return (getActionCommand() !=null);} 
		else if (property.equals("text")) {return (getText() !=null);} 
		else if (property.equals("icon")) {return (getIcon() !=null);} 
		else if (property.equals("selected")) {return (isSelected()!=false);} 
		else { return false; } 
    }
	/**
	 * The copy gets look, text, icons and selection, but not xmlWhiteSpace, parent, data-model
	 * instance or enabled state, so it must be attached to a container again.
	 */
	public Object clone() {
	    ImlCheckMenuItem comp = new ImlCheckMenuItem();
	    try {
			comp.setName(getName());
			comp.setOpaque(isOpaque());
			comp.setFont(getFont());
			comp.setForeground(getForeground());
			comp.setBackground(getBackground());
			comp.setStyleId(getStyleId());
			comp.setActionCommand(getActionCommand());
			comp.setText(getText());
			comp.setDisabledIcon(getDisabledIcon());
			comp.setPressedIcon(getPressedIcon());
			comp.setSelectedIcon(getSelectedIcon());
			comp.setSelected(isSelected());
			comp.setRolloverIcon(getRolloverIcon());
			comp.setIcon(getIcon());
		} catch (PropertyVetoException e) {
			//should not happen since the bean was just created
			;
		}
		return comp;
	}
}
