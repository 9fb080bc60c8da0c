package com.velvotix.xotics.dialect.xape.core.model;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoFactory;
import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;

import java.beans.PropertyVetoException;
import java.net.URL;

/**
 * Class for Document
 */
public class RepDocument extends XoObjectSupport {
  
  private String name;
  private URL url;
  private XoDMInstance document = null;


 /**
  * Load document into instance of document 'document'
  * @param xotf   XoFactory to use to load XoDMInstance of document 'document' 
  */
  public void loadDocument(XoFactory xotf) throws XapException {
    // The field is assigned only when loading succeeds, so on failure the previously loaded
    // document stays in place.
    try {
      document = xotf.loadDMInstance(url, null, null);  }
    catch (Exception exp) {
      throw new XapException("loadDocument", "unable to load document named '" + name + 
                            "' from URL " + url + ", exception received : " + exp.toString());
      }    
    }

  
  /**
   * Unload document (i.e clear references on XoDMInstance)
   */
  public void unloadDocument() {
    // Only this reference is cleared; clones made earlier still hold the same XoDMInstance.
    document = null;
    }


  /**
   * Get XoDMInstance of this document
   * @return Instance of dataModel
   */
  public XoDMInstance getDocument() {
    return document;
    }
    

  /**
   * Set externally the XoDMInstance of this document
   * @param doc XoDMInstance
   */
  public void setExternalDocument(XoDMInstance doc) {
    document = doc;
    }


   /**
   * Return unique name of document 
   * @return name String
   */
  public String getName() {
    return name;
    }


  /**
   * Set unique name of document
   * @param name String
   */
  public void setName(String name) throws PropertyVetoException {
    String oldValue = this.name;
    vetoableChangeSupport.fireVetoableChange("name", oldValue, name);
    this.name = name;
    propertyChangeSupport.firePropertyChange("name", oldValue, name);
    }

  /**
   * Return url of document
   * @return URL
   */
  public URL getUrl() {
    return url;
    }

  /**
   * Set url of document
  * @param url URL
   */
  public void setUrl(java.net.URL url) throws PropertyVetoException {
    URL oldValue = this.url;
    vetoableChangeSupport.fireVetoableChange("url", oldValue, url);
    this.url = url;
    propertyChangeSupport.firePropertyChange("url", oldValue, url);
    }

  
  /**
   * Check object's validity when set under objContainer
   */
  public void checkXoValidity() throws XoValidityException {
    if (getName() == null) 
      throw new XoValidityException(this, "'name' property is not set");
    }


  /**
   * Return true if propertyName is part of the _writeable_ XML representation of object
   * @param propertyName String
   * @return true propertyName is part of the _writeable_ XML representation of object (i.e. mandatoy value or different from default value if any)
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
    if (propertyName == null) return false;
    if (propertyName.equals("name")) return true;
    // url is written only when set, while name is always written.
    if (propertyName.equals("url")) 
      if (getUrl() != null) return true;
      else return false;
    else return false;
    }
  

  /**
   * Return a clone of the object (property values and member objects).
   * @return Object
   */
  public Object clone() {
    RepDocument dpt = (RepDocument) clone(new RepDocument());
    try {
      dpt.setName(getName());
      dpt.setUrl(getUrl());
      // The clone shares the loaded XoDMInstance instead of reloading it from url.
      dpt.document = this.document;
      }
    catch (PropertyVetoException exp) { }
    return dpt;
    }


 }
