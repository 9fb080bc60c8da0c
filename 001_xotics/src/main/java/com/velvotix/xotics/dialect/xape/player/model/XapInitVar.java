package com.velvotix.xotics.dialect.xape.player.model;

import com.velvotix.xotics.datamodel.XoTextContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * A named text value; XapApplication collects these as the
 * start variables of an application initialization.
 */
public class XapInitVar extends XoTextContainerSupport {

	/**
	 * Held trimmed, or null. XapApplication stores it as the start variable under name.
	 */
	private String xoTextContent;
	private String name;
	
	public XapInitVar() {
	}

	// -------------------------------------------------------------------------
	// Methods of XObject
	// -------------------------------------------------------------------------

	/**
	 *@exception  XoValidityException  Required object is missing
	 */
	public void checkXoValidity() throws XoValidityException {
		// The name is the key in the start-variable map, so it is required; the text may be
		// absent.
		if (getName() == null)
			throw new XoValidityException(this, "'name' property is not set");
	}

	/**
	 *@param psName  The name of the property to be checked
	 *@return        True if the property is to be written
	 */
	public boolean isXoPropertyToWrite(String psName) {
		// name is always written; the text only when non-null.
		if (psName == null)
			return false;
		else if (psName.equals("name"))
			return true;
		else if (psName.equals("xoTextContent"))
			if (xoTextContent != null)
				return true;
			else
				return false;				
		return false;		
	}

	/**
	 * Clone method
	 */
	public Object clone() {
		
		XapInitVar xo = (XapInitVar)clone(new XapInitVar());
		try {
			xo.setName(this.getName());
			xo.setXoTextContent(this.getXoTextContent());
		} catch (PropertyVetoException e) {
			// vetoes are ignored while cloning
		}
		return xo;
	}

	public String getXoTextContent() {
		return xoTextContent;
	}

	public void setXoTextContent(String text) throws PropertyVetoException {
		
		String old = this.xoTextContent;
		// Whitespace is trimmed before listeners are notified, so vetoers and listeners see the
		// trimmed value; null stays null.
		if (text != null)
			// normalize the xoTextContent
			text = text.trim();
		vetoableChangeSupport.fireVetoableChange("xoTextContent", old, text);
		this.xoTextContent = text;
		propertyChangeSupport.firePropertyChange("xoTextContent", old, text);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) throws PropertyVetoException {
		String old = this.name;
		vetoableChangeSupport.fireVetoableChange("name", old, name);
		this.name = name;
		propertyChangeSupport.firePropertyChange("name", old, name);		
	}
}
