package com.velvotix.xotics.dialect.xape.model.context;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;
import java.net.URL;

/**
 * Xotics Object Representation of XAPE DTD Element : Ctx-Url-Data.
 */
public class CtxUrlData
	extends XoObjectSupport
{
	private  String name;
	/**
	 * The source is held as a URL reference and written only when it is set.
	 */
	private  URL src;

	/**
	 * CtxUrlData constructor
	 */
	public CtxUrlData() {
		super();
		setXmlNameSpace(CtxConstants.NS_REF);
		setXmlLocalName(CtxConstants.URL_TAG);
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

	// Object Propertie : src
	/**
	 * getSrc
	 * Reference of the file
	 * @return java.net.URL
	 */
	public  URL getSrc() {
		return src;
	}

	/**
	 * setSrc
	 * Reference of the file
	 * @param arg the property value
	 * @exception PropertyVetoException Veto exception while setting the property
	 */
	public  void setSrc(URL arg) throws java.beans.PropertyVetoException {
		URL old = this.src;
		this.vetoableChangeSupport.fireVetoableChange("src",old,arg);
		this.src = arg;
		this.propertyChangeSupport.firePropertyChange("src",old,arg);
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
		if(property.equals("src") ) {
			// A null src is omitted from output, so reading back gives null.
			if(this.getSrc()!=null)
				return true;
			else
				return false;
		}
		else
		return false;
	}


	public Object clone() {
		com.velvotix.xotics.dialect.xape.model.context.CtxUrlData box = (com.velvotix.xotics.dialect.xape.model.context.CtxUrlData)clone(new com.velvotix.xotics.dialect.xape.model.context.CtxUrlData());

		// Properties
		try {
		// A veto on name skips the src copy.
		box.setName(this.getName());
		// The copy refers to the same URL instance.
		box.setSrc(this.getSrc());
		}
		catch(PropertyVetoException pve) {}

		return box;
	}
}
