package com.velvotix.xotics.dialect.xape.servlet.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoValidityException;

/**
 * Used to contain servlet specific information
 */

public class SrvConfig extends XoContainerSupport implements XoRoot {
	
	/**
	 * No argument constructor
	 */
	public SrvConfig() {
		// The namespace and local name set here mark this node as the servlet configuration root,
		// "xape-servlet-config".
		super();
		setXmlNameSpace(SrvConstants.NS_REF);
		setXmlLocalName(SrvConstants.SERVLET_CONFIG_TAG);
	}
	
	/**
	 * Cloning
	 */
	public Object clone() {
		// A new SrvConfig is passed in so the copy keeps this class and its tag.
		return clone(new SrvConfig());
	}
	
	/* ************************************************* */
	/* Implementation of XoDMObject and relative methods */
	/* ************************************************* */
	
	/**
	 * If you need to perform some treatment, you have a callback method associated to each step of the
	 * lifecycle of your object. The methods are still empty in this model.
	 * 
	 * In this case, the <code>xoInitialize</code> method is called as soon as the object is inserted in the memory model.
	 * 
	 * @see com.velvotix.xotics.datamodel.XoObject
	 */
	public void xoInitialize(Object hint) throws XoException {
	}

	/**
	 * Property to code assistant
	 */
	public void xoRelease() {
	}					     

	/**
	 * Only request mappings and content handlers are accepted as children.
	 */
	public boolean isXoObjectWelcome(XoObject otherObject, int misc) {
		// Any other child type is refused. Null is refused too, since instanceof is false for
		// null.
		if ((otherObject instanceof SrvRequestMappings) || (otherObject instanceof SrvContentHandlers))
			return true;
		return false;
	}
	
	/**
	 * Property to code assistant
	 */
	public void checkXoDMInstanceValidity() throws XoValidityException {
	}

	/* *******************************************************************************************************************************
	 * Methods for easier manipulation
	 ********************************************************************************************************************************* */
	
	/**
	 * Get request mappings object
	 */
	public SrvRequestMappings getRequestMappings() {
		// Returns the first request mappings child. Later ones are ignored, and null comes back
		// when there is none.
		XoObject[] content = getXoChildren();
		for (int i = 0; i < content.length; i++)
			if (content[i] instanceof SrvRequestMappings)
				return (SrvRequestMappings) content[i];
		
		// If nothing is found, return null
		return null;
	}
	
	/**
	 * Get content handlers object
	 */
	public SrvContentHandlers getContentHandlers() {
		// Same rule as getRequestMappings: the first content handlers child wins, and the result
		// is null if there is none.
		XoObject[] content = getXoChildren();
		for (int i = 0; i < content.length; i++)
			if (content[i] instanceof SrvContentHandlers)
				return (SrvContentHandlers) content[i];
		
		// If nothing is found, return null
		return null;
	}
}
