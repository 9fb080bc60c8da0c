package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoTextContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/**
    This class contains code for XAPE application entity <b>mail-text</b>.
**/
public class AppMailText extends XoTextContainerSupport implements XapProcessable  {

	//BEGIN DECLARATION
	/** XO property. **/
	private String xoTextContent;
	/** XO property. **/
	private String id;
	
	/**
		Constructor for class AppMailText
	**/
	public AppMailText() {
		super();
		this.setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		this.setXmlLocalName("mail-text");
	}// end constructor

	/**
		Getter for XO property.
	**/
	public java.lang.String getXoTextContent() {
		return this.xoTextContent;
	}

	/**
		Setter for XO property.
	**/
	public void setXoTextContent(java.lang.String xotc) throws PropertyVetoException {
		String oldXoTextContent=this.xoTextContent;
		this.vetoableChangeSupport.fireVetoableChange("xoTextContent", oldXoTextContent, xotc);
		this.xoTextContent=xotc;
		this.propertyChangeSupport.firePropertyChange("xoTextContent", oldXoTextContent, xotc);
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
		// There are no rules of its own; validity is whatever XoTextContainerSupport enforces.
		super.checkXoValidity();
	}

	/**
		Returns true when XO property has to be written.
	*/
	public boolean isXoPropertyToWrite(String xoPropertyName) {
		boolean toBeWritten=false;
		if (xoPropertyName==null) {
			toBeWritten=false;
		}	else	if (xoPropertyName.equals("id")) {
			// id is written only when set.
			toBeWritten=(this.id!=null);
		}else	if (xoPropertyName.equals("xoTextContent")) {
			// Text content is always written, even when null or empty.
			toBeWritten=true;
		}else {
			// Any other property name is decided by XoTextContainerSupport.
			toBeWritten=super.isXoPropertyToWrite(xoPropertyName);
		}//end if
		return toBeWritten;
	}

	/**
		Copy method.
	*/
	public Object clone() {
		AppMailText clone= (AppMailText) this.clone(new AppMailText());
		try {
			clone.setXoTextContent(this.getXoTextContent());
			clone.setId(this.getId());
		} catch (PropertyVetoException pve) {
			;
		}//end catch
		return clone;
	}
}//end class AppMailText
