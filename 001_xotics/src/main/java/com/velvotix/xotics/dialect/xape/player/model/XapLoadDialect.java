/*
 * Describes a configuration element that loads one data model into the engine environment's
 * registry when the player engine initialises it. The model comes either from a classpath resource
 * path (dmcp) or from a URL (url), both held as bean properties whose setters let listeners veto a
 * change before it is stored and notify them afterwards. checkXoValidity accepts the element only
 * when exactly one source is set, while init tries dmcp first, then url, and does nothing when
 * neither is set.
 */
package com.velvotix.xotics.dialect.xape.player.model;

import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoRegistry;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapEngine;
import com.velvotix.xotics.dialect.xape.engine.XapException;

import java.beans.PropertyVetoException;
import java.net.URL;

public class XapLoadDialect extends XoObjectSupport implements XapInitable {
   
   /**
    * Loads the data model on each call; a failure from the data model layer becomes an
    * XapException whose message names the URL that was tried.
    */
   public void init(XapEngine engine) throws XapException {
      URL dmURL = null;

      XoEnvironment environ = engine.getEnvironment();
      XoRegistry registry = environ.getRegistry();

      try {
         if (dmcp != null) {
            // resource is resolved through the engine class
            dmURL = XapEngine.class.getResource(dmcp);
            // The resource is first read as a data model instance and that instance is registered,
            // whereas the url branch hands the URL itself to the registry.
            registry.loadDataModel(environ.getFactory().loadDMInstance(dmURL, null, null));
                                                          
         }
         else if (url != null) {
            dmURL = url;
            registry.loadDataModel(dmURL);
         }
      }
      catch (XoException xoex) {
         throw new XapException("XAP Player config, loading dialect", "Unable to load dialect from : '"+dmURL+"' : "+xoex.toString());
      }
   }
   
   // dmcp
   private String dmcp;
   public String getDmcp() { return dmcp; }
   /**
    * The veto check runs before the assignment, so a vetoed value leaves dmcp unchanged and sends
    * no change event.
    */
   public void setDmcp(String t) throws java.beans.PropertyVetoException {
      java.lang.String oldValue = dmcp;
      vetoableChangeSupport.fireVetoableChange("dmcp", oldValue, t);
      dmcp = t;
      propertyChangeSupport.firePropertyChange("dmcp", oldValue, t);
   }

   // url
   private java.net.URL url;
   public java.net.URL getUrl() { return url; }
   public void setUrl(java.net.URL t) throws java.beans.PropertyVetoException {
      java.net.URL oldValue = url;
      vetoableChangeSupport.fireVetoableChange("url", oldValue, t);
      url = t;
      propertyChangeSupport.firePropertyChange("url", oldValue, t);
   }

   public void checkXoValidity() throws XoValidityException {
      // exactly one of 'dmcp' and 'url' must be set
      if (getDmcp() == null || getDmcp().equals("")) {
         if (getUrl() == null) throw new XoValidityException(this, "either 'dmcp' or 'url' property must be set");
      }
      else if (getUrl() != null) throw new XoValidityException(this, "'dmcp' and 'url' properties can not be set both");
   }

   /**
    * Marks dmcp for writing only when it is non-null and non-empty, and url only when non-null; a
    * null or any other property name gives false.
    */
   public boolean isXoPropertyToWrite(String propertyName) {
      if (propertyName == null) return false;
      else if (propertyName.equals("dmcp")) return !(this.dmcp == null) && !(dmcp.equals(""));
      else if (propertyName.equals("url")) return !(this.url == null);
      else return false;
   }

   public Object clone() {
      XapLoadDialect clonedXapLoadDialect = new XapLoadDialect();
      clonedXapLoadDialect = (XapLoadDialect) clone(clonedXapLoadDialect);
      
      try {
         // Copies go through the setters, so listeners on the copy are notified; a veto stops the
         // remaining copies and is ignored.
         clonedXapLoadDialect.setDmcp(getDmcp());
         clonedXapLoadDialect.setUrl(getUrl());
      } catch (java.beans.PropertyVetoException pvex) {};

      return clonedXapLoadDialect;
   }
}
