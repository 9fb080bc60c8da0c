/*
 * Base message with an id and a byte type; both are always written, and checkXoValidity requires
 * only the id. Each setter asks vetoable-change listeners before storing, then fires a
 * property-change event, with the byte boxed for the type.
 */
package com.velvotix.xotics.dialect.xape.engine;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * Class defining an abstract message, used both as request and as response
 *
 */
public class XapMessage 
	extends XoContainerSupport {
	

	private String id;
	/**
	 * Defaults to 0, the value of REQ_TYPE_ONEWAY, so a message whose type is never set reads as
	 * one-way.
	 */
	private byte type;

	/**
	 * Class constructor
	 */
	public XapMessage() {
		super();
	}
	
	/**
	 * Returns the message's identifier
	 * @return String, the message's identifier
	 */
	public String getId() {
		return this.id;
	}
	public void setId(String value) throws PropertyVetoException  {
		String oldId = this.id;
		vetoableChangeSupport.fireVetoableChange("id",oldId,value);
		this.id = value;
		propertyChangeSupport.firePropertyChange("id",oldId,value);
	}
	
	public byte getType() {
		return this.type;
	}
	public void setType(byte value) throws PropertyVetoException {
		byte oldType = this.type;
		vetoableChangeSupport.fireVetoableChange("type",new Byte(oldType),new Byte(value));
		this.type = value;
		propertyChangeSupport.firePropertyChange("type",new Byte(oldType),new Byte(value));
	}

	//Check validity of the message
	public void checkXoValidity() 
		throws XoValidityException {
		if(getId()==null) {
			throw new XoValidityException(this,"'id' property is not set");
		}
	}
	
	public boolean isXoPropertyToWrite(String name) {
		if(name==null) return false;
		if(name.equals("id")) return true;
		if(name.equals("type")) return true;
		return false;
	}
	
	/**
	 * Copies the id and the type into a target that the caller supplies, so a subclass can reuse
	 * this copying; a vetoed setter is swallowed and the partly copied target is returned.
	 */
	protected Object clone(XapMessage cl) {
		cl = (XapMessage) super.clone(cl);
		try {
			cl.setId(getId());
			cl.setType(getType());
		} catch (PropertyVetoException e) {
		}
		return cl;
	}
	
	public Object clone() {
		return clone(new XapMessage());
	}
}
