package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;
import java.net.URL;

/**
 * Data model for the DMDL classpath tag.
 */
public final class DmClasspath extends XoObjectSupport {

	private URL url;

	/**
	 * Creates an empty classpath.
	 */
	public DmClasspath() {
		super();
		setXmlLocalName(DmConstants.DMDL_CLASSPATH_TAG); //$NON-NLS-1$
		setXmlNameSpace(DmConstants.NS_REF); //$NON-NLS-1$
	}

	/**
	 * Gets the URL of this classpath
	 * @return The URL of this classpath
	 */
	public URL getUrl() {
		return url;
	}

	/**
	 * Sets the URL of this classpath
	 * 
	 * @param aUrl -
	 *            The URL to set
	 * @throws PropertyVetoException
	 */
	public void setUrl(URL aUrl) throws PropertyVetoException {
		URL old = url;
		// The veto fires before the field is assigned. A vetoed URL keeps the old value, and no
		// change event is sent.
		this.vetoableChangeSupport.fireVetoableChange("url", old, aUrl); //$NON-NLS-1$
		this.url = aUrl;
		this.propertyChangeSupport.firePropertyChange("url", old, this.url); //$NON-NLS-1$
	}

	/**
	 * Creates a clone of this classpath
	 * 
	 * @return The clone
	 */
	public Object clone() {
		return clone(new DmClasspath());
	}

	/**
	 * Copies this classpath into another classpath
	 * 
	 * @param inClasspath -
	 *            The classpath into which this classpath is copied
	 * @return The copy of this classpath
	 */
	protected Object clone(DmClasspath inClasspath) {

		try {
			// Base state is copied first and the URL after it. If the URL is vetoed, the exception
			// is swallowed and the clone keeps whatever the base copy left.
			inClasspath = (DmClasspath) super.clone(inClasspath);
			inClasspath.setUrl(this.getUrl());
		} catch (PropertyVetoException pve) {
		}

		return inClasspath;
	}

	/**
	 * Checks that the url property is set.
	 * 
	 * @throws XoValidityException
	 */
	public void checkXoValidity() throws XoValidityException {

		// A classpath without a URL is invalid.
		if (url==null) {
			throw new XoValidityException(this, "'url' property is not set"); //$NON-NLS-1$
		}
	}

	/**
	 * Every property is written, including a null URL.
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		return true;
	}
	
}
