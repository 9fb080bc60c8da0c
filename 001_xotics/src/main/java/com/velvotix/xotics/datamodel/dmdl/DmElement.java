/*
 * Describes an element of a DMDL as a container of DmObject children, with a required name and
 * order and optional rootable, hidden and displayName settings. The static content model and
 * isXoObjectWelcome both limit children to objects. checkXoValidity enforces the required pair,
 * and isXoPropertyToWrite leaves optional values out of output while they keep their defaults.
 * clone copies every property through the vetoable setters. Because the class is not final, the
 * protected clone(DmElement) lets a subclass supply its own instance and reuse the copying.
 */
package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.registry.ContentModel;
import com.velvotix.xotics.datamodel.datatype.XsdPositiveInteger;

import java.beans.PropertyVetoException;

/**
 * Descriptor of an xml element in a DMDL.
 */
public class DmElement extends XoContainerSupport
{
    /**
     * One model is shared by all instances and filled once in the static block below, and
     * getXoContentModel returns this same object.
     */
    private static ContentModel contentModel = new ContentModel((byte) 4);
    
    static {
        // The single sub-model names 'object' in the DmConstants.NS_REF namespace with bounds 1
        // and Integer.MAX_VALUE, which is the value DmOccursPropertyEditor shows as UNBOUNDED.
        contentModel.addSubContentModel(new ContentModel(DmConstants.NS_REF, "object", null, 1, Integer.MAX_VALUE));
    }
	
	// PRIVATE PROPERTIES	
		private String name;
		private boolean rootable;
		private XsdPositiveInteger order;
		private boolean hidden;
		private String displayName;
	
	public DmElement() {
		setXmlLocalName("element");
		setXmlNameSpace(DmConstants.NS_REF);
		// Both flags start false, which is the value isXoPropertyToWrite treats as not to be
		// written.
		rootable = false;
		hidden = false;
	}
	
	// See super class documentation.
	
	public XoContentModel getXoContentModel() {
		return contentModel;
	}
	
	/**
	 * Deep clone of this object.
	 * Anyway, you can call {@code XoObject.clone(XoObject)} utility method instead.
	 * @return The clone.
	 */
	public Object clone() {
		// Delegates to the protected overload, so the property copying lives in one place that a
		// subclass can reuse.
		return clone(new DmElement());
	}
	protected Object clone(DmElement clo) {
		// The inherited helper runs first on the given instance, and the five properties are then
		// set on its result.
		clo = (DmElement)super.clone(clo);
		try {
    		clo.setName(getName());
    		clo.setRootable(isRootable());
    		clo.setOrder(getOrder());
    		clo.setHidden(hidden);
			clo.setDisplayName(displayName);
		} catch (PropertyVetoException e) {
			// Code never reached.
		}
		return clo;
	}
	
    // See super class documentation.
    
    public boolean isXoObjectWelcome(XoObject candidate, int index) {
        // Only DmObject instances are accepted, whatever the index, which matches the single
        // 'object' entry of the content model.
        if (candidate instanceof DmObject) return true;
        
        return false;
    }
    
	// See super class documentation.
	
	public void checkXoValidity() throws XoValidityException {
		// name must be non-null and non-empty, and order must be non-null. rootable, hidden and
		// displayName are optional and never fail validation.
		if ( (name == null) || name.equals("") ){
			throw new XoValidityException(this, "'name' is not set");
		}
		if (order == null) {
			throw new XoValidityException(this, "'order' is not set");
		}
	}
	
	// See super class documentation.
	
	public boolean isXoPropertyToWrite(String javaName) {
		// rootable and hidden are written only when true, and displayName only when non-empty. For
		// example, an element named 'a' with order 3 and nothing else set writes only name and
		// order.
		if (javaName.equals("rootable")) {
			if (rootable == false) {
				return false;
			}
		}
		if (javaName.equals("hidden")) {
			if (hidden == false) {
				return false;
			}
		}
		if (javaName.equals("displayName")) {
			if ( (displayName == null) || displayName.equals("") ) {
				return false;
			}
		}
		
		return true;
	}
	
	/*-----------------------------------------------------------------------------------------------
	 * NAME PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public String getName() {
		return name;
	}
	public void setName(String name) throws PropertyVetoException {
		String oldName = this.name;
		vetoableChangeSupport.fireVetoableChange("name", oldName, name);
		this.name = name;
		propertyChangeSupport.firePropertyChange("name", oldName, this.name);
	}
	
	/*-----------------------------------------------------------------------------------------------
	 * ROOTABLE PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public boolean isRootable() {
		return rootable;
	}
	public void setRootable(boolean rootable) throws PropertyVetoException {
		boolean oldRootable = this.rootable;
		vetoableChangeSupport.fireVetoableChange("rootable", oldRootable, rootable);
		this.rootable = rootable;
		propertyChangeSupport.firePropertyChange("rootable", oldRootable, this.rootable);
	}
	
	
	/*-----------------------------------------------------------------------------------------------
	 * ORDER PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public XsdPositiveInteger getOrder() {
		return order;
	}
	
	public void setOrder(XsdPositiveInteger xint) throws PropertyVetoException {
		XsdPositiveInteger oldOrder = order;
		vetoableChangeSupport.fireVetoableChange("order", oldOrder, xint);
		this.order = xint;
		propertyChangeSupport.firePropertyChange("order", oldOrder, this.order);
	}
	
	/*-----------------------------------------------------------------------------------------------
	 * HIDDEN PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public boolean isHidden() {
		return hidden;
	}
	
	public void setHidden(boolean hidden) throws PropertyVetoException {
		boolean oldHidden = this.hidden;
		vetoableChangeSupport.fireVetoableChange("hidden", oldHidden, hidden);
		this.hidden = hidden;
		propertyChangeSupport.firePropertyChange("hidden", oldHidden, hidden);
	}
	
	
	/*-----------------------------------------------------------------------------------------------
	 * DISPLAYNAME PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) throws PropertyVetoException {
		String oldDisplayName = this.displayName;
		vetoableChangeSupport.fireVetoableChange("displayName", oldDisplayName, displayName);
		this.displayName = displayName;
		propertyChangeSupport.firePropertyChange("displayName", oldDisplayName, this.displayName);
	}
}
