package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/**
    This class contains code for XAPE application entity <b>mail-recipient</b>.
**/
public class AppMailRecipient extends XoObjectSupport implements XapProcessable  {

	//BEGIN DECLARATION
	/** XO property. **/
	private String type;
	/** XO property. **/
	private String id;
	/** XO property. **/
	private String address;
	/**
		Constructor for class AppMailRecipient
	**/
	public AppMailRecipient() {
		super();
		this.setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		this.setXmlLocalName("mail-recipient");
		// type defaults to TO, so a recipient with no type set counts as a direct recipient.
		type=TO;
	}// end constructor

	/** CONSTANT **/
	public static final String TO="TO";
	/** CONSTANT **/
	public static final String CC="CC";
	/** CONSTANT **/
	public static final String BCC="BCC";
	/**
		Getter for XO property.
	**/
	public java.lang.String getAddress() {
		return this.address;
	}

	/**
		Setter for XO property.
	**/
	public void setAddress(java.lang.String a) throws PropertyVetoException {
		String oldAddress=this.address;
		this.vetoableChangeSupport.fireVetoableChange("address", oldAddress, a);
		this.address=a;
		this.propertyChangeSupport.firePropertyChange("address", oldAddress, a);
	}

	/**
		Getter for XO property.
	**/
	public java.lang.String getType() {
		return this.type;
	}

	/**
		Setter for XO property.
	**/
	public void setType(java.lang.String t) throws PropertyVetoException {
		String oldType=this.type;
		this.vetoableChangeSupport.fireVetoableChange("type", oldType, t);
		this.type=t;
		this.propertyChangeSupport.firePropertyChange("type", oldType, t);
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
		// address is the only required property. It is checked before the inherited rules.
		if (this.getAddress()==null) {
			throw new XoValidityException(this, "'address' property is not set");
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
		}	else	if (xoPropertyName.equals("type")) {
			// type is omitted when null or TO. A freshly constructed recipient already holds TO,
			// so leaving out the default loses nothing.
			toBeWritten=(!(((this.type==null)) || ((this.type.equals(TO)))));
		}else	if (xoPropertyName.equals("id")) {
			// id is written only when set. address is always written because validity requires it.
			toBeWritten=(this.id!=null);
		}else	if (xoPropertyName.equals("address")) {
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
		AppMailRecipient clone= (AppMailRecipient) this.clone(new AppMailRecipient());
		try {
			clone.setAddress(this.getAddress());
			clone.setId(this.getId());
			clone.setType(this.getType());
		} catch (PropertyVetoException pve) {
			;
		}//end catch
		return clone;
	}
}//end class AppMailRecipient
