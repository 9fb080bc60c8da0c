/*
 * XO container for the controller element: it holds a name, an ImlEventController instance and
 * only ImlParam children. initControl first hands the controller object the data-model instance,
 * then passes each param's name and text content in child order, and calls init last, so the
 * params are in place before init runs. checkXoValidity requires a non-empty name and a set class
 * instance, and both properties are always written.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.iml.datatype.ImlControlable;
import com.velvotix.xotics.dialect.iml.datatype.ImlEventController;

import java.beans.PropertyVetoException;

public class ImlController extends XoContainerSupport implements ImlControlable {
	public ImlController() {
		super();
		setXmlNameSpace(ImlConstants.NS_REF);
		setXmlLocalName(ImlConstants.CONTROLLER_TAG);
	}
	private String name;
	private ImlEventController className;

	public String getName() {
	    return this.name;
	}
	/**
	 * Vetoers are asked first, so a veto leaves the name unchanged and fires no change event.
	 */
	public void setName(String name) throws PropertyVetoException {
	    String old = this.name;
	    vetoableChangeSupport.fireVetoableChange("name",old,name);
	    this.name=name;
		propertyChangeSupport.firePropertyChange("name",old,name);
	}
	public ImlEventController getClassName() {
	    return this.className;
	}
	public void setClassName(ImlEventController className) throws PropertyVetoException {
	    ImlEventController old = this.className;
	    vetoableChangeSupport.fireVetoableChange("className",old,className);
	    this.className=className;
		propertyChangeSupport.firePropertyChange("className",old,className);
	}
	public void checkXoValidity() throws XoValidityException {
		// A null or empty name fails first; the class instance is checked only after the name
		// passes.
		if ((getName() == null) || (getName().equals(""))) {throw new XoValidityException(this, "'name' property is not set"); } 
		if (getClassName() == null) {throw new XoValidityException(this, "'className' property is not set");} 
	}
	public boolean isXoPropertyToWrite(String property) {
		if (property == null) {
		    return false;
		}	
		if (property.equals("name")) {return true;} 
		else if (property.equals("className")) {return true;} 
		else { return false; } 
	}
	/**
	 * The copy gets its own controller object, not a shared one, and no param children.
	 */
	public Object clone() {
	    ImlController comp = new ImlController();
		try {
			comp.setName(getName());
			ImlEventController clone = null;
			if (className != null) {
				try {
					// This needs an accessible no-argument constructor; any failure leaves clone
					// null, and initControl on the copy then does nothing.
					clone = (ImlEventController)className.getClass().newInstance();
				} catch (Exception e) {
				}
			}
			comp.setClassName(clone);
		} catch (PropertyVetoException e) {
			//should not happen since the bean was just created
			;
		}
		return comp;
	}
	
	public boolean isXoObjectWelcome(XoObject xoChild, int index) {
		return (xoChild instanceof ImlParam);
  	}
	public void initControl() {
		// Without a controller object the params are not passed and init is not called.
		if (className == null) {
			return;
		}
		className.setDMInstance(getXoDMInstance());
    	XoObject[] children = getXoChildren();
    	for (int i=0; i<children.length; i++) {
    		// The cast relies on the children being ImlParam, the only type isXoObjectWelcome
    		// admits.
    		ImlParam param = (ImlParam)children[i];
    		className.setParam(param.getName(),param.getXoTextContent());
    	}
		className.init();
	}
}
