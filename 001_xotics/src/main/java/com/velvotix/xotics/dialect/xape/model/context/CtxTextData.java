package com.velvotix.xotics.dialect.xape.model.context;

import com.velvotix.xotics.datamodel.XoTextContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * Xotics Object Representation of XAPE DTD Element : Ctx-Text-Data.
 */
public class CtxTextData
	extends XoTextContainerSupport
{
	private  String name;
	/**
	 * This class keeps its own text content field, separate from name, and writes it only when it
	 * is non-null.
	 */
	private  String xoTextContent;

	/**
	 * CtxTextData constructor
	 */
	public CtxTextData() {
		super();
		setXmlNameSpace(CtxConstants.NS_REF);
		setXmlLocalName(CtxConstants.TEXT_TAG);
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

	// Object Propertie : xoTextContent
	/**
	 * getXoTextContent
	 * Xotics Text Content
	 * @return String
	 */
	public  String getXoTextContent() {
		return xoTextContent;
	}

	/**
	 * setXoTextContent
	 * Xotics Text Content
	 * @param arg the property value
	 * @exception PropertyVetoException Veto exception while setting the property
	 */
	public  void setXoTextContent(String arg) throws java.beans.PropertyVetoException {
		String old = this.xoTextContent;
		this.vetoableChangeSupport.fireVetoableChange("xoTextContent",old,arg);
		this.xoTextContent = arg;
		this.propertyChangeSupport.firePropertyChange("xoTextContent",old,arg);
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
		if(property.equals("xoTextContent") ) {
			// An empty text content is non-null and is still written. Only null is omitted.
			if(this.getXoTextContent()!=null)
				return true;
			else
				return false;
		}
		else
		return false;
	}


	public Object clone() {
		com.velvotix.xotics.dialect.xape.model.context.CtxTextData box = (com.velvotix.xotics.dialect.xape.model.context.CtxTextData)clone(new com.velvotix.xotics.dialect.xape.model.context.CtxTextData());

		// Properties
		try {
		// A veto on name skips the text content copy, which stays null.
		box.setName(this.getName());
		box.setXoTextContent(this.getXoTextContent());
		}
		catch(PropertyVetoException pve) {}

		return box;
	}
}
