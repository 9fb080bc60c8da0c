package com.velvotix.xotics.dialect.xape.model.context;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;
import java.io.File;

/**
 * Xotics Object Representation of XAPE DTD Element : Ctx-File-Data.
 */
public class CtxFileData
	extends XoObjectSupport
{
	private  String name;
	/**
	 * The file is held as a File reference and written only when it is set.
	 */
	private  File file;

	/**
	 * CtxFileData constructor
	 */
	public CtxFileData() {
		super();
		setXmlNameSpace(CtxConstants.NS_REF);
		setXmlLocalName(CtxConstants.FILE_TAG);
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

	// Object Propertie : file
	/**
	 * getFile
	 * The value
	 * @return java.io.File
	 */
	public  File getFile() {
		return file;
	}

	/**
	 * setFile
	 * The value
	 * @param arg the property value
	 * @exception PropertyVetoException Veto exception while setting the property
	 */
	public  void setFile(File arg) throws java.beans.PropertyVetoException {
		File old = this.file;
		this.vetoableChangeSupport.fireVetoableChange("file",old,arg);
		this.file = arg;
		this.propertyChangeSupport.firePropertyChange("file",old,arg);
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
		if(property.equals("file") ) {
			// A null file is omitted from output, so reading back gives null.
			if(this.getFile()!=null)
				return true;
			else
				return false;
		}
		else
		return false;
	}


	public Object clone() {
		com.velvotix.xotics.dialect.xape.model.context.CtxFileData box = (com.velvotix.xotics.dialect.xape.model.context.CtxFileData)clone(new com.velvotix.xotics.dialect.xape.model.context.CtxFileData());

		// Properties
		try {
		// A veto on name skips the file copy.
		box.setName(this.getName());
		// The copy refers to the same File instance.
		box.setFile(this.getFile());
		}
		catch(PropertyVetoException pve) {}

		return box;
	}
}
