package com.velvotix.xotics.dialect.xape.model.context;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * Xotics Object Representation of XAPE DTD Element : Ctx-Integer-Data.
 */
public class CtxIntegerData
	extends XoObjectSupport
{
	private  String name;
	private  int value;
	private int __defaultCtxIntegerData_value;

	/**
	 * CtxIntegerData constructor
	 */
	public CtxIntegerData() {
		super();
		setXmlNameSpace(CtxConstants.NS_REF);
		setXmlLocalName(CtxConstants.INTEGER_TAG);
		try {
			// Parsing "0" yields 0. Any failure in setValue, including a veto, becomes a
			// RuntimeException and aborts construction.
			__defaultCtxIntegerData_value = new Integer("0").intValue();
			setValue(__defaultCtxIntegerData_value);
		}
		catch(Throwable e) {
			throw new RuntimeException(new StringBuffer("unable to init 'value' property to value '0' : ").append(e.toString()).toString());
		}
	}
	// Object Propertie : name
	/**
	 * getName
	 * display name
	 * @return String
	 */
	public  String getName() {
		return name;
	}


	/**
	 * setName
	 * display name
	 * @param arg the property value
	 * @exception PropertyVetoException Veto exception while setting the property
	 */
	public  void setName(String arg) throws java.beans.PropertyVetoException {
		String old = this.name;
		this.vetoableChangeSupport.fireVetoableChange("name",old,arg);
		this.name = arg;
		this.propertyChangeSupport.firePropertyChange("name",old,arg);
	}

	// Object Propertie : value
	/**
	 * getValue
	 * The value
	 * @return int
	 */
	public  int getValue() {
		return value;
	}

	/**
	 * setValue
	 * The value
	 * @param arg the property value
	 * @exception PropertyVetoException Veto exception while setting the property
	 */
	public  void setValue(int arg) throws java.beans.PropertyVetoException {
		int old = this.value;
		// The ints are boxed for the events. The veto fires before the field changes, so a veto
		// keeps the old value.
		this.vetoableChangeSupport.fireVetoableChange("value",new Integer(old),new Integer(arg));
		this.value = arg;
		this.propertyChangeSupport.firePropertyChange("value",new Integer(old),new Integer(arg));
	}
	/**XoObject interface*/
	/**
	 * checkXoValidity
	 * Check the object Model instance validity
	 * @exception XoValidityException when the object is not valid
	 */
	public void checkXoValidity() throws com.velvotix.xotics.datamodel.XoValidityException {
	}

	/**
	 * isXoPropertyToWrite test
	 */
	public boolean isXoPropertyToWrite(String property) {
		if(property==null) return false;
		if(property.equals("name") ) {
			if(this.getName()!=null)
				return true;
			else
				return false;
		}
		else
		if(property.equals("value") ) {
			// A value of 0 is never written, so an absent value reads back as 0 from the
			// constructor. Negative values and every other value are written.
			if(this.getValue()!=this.__defaultCtxIntegerData_value)
				return true;
			else
				return false;
		}
		else
		return false;
	}


	public Object clone() {
		com.velvotix.xotics.dialect.xape.model.context.CtxIntegerData box = (com.velvotix.xotics.dialect.xape.model.context.CtxIntegerData)clone(new com.velvotix.xotics.dialect.xape.model.context.CtxIntegerData());

		// Properties
		try {
		// A veto on name skips the value copy, which stays at 0.
		box.setName(this.getName());
		box.setValue(getValue());
		}
		catch(PropertyVetoException pve) {}

		return box;
	}
}
