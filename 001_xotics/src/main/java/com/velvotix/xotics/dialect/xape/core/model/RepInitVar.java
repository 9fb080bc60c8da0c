package com.velvotix.xotics.dialect.xape.core.model;

import com.velvotix.xotics.datamodel.XoTextContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * Class for RepInitVar : named init-variable with text content
 */
public class RepInitVar extends XoTextContainerSupport {
  
  private String xoTextContent;
  private String name;

  public RepInitVar() {
    }
    
  
  /**
   * Check object's validity when set under objContainer
   * @exception XoValidityException
   */
  public void checkXoValidity() throws XoValidityException {
    if (getName() == null) 
      throw new XoValidityException(this, "'name' property is not set");
    }


  /**
   * Return true if propertyName is part of the _writeable_ XML representation of object
   * @param propertyName String
   * @return true if propertyName is part of the _writeable_ XML representation of object (i.e. mandatoy value or different from default value if any)
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
    if (propertyName == null) return false;
    if (propertyName.equals("name")) return true;
    // Text content is written whenever it is not null, even if trimming left it empty.
    if (propertyName.equals("xoTextContent")) 
      if (xoTextContent != null) return true;
      else return false;
    else return false;
    }
  

  /**
   * Return a clone of the object (property values and member objects).
   * @return Object
   */
  public Object clone() {
    RepInitVar dpt = (RepInitVar) clone(new RepInitVar());
    // Copying through the setter trims again, which leaves already trimmed text unchanged. A veto
    // on name skips copying the text content.
    try {
      dpt.setName(getName());
      dpt.setXoTextContent(getXoTextContent());
      }
    catch (PropertyVetoException exp) { };      
    return dpt;
    }

    

  /**
   * Return XoTextContent
   * @return the string value
   */
  public String getXoTextContent() {
    return xoTextContent;
    }


  /**
   * Set xoTextContent (trimmed)
   * @param value the new string value
   * @exception PropertyVetoException
   */
  public void setXoTextContent(String value) throws PropertyVetoException {
    String oldValue = xoTextContent;
    // Trimmed before the veto, so listeners and the stored value both see the trimmed text, e.g. '
    // abc ' becomes 'abc'.
    if (value != null) value = value.trim();
    vetoableChangeSupport.fireVetoableChange("xoTextContent", oldValue, value);
    xoTextContent = value;
    propertyChangeSupport.firePropertyChange("xoTextContent", oldValue, value);
    }


  public String getName() {
    return name;
    }

 
  /**
   * Set name of initVar
   * @param name String
   */
  public void setName(String name) throws PropertyVetoException {
    String oldValue = this.name;
    vetoableChangeSupport.fireVetoableChange("name", oldValue, name);
    this.name = name;
    propertyChangeSupport.firePropertyChange("name", oldValue, name);
    }


  }
