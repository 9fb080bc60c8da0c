package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/**
    This class contains code for XAPE application entity <b>mail-file</b>.
**/
public class AppMailFile extends XoObjectSupport implements XapProcessable  {

	//BEGIN DECLARATION
	/** XO property. **/
	private String location;
	/** XO property. **/
	private String id;
	/** XO property. **/
	private String name;
	/**
		Constructor for class AppMailFile
	**/
	public AppMailFile() {
		super();
		// The namespace and local name identify this element when it is read or written as XML.
		this.setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		this.setXmlLocalName("mail-file");
	}// end constructor

	/**
		Getter for XO property.
	**/
	public java.lang.String getLocation() {
		return this.location;
	}

	/**
		Setter for XO property.
	**/
	public void setLocation(java.lang.String l) throws PropertyVetoException {
		String oldLocation=this.location;
		this.vetoableChangeSupport.fireVetoableChange("location", oldLocation, l);
		this.location=l;
		this.propertyChangeSupport.firePropertyChange("location", oldLocation, l);
	}

	/**
		Getter for XO property.
	**/
	public java.lang.String getName() {
		return this.name;
	}

	/**
		Setter for XO property.
	**/
	public void setName(java.lang.String n) throws PropertyVetoException {
		String oldName=this.name;
		this.vetoableChangeSupport.fireVetoableChange("name", oldName, n);
		this.name=n;
		this.propertyChangeSupport.firePropertyChange("name", oldName, n);
	}

	/**
		Getter for XO property.
	**/
	public java.lang.String getId() {
		return this.id;
	}

	/**
		Setter for XO property.
	**/
	public void setId(java.lang.String i) throws PropertyVetoException {
		String oldId=this.id;
		this.vetoableChangeSupport.fireVetoableChange("id", oldId, i);
		this.id=i;
		this.propertyChangeSupport.firePropertyChange("id", oldId, i);
	}
	//END DECLARATION

	// XapProcessable support
	public void process(XapRuntimeEnvironment xreenv) throws XapException {
		// Processing this element has no effect of its own.
		;
	}

	/**
		Check validity of XO object in runtime environment.
	*/
	public void checkXoValidity() throws XoValidityException {
		// location is the only required property. It is checked before the inherited rules, so a
		// missing location is reported first.
		if (this.getLocation()==null) {
			throw new XoValidityException(this, "'location' property is not set");
		}//end if
		super.checkXoValidity();
	}

	/**
		Returns true when XO property has to be written.
	*/
	public boolean isXoPropertyToWrite(String xoPropertyName) {
		boolean toBeWritten=false;
		if (xoPropertyName==null) {
			toBeWritten=false;
		}	else	if (xoPropertyName.equals("name")) {
			// name and id are written only when set. location is always written because validity
			// requires it.
			toBeWritten=(this.name!=null);
		}else	if (xoPropertyName.equals("id")) {
			toBeWritten=(this.id!=null);
		}else	if (xoPropertyName.equals("location")) {
			toBeWritten=true;
		}else {
			// Any other property name is decided by XoObjectSupport.
			toBeWritten=super.isXoPropertyToWrite(xoPropertyName);
		}//end if
		return toBeWritten;
	}

	/**
		Copy method.
	*/
	public Object clone() {
		AppMailFile clone= (AppMailFile) this.clone(new AppMailFile());
		try {
			// Copying through the setters fires change events on the clone.
			clone.setLocation(this.getLocation());
			clone.setId(this.getId());
			clone.setName(this.getName());
		} catch (PropertyVetoException pve) {
			;
		}//end catch
		return clone;
	}
}//end class AppMailFile
