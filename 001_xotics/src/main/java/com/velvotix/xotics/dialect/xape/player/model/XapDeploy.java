package com.velvotix.xotics.dialect.xape.player.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapEngine;
import com.velvotix.xotics.dialect.xape.engine.XapException;

import java.beans.PropertyVetoException;
import java.net.URL;

/**
 * The XapApplication instances to deploy are specified as children
 * of this XapDeploy element. If XapDeploy hasn't any child XapApplication,
 * then the deployment file is loaded from the url.
 */
public class XapDeploy extends XoContainerSupport implements XapInitable {

	/**
	 * Used only when there are no child applications; ignored otherwise.
	 */
	private URL url;
	
	public XapDeploy() {
	}

	public void init(XapEngine engine) throws XapException {

		// child elements configure initialization
		XoObject[] children = getXoChildren();
		// Child applications take precedence over url and are initialized in order.
		if (children.length > 0) {
			for (int i = 0; i < children.length; i++) {
				((XapInitable)children[i]).init(engine);
			}
		} else {
			// no XapApplication instance available => use url to load it
			if (url == null)
				throw new XapException("XAP Player config, app deployment", "null deployment file URL");

			XoEnvironment env = engine.getEnvironment();
			
			XoRoot root = null;
			try {
				XoDMInstance dmi = env.getFactory().loadDMInstance(url, null, null);
				root = dmi.getRoot();
				// Any XapInitable root is accepted, so url may point to an application file or
				// another config file, applied to the same engine.
				if (root instanceof XapInitable)
					((XapInitable)root).init(engine);
				else
					throw new XapException("XAP Player config, app deployment", "invalid deployment file URL : '" + url + "'");
			} catch (XoException e) {
				throw new XapException("XAP Player config, app deployment", 
					"unable to load deployment file : '" + url + "' : " + e.toString());
			}
		}		
	}

	public URL getUrl() {
		return url;
	}
	
	public void setUrl(URL url) throws PropertyVetoException {
		URL old = this.url;
		vetoableChangeSupport.fireVetoableChange("url", old, url);
		this.url = url;
		propertyChangeSupport.firePropertyChange("url", old, url);
	}

	// -------------------------------------------------------------------------
	// Methods of XObject
	// -------------------------------------------------------------------------

	/**
	 *@exception  XoValidityException  Required object is missing
	 */
	public void checkXoValidity() throws XoValidityException {
		// Mirrors init: a deploy element is valid with either children or a url.
		if (getUrl() == null && getXoChildrenCount() == 0)
			throw new XoValidityException(this, "'url' property is not set");
	}

	/**
	 *@param psName  The name of the property to be checked
	 *@return        True if the property is to be written
	 */
	public boolean isXoPropertyToWrite(String psName) {
		// url is written only when set.
		if (psName == null)
			return false;
		else if (psName.equals("url"))
			if (url != null)
				return true;
			else
				return false;				
		return false;		
	}

    /**
     *@param  object  The feature to be checked
     *@param  role    The role of the feature
     *@return         The objectWelcome value
     */
    public boolean isXoObjectWelcome(XoObject object, int role) {
    	// Only applications may be nested here.
    	if (object instanceof XapApplication)
    		return true;
    	else
    		return false;
    }
    
	/**
	 * Clone method
	 */
	public Object clone() {
		
		XapDeploy xo = (XapDeploy)clone(new XapDeploy());

		try {
			xo.setUrl(this.getUrl());
	 	} catch (PropertyVetoException e) {
			// vetoes are ignored while cloning
		}
		return xo;
	}	
}
