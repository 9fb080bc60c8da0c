/*
 * Describes a container element naming a share space, which the player engine registers on init;
 * the name is a vetoable bean property, required by checkXoValidity and always marked for writing.
 */
package com.velvotix.xotics.dialect.xape.player.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapEngine;
import com.velvotix.xotics.dialect.xape.engine.XapException;

import java.beans.PropertyVetoException;

public class XapShareSpace extends XoContainerSupport implements XapInitable {
  
   public void init(XapEngine engine) throws XapException {
      // A null name is skipped here, though checkXoValidity rejects it.
      if (name != null) engine.addShareSpace(name);
   }

   private java.lang.String name;
   public java.lang.String getName() { return name; }
   public void setName(java.lang.String t) throws java.beans.PropertyVetoException {
      java.lang.String oldValue = name;
      vetoableChangeSupport.fireVetoableChange("name", oldValue, t);
      name = t;
      propertyChangeSupport.firePropertyChange("name", oldValue, t);
   }

   public void checkXoValidity() throws XoValidityException {
      if (getName() == null) throw new XoValidityException(this, "'name' property is not set");
   }

   /**
    * Returns true for "name" even when its value is null; every other name gives false.
    */
   public boolean isXoPropertyToWrite(String propertyName) {
      if (propertyName == null) return false;
      else if (propertyName.equals("name")) return true;
      else return false;
   }

   public Object clone() {
      XapShareSpace clonedXapShareSpace = new XapShareSpace();
      clonedXapShareSpace = (XapShareSpace) clone(clonedXapShareSpace);
      
      // Copies the name through the setter so listeners on the clone are told; a veto is ignored.
      try { clonedXapShareSpace.setName(getName()); } catch (java.beans.PropertyVetoException pvex) {};

      return clonedXapShareSpace;
   }
}
