package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoTextContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * Named entity whose int value is the text content of the xml tag.
 */
public final class DmEntity extends XoTextContainerSupport
{
	// PRIVATE PROPERTIES	
		private String name;
		/**
		 * The element text is held as an int, so 0 stands for unset, since an int field cannot be
		 * null.
		 */
		private int textContent;
	
	public DmEntity() {
		setXmlLocalName("entity");
		setXmlNameSpace(DmConstants.NS_REF);
	}
	
	/**
	 * Deep clone of this object.
	 * Anyway, you can call {@code XoObject.clone(XoObject)} utility method instead.
	 * @return The clone.
	 */
	public Object clone() {
		DmEntity clo = (DmEntity)clone(new DmEntity());
		try {
			clo.setName(getName());
			clo.setXoTextContent(textContent);
		} catch (PropertyVetoException e) {
			// Code never reached.
		}
		return clo;
	}
	
	// See super class documentation.

	public void checkXoValidity() throws XoValidityException {
		if ( (name == null) || name.equals("") ){
			throw new XoValidityException(this, "'name' property is not set");
		}
		// Because 0 means unset, an entity whose value is 0 can never pass this check.
		if (textContent == 0) {
			throw new XoValidityException(this, "Entity value is not set");
		}
	}
	
	// See super class documentation.

	public boolean isXoPropertyToWrite(String javaName) {

		// name and the text content are always written, even when unset.
		return true;
	}
	
    // See super class documentation.
	
	public int getXoTextContent() {
		return textContent;
	}
	
	public void setXoTextContent(int newTextContent) throws PropertyVetoException {
		int oldTextContent = this.textContent;
        // Equal old and new ints fire no event. The veto fires before the assignment.
        vetoableChangeSupport.fireVetoableChange("xoTextContent", oldTextContent, newTextContent);
        this.textContent = newTextContent;
        propertyChangeSupport.firePropertyChange("xoTextContent", oldTextContent, this.textContent);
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
}
