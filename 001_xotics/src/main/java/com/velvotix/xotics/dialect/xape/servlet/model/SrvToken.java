package com.velvotix.xotics.dialect.xape.servlet.model;

/**
 * Data model class.
 */
public class SrvToken extends com.velvotix.xotics.datamodel.XoTextContainerSupport {
	private String name;
	private String xoTextContent;

	public SrvToken() {
		setXmlNameSpace("http://www.velvotix.com/XAPE/servlet/servlet200.dtd");
	}

	/**
	 * Getter method for the property 'name'.
	 * @return String.
	 */
	public String getName() {
		return name;
	}

	/** 
	 *Setter method for the property 'name'.
	 * @param id String, may be null.
	 */
	public void setName(String id) throws java.beans.PropertyVetoException {
		String oldValue = this.name;
		vetoableChangeSupport.fireVetoableChange("name", oldValue, id);
		this.name = id;
		propertyChangeSupport.firePropertyChange("name", oldValue, id);
	}

	public void checkXoValidity() throws com.velvotix.xotics.datamodel.XoValidityException {
	}

	/**
	 * Getter method for the property 'xoTextContent'.
	 * <BR>It is the composed member of the object without a dedicated XML tag.
	 * @return String.
	 */
	public String getXoTextContent() {
		return xoTextContent;
	}

	/**
	 * Setter method for the property 'xoTextContent'.
	 * <BR>It is the composed member of the object without a dedicated XML tag.
	 * @param value String. May be null.
	 */
	public void setXoTextContent(String value) throws java.beans.PropertyVetoException {
		String oldValue = this.xoTextContent;
		vetoableChangeSupport.fireVetoableChange("xoTextContent", oldValue, value);
		this.xoTextContent = value;
		propertyChangeSupport.firePropertyChange("xoTextContent", oldValue, value);
	}

	/**
	 * A property is written only when non-null, so an unset name or empty token text leaves no
	 * trace in the output.
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		if (propertyName == null) {
			return false;
		} else if (propertyName.equals("name")) {
			if (getName() != null) {
				return true;
			}
			return false;
		} else if (propertyName.equals("xoTextContent")) {
			if (getXoTextContent() != null) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * Name and text content are copied after the base clone because they live in this class's own
	 * fields.
	 */
	public Object clone() {
		SrvToken clone = (SrvToken)clone(new SrvToken());
		try {
			clone.setName(getName());
			clone.setXoTextContent(getXoTextContent());
		} catch (java.beans.PropertyVetoException exception) {}
		return clone;
	}
}
