package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.registry.ContentModel;

/**
 * Classpath list model object for the DMDL.
 *
 */
public final class DmClasspaths extends XoContainerSupport {

	// 4: CHILDREN content model
	private static ContentModel contentModel = new ContentModel(
			(byte) 4);

	static {
		// One or more classpath elements in the DMDL namespace, with Integer.MAX_VALUE as the
		// upper bound. An empty list does not satisfy this model.
		contentModel
				.addSubContentModel(new ContentModel(
						DmConstants.NS_REF, 
						DmConstants.DMDL_CLASSPATH_TAG, //$NON-NLS-1$
						null,
						1,
						Integer.MAX_VALUE));

	}

	/**
	 * Creates an empty classpath list.
	 */
	public DmClasspaths() {
		super();		
		setXmlLocalName(DmConstants.DMDL_CLASSPATHS_TAG); //$NON-NLS-1$
		setXmlNameSpace(DmConstants.NS_REF);
	}

	/**
	 * Creates a clone of this DMDL data model classpath list.
	 * 
	 * @return The clone of this DMDL data model classpath list
	 */
	public Object clone() {
		return (DmClasspaths) clone(new DmClasspaths());
	}

	/**
	 * Returns true if classpath are welcome in this container.
	 * 
     * @param inClasspath -
	 *            The XoObject to be added.
	 * @param inIndex -
	 *            The index in the container.
	 * @return True if classapth are welcome in this container
	 */
	public boolean isXoObjectWelcome(XoObject inClasspath, int inIndex) {

		// Only single classpaths are accepted, and the index plays no part.
		if (inClasspath instanceof DmClasspath) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the content model of this container.
	 * 
	 * @return The content model
	 */
	public XoContentModel getXoContentModel() {
		return contentModel;
	}


}
