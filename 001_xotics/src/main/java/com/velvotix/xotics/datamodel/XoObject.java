package com.velvotix.xotics.datamodel;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.Locale;

/**
 * A node of an instance tree. The parent link is set by the container, e.g.
 * XoContainerSupport.addXoChild calls setXoParent.
 */
public interface XoObject extends Cloneable, XoNode {
	
	public String getXmlLocalName();
	public void setXmlLocalName(String name);

	public String getXmlNameSpace();
	public void setXmlNameSpace(String uri);

	public XoDMInstance getXoDMInstance();
	public void setXoDMInstance(XoDMInstance dataModel);
	
	public XoContainer getXoParent();
	public void setXoParent(XoContainer container);
	
	/**
	 * Returns a copy of this XoObject.
	 * 
	 * @return a clone of this object
	 */
	public Object clone(); 
	
	public boolean equalsXoObject(XoObject object);
	
	/**
	 * Checks whether the current state of this object is valid.
	 * 
	 * @throws XoValidityException if the current state is not valid
	 */
	public void checkXoValidity() throws XoValidityException;

	/**
	 * Returns true if the specified property is to be written 
	 * when persisting the instance holding this object.
	 */
	public boolean isXoPropertyToWrite(String methodName);

	public Locale getLocale();
	/**
	 * As a bean setter declaring PropertyVetoException, this may be refused by a registered
	 * VetoableChangeListener.
	 */
	public void setLocale(Locale locale)throws PropertyVetoException;

	public byte getXmlWhiteSpace();
	/**
	 * Expects one of the WS_* codes of XoConstants: 0 replace, 1 collapse, 2 preserve.
	 */
	public void setXmlWhiteSpace(byte whiteSpace)	throws PropertyVetoException;

	public void setIntegrated(boolean integrated);
	
	//-- bean utilities :
	public void addPropertyChangeListener(PropertyChangeListener listener);
	public void removePropertyChangeListener(PropertyChangeListener listener);
	public void addVetoableChangeListener(VetoableChangeListener listener);
	public void removeVetoableChangeListener(VetoableChangeListener listener);	
}
