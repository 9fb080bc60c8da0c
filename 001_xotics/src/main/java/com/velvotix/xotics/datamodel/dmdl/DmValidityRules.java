/*
 * Models the "validity-rules" container element, which accepts only DmValidityRule children. Its
 * content model is built once in the static initializer and shared by every instance.
 */
package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.registry.ContentModel;

public final class DmValidityRules extends XoContainerSupport {

  /**
   * Static and assigned only in the static block, so getXoContentModel returns the same object for
   * all instances.
   */
  private static ContentModel contentModel;

  // Constructor
  public DmValidityRules() {
    setXmlLocalName("validity-rules");
    setXmlNameSpace("http://www.velvotix.com/xotics/v4/dmdl.dtd");
  }

  public Object clone() {
    return (DmValidityRules) clone(new DmValidityRules());
  }

  public boolean isXoObjectWelcome(XoObject object, int index) {
    // The index is not consulted; acceptance depends only on the child's class.
    if (object instanceof DmValidityRule) {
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
    contentModel = new ContentModel((byte) 4);
    // The single sub-model names "validity-rule" in the same namespace as this element, with 1 and
    // Integer.MAX_VALUE as its last two arguments.
    contentModel.addSubContentModel(new ContentModel("http://www.velvotix.com/xotics/v4/dmdl.dtd",
                                                     "validity-rule",
                                                     null,
                                                     1,
                                                     Integer.MAX_VALUE));
  }

} // fin de la classe DmValidityRules
