package com.velvotix.xotics.dialect.xape.servlet.model;

import com.velvotix.xotics.datamodel.XoObjectSupport;

import java.beans.PropertyVetoException;

/**
 * Content handler tag bean
 */

public class SrvContentHandler extends XoObjectSupport {
	
	/**
	 * Content type name
	 */
	private String contentType;
	/**
	 * Handler java class name
	 */
	private String handlerClass;

	/**
	 * No argument constructor.
	 */
	public SrvContentHandler() {
		// Only the namespace is set here. The local name is left to whoever builds the node.
		super();
		setXmlNameSpace(SrvConstants.NS_REF);
	}
	
	/**
	 * Get bean's content type
	 * 
	 * @return the <code>contentType</code> property value
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * Set bean's content type
	 */
	public void setContentType(String contentType) throws PropertyVetoException {
		String oldValue = this.contentType;
		// A veto stops the change before assignment, so the old value stays. The change event is
		// sent only after the new value is stored.
		vetoableChangeSupport.fireVetoableChange("contentType", oldValue, contentType);
		this.contentType = contentType;
		propertyChangeSupport.firePropertyChange("contentType", oldValue, contentType);
	}
	
	/**
	 * Property to code assistant
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		if (propertyName == null) return false;
		
		// Check content type
		if (propertyName.equals("contentType")) {
			// contentType is written only when it is set, while handlerClass is always written,
			// even when null.
			if (contentType != null) return true;
			else return false;
		}
		
		// Check handler class
		if (propertyName.equals("handlerClass")) return true;
		
		// Still not validated, return false
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object clone() {
		// Both properties go through the setters. A veto on the new copy is swallowed and leaves
		// that property, and any after it, unset.
		SrvContentHandler clone = (SrvContentHandler) clone(new SrvContentHandler());
		try {
			clone.setContentType(getContentType());
			clone.setHandlerClass(getHandlerClass());
		} catch (PropertyVetoException pve) {}
		return clone;
	}

	/**
	 * Get handler class name
	 * 
	 * @return the <code>handlerClass</code> property value
	 */
	public String getHandlerClass() {
		return handlerClass;
	}

	/**
	 * Set handler class name
	 */
	public void setHandlerClass(String handlerClass) throws PropertyVetoException {
		String oldValue = this.handlerClass;
		vetoableChangeSupport.fireVetoableChange("handlerClass", oldValue, handlerClass);
		this.handlerClass = handlerClass;
		propertyChangeSupport.firePropertyChange("handlerClass", oldValue, handlerClass);
	}
}
