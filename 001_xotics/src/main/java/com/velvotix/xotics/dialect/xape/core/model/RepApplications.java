package com.velvotix.xotics.dialect.xape.core.model;

import com.velvotix.xotics.datamodel.XoObject;

/**
 * This is the collection of 'application' members
 */
public class RepApplications extends XapElementList {

  /**
   * Indicate if object is a welcomed child of this (i.e under this)
   * @param child XoObject
   * @param index index at which element will be added
   */
  public boolean isXoObjectWelcome(XoObject child, int index) {
    // Only RepApplication children are accepted, at any index; anything else is refused.
    return child instanceof RepApplication;
    }

 
  /**
   * Return a clone of the object (property values and member objects) 
   * @return Object
   */
  public Object clone() {
    return clone(new RepApplications());
    }

  }
