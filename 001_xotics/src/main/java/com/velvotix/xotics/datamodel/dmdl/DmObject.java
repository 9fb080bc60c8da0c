/*
 * Describes an object inside a DMDL element, as a container whose children may be customizers, a
 * content model and properties. It carries a required name plus optional type, idName,
 * beanScanning and defaultImpl settings. The static content model and isXoObjectWelcome agree on
 * the three child kinds. checkXoValidity makes type required only when the parent holds more than
 * one child, and isXoPropertyToWrite omits each optional setting while it keeps its default. clone
 * copies the five properties through the vetoable setters.
 */
package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.registry.ContentModel;

import java.beans.PropertyVetoException;

/**
 * Object descriptor.
 */
public final class DmObject extends XoContainerSupport
{
    /**
     * One model is shared by all instances and built once in the static block below.
     */
    private static ContentModel contentModel = new ContentModel((byte) 4);

    static {
        // A nested model built with (byte) 1 is added under the top-level model built with (byte)
        // 4. The three child entries go into the nested model, not directly into the top one.
        ContentModel choice = new ContentModel((byte) 1);
		contentModel.addSubContentModel(choice);
		
		// customizer and property take bounds 0 and Integer.MAX_VALUE, while content-model takes
		// bounds 0 and 1. Every lower bound is zero here, unlike the bound of 1 in the list
		// containers.
		choice.addSubContentModel(new ContentModel(DmConstants.NS_REF, "customizer", null, 0, Integer.MAX_VALUE));
		choice.addSubContentModel(new ContentModel(DmConstants.NS_REF, "content-model", null, 0, 1));
		choice.addSubContentModel(new ContentModel(DmConstants.NS_REF, "property", null, 0, Integer.MAX_VALUE));
    }

	// PRIVATE PROPERTIES	
		private String name;
		private String type;
		private boolean beanScanning;
		private String idName;
		private boolean defaultImpl;
	
	/*-----------------------------------------------------------------------------------------------
	 * INITIALIZATION METHODS.
	 *-----------------------------------------------------------------------------------------------*/

	public DmObject() {
		setXmlLocalName("object");
		setXmlNameSpace(DmConstants.NS_REF);
		
		// Initialization of instance variables.
		type = null;
		// These explicit defaults, false and null, are exactly the values isXoPropertyToWrite
		// leaves out. name stays unset, so checkXoValidity fails until it is given.
		beanScanning = false;
		defaultImpl = false;
		idName = null;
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
		// The inherited helper fills a fresh DmObject first, and the five properties are then set
		// on the result through the setters.
		DmObject clo = (DmObject)clone(new DmObject());
        try {
        	clo.setName(getName());
        	clo.setIdName(getIdName());
        	clo.setType(getType());
        	clo.setBeanScanning(beanScanning);
        	clo.setDefaultImpl(isDefaultImpl());
		} catch (PropertyVetoException e) {
			// Normally, never reached.
		}
		return clo;
	}
	
	// See super class documentation.
    
    public boolean isXoObjectWelcome(XoObject candidate, int index) {
        
        // Accepts the three child types named in the content model, at any index. Anything else is
        // refused, including another DmObject.
        if ( (candidate instanceof DmProperty)
              || (candidate instanceof DmContentModel)
              || (candidate instanceof DmCustomizer) ) {
            
            return true;
        } else {
            return false;
        }
    }
	
    // See super class documentation
	
	public void checkXoValidity() throws XoValidityException {
		// name must be non-null and non-empty, whatever the parent.
		if ( (name == null) || name.equals("") ){
			throw new XoValidityException(this, "'name' is not set");
		}
		
		// If there are other objects than this one in the parent, 'type' is required.
		try {
			// type may be omitted only when this object is its parent's sole child. Under a
			// DmElement with two DmObject children, each one lacking a type fails, while a lone
			// object without a type passes.
			if ( ((type == null) || type.equals("") ) && (this.getXoParent().getXoChildrenCount() > 1)) {
				throw new XoValidityException(this, "'type' is not set");
			}
		} catch (XoValidityException e) {
			// The validity failure is rethrown first, so the broader Throwable catch below cannot
			// swallow it.
			throw e;
		} catch (Throwable t) {
			// Ignored, e.g. when there is no parent.
		}
	}
	
	// See super class documentation.
	
	public boolean isXoPropertyToWrite(String javaName) {
		// beanScanning and defaultImpl are written only when true, and type and idName only when
		// non-empty. name and any other property are always written. For example, an object named
		// 'o' with type 'T' and all else at its default writes name and type only.
		if (javaName.equals("beanScanning")) {
			if (beanScanning == false) {
				return false;
			}
		}
		if (javaName.equals("defaultImpl")) {
			if (defaultImpl == false) {
				return false;
			}
		}
		if (javaName.equals("type")) {
			if ( (type == null) || type.equals("") ) {
				return false;
			}
		}
		if (javaName.equals("idName")) {
			if ( (idName == null) || idName.equals("") ) {
				return false;
			}
		}
		
		return true;
	}
	
	/*-----------------------------------------------------------------------------------------------
	 * BEANSCANNING PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public boolean isBeanScanning() {
		return beanScanning;
	}
	public void setBeanScanning(boolean beanScanning) throws PropertyVetoException {
		boolean oldBeanScanning = this.beanScanning;
        // The veto call precedes the assignment, so a rejected value leaves beanScanning unchanged
        // and fires no property-change event.
        vetoableChangeSupport.fireVetoableChange("beanScanning", oldBeanScanning, beanScanning);
        this.beanScanning = beanScanning;
        propertyChangeSupport.firePropertyChange("beanScanning", oldBeanScanning, beanScanning);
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
	 * IDNAME PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public String getIdName() {
		return idName;
	}
	public void setIdName(String idName) throws PropertyVetoException {
		String oldIdName = this.idName;
        vetoableChangeSupport.fireVetoableChange("idName", oldIdName, idName);
        this.idName = idName;
        propertyChangeSupport.firePropertyChange("idName", oldIdName, this.idName);
	}
	
	/*-----------------------------------------------------------------------------------------------
	 * TYPE PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public String getType() {
		return type;
	}
	public void setType(String typeName) throws PropertyVetoException {
		String oldType = this.type;
        vetoableChangeSupport.fireVetoableChange("type", oldType, typeName);
        this.type = typeName;
        propertyChangeSupport.firePropertyChange("type", oldType, this.type);
	}
	
	/*-----------------------------------------------------------------------------------------------
	 * DEFAULTIMPL PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public boolean isDefaultImpl() {
		return defaultImpl;
	}
	public void setDefaultImpl(boolean defaultImpl) throws PropertyVetoException {
		boolean oldDefaultImpl = this.defaultImpl;
        // The booleans are boxed explicitly before notification. The veto still comes before the
        // assignment, so a rejected change leaves the field untouched.
        vetoableChangeSupport.fireVetoableChange("defaultImpl", new Boolean(oldDefaultImpl), new Boolean(defaultImpl));
        this.defaultImpl = defaultImpl;
        propertyChangeSupport.firePropertyChange("defaultImpl", new Boolean(oldDefaultImpl), new Boolean(defaultImpl));
	}
	
}
