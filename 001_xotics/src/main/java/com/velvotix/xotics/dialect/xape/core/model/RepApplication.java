package com.velvotix.xotics.dialect.xape.core.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;
import java.net.URL;

/**
 * RepApplication objects store the description of one application
 * <b>Property constraints</b>
 * <BR> - NOT NULL : 'name'
 * <BR>
 * <BR> - 'execMode' 0 (IN_DEDICATED_THREAD, default)
 * <BR> - 'execMode' 1 (IN_CALLERS_THREAD)
 */
public class RepApplication extends XoContainerSupport implements XoRoot {

  private String name;
  private URL baseUrl;
  private boolean multiInstances;
  /**
   * Defaults are several instances allowed, no auto-launch and execMode 0. isXoPropertyToWrite
   * compares against these, so changing a default changes which values get written.
   */
  private boolean defMultiInstances = true;
  private boolean autoLaunch;
  private boolean defAutoLaunch = false;
  private byte execMode;
  private byte defExecMode = 0;


  /**
   * Constructor
   */
  public RepApplication() {    
    this.multiInstances = defMultiInstances;
    this.autoLaunch = defAutoLaunch;
    this.execMode = defExecMode;
    }


  /**
   * Get unique application name 
   * @return name of application
   */
  public String getName() {
    return name;
    }

 
  /**
   * Set unique name of application
   * @param name name of application
   */
  public void setName(String name) throws PropertyVetoException {
    String oldValue = this.name;
    // The veto fires before the field changes, so a vetoed name keeps the old value. Listeners are
    // notified only after the assignment.
    vetoableChangeSupport.fireVetoableChange("name", oldValue, name);
    this.name = name;
    propertyChangeSupport.firePropertyChange("name", oldValue, name);
    }


  /**
   * Return true if application is allowed to have several instances (at the same time)
   * else false
   * @return multi-instances flag 
   */
  public boolean isMultiInstances() {
    return multiInstances;
    }

 
  /**
   * 
   * Set true if application is allowed to have several instances (at the same time)
   * else false
   * @param flag multi-instances flag
   */
  public void setMultiInstances(boolean flag) throws PropertyVetoException {
    boolean oldValue = multiInstances;
    vetoableChangeSupport.fireVetoableChange("multiInstances", new Boolean(oldValue), new Boolean(flag));
    multiInstances = flag;
    propertyChangeSupport.firePropertyChange("multiInstances", new Boolean(oldValue), new Boolean(flag));
    }


  /**
   * Return true if application is to be launched automatically
   * @return auto-launch flag 
   */
  public boolean isAutoLaunch() {
    return autoLaunch;
    }


  /**
   * 
   * Set true if application is to be launched automatically
   * @param flag auto-launch flag
   */
  public void setAutoLaunch(boolean flag) throws PropertyVetoException {
    boolean oldValue = autoLaunch;
    vetoableChangeSupport.fireVetoableChange("autoLaunch", new Boolean(oldValue), new Boolean(flag));
    autoLaunch = flag;
    propertyChangeSupport.firePropertyChange("autoLaunch", new Boolean(oldValue), new Boolean(flag));
    }

    
   /**
   * Return execution mode of application
   * @return execMode application exec mode
   *                        <BR> 0 (IN_DEDICATED_THREAD, default)
   *                        <BR> 1 (IN_CALLERS_THREAD)
   */
  public byte getExecMode() {
    return execMode;
    }

 
  /**
   * 
   * Set execution mode of application
   * @param flag execution mode
   *                         <BR> 0 (IN_DEDICATED_THREAD, default)
   *                         <BR> 1 (IN_CALLERS_THREAD)
   */
  public void setExecMode(byte flag) throws PropertyVetoException {
    byte oldValue = execMode;
    vetoableChangeSupport.fireVetoableChange("execMode", new Byte(oldValue), new Byte(flag));
    execMode = flag;
    propertyChangeSupport.firePropertyChange("execMode", new Byte(oldValue), new Byte(flag));
    }


  /**
   * Initialize member objects (does nothing)
   * @param objContainer
   */
  public void xoInitialize(Object objContainer) throws XoException {
    }


  /**
   * Release member objects (does nothing)
   */
  public void xoRelease() {
    }


  /**
   * Check object's validity when set under objContainer
   * @exception XoValidityException
   */
  public void checkXoValidity() throws XoValidityException {
    // name is the only mandatory property; baseUrl may stay null.
    if (getName() == null) 
      throw new XoValidityException(this, "'name' property is not set");
    }


  /**
   * Check object's validity when set under XoDMInstance objContainer
   * @exception XoValidityException
   */
  public void checkXoDMInstanceValidity() throws XoValidityException {
    }


  /**
   * Return true if propertyName is part of the _writeable_ XML representation of object
   * @param propertyName String
   * @return true if propertyName is part of the _writeable_ XML representation of object (i.e. mandatoy value or different from default value if any)
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
    // name and baseUrl are always written, even when baseUrl is null. The three flags are written
    // only when they differ from their defaults.
    if (propertyName == null) return false;
    else if (propertyName.equals("name")) return true;
    else if (propertyName.equals("baseUrl")) return true;
    else if (propertyName.equals("execMode")) {
      if (getExecMode() != defExecMode) return true;
      else return false;
      }
    else if (propertyName.equals("multiInstances")) {
      if (isMultiInstances() != defMultiInstances) return true;
      else return false;
      }
    else if (propertyName.equals("autoLaunch")) {
      if (isAutoLaunch() != defAutoLaunch) return true;
      else return false;
      }
    else return false;
    }

    
  /**
   * Indicate if object is a welcomed child of this (i.e under this)
   * @param child
   * @param index index at which element will be added
   */
  public boolean isXoObjectWelcome(XoObject child, int index) {
    // Only documents, init-var collections and instances may be children; the index is not
    // considered.
    if (!(child instanceof RepDocument) &&
        !(child instanceof RepInitVars) &&
        !(child instanceof RepInstance)) return false;
    return true;
    }

 
  /**
   * Return a clone of the object (property values and member objects).
   * @return Object
   */
  public Object clone() {
    // The base clone copies members first, then properties go through the setters. A veto is
    // swallowed and stops the remaining setters, leaving that property and the later ones at the
    // new object's defaults.
    RepApplication rapp = (RepApplication) clone(new RepApplication());
    try {
      rapp.setName(getName());
      rapp.setBaseUrl(getBaseUrl());
      rapp.setMultiInstances(isMultiInstances());
      rapp.setAutoLaunch(isAutoLaunch());
      rapp.setExecMode(getExecMode());
      }
    catch (PropertyVetoException exp) { };      
    return rapp;
    }
 

  /**
   * 
   * Return base URL 
  * @return URL
   */
  public URL getBaseUrl() {
    return baseUrl;
    }
    
    
  /**
   * 
   * Set base URL
   * @param baseUrl URL (may be null) 
   */
  public void setBaseUrl(URL baseUrl) throws PropertyVetoException {
    URL oldValue = this.baseUrl;
    vetoableChangeSupport.fireVetoableChange("baseUrl", oldValue, baseUrl);
    this.baseUrl = baseUrl;
    propertyChangeSupport.firePropertyChange("baseUrl", oldValue, baseUrl);
    }
          
  }
