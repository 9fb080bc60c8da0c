/*
 * Stores one label and value pair as an XO leaf object under the undo-item element of the event
 * namespace; this is one of the two child kinds XapUndoEvent accepts. Both strings change through
 * setters that let vetoable listeners reject a value before it is stored and then notify
 * property-change listeners.
 */
package com.velvotix.xotics.dialect.xape.event.model;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public class XapUndoItem extends XoObjectSupport {

	/*
	 * Attributes
	 */
	private String label;
	private String value;

	
	/*
	 * Constructor
	 */
	public XapUndoItem() {
		super();

		setXmlNameSpace(XapEventConstants.NS_REF);
		setXmlLocalName(XapEventConstants.XAP_UNDO_ITEM_TAG);
	}

	public void checkXoValidity() throws XoValidityException {
		// nothing
	}

	

	/**
	 * Returns false for every name, so neither label nor value is marked as a property to write.
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		return(false);
	}


	/*
	 * Clone
	 */
	public Object clone() {
		// Label is copied before value. A veto on label skips the value copy, leaving the clone's
		// value null.
		XapUndoItem clone = (XapUndoItem) clone(new XapUndoItem());

		// Main properties
		try {
			clone.setLabel(this.getLabel());
			clone.setValue(getValue());
		} catch (java.beans.PropertyVetoException e) {
			// ignored (should never happen)
		}

		return(clone);
	}


	// Getters and setters
	public String getLabel() {
		return(label);
	}

	public void setLabel(String label) throws PropertyVetoException {
		// Preprocess : check vetoable listeners
		String oldValue = this.label;
		// A rejected label throws here, before the assignment, so the old label stays and no
		// change event is fired.
		vetoableChangeSupport.fireVetoableChange("label", oldValue, label);

		// Update data
		this.label = label;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("label", oldValue, label);
	}

	public String getValue() {
		return(value);
	}

	public void setValue(String value) throws PropertyVetoException {
		// Preprocess : check vetoable listeners
		String oldValue = this.value;
		vetoableChangeSupport.fireVetoableChange("value", oldValue, value);

		// Update data
		this.value = value;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("value", oldValue, value);
	}

}
