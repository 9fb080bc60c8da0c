/*
 * Pairs a label with a reference to an XO object, as a leaf under the undo-object element of the
 * event namespace; this is the second child kind XapUndoEvent accepts. The label and the reference
 * are set through vetoable setters that notify listeners after storing. No property is reported as
 * one to write.
 */
package com.velvotix.xotics.dialect.xape.event.model;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public class XapUndoObject extends XoObjectSupport {

	/*
	 * Attributes
	 */
	private String label;
	/**
	 * Holds a reference to an XO object, not a copy of it.
	 */
	private XoObject objectRef;


	/*
	 * Constructor
	 */
	public XapUndoObject() {
		super();

		setXmlNameSpace(XapEventConstants.NS_REF);
		setXmlLocalName(XapEventConstants.XAP_UNDO_OBJECT_TAG);
	}

	public void checkXoValidity() throws XoValidityException {
		// nothing
	}

	public boolean isXoPropertyToWrite(String propertyName) {
		return(false);
	}


	/*
	 * Clone
	 */
	public Object clone() {
		XapUndoObject clone = (XapUndoObject) clone(new XapUndoObject());

		// Main properties
		try {
			clone.setLabel(this.getLabel());
			// The clone receives the same objectRef instance, so the original and the clone point
			// at one shared XO object.
			clone.setObjectRef(getObjectRef());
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
		vetoableChangeSupport.fireVetoableChange("label", oldValue, label);

		// Update data
		this.label = label;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("label", oldValue, label);
	}

	public XoObject getObjectRef() {
		return(objectRef);
	}

	public void setObjectRef(XoObject objectRef) throws PropertyVetoException {
		// Preprocess : check vetoable listeners
		XoObject oldValue = this.objectRef;
		// Old and new references are passed to listeners as they are. A veto leaves the stored
		// reference unchanged.
		vetoableChangeSupport.fireVetoableChange("objectRef", oldValue, objectRef);

		// Update data
		this.objectRef = objectRef;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("objectRef", oldValue, objectRef);
	}

}
