/*
 * Named share space node that admits only RepDocument children. The name is the only property it
 * writes and must be set to pass checkXoValidity; setName asks vetoable-change listeners before
 * storing, then fires a property-change event.
 */
package com.velvotix.xotics.dialect.xape.core.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public class RepShareSpace extends XoContainerSupport {
	
	private String name;
	
	public RepShareSpace() {
	}
	
	public String getName() {
		return this.name;
	}
	
	public void setName(String value) throws PropertyVetoException {
		String oldName = this.name;
		vetoableChangeSupport.fireVetoableChange("name",oldName,value);
		this.name = value;
		propertyChangeSupport.firePropertyChange("name",oldName,value);
	}

	public boolean isXoObjectWelcome(XoObject o, int forInsert) {
		if(o instanceof RepDocument) return true;
		return false;
	}
	
	public void checkXoValidity() 
		throws XoValidityException {
		if(getName()==null) {
			throw new XoValidityException(this,"'name' property is not set");
		}
	}
	
	public boolean isXoPropertyToWrite(String name) {
		if(name==null) return false;
		if(name.equals("name")) return true;
		return false;
	}
	
	public Object clone() {
		RepShareSpace cl = (RepShareSpace) clone(new RepShareSpace());
		// A veto while copying is swallowed, which leaves the copy's name null.
		try {
			cl.setName(getName());
		} catch (PropertyVetoException e) {
		}
		return cl;
	}

}
