/*
 * Holds one application instance record in the repository model: a name, a current and a next
 * state, a freeze flag and a reference to a live XapAppInstance. Each setter first asks
 * vetoable-change listeners, then stores the value and then notifies property-change listeners.
 * isXoPropertyToWrite picks which properties are written, checkXoValidity requires the name and
 * the current state, and clone copies all five properties through the setters.
 */
package com.velvotix.xotics.dialect.xape.core.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.core.XapAppInstance;

import java.beans.PropertyVetoException;

public class RepInstance 
	extends XoContainerSupport {

	private String name;
	private String currentState;
	private String nextState;
	private boolean freezed;
	/**
	 * Default for the freeze flag: the constructor starts freezed at this value, and
	 * isXoPropertyToWrite writes freezed only when it differs from it.
	 */
	private boolean defreezed = false;	
	private XapAppInstance instanceObject;
	
	public RepInstance() {
		freezed=defreezed;
	}	
	
	public String getName() {
		return this.name;
	}
	
	public void setName(String value) throws PropertyVetoException {
		String oldName = this.name;
		// A PropertyVetoException thrown here leaves before the assignment, so the old name stays
		// and no change event fires; every other setter keeps this order.
		vetoableChangeSupport.fireVetoableChange("name",oldName,value);
		this.name = value;
		propertyChangeSupport.firePropertyChange("name",oldName,value);
	}
	
	public String getCurrentState() {
		return this.currentState;
	}
	
	public void setCurrentState(String value) throws PropertyVetoException {
		String oldCurrentState = this.currentState;
		vetoableChangeSupport.fireVetoableChange("currentState",oldCurrentState,value);
		this.currentState = value;
		propertyChangeSupport.firePropertyChange("currentState",oldCurrentState,value);
	}
	
	public String getNextState() {
		return this.nextState;
	}
	
	public void setNextState(String value) throws PropertyVetoException {
		String oldNextState = this.nextState;
		vetoableChangeSupport.fireVetoableChange("nextState",oldNextState,value);
		this.nextState = value;
		propertyChangeSupport.firePropertyChange("nextState",oldNextState,value);
	}
	
	public boolean isFreezed() {
		return this.freezed;
	}
	
	public void setFreezed(boolean value) throws PropertyVetoException {
		boolean oldFreezed = this.freezed;
		vetoableChangeSupport.fireVetoableChange("freezed",new Boolean(oldFreezed),new Boolean(value));
		this.freezed = value;
		propertyChangeSupport.firePropertyChange("freezed",new Boolean(oldFreezed),new Boolean(value));
	}
	
	public boolean isXoPropertyToWrite(String name) {
		if(name==null) return false;
		if(name.equals("name")) return true;
		if(name.equals("currentState")) return true;
		if(name.equals("nextState")) return false;
		// Because defreezed is false, freezed is written only when it is true; nextState and
		// instanceObject are never written.
		if(name.equals("freezed")) return (isFreezed()!=defreezed);
		if(name.equals("instanceObject")) return false;
		return false;
	}
	
	public void checkXoValidity() 
		throws XoValidityException {
		// nextState, freezed and instanceObject may stay unset; only these two properties are
		// required.
		if(getName()==null) {
			throw new XoValidityException(this,"'name' property is not set");
		}
		if(getCurrentState()==null) {
			throw new XoValidityException(this,"'currentState' property is not set");
		}
	}
	
	public Object clone() {
		RepInstance cl = (RepInstance) clone(new RepInstance());
		// A veto is swallowed, so the later setters are skipped and a partly filled copy is
		// returned.
		try {
			cl.setName(getName());
			cl.setCurrentState(getCurrentState());
			cl.setNextState(getNextState());
			cl.setFreezed(isFreezed());
			// The copy refers to the same XapAppInstance object as the original.
			cl.setInstanceObject(getInstanceObject());
		} catch (PropertyVetoException e) {
		}
		return cl;
	}
	public XapAppInstance getInstanceObject() {
		return this.instanceObject;
	}
	
	public void setInstanceObject(XapAppInstance value) throws PropertyVetoException {
		XapAppInstance oldinstanceObject = this.instanceObject;
		vetoableChangeSupport.fireVetoableChange("instanceObject",oldinstanceObject,value);
		this.instanceObject = value;
		propertyChangeSupport.firePropertyChange("instanceObject",oldinstanceObject,value);
	}
}
