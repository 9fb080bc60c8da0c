package com.velvotix.xotics.dialect.xape.player.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapEngine;
import com.velvotix.xotics.dialect.xape.engine.XapException;

/**
 * Root of a player configuration file. init applies each child to the engine in document order, so
 * an earlier parameter is already set when a later deploy runs.
 */
public class XapConfig extends XoContainerSupport implements XoRoot, XapInitable {

	/**
	 * Method declared in XapInitable
	 */
	public void init(XapEngine engine) throws XapException {
		
		// Every child is cast to XapInitable, so each type accepted by isXoObjectWelcome must
		// implement it.
		XoObject[] children = getXoChildren();
		
		// children configure initialization
		for (int i = 0; i < children.length; i++) {
			((XapInitable)children[i]).init(engine);
		}
	}

	// -------------------------------------------------------------------------
	// Methods of XoRoot
	// -------------------------------------------------------------------------

	/**
	 *@exception  XoValidityException  Required object is missing
	 */
	public void checkXoValidity() throws XoValidityException {
	}

	public void checkXoDMInstanceValidity() throws XoValidityException {		
	}

	/**
	 *@param psName  The name of the property to be checked
	 *@return        True if the property is to be written
	 */
	public boolean isXoPropertyToWrite(String psName) {
		// The config has no properties of its own; only its children are written.
		return false;		
	}
	
    /**
     *@param  object  The feature to be checked
     *@param  role    The role of the feature
     *@return         The objectWelcome value
     */
    public boolean isXoObjectWelcome(XoObject object, int role) {
    	if (object instanceof XapConfParam
    			|| object instanceof XapDeploy 
    			|| object instanceof XapLoadDialect
    			|| object instanceof XapShareSpace)
    		return true;
    	else
    		return false;
    }
	
	// -------------------------------------------------------------------------
	// Methods of the XO object
	// -------------------------------------------------------------------------

	/**
	 * Clone method
	 */
	public Object clone() {
		return clone(new XapConfig());
	}	

	/**
	 * Initialization method.
	 *
	 * @param  parent  the parent of the object
	 */
	public void xoInitialize(Object parent) throws XoException {
	}

	/**
	 * Destruction method
	 */
	public void xoRelease() {
	}
}
