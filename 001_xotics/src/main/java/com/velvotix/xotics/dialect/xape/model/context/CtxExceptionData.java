package com.velvotix.xotics.dialect.xape.model.context;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * Xotics Object Representation of XAPE DTD Element : Ctx-Exception-Data.
 */
public class CtxExceptionData
	extends XoObjectSupport
{
	private  String name;
	private  String className;
	private  String message;
	/**
	 * This holds the live Exception object. Only className and message are written, so they carry
	 * its state in output.
	 */
	private  Exception value;

	/**
	 * CtxExceptionData constructor
	 */
	public CtxExceptionData() {
		super();
		setXmlNameSpace(CtxConstants.NS_REF);
		setXmlLocalName(CtxConstants.EXCEPTION_TAG);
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

	// Object Propertie : className
	/**
	 * getClassName
	 * exception class name
	 * @return String
	 */
	public  String getClassName() {
		return className;
	}


	/**
	 * setClassName
	 * exception class name
	 * @param arg the property value
	 * @exception PropertyVetoException Veto exception while setting the property
	 */
	public  void setClassName(String arg) throws java.beans.PropertyVetoException {
		String old = this.className;
		this.vetoableChangeSupport.fireVetoableChange("className",old,arg);
		this.className = arg;
		this.propertyChangeSupport.firePropertyChange("className",old,arg);
	}

	// Object Propertie : message
	/**
	 * getMessage
	 * exception message
	 * @return String
	 */
	public  String getMessage() {
		return message;
	}


	/**
	 * setMessage
	 * exception message
	 * @param arg the property value
	 * @exception PropertyVetoException Veto exception while setting the property
	 */
	public  void setMessage(String arg) throws java.beans.PropertyVetoException {
		String old = this.message;
		this.vetoableChangeSupport.fireVetoableChange("message",old,arg);
		this.message = arg;
		this.propertyChangeSupport.firePropertyChange("message",old,arg);
	}

	// Object Propertie : value
	/**
	 * getValue
	 * The value
	 * @return java.lang.Exception
	 */
	public  Exception getValue() {
		return value;
	}

	/**
	 * setValue
	 * The value
	 * @param arg the property value
	 * @exception PropertyVetoException Veto exception while setting the property
	 */
	public  void setValue(Exception arg) throws java.beans.PropertyVetoException {
		Exception old = this.value;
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
			// Each string property is written only when non-null, and each is checked on its own.
			if(this.getName()!=null)
				return true;
			else
				return false;
		}
		else
		if(property.equals("message") ) {
			if(this.getMessage()!=null)
				return true;
			else
				return false;
		}
		else
		if(property.equals("className") ) {
			if(this.getClassName()!=null)
				return true;
			else
				return false;
		}
		else
		if(property.equals("value") ) {
			// the exception object itself is never written
			return false;
		}
		else
		return false;
	}


	public Object clone() {
		com.velvotix.xotics.dialect.xape.model.context.CtxExceptionData box = (com.velvotix.xotics.dialect.xape.model.context.CtxExceptionData)clone(new com.velvotix.xotics.dialect.xape.model.context.CtxExceptionData());

		// Properties
		try {
		// All four setters share one try, so a veto on an earlier one skips every later copy. For
		// example, a veto on name leaves value, message and className null.
		box.setName(this.getName());
		// The copy refers to the same Exception instance, since setValue stores the reference as
		// given.
		box.setValue(this.getValue());
		box.setMessage(this.getMessage());
		box.setClassName(this.getClassName());
		}
		catch(PropertyVetoException pve) {}

		return box;
	}
}
