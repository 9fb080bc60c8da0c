package com.velvotix.xotics.dialect.xape.model.context;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * Xotics Object Representation of XAPE DTD Element : Ctx-Double-Data.
 */
public class CtxDoubleData
	extends XoObjectSupport
{
	private  String name;
	private  double value;
	private double __defaultCtxDoubleData_value;

	/**
	 * CtxDoubleData constructor
	 */
	public CtxDoubleData() {
		super();
		setXmlNameSpace(CtxConstants.NS_REF);
		setXmlLocalName(CtxConstants.DOUBLE_TAG);
		try {
			// Parsing "0.0" yields 0.0. Any failure in setValue, including a veto, becomes a
			// RuntimeException and aborts construction.
			__defaultCtxDoubleData_value = new Double("0.0").doubleValue();
			setValue(__defaultCtxDoubleData_value);
		}
		catch(Throwable e) {
			throw new RuntimeException(new StringBuffer("unable to init 'value' property to value '0.0' : ").append(e.toString()).toString());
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
	 * @return double
	 */
	public  double getValue() {
		return value;
	}

	/**
	 * setValue
	 * The value
	 * @param arg the property value
	 * @exception PropertyVetoException Veto exception while setting the property
	 */
	public  void setValue(double arg) throws java.beans.PropertyVetoException {
		double old = this.value;
		// The primitives are boxed for the events. The veto fires before the field changes, so a
		// veto keeps the old value.
		this.vetoableChangeSupport.fireVetoableChange("value",new Double(old),new Double(arg));
		this.value = arg;
		this.propertyChangeSupport.firePropertyChange("value",new Double(old),new Double(arg));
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
			// Compared with != against 0.0, -0.0 counts as equal and is not written, while NaN
			// always differs and is written.
			if(this.getValue()!=this.__defaultCtxDoubleData_value)
				return true;
			else
				return false;
		}
		else
		return false;
	}


	public Object clone() {
		com.velvotix.xotics.dialect.xape.model.context.CtxDoubleData box = (com.velvotix.xotics.dialect.xape.model.context.CtxDoubleData)clone(new com.velvotix.xotics.dialect.xape.model.context.CtxDoubleData());

		// Properties
		try {
		// A veto on name skips the value copy, which stays at its 0.0 default.
		box.setName(this.getName());
		box.setValue(getValue());
		}
		catch(PropertyVetoException pve) {}

		return box;
	}
}
