package com.velvotix.xotics.datamodel.editor;

import com.velvotix.xotics.datamodel.XoProperty;

/**
 * A PropertyEditor class for Class values.
 */
public class XoClassPropertyEditor extends XoTextualPropertyEditor
{

  private XoProperty property;

  /**
   * Get the property value as a String.
   * @return The property value as a String.
   */
  public  String getAsText()
  {
    Class cl= (Class) value;
    // A null value gives null text, not an empty string.
    if  (cl!=null)  return cl.getName();
  
    return null;
  }

  /**
   * Set the instance of XoProperty which owns the values to be edited.
   */
  public void setProperty(XoProperty property)
  {
    this.property= property;
  }

  /**
   * Return the class resource which the given java class name refers to.
   * @param text The name of the java class to be resolved.
   * @return A Class Object. Can return <b>null</b> to indicate that the object is null. 
   */
  protected Object createValue(String text) throws IllegalArgumentException
  {
      try
      {
        // The name is resolved through the owning object's data model instance, so setProperty
        // must be called first. Any failure, including a null property, becomes an
        // IllegalArgumentException carrying the text.
        return (property.getOwnerObject()).getXoDMInstance().getClassResource(text);
      }
      catch (Exception ex)
      {
        throw new IllegalArgumentException(text);
      }
  }

}
