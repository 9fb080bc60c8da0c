/*
 * Records which property changed and the name of the document it belongs to, as an XO leaf object
 * bound to the event namespace and the property-change-event element. Both values pass through
 * vetoable setters that notify listeners after the update. Unlike the request and undo classes, it
 * reports every property as one to write.
 */
package com.velvotix.xotics.dialect.xape.event.model;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public class XapPropertyChangeEvent extends XoObjectSupport {

	/*
	 * Attributes
	 */
	private String propertyName;
	private String docName;


	/*
	 * Constructor
	 */
	public XapPropertyChangeEvent() {
		super();

		setXmlNameSpace(XapEventConstants.NS_REF);
		setXmlLocalName(XapEventConstants.XAP_PROPERTY_CHANGE_EVENT_TAG);
	}

	public void checkXoValidity() throws XoValidityException {
		// nothing
	}

	/**
	 * Answers true for any name, null included.
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		return(true);
	}


	/*
	 * Clone
	 */
	public Object clone() {
		// Copies propertyName and then docName into a fresh instance. If a listener vetoes
		// propertyName, the catch skips docName as well, and the clone is returned only partly
		// filled.
		XapPropertyChangeEvent clone = (XapPropertyChangeEvent) clone(new XapPropertyChangeEvent());

		// Main properties
		try {
			clone.setPropertyName(this.getPropertyName());
			clone.setDocName(getDocName());
		} catch (java.beans.PropertyVetoException e) {
			// ignored (should never happen)
		}

		return(clone);
	}


	// Getters and setters
	public String getPropertyName() {
		return(propertyName);
	}

	public void setPropertyName(String str) throws PropertyVetoException {
		// Preprocess : check vetoable listeners
		String oldValue = propertyName;				
		// A veto throws before the assignment, so propertyName keeps its old value and no change
		// event is fired.
		vetoableChangeSupport.fireVetoableChange("propertyName", oldValue, str);

		// Update data
		propertyName = str;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("propertyName", oldValue, propertyName);
	}

	public String getDocName() {
		return(docName);
	}

	public void setDocName(String str) throws PropertyVetoException {
		// Preprocess : check vetoable listeners
		String oldValue = docName;				
		vetoableChangeSupport.fireVetoableChange("docName", oldValue, str);

		// Update data
		docName = str;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("docName", oldValue, docName);
	}
}
