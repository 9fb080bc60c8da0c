package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * Data model for the DMDL customizer tag.
 */
public final class DmCustomizer extends XoObjectSupport {

	private String customizerClass;

	private String displayName;

	/**
	 * Creates an empty customizer.
	 */
	public DmCustomizer() {
		super();
		setXmlLocalName(DmConstants.DMDL_CUSTOMIZER_TAG);
		setXmlNameSpace(DmConstants.NS_REF);
	}

	/**
	 * Creates a clone of this DMDL data model customizer.
	 * 
	 * @return The clone of this customizer
	 */
	public Object clone() {
		// Base state is copied first. If customizerClass is vetoed, displayName is not copied
		// either, because the exception ends the block.
		DmCustomizer copy = (DmCustomizer) clone(new DmCustomizer());

		try {
			copy.setCustomizerClass(customizerClass);
			copy.setDisplayName(displayName);
		} catch (PropertyVetoException pve) {
		}

		return copy;
	}

	/**
	 * Checks that the customizerClass property is set.
	 * 
	 * @throws XoValidityException
	 */
	public void checkXoValidity() throws XoValidityException {

		// An empty class name is rejected the same as a missing one.
		if (this.customizerClass==null || this.customizerClass.equals("")) { //$NON-NLS-1$
			throw new XoValidityException(this, "'customizerClass' property is not set");
		}
	}

	public boolean isXoPropertyToWrite(String propertyName) {

		// customizerClass is always written, even when null or empty. displayName is omitted when
		// null or empty.
		if (propertyName.equals("customizerClass")) {
			return true;
		}
		else if (propertyName.equals("displayName")) {
			if (this.displayName==null || this.displayName.equals("")) {
				return false;
			}
			else {
				return true;
			}
		}
		else {
			return true;
		}
	}	
	
	/**
	 * Gets the value of the customizerClass property.
	 * 
	 * @return The value
	 */
	public String getCustomizerClass() {
		return customizerClass;
	}

	/**
	 * Sets the value of the customizerClass property.
	 * 
	 * @param inCustomizerClass -
	 *            The customizer class
	 * @exception PropertyVetoException
	 */
	public void setCustomizerClass(String inCustomizerClass)
			throws PropertyVetoException {
		String old = customizerClass;
		vetoableChangeSupport.fireVetoableChange("customizerClass", old,
				inCustomizerClass);
		customizerClass = inCustomizerClass;
		propertyChangeSupport.firePropertyChange("customizerClass", old,
				customizerClass);
	}

	/**
	 * Gets the value of the displayName property.
	 * 
	 * @return The value
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Sets the value of the displayName property.
	 * 
	 * @param inDisplayName -
	 *            The display name
	 * @exception PropertyVetoException
	 */
	public void setDisplayName(String inDisplayName)
			throws PropertyVetoException {
		String old = displayName;
		vetoableChangeSupport.fireVetoableChange("displayName", old,
				inDisplayName);
		displayName = inDisplayName;
		propertyChangeSupport.firePropertyChange("displayName", old,
				displayName);
	}

}
