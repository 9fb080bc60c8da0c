/*
 * Named parameter that carries text content. Both setters ask vetoable-change listeners before
 * storing and then notify property-change listeners; checkXoValidity requires only the name.
 */
package com.velvotix.xotics.dialect.xape.core.model;

import com.velvotix.xotics.datamodel.XoTextContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public class XapParam 
	extends XoTextContainerSupport {

	private String name;
	private String xoTextContent;
	
	public XapParam() {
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
	
	public String getXoTextContent() {
		return this.xoTextContent;
	}
	
	public void setXoTextContent(String value) throws PropertyVetoException {
		String oldXoTextContent = this.xoTextContent;
		vetoableChangeSupport.fireVetoableChange("xoTextContent",oldXoTextContent,value);
		this.xoTextContent = value;
		propertyChangeSupport.firePropertyChange("xoTextContent",oldXoTextContent,value);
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
		// Text content is written only when it is non-null, so a parameter without text is written
		// with its name alone.
		if(name.equals("xoTextContent")) return (getXoTextContent()!=null);
		return false;
	}
	
	/**
	 * Takes the target as an argument so that a subclass can pass its own new instance and reuse
	 * this copying. A veto stops the copy, and the partly filled target is returned.
	 */
	protected Object clone(XapParam cl) {
		try {
			cl = (XapParam) super.clone(cl);
			cl.setName(getName());
			cl.setXoTextContent(getXoTextContent());
		} catch (PropertyVetoException e) {
		}
		return cl;
	}
	
	public Object clone() {
		return clone(new XapParam());
	}

}
