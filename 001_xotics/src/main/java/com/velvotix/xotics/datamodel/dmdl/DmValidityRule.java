/*
 * Models the "validity-rule" element of the dmdl namespace, whose only data is an XPath expression
 * held as the element's text content. Cloning copies the expression through the vetoable setter.
 * checkXoValidity rejects an element whose expression is missing.
 */
package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoTextContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public final class DmValidityRule extends XoTextContainerSupport {

  // Attributes
  private String xpathExpression;

  public DmValidityRule() {
    setXmlLocalName("validity-rule");
    setXmlNameSpace("http://www.velvotix.com/xotics/v4/dmdl.dtd");
  }

  public Object clone() {
    // The base clone(...) fills the new instance; only the expression is copied here. If a
    // listener vetoes that copy, the clone is still returned with no expression.
    DmValidityRule clone = (DmValidityRule) clone(new DmValidityRule());

    try {
      clone.setXoTextContent(xpathExpression);
    }
    catch (PropertyVetoException ex) {
    }

    return clone;
  }

  /**
   * Only null and "" are rejected; a blank string such as " " passes.
   */
  public void checkXoValidity() throws XoValidityException {
    // xpathExpression
    if (xpathExpression == null || xpathExpression.equals("")) {
      throw new XoValidityException(this, "XPath expression value is not set");
    }
  }

  public boolean isXoPropertyToWrite(String propertyName) {
    return true;
  }

  // Property xpathExpression

  public String getXoTextContent() {
    return xpathExpression;
  }

  /**
   * The veto event fires before the field is assigned, so a PropertyVetoException leaves the old
   * expression in place. The change event is sent only after the new value is stored.
   */
  public void setXoTextContent(String text) throws PropertyVetoException {
    String oldText = xpathExpression;

    // firing vetoableChange event
    vetoableChangeSupport.fireVetoableChange("xoTextContent", oldText, text);

    // setting value
    xpathExpression = text;

    // firing property change event
    propertyChangeSupport.firePropertyChange("xoTextContent", oldText, xpathExpression);
  }

} // fin de la classe DmValidityRule
