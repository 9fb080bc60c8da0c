package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.registry.ContentModel;

import java.beans.PropertyVetoException;

/**
 * An xpath element with a prefix attribute, whose children are function or datatype elements.
 */
public final class DmXPath extends XoContainerSupport {

  private static ContentModel contentModel;

  // Attributes
  private String prefix;

  // Constructor
  public DmXPath() {
    setXmlLocalName("xpath");
    setXmlNameSpace("http://www.velvotix.com/xotics/v4/dmdl.dtd");
  }

  public Object clone() {
    DmXPath clone = (DmXPath) clone(new DmXPath());
    try {
      // The prefix is copied through the setter; a veto is swallowed and leaves the clone's prefix
      // null.
      clone.setPrefix(prefix);
    }
    catch (PropertyVetoException ex) {
    }
    return clone;
  }

  /**
   * The index is ignored, so function and datatype are accepted in any order and at any position.
   */
  public boolean isXoObjectWelcome(XoObject object, int index) {
    if (object instanceof DmFunction ||
        object instanceof DmDataType) {
      return true;
    }
    else {
      return false;
    }
  }

  public XoContentModel getXoContentModel() {
    return contentModel;
  }

  static {
    // Shared by every instance. The choice repeats from one to Integer.MAX_VALUE times, and each
    // branch counts once per repeat, so any mix of at least one function or datatype is valid.
    contentModel = new ContentModel((byte) 4);
    // function|datatype
    ContentModel choice = new ContentModel((byte) 0,
                                           1,
                                           Integer.MAX_VALUE);
    contentModel.addSubContentModel(choice);
    choice.addSubContentModel(new ContentModel("http://www.velvotix.com/xotics/v4/dmdl.dtd",
                                               "function",
                                               null,
                                               1,
                                               1));
    choice.addSubContentModel(new ContentModel("http://www.velvotix.com/xotics/v4/dmdl.dtd",
                                               "datatype",
                                               null,
                                               1,
                                               1));
  }

  /* Getters and setters */

  // Accesseur en lecture de la propriété <prefix>

  public String getPrefix() {
    return prefix;
  }

  // Accesseur en écriture de la propriété <prefix>

  public void setPrefix(String pat) throws PropertyVetoException {
    // The veto event is fired before the assignment, so a veto leaves prefix unchanged and no
    // change event is sent.
    String old = prefix;

    // on signale dans un premier temps que l'on souhaite modifier la valeur de l'attribut prefix.
    vetoableChangeSupport.fireVetoableChange("prefix", old, pat);

    // on peut le changer
    prefix = pat;

    // on signale que l'on a modifié la propriété prefix
    propertyChangeSupport.firePropertyChange("prefix", old, prefix);
  }

} // fin de la classe DmXPath
