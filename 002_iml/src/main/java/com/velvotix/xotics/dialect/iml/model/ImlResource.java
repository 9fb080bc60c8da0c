/*
 * Models an IML "resource" element whose only property is a URL. Setting the URL runs the vetoable
 * check, stores the value, notifies listeners and then registers the URL with the attached
 * data-model instance, if there is one. The element is valid only when a URL is set, the url
 * property is always reported for writing, and clone copies the URL into a fresh instance.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;
import java.net.URL;


public class ImlResource extends XoObjectSupport {
  
  private URL url;
  
  
  
  /**
   * Builds a new ImlResource instance.
   */
  public ImlResource() {
    super();
    setXmlNameSpace(ImlConstants.NS_REF);
    setXmlLocalName("resource");
  }
  
  
  
  // --- ImlResource properties ------------------------------------------- //
  
  /**
   * Gets the URL property.
   * 
   * @return   the URL.
   */
  public URL getUrl() {
    return url;
  }

  
  /**
   * Sets the URL property.
   * 
   * @param   url   the URL.
   */
  public void setUrl(URL url) throws PropertyVetoException {
    URL oldUrl = this.url;
    // The veto runs before the assignment, so a PropertyVetoException leaves the old URL in place
    // and sends no change event.
    vetoableChangeSupport.fireVetoableChange("url", oldUrl, url);
    this.url = url;
    propertyChangeSupport.firePropertyChange("url", oldUrl, url);
    
    // Registration happens only while attached to a data-model instance; any exception from
    // addResourceRef is caught here, so the new URL stays set and the caller sees no error.
    if(getXoDMInstance() != null) {
      try {
        getXoDMInstance().addResourceRef(url);
      }
      catch(Exception e) {}
    }
  }
  
  
  // --- XoServer generic methods ----------------------------------------- //

  public void checkXoValidity() throws XoValidityException {
    
    // URL
    if(getUrl() == null) {
      throw new XoValidityException(this, "'url' property is not set");
    }
  }
  
  
  // --- Clonable methods ------------------------------------------------- //
  
  public boolean isXoPropertyToWrite(String propertyLocalName) {
    if( propertyLocalName == null ) {
      return false;
    }
    else if( propertyLocalName.equals("url") ) {
      // The url is reported for writing whatever its value, including null.
      return true;
    }
    
    return false;
  }
  
  
  public Object clone() {
    
    ImlResource copy = new ImlResource();
    
    try {
      // Going through setUrl means the copy fires its own veto and change events for the URL.
      copy.setUrl( getUrl() );
    } catch(PropertyVetoException pve) {
    }
    
    return copy;
    
  }
  
}
