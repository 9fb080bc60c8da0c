/*
 * Represents one named initialization option whose value is held as the element's text content
 * rather than as a separate property. checkXoValidity requires both name and text, and every
 * property is reported as writable. clone runs the inherited clone helper, then sets both values
 * through the vetoable setters.
 */
package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoTextContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public final class DmInitOption extends XoTextContainerSupport {
	
		private String name;
		private String textContent;
	
	public DmInitOption() {
		setXmlLocalName("init-option");
		setXmlNameSpace(DmConstants.NS_REF);
	}
	
	/**
	 * Deep clone of this object.
	 * @return The clone.
	 */
	public Object clone() {
		// The inherited helper is handed a fresh instance, and name and text content are then set
		// on the result through the setters.
		DmInitOption clo = (DmInitOption)clone(new DmInitOption());
        try {
        	clo.setName(getName());
        	clo.setXoTextContent(textContent);
		} catch (PropertyVetoException e) {
			// Code never reached.
		}
		return clo;
	}
	
	
	public void checkXoValidity() throws XoValidityException {
		// Both values must be non-null and non-empty. An option named 'x' with empty text fails
		// with the second message.
		if ( (name == null) || name.equals("") ) {
			throw new XoValidityException(this, "'name' property is not set");
		}
		if ( (textContent == null) || textContent.equals("") ) {
			throw new XoValidityException(this, "Init option value is not set");
		}
	}
	
	// See super class documentation.

	public boolean isXoPropertyToWrite(String javaName) {

		return true;
	}
	
	/*-----------------------------------------------------------------------------------------------
	 * TEXTCONTENT PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public String getXoTextContent() {
		return textContent;
	}
	
	public void setXoTextContent(String newTextContent) throws PropertyVetoException {
		String oldTextContent = textContent;
		// The text is announced under the property name 'xoTextContent', so listeners must watch
		// that name, not 'textContent'.
		vetoableChangeSupport.fireVetoableChange("xoTextContent", oldTextContent, newTextContent);
        this.textContent = newTextContent;
        propertyChangeSupport.firePropertyChange("xoTextContent", oldTextContent, this.textContent);
	}
	
	/*-----------------------------------------------------------------------------------------------
	 * NAME PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public String getName() {
		return name;
	}
	public void setName(String name) throws PropertyVetoException {
		String oldName = this.name;
        vetoableChangeSupport.fireVetoableChange("name", oldName, name);
        this.name = name;
        propertyChangeSupport.firePropertyChange("name", oldName, this.name);
	}
}
