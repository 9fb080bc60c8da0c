package com.velvotix.xotics.dialect.xape.model.context;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * Xotics Object Representation of XAPE DTD Element : Ctx-Object-Data.
 */
public class CtxObjectData
	extends XoObjectSupport
{
	private  String name;
	/**
	 * This holds any object by reference and is written only when it is non-null.
	 */
	private  Object value;

	/**
	 * CtxObjectData constructor
	 */
	public CtxObjectData() {
		super();
		setXmlNameSpace(CtxConstants.NS_REF);
		setXmlLocalName(CtxConstants.OBJECT_TAG);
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
		// The veto fires before assignment, so a veto leaves the field unchanged. The change event
		// follows the store.
		this.vetoableChangeSupport.fireVetoableChange("name",old,arg);
		this.name = arg;
		this.propertyChangeSupport.firePropertyChange("name",old,arg);
	}

	// Object Propertie : value
	/**
	 * getValue
	 * The value
	 * @return java.lang.Object
	 */
	public  Object getValue() {
		return value;
	}

	/**
	 * setValue
	 * The value
	 * @param arg the property value
	 * @exception PropertyVetoException Veto exception while setting the property
	 */
	public  void setValue(Object arg) throws java.beans.PropertyVetoException {
		Object old = this.value;
		this.vetoableChangeSupport.fireVetoableChange("value",old,arg);
		this.value = arg;
		this.propertyChangeSupport.firePropertyChange("value",old,arg);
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
			// A non-null value is written whatever its runtime type.
			if(this.getValue()!=null)
				return true;
			else
				return false;
		}
		else
		return false;
	}


	public Object clone() {
		com.velvotix.xotics.dialect.xape.model.context.CtxObjectData box = (com.velvotix.xotics.dialect.xape.model.context.CtxObjectData)clone(new com.velvotix.xotics.dialect.xape.model.context.CtxObjectData());

		// Properties
		try {
		// A veto on name skips the value copy.
		box.setName(this.getName());
		// The copy refers to the same value object, because setValue stores the reference as
		// given.
		box.setValue(getValue());
		}
		catch(PropertyVetoException pve) {}

		return box;
	}
}
