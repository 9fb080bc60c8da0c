package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.registry.ContentModel;

import java.beans.PropertyVetoException;

/**
 * Root data model object of the DMDL (Data model definition language).
 */
public final class DmDefinition extends XoContainerSupport implements XoRoot {

	// 4: CHILDREN content model
	private static ContentModel contentModel = new ContentModel(
			(byte) 4);

	static {
		// 2: ALL content model
		ContentModel cm = new ContentModel(
				(byte) 2);

		// The root is a single ALL group of seven list elements. Each allows 0 to 1 occurrences,
		// so every list is optional and may appear at most once.
		contentModel.addSubContentModel(cm);

		cm
				.addSubContentModel(new ContentModel(DmConstants.NS_REF, DmConstants.DMDL_INIT_OPTIONS_TAG , null, 0, 1));
		cm.addSubContentModel(new ContentModel(DmConstants.NS_REF, DmConstants.DMDL_CLASSPATHS_TAG , null, 0, 1));
		cm.addSubContentModel(new ContentModel(DmConstants.NS_REF, DmConstants.DMDL_VALIDITY_RULES_TAG , null, 0, 1));
		cm.addSubContentModel(new ContentModel(DmConstants.NS_REF, DmConstants.DMDL_XPATH_TAG , null, 0, 1));
		cm.addSubContentModel(new ContentModel(DmConstants.NS_REF, DmConstants.DMDL_EDITORS_TAG , null, 0, 1));
		cm.addSubContentModel(new ContentModel(DmConstants.NS_REF, DmConstants.DMDL_ENTITIES_TAG , null, 0, 1));
		cm.addSubContentModel(new ContentModel(DmConstants.NS_REF, DmConstants.DMDL_ELEMENTS_TAG , null, 0, 1));

	}

	private String title;

	private String version;

	private String vendor;

	private String refURI;

	/**
	 * Creates an empty definition.
	 */
	public DmDefinition() {
		super();
		setXmlLocalName(DmConstants.DMDL_DEFINITION_TAG);
		setXmlNameSpace(DmConstants.NS_REF);
	}

	/**
	 * Returns the content model of this definition.
	 * 
	 * @return The content model
	 */
	public XoContentModel getXoContentModel() {
		return contentModel;
	}

	/**
	 * Creates a clone of this DMDL data model definition.
	 * 
	 * @return The clone of this definition
	 */
	public Object clone() {
		// A vetoed version skips vendor, refURI and title, because the exception is swallowed
		// after the first failure.
		DmDefinition copy = (DmDefinition) clone(new DmDefinition());

		try {
			copy.setVersion(this.getVersion());
			copy.setVendor(this.getVendor());
			copy.setRefURI(this.getRefURI());
			copy.setTitle(this.getTitle());
		} catch (PropertyVetoException e) {
		}

		return copy;
	}

	public boolean isXoObjectWelcome(XoObject inChild, int inIndex) {
		// Only the seven list types named in the content model are accepted, and the index is
		// ignored.
		if (inChild instanceof DmEditors || inChild instanceof DmValidityRules
				|| inChild instanceof DmElements
				|| inChild instanceof DmEntities || inChild instanceof DmXPath
				|| inChild instanceof DmClasspaths
				|| inChild instanceof DmInitOptions) {
			return true;
		}

		return false;
	}

	/**
	 * Does nothing.
	 */
	public void xoRelease() {
	}

	/**
	 * Does nothing; a definition needs no initialization.
	 * 
	 * @param inArg -
	 *            An argument (up to the owner of the XoDMInstance where this
	 *            XoObject is added).
	 * @exception XoException
	 */
	public void xoInitialize(Object inArg) throws XoException {
	}

	/**
	 * Checks that the refURI property is set.
	 * 
	 * @throws XoValidityException
	 */
	public void checkXoValidity() throws XoValidityException {
		
		// refURI is required, and an empty value counts as unset. It is the only property checked
		// here.
		if (refURI==null || refURI.equals("")) {
			throw new XoValidityException(this,
			"'refURI' is not set");
		}	
	}

	public boolean isXoPropertyToWrite(String propertyName) {

		// version, vendor and title are omitted when null or empty.
		if (propertyName.equals("version")) {
			if (version==null || version.equals("")) {
				return false;
			}
			else {
				return true;
			}			
		}
		else if (propertyName.equals("vendor")) {
			if (vendor==null || vendor.equals("")) {
				return false;
			}
			else {
				return true;
			}
		}
		else if (propertyName.equals("title")) {
			if (title==null || title.equals("")) {
				return false;
			}
			else {
				return true;
			}
		}
		else if (propertyName.equals("locale")) {
			// locale is written only when it is set.
			if (this.getLocale()!=null) {
				return true;
			}
			else {
				return false;
			}
		}
		else if (propertyName.equals("xmlWhiteSpace")) {
			// xmlWhiteSpace is omitted only when it equals 2, and written for any other value.
			if (this.getXmlWhiteSpace()!=2) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			// Every other property, including refURI, is always written.
			return true;
		}
	}

	/**
	 * Gets the title.
	 * 
	 * @return The title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title.
	 * 
	 * @param inTitle -
	 *            The title
	 * @exception PropertyVetoException
	 */
	public void setTitle(String inTitle) throws PropertyVetoException {
		String old = title;
		vetoableChangeSupport.fireVetoableChange(
				"title", old, inTitle);
		title = inTitle;
		// The new value in this event is inTitle, which at this point is the same as the field.
		propertyChangeSupport.firePropertyChange(
				"title", old, inTitle);
	}

	/**
	 * Gets the version.
	 * 
	 * @return The version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the version.
	 * 
	 * @param inVersion -
	 *            The version
	 * @exception PropertyVetoException
	 */
	public void setVersion(String inVersion) throws PropertyVetoException {
		String old = version;
		vetoableChangeSupport.fireVetoableChange(
				"version", old, inVersion);
		version = inVersion;
		propertyChangeSupport.firePropertyChange(
				"version", old, version);
	}

	/**
	 * Gets the vendor.
	 * 
	 * @return The vendor
	 */
	public String getVendor() {
		return vendor;
	}

	/**
	 * Sets the vendor.
	 * 
	 * @param inVendor -
	 *            The vendor
	 * @exception PropertyVetoException
	 */
	public void setVendor(String inVendor) throws PropertyVetoException {
		String old = vendor;
		vetoableChangeSupport.fireVetoableChange(
				"vendor", old, inVendor);
		vendor = inVendor;
		propertyChangeSupport.firePropertyChange(
				"vendor", old, vendor);
	}

	/**
	 * Gets the refURI
	 * 
	 * @return The refURI
	 */
	public String getRefURI() {
		return refURI;
	}

	/**
	 * Sets the refURI.
	 * 
	 * @param inRefURI -
	 *            The refURI
	 * @exception PropertyVetoException
	 */
	public void setRefURI(String inRefURI) throws PropertyVetoException {
		String old = refURI;
		vetoableChangeSupport.fireVetoableChange("refURI", old, inRefURI);
		refURI = inRefURI;
		propertyChangeSupport.firePropertyChange("refURI", old, refURI);
	}

	public void checkXoDMInstanceValidity() throws XoValidityException {
	}	
}
