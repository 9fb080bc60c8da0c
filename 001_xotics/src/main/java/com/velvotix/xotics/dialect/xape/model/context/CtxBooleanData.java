package com.velvotix.xotics.dialect.xape.model.context;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * Xotics Object Representation of XAPE DTD Element : Ctx-Boolean-Data.
 */
public class CtxBooleanData
	extends XoObjectSupport
{
	private  String name;
	private  boolean value;
	private boolean __defaultCtxBooleanData_value;

	/**
	 * CtxBooleanData constructor
	 */
	public CtxBooleanData() {
		super();
		setXmlNameSpace(CtxConstants.NS_REF);
		setXmlLocalName(CtxConstants.BOOLEAN_TAG);
		// The default is kept in a field so isXoPropertyToWrite can compare against it. Value is
		// assigned directly, so no change events fire during construction.
		__defaultCtxBooleanData_value = false;
		value = __defaultCtxBooleanData_value;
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
		// The veto fires before assignment, so a veto leaves name unchanged. Listeners hear the
		// change only after it is stored.
		this.vetoableChangeSupport.fireVetoableChange("name",old,arg);
		this.name = arg;
		this.propertyChangeSupport.firePropertyChange("name",old,arg);
	}

	// Object Propertie : value
	/**
	 * isValue
	 * The value
	 * @return boolean
	 */
	public  boolean isValue() {
		return value;
	}

	/**
	 * setValue
	 * The value
	 * @param arg the property value
	 * @exception PropertyVetoException Veto exception while setting the property
	 */
	public  void setValue(boolean arg) throws java.beans.PropertyVetoException {
		boolean old = this.value;
		this.vetoableChangeSupport.fireVetoableChange("value",new Boolean(old),new Boolean(arg));
		this.value = arg;
		this.propertyChangeSupport.firePropertyChange("value",new Boolean(old),new Boolean(arg));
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
			// A value equal to the default false is never written, so only true appears in output.
			// An absent value reads back as false from the constructor.
			if(this.isValue()!=this.__defaultCtxBooleanData_value)
				return true;
			else
				return false;
		}
		else
		return false;
	}


	public Object clone() {
		com.velvotix.xotics.dialect.xape.model.context.CtxBooleanData box = (com.velvotix.xotics.dialect.xape.model.context.CtxBooleanData)clone(new com.velvotix.xotics.dialect.xape.model.context.CtxBooleanData());

		// Properties
		try {
		// Both setters share one try, so a veto on name skips value and leaves it at its default.
		box.setName(this.getName());
		box.setValue(isValue());
		}
		catch(PropertyVetoException pve) {}

		return box;
	}
}
