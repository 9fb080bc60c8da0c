/*
 * Carries the name of a document whose container changed, as an XO leaf object tied to the
 * container-event element of the event namespace. docName is set through a vetoable setter that
 * notifies listeners afterwards. Validity checks accept anything, and every property is reported
 * as one to write.
 */
package com.velvotix.xotics.dialect.xape.event.model;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public class XapXoContainerEvent extends XoObjectSupport {

	/*
	 * Attributes
	 */
	private String docName;

	/*
	 * Constructor
	 */
	public XapXoContainerEvent() {
		super();

		setXmlNameSpace(XapEventConstants.NS_REF);
		setXmlLocalName(XapEventConstants.XAP_CONTAINER_EVENT_TAG);
	}

	public void checkXoValidity() throws XoValidityException {
		// nothing
	}

	/**
	 * True for any name, null included.
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		return(true);
	}


	/*
	 * Clone
	 */
	public Object clone() {
		XapXoContainerEvent clone = (XapXoContainerEvent) clone(new XapXoContainerEvent());

		// Main properties
		try {
			// Only docName needs copying, since it is the one field this class declares.
			clone.setDocName(this.getDocName());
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
		// A veto throws before docName changes, so the old name stays and no change event is
		// fired.
		vetoableChangeSupport.fireVetoableChange("docName", oldValue, str);

		// Update data
		docName = str;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("docName", oldValue, docName);
	}


}
