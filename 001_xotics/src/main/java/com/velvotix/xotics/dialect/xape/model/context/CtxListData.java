package com.velvotix.xotics.dialect.xape.model.context;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * Xotics Object Representation of XAPE DTD Element : Ctx-List-Data.
 */
public class CtxListData
	extends XoContainerSupport
{
	/**
	 * Name is the only property this class adds. The list entries belong to the container
	 * superclass.
	 */
	private  String name;

	/**
	 * CtxListData constructor
	 */
	public CtxListData() {
		super();
		setXmlNameSpace(CtxConstants.NS_REF);
		setXmlLocalName(CtxConstants.LIST_TAG);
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
		// The veto fires before assignment, so a veto leaves name unchanged.
		this.vetoableChangeSupport.fireVetoableChange("name",old,arg);
		this.name = arg;
		this.propertyChangeSupport.firePropertyChange("name",old,arg);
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
		// Name is written only when non-null, and any other property name answers false.
		if(property.equals("name") ) {
			if(this.getName()!=null)
				return true;
			else
				return false;
		}
		else
		return false;
	}


	public Object clone() {
		com.velvotix.xotics.dialect.xape.model.context.CtxListData box = (com.velvotix.xotics.dialect.xape.model.context.CtxListData)clone(new com.velvotix.xotics.dialect.xape.model.context.CtxListData());

		// Properties
		try {
		// Only name is copied in this method.
		box.setName(this.getName());
		}
		catch(PropertyVetoException pve) {}

		return box;
	}
}
