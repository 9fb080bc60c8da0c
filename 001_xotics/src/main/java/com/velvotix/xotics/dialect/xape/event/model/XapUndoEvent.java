/*
 * Models an undo record as an XO container tied to the undo element of the event namespace,
 * carrying a document name, a document label and a type string. Its children are restricted to
 * undo items and undo object references, so label/value pairs and references to XO objects are
 * grouped under one record. Each field changes through a setter that consults vetoable listeners
 * before the update and notifies property-change listeners after it. None of the fields is
 * reported as a property to write.
 */
package com.velvotix.xotics.dialect.xape.event.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public class XapUndoEvent extends XoContainerSupport {

	/*
	 * Attributes
	 */
	private String docName;
	private String docLabel;
	private String type;



	/*
	 * Constructor
	 */
	public XapUndoEvent() {
		super();

		setXmlNameSpace(XapEventConstants.NS_REF);
		setXmlLocalName(XapEventConstants.XAP_UNDO_TAG);
	}

	public void checkXoValidity() throws XoValidityException {
		// nothing
	}

	/**
	 * Rejects any child that is neither a XapUndoItem nor a XapUndoObject, including null, since
	 * instanceof is false for null. Position is not checked, so an accepted type is welcome at any
	 * index.
	 */
	public boolean isXoObjectWelcome(XoObject xo, int position) { 
		// only a XapUndoItem or a XapUndoObject is welcome
		if ( ( ! (xo instanceof XapUndoItem) ) &&
				( ! (xo instanceof XapUndoObject) ) )
		{
			// not welcome
			return(false);
		} else {
			return(true);
		}
	}

	/**
	 * Returns false for every name, so docName, docLabel and type are never marked as properties
	 * to write.
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		return(false);
	}


	/*
	 * Clone
	 */
	public Object clone() {
		// Fields are copied in the order docName, docLabel, type. A veto on one of them skips the
		// rest, leaving them null in the returned clone.
		XapUndoEvent clone = (XapUndoEvent) clone(new XapUndoEvent());

		// Main properties
		try {
			clone.setDocName(this.getDocName());
			clone.setDocLabel(this.getDocLabel());
			clone.setType(getType());
		} catch (java.beans.PropertyVetoException e) {
			// ignored (should never happen)
		}

		return(clone);
	}


	// Getters and setters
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

	public String getDocLabel() {
		return(docLabel);
	}

	public void setDocLabel(String docLabel) throws PropertyVetoException {
		// Preprocess : check vetoable listeners
		String oldValue = this.docLabel;				
		vetoableChangeSupport.fireVetoableChange("docLabel", oldValue, docLabel);

		// Update data
		this.docLabel = docLabel;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("docLabel", oldValue, docLabel);
	}

	public String getType() {
		return(type);
	}

	public void setType(String type) throws PropertyVetoException {
		// Preprocess : check vetoable listeners
		String oldValue = this.type;				
		vetoableChangeSupport.fireVetoableChange("type", oldValue, type);

		// Update data
		this.type = type;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("type", oldValue, type);
	}

}
