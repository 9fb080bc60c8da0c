/*
 * Describes one property of a DMDL object, identified by a required javaPropertyName, with an
 * optional XML attribute name and an exclude flag. As a container it admits DmEditor and
 * DmContentModel children, while its static content model lists a single editor entry with bounds
 * 0 and 1. checkXoValidity enforces the Java name, and isXoPropertyToWrite leaves out a null
 * attribute name and a false exclude flag. clone copies all three properties through the vetoable
 * setters.
 */
package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.registry.ContentModel;

import java.beans.PropertyVetoException;

/**
 * Descriptor of a property.
 */
public final class DmProperty extends XoContainerSupport
{
	/**
	 * One model is shared by every instance and filled once in the static block.
	 */
	private static ContentModel contentModel = new ContentModel((byte) 4);
	
	static {
	    contentModel.addSubContentModel(new ContentModel(DmConstants.NS_REF, "editor", null, 0, 1));
	}
	
	// PRIVATE PROPERTIES	
		private String javaPropertyName;
		private String xmlAttrName;
		private boolean exclude;
	
	public DmProperty() {
		setXmlLocalName("property");
		setXmlNameSpace(DmConstants.NS_REF);
		// exclude starts false, the value isXoPropertyToWrite does not write.
		exclude = false;
	}
	
	// See super class documentation.
	
	public XoContentModel getXoContentModel() {
		return contentModel;
	}	
	
	/**
	 * Deep clone of this object.
	 * @return The clone.
	 */
	public Object clone() {
		// The inherited helper works on a fresh DmProperty, and the three properties are set on
		// its result afterwards.
		DmProperty clo = (DmProperty)clone(new DmProperty());
		try {
			clo.setJavaPropertyName(getJavaPropertyName());
			clo.setXmlAttrName(getXmlAttrName());
			clo.setExclude(isExclude());
		} catch (PropertyVetoException e) {
			// Code never reached.
		}
		return clo;
	}
	
	// See super class documentation.
    
    public boolean isXoObjectWelcome(XoObject candidate, int index) {

        // Either type is accepted at any index, and every other candidate is refused.
        if ( (candidate instanceof DmEditor)
        	  || (candidate instanceof DmContentModel)) {

            return true;
        } else {
            return false;
        }
    }
    
	// See super class documentation.

	public void checkXoValidity() throws XoValidityException {
		// Only javaPropertyName is required, and it must be non-null and non-empty. xmlAttrName
		// and exclude may stay unset without failing validation.
		if ( (javaPropertyName == null) || javaPropertyName.equals("")) {
			throw new XoValidityException(this, "'javaPropertyName' property is not set");
		}
	}
	
	// See super class documentation.
	
	public boolean isXoPropertyToWrite(String javaName) {
		
		// xmlAttrName is suppressed only when null, so an empty string is still written. exclude
		// is written only when true. For example, a property with xmlAttrName "" and exclude false
		// writes javaPropertyName and xmlAttrName but not exclude.
		if (javaName.equals("xmlAttrName")) {
			if (xmlAttrName == null) {
				return false;
			}
		}
		if (javaName.equals("exclude")) {
			if (exclude == false) {
				return false;
			}
		}
		
		return true;
	}
	
	/*-----------------------------------------------------------------------------------------------
	 * ATTRNAME PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public String getXmlAttrName() {
		return xmlAttrName;
	}
	public void setXmlAttrName(String xmlAttrName) throws PropertyVetoException {
		String oldXmlAttrName = this.xmlAttrName;
        // If a listener vetoes, the exception leaves the call before the assignment, so the old
        // attribute name stays and no property-change event fires.
        vetoableChangeSupport.fireVetoableChange("xmlAttrName", oldXmlAttrName, xmlAttrName);
        this.xmlAttrName = xmlAttrName;
        propertyChangeSupport.firePropertyChange("xmlAttrName", oldXmlAttrName, xmlAttrName);
	}  
	
	/*-----------------------------------------------------------------------------------------------
	 * JAVAPROPERTYNAME PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public String getJavaPropertyName() {
		return javaPropertyName;
	}
	public void setJavaPropertyName(String propertyName) throws PropertyVetoException {
        String oldJavaPropertyName = this.javaPropertyName;
        vetoableChangeSupport.fireVetoableChange("javaPropertyName", oldJavaPropertyName, propertyName);
        this.javaPropertyName = propertyName;
        propertyChangeSupport.firePropertyChange("javaPropertyName", oldJavaPropertyName, this.javaPropertyName);
	}
	
	/*-----------------------------------------------------------------------------------------------
	 * EXCLUDE PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public boolean isExclude() {
		return exclude;
	}
	
	public void setExclude(boolean exclude) throws PropertyVetoException {
		boolean oldExclude = this.exclude;
		// The booleans are boxed explicitly before notification. As in the other setters, the veto
		// call comes before the assignment.
		vetoableChangeSupport.fireVetoableChange("exclude", new Boolean(oldExclude), new Boolean(exclude));
		this.exclude = exclude;
		propertyChangeSupport.firePropertyChange("exclude", new Boolean(oldExclude), new Boolean(exclude));
	}
}
