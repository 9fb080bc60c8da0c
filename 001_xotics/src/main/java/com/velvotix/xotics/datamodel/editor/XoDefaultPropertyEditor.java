package com.velvotix.xotics.datamodel.editor;

import com.velvotix.xotics.datamodel.XoProperty;

import java.lang.reflect.Constructor;

/**
 * A default PropertyEditor for all XoPropery values objects.
 * This editor make use of the public String constructor of the XoProperty value class to try to construct an instance to be used as new value.
 */
public class XoDefaultPropertyEditor extends XoTextualPropertyEditor
{

  private Constructor valueConstructor;

  /**
   * Sets property values to be edited.
   */
  public void setProperty(XoProperty property)
  {
    try
    {
      Class valueClass= property.getValueClass();
      // The String class is looked up once and cached in the static stringClass.
      Class cl= stringClass;
      if  (cl==null)
      {
        try
        {
          cl= Class.forName("java.lang.String");
        }
        catch (ClassNotFoundException ex)
        {
          throw new NoClassDefFoundError( ex.getMessage());
        }
        stringClass= cl;
      }
      // The value class needs a public constructor taking one String. Any failure, including a
      // null property, leaves valueConstructor null, and createValue then rejects every text.
      valueConstructor= valueClass.getConstructor(new Class[] { cl });
    }
    catch (Throwable thr)
    {
      valueConstructor= null;
    }
  }

  /**
   * Create a new value by calling the public String constructor of the property value class.
   * @param text The string to be used to construct the Object to be returned.
   * @return The newly constructed value object. 
   */
  protected Object createValue(String text) throws IllegalArgumentException
  {
      Object v;
      if (valueConstructor!=null)
      {
        try
        {
          // Any exception from the constructor is reported as an IllegalArgumentException carrying
          // the text.
          v= valueConstructor.newInstance(new Object[] { text });
        }
        catch (Exception ex)
        {
          v= null;
        }
        if  (v==null)
          throw new IllegalArgumentException(text);
        else
          return  v; 
      }
      else
        throw new IllegalArgumentException(text);
  }

  static Class stringClass= null;

}
