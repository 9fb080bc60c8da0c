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
import java.util.HashMap;

/**
 * Root of an application deployment descriptor. init turns its properties and children into the
 * parameter map passed to engine.loadApplication.
 */
public class XapApplication extends XoContainerSupport implements XoRoot, XapInitable {
	
	/**
	 * a symbolic name to identify the applicaton
	 */
	private String name;
	
	/**
	 * the application is deployed from this URL
	 */
	private URL url;
	
	/**
	 * allows to load two or more instances of the application in the same environment
	 */
	private boolean multiInstances;
	private boolean defMultiInstances = true;

	/**
	 * defines whether an instance of this application is launched when the engine starts
	 */
	private boolean autoLaunch;

	private boolean defAutoLaunch = false;	
	
	/** 
	 * for an autostarting application, gives a symbolic name for the instance
 	 */
	private String instanceName;

		
	/** 
	 * determines where to load the application.
 	 */
	private byte execMode;

	/**
	 * Exec mode 0 is IN_DEDICATED_THREAD in XapExecModeEditor.
	 */
	private byte defExecMode = 0;	

	/**
	 * the base URL of the mapped application files
	 */
	private URL baseUrl;

	/** counter used to build default autolaunch instance names */
	private static int instanceNumber = 1;
	
	/**
	 * The constructor and isXoPropertyToWrite both read the def fields, so changing a default also
	 * changes which values are omitted on write.
	 */
	public XapApplication() {
		this.multiInstances = defMultiInstances;
		this.autoLaunch = defAutoLaunch;
		this.execMode = defExecMode;
	}

