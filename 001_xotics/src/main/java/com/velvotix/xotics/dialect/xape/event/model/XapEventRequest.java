/*
 * Holds an event request as an XO container with a source object, an event class and an event
 * object. Each value is stored through a setter that first lets vetoable listeners reject the
 * change and then notifies property-change listeners. The constructor binds each instance to the
 * event namespace and the event-request element. The container accepts any child object, and none
 * of its properties is reported as one to write.
 */
package com.velvotix.xotics.dialect.xape.event.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public class XapEventRequest extends XoContainerSupport {

	/*
	 * Attributes
	 */
	private Object 					source;
	private Class	 				eventClass;
	private Object 					eventObject;


	/*
	 * Constructor
	 */
	public XapEventRequest() {
		super();

		setXmlNameSpace(XapEventConstants.NS_REF);
		setXmlLocalName(XapEventConstants.XAP_EVENT_REQUEST_TAG);
	}

	public void checkXoValidity() throws XoValidityException {
		// nothing
	}

	public boolean isXoObjectWelcome(XoObject xo, int position) { 
		// any XO objects is welcome
		return(true);
	}

	/**
	 * Returns false for every name, so none of source, eventClass or eventObject is marked as a
	 * property to write.
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		return(false);
	}


	/*
	 * Clone
	 */
	public Object clone() {
		// The three fields are copied into a fresh instance by reference. One try block covers all
		// three setters, so a veto on eventClass skips eventObject and source, and the clone is
		// returned with them still null.
		XapEventRequest clone = (XapEventRequest) clone(new XapEventRequest());

		// Main properties
		try {
			clone.setEventClass(this.getEventClass());
			clone.setEventObject(this.getEventObject());
			clone.setSource(getSource());
		} catch (java.beans.PropertyVetoException e) {
			// ignored (should never happen)
		}

		return(clone);
	}


	// Getters and setters
	public Object getSource() {
		return(source);
	}

	public void setSource(Object obj) throws PropertyVetoException {
		// Source is never written
		// Preprocess : check vetoable listeners
		Object oldValue = source;				
		// A veto throws PropertyVetoException here, before the field changes, so a rejected value
		// leaves source as it was and no change event is fired.
		vetoableChangeSupport.fireVetoableChange("source", oldValue, obj);

		// Update data
		source = obj;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("source", oldValue, source);
	}

	public Class getEventClass() {
		return(eventClass);
	}

	public void setEventClass(Class eventClass) throws PropertyVetoException {
		// Preprocess : check vetoable listeners
		Class oldValue = this.eventClass;				
		vetoableChangeSupport.fireVetoableChange("eventClass", oldValue, eventClass);

		// Update data
		this.eventClass = eventClass;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("eventClass", oldValue, eventClass);
	}

	public Object getEventObject() {
		return(eventObject);
	}

	public void setEventObject(Object obj) throws PropertyVetoException {
		// Preprocess : check vetoable listeners
		Object oldValue = eventObject;				
		vetoableChangeSupport.fireVetoableChange("eventObject", oldValue, obj);

		// Update data
		eventObject = obj;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("eventObject", oldValue, eventObject);
	}
}
