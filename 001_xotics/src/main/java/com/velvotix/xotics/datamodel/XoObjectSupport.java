package com.velvotix.xotics.datamodel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Locale;

/**
 * Default implementation of an Xotics object as a Java bean.
 * <br>
 * Subclasses fire their bound and constrained properties through the
 * two protected change supports.
 */
public class XoObjectSupport implements XoObject {

	protected PropertyChangeSupport propertyChangeSupport;
	protected VetoableChangeSupport vetoableChangeSupport;

	private String xmlLocalName;
	private String xmlNameSpace;
	private XoDMInstance dmInstance;
	private XoContainer parent;
	private Locale locale;
	private byte xmlWhiteSpace = XoConstants.WS_COLLAPSE;
	private boolean integrated;

	public XoObjectSupport() {
		propertyChangeSupport = new PropertyChangeSupport(this);
		vetoableChangeSupport = new VetoableChangeSupport(this);
	}

	public String getXmlLocalName() {
		return xmlLocalName;
	}
	public void setXmlLocalName(String name) {
		xmlLocalName = name;
	}

	public String getXmlNameSpace() {
		return xmlNameSpace;
	}
	public void setXmlNameSpace(String uri) {
		xmlNameSpace = uri;
	}

	public XoDMInstance getXoDMInstance() {
		return dmInstance;
	}
	public void setXoDMInstance(XoDMInstance dataModel) {
		dmInstance = dataModel;
	}

	public XoContainer getXoParent() {
		return parent;
	}
	public void setXoParent(XoContainer container) {
		parent = container;
	}

	/**
	 * Sets the flag telling whether this object is part of a DM instance.
	 */
	public void setIntegrated(boolean integrated) {
		this.integrated = integrated;
	}

	/*-----------------------------------------------------------------------------------------------
	 * LOCALE PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/

	public Locale getLocale() {
		return locale;
	}
	public void setLocale(Locale locale) throws PropertyVetoException {
		Locale oldLocale = this.locale;
		vetoableChangeSupport.fireVetoableChange("locale", oldLocale, locale);
		this.locale = locale;
		propertyChangeSupport.firePropertyChange("locale", oldLocale, this.locale);
	}

	/*-----------------------------------------------------------------------------------------------
	 * XMLWHITESPACE PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/

	public byte getXmlWhiteSpace() {
		return xmlWhiteSpace;
	}
	public void setXmlWhiteSpace(byte whiteSpace) throws PropertyVetoException {
		byte oldWhiteSpace = xmlWhiteSpace;
		vetoableChangeSupport.fireVetoableChange("xmlWhiteSpace", new Byte(oldWhiteSpace), new Byte(whiteSpace));
		xmlWhiteSpace = whiteSpace;
		propertyChangeSupport.firePropertyChange("xmlWhiteSpace", new Byte(oldWhiteSpace), new Byte(xmlWhiteSpace));
	}

	/**
	 * Returns a copy of this object, made with a new instance of its class.
	 */
	public Object clone() {
		try {
			return clone((XoObject) getClass().newInstance());
		} catch (Exception e) {
			throw new InternalError(e.toString());
		}
	}

	/**
	 * Copies the XML names, the locale and the white space mode of this object
	 * into the target; parent, DM instance, listeners and children are not copied.
	 *
	 * @param target the object receiving the copy
	 * @return the target
	 */
	protected Object clone(XoObject target) {
		target.setXmlLocalName(xmlLocalName);
		target.setXmlNameSpace(xmlNameSpace);
		try {
			target.setLocale(locale);
			target.setXmlWhiteSpace(xmlWhiteSpace);
		} catch (PropertyVetoException e) {
		}
		return target;
	}

	/**
	 * Two objects are equal when they have the same class and XML name.
	 */
	public boolean equalsXoObject(XoObject object) {
		return object != null && object.getClass() == getClass()
			&& equal(xmlLocalName, object.getXmlLocalName())
			&& equal(xmlNameSpace, object.getXmlNameSpace());
	}

	private static boolean equal(String s1, String s2) {
		return (s1 == null) ? s2 == null : s1.equals(s2);
	}

	public void checkXoValidity() throws XoValidityException {
	}

	public boolean isXoPropertyToWrite(String methodName) {
		return true;
	}

	//-- bean utilities :
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
	public void addVetoableChangeListener(VetoableChangeListener listener) {
		vetoableChangeSupport.addVetoableChangeListener(listener);
	}
	public void removeVetoableChangeListener(VetoableChangeListener listener) {
		vetoableChangeSupport.removeVetoableChangeListener(listener);
	}
}