	/**
	 * Method declared in XapInitable
	 */
	public void init(XapEngine engine) throws XapException {

		XoEnvironment env = engine.getEnvironment();
	
		HashMap parmsMap = new HashMap();
		
		// A non-blank instanceName is used as is; only a null or blank one gets a default name
		// below.
		String startupMsg = instanceName;
		if (autoLaunch) {
			if (instanceName == null || instanceName.trim().equals("")) {
				// give a default autolaunch instance name to this application
				if (multiInstances) {
					// The counter is shared by every XapApplication in the JVM and only advanced
					// here. With name "app", successive calls give "app1", then "app2".
					startupMsg = name + instanceNumber++;
				} else
					startupMsg = name;
			}
			// The AUTO_LAUNCH key is absent when autoLaunch is off.
			parmsMap.put("AUTO_LAUNCH", startupMsg);
		}
		
		if (baseUrl != null)
			parmsMap.put("BASE_URL", baseUrl);
		
		// EXEC_MODE and MULTI_INSTANCES are always present, holding the defaults 0 and true when
		// not configured.
		parmsMap.put("EXEC_MODE", new Byte(execMode));
		parmsMap.put("MULTI_INSTANCES", new Boolean(multiInstances));
		
		// child elements configure initialization
		XoObject[] children = getXoChildren();
		HashMap startVars = new HashMap();
		// Children are initialized in document order, before the deployment file is loaded. A
		// later XapInitVar with the same name replaces an earlier one. Every other child is cast
		// to XapInitable.
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof XapInitVar) {
				// collected as a start variable
				XapInitVar initVar = (XapInitVar)children[i];
				startVars.put(initVar.getName(), initVar.getXoTextContent());
			} else
				((XapInitable)children[i]).init(engine);
		}
		// Added whenever there is any child, so the map is empty when no child is an XapInitVar.
		if (children.length > 0)
			parmsMap.put("START_VARIABLES", startVars);
		
		XoDMInstance dmi = null;
		try {
			// The root namespace must match the application DTD exactly. A file of another dialect
			// is rejected before anything reaches the engine.
			dmi = env.getFactory().loadDMInstance(url, null, null);
			// check the deploy file is a valid one 
			if (!dmi.getRootNamespaceURI().equals("http://www.velvotix.com/XAPE/application/application200.dtd"))
				throw new XapException("XAP Player config, app deployment", "invalid deployment file : '" + url + "'");
				
		} catch (XoException e) {
			// Load errors are rethrown as XapException carrying the URL and the cause text.
			throw new XapException("XAP Player config, app deployment", 
				"unable to load deployment file : '" + url + "' : " + e.toString());
		}
		
		engine.loadApplication(dmi, name, parmsMap);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) throws PropertyVetoException {
		String old = this.name;
		vetoableChangeSupport.fireVetoableChange("name", old, name);
		this.name = name;
		propertyChangeSupport.firePropertyChange("name", old, name);		
	}

	/**
	 *@return  The instanceName property value - may be null
	 */
	public String getInstanceName() {
		return instanceName;
	}

	/**
	 *@param instanceName  The new instanceName value
	 */
	public void setInstanceName(String instanceName) throws PropertyVetoException {
		String old = this.instanceName;
		vetoableChangeSupport.fireVetoableChange("instanceName", old, instanceName);
		this.instanceName = instanceName;
		propertyChangeSupport.firePropertyChange("instanceName", old, instanceName);
		this.instanceName = instanceName;
	}

	/**
	 *@return  The url property value - may be null
	 */
	public URL getUrl() {
		return url;
	}

    /**
     *@param  object  The feature to be checked
     *@param  role    The role of the feature
     *@return         The objectWelcome value
     */
    public boolean isXoObjectWelcome(XoObject object, int role) {
    	// Only init variables and dialect loads may be children. init casts every non-variable
    	// child to XapInitable.
    	if (object instanceof XapInitVar || object instanceof XapLoadDialect)
    		return true;
    	else
    		return false;
    }

	/**
	 *@param url  The new url value
	 */
	public void setUrl(URL url) throws PropertyVetoException {
		URL old = this.url;
		vetoableChangeSupport.fireVetoableChange("url", old, url);
		this.url = url;
		propertyChangeSupport.firePropertyChange("url", old, url);
	}

	/**
	 *@return  The multiInstances value
	 */
	public boolean isMultiInstances() {
		return multiInstances;
	}

	/**
	 *@param multiInstances  The new multiInstances value
	 */
	public void setMultiInstances(boolean multiInstances) throws PropertyVetoException {
		boolean old = this.multiInstances;
		vetoableChangeSupport.fireVetoableChange("multiInstances", new Boolean(old), new Boolean(multiInstances));
		this.multiInstances = multiInstances;
		propertyChangeSupport.firePropertyChange("multiInstances", new Boolean(old), new Boolean(multiInstances));
	}

	
	/**
	 *@return  The autoLaunch value
	 */
	public boolean isAutoLaunch() {
		return autoLaunch;
	}

	/**
	 *@param autoLaunch  The new autoLaunch value
	 */
	public void setAutoLaunch(boolean autoLaunch) throws PropertyVetoException {
		boolean old = this.autoLaunch;
		vetoableChangeSupport.fireVetoableChange("autoLaunch", new Boolean(old), new Boolean(autoLaunch));
		this.autoLaunch = autoLaunch;
		propertyChangeSupport.firePropertyChange("autoLaunch", new Boolean(old), new Boolean(autoLaunch));
	}

	
	/**
	 *@return  The execMode value
	 */
	public byte getExecMode() {
		return execMode;
	}

	/**
	 *@param execMode  The new execMode value
	 */
	public void setExecMode(byte execMode) throws PropertyVetoException {
		byte old = this.execMode;
		vetoableChangeSupport.fireVetoableChange("execMode", new Byte(old), new Byte(execMode));
		this.execMode = execMode;
		propertyChangeSupport.firePropertyChange("execMode", new Byte(old), new Byte(execMode));
	}

	
	/**
	 *@return  The baseUrl value - may be null
	 */
	public URL getBaseUrl() {
		return baseUrl;
	}

	/**
	 *@param baseUrl  The new baseUrl value
	 */
	public void setBaseUrl(URL baseUrl) throws PropertyVetoException {
		URL old = this.baseUrl;
		vetoableChangeSupport.fireVetoableChange("baseUrl", old, baseUrl);
		this.baseUrl = baseUrl;
		propertyChangeSupport.firePropertyChange("baseUrl", old, baseUrl);
	}

	// -------------------------------------------------------------------------
	// Methods of XoRoot
	// -------------------------------------------------------------------------

	/**
	 *@exception  XoValidityException  Required object is missing
	 */
	public void checkXoValidity() throws XoValidityException {
		// For autoLaunch only an empty instanceName is rejected. A whitespace-only name passes
		// here and is replaced by a default in init.
		if (getName() == null)
			throw new XoValidityException(this, "'name' property is not set");
		if (getUrl() == null)
			throw new XoValidityException(this, "'url' property is not set");
		if (autoLaunch) {
			if (instanceName == null || instanceName.equals(""))
			throw new XoValidityException(this, "'instanceName' property is not set");
		}
	}

	public void checkXoDMInstanceValidity() throws XoValidityException {		
	}

	/**
	 *@param psName  The name of the property to be checked
	 *@return        True if the property is to be written
	 */
	public boolean isXoPropertyToWrite(String psName) {
		// name and url are always written. baseUrl and instanceName are written only when set, and
		// the flags and exec mode only when they differ from their defaults.
		if (psName == null)
			return false;
		else if (psName.equals("name"))
			return true;	
		else if (psName.equals("url"))
			return true;	
		else if (psName.equals("baseUrl"))
			if (getBaseUrl() != null)
				return true;
			else
				return false;	
		else if (psName.equals("instanceName"))
			if (getInstanceName() != null)
				return true;
			else
				return false;	
		else if (psName.equals("execMode"))
			if (getExecMode() != defExecMode)
				return true;
			else
				return false;
		else if (psName.equals("multiInstances"))
			if (isMultiInstances() != defMultiInstances)
				return true;
			else
				return false;	
		else if (psName.equals("autoLaunch"))
			if (isAutoLaunch() != defAutoLaunch)
				return true;
			else
				return false;	
		return false;		
	}
	
	// -------------------------------------------------------------------------
	// Methods of the XO object
	// -------------------------------------------------------------------------

	/**
	 * Clone method
	 */
	public Object clone() {
		
		// Properties are copied through the setters, so listeners on the copy receive change
		// events. A veto skips the remaining setters, leaving later properties at their defaults.
		XapApplication xo = (XapApplication)clone(new XapApplication());

		try {
			xo.setName(this.getName());
			xo.setUrl(this.getUrl());
			xo.setBaseUrl(this.getBaseUrl());
			xo.setInstanceName(this.getInstanceName());
			xo.setMultiInstances(this.isMultiInstances());
			xo.setAutoLaunch(this.isAutoLaunch());
			xo.setExecMode(this.getExecMode());
		} catch (PropertyVetoException e) {
			// vetoes are ignored while cloning
		}
		return xo;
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
