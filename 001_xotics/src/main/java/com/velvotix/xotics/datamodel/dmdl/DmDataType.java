package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.datatype.XsdQName;

import java.beans.PropertyVetoException;

/**
 * Datatype DMDL data model.
 */
public final class DmDataType extends XoObjectSupport {

	private String dtClass;

	private XsdQName superType;

	/**
	 * Creates an empty datatype.
	 */
	public DmDataType() {
		super();
		setXmlLocalName(DmConstants.DMDL_DATATYPE_TAG);
		setXmlNameSpace(DmConstants.NS_REF);
	}

	/**
	 * Creates a clone of this DMDL data model datatype.
	 * 
	 * @return The clone of this datatype
	 */
	public Object clone() {
		// Base state is copied first. A vetoed dtClass also skips copying superType.
		DmDataType copy = (DmDataType) super.clone(new DmDataType());

		try {
			copy.setDtClass(this.getDtClass());
			copy.setSuperType(this.getSuperType());
		} catch (PropertyVetoException e) {
		}

		return copy;
	}

	/**
	 * Checks that the dtClass and superType properties are set.
	 * 
	 * @throws XoValidityException
	 */
	public void checkXoValidity() throws XoValidityException {

		// dtClass must be non-empty. superType is only checked for null.
		if (dtClass == null || dtClass.equals("")) {
			throw new XoValidityException(this,
					"'dtClass' property is not set");
		}

		if (superType == null) {
			throw new XoValidityException(this,
					"'superType' property is not set");
		}
	}

	/**
	 * Every property is written, including unset ones.
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		return true;
	}

	/**
	 * Gets the super type of this datatype
	 * 
	 * @return The super type or null
	 */
	public XsdQName getSuperType() {
		return superType;
	}

	/**
	 * Sets the super type of this datatype.
	 * 
	 * @param inSuperType -
	 *            The super type
	 * @exception PropertyVetoException
	 */
	public void setSuperType(XsdQName inSuperType) throws PropertyVetoException {
		XsdQName old = superType;
		vetoableChangeSupport.fireVetoableChange("superType", old, inSuperType);
		superType = inSuperType;
		propertyChangeSupport.firePropertyChange("superType", old, superType);
	}

	/**
	 * Gets the class associated with this datatype.
	 * 
	 * @return The datatype class name
	 */
	public String getDtClass() {
		return dtClass;
	}

	/**
	 * Sets the value of the dtClass property.
	 * 
	 * @param inDtClass -
	 *            The dt class name
	 * @exception PropertyVetoException
	 */
	public void setDtClass(String inDtClass) throws PropertyVetoException {
		String old = dtClass;
		vetoableChangeSupport.fireVetoableChange("dtClass", old, inDtClass);
		dtClass = inDtClass;
		propertyChangeSupport.firePropertyChange("dtClass", old, dtClass);
	}

}
