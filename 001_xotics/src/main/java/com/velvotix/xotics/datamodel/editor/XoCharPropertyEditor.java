package com.velvotix.xotics.datamodel.editor;

import javax.swing.JTextField;

/**
 * A PropertyEditor class for character object values ({@link Character}).
 */
public class XoCharPropertyEditor extends XoTextualPropertyEditor
{

  /**
   * Set the property value by parsing a given String.
   * @param text The string to be parsed.
   */
  public void setAsText	(String text) throws IllegalArgumentException
  {
    // Null or empty text leaves the field unchanged. Otherwise only the first character is shown,
    // so "abc" becomes "a".
    if ((text!=null) && (!(text.equals(""))))
      ((JTextField) customEditor).setText(text.charAt(0)+"");
  }

  /**
   * Return a Character object built from the first character of the given String.
   * @param text The string to be used to construct the Object to be returned.
   * @return A Character Object. Can return <b>null</b> to indicate that the object is null. 
   */
  protected Object createValue(String text) throws IllegalArgumentException
  {
    // Null or empty text gives a null value rather than an error.
    if  ((text==null) || (text.equals("")))
      return null;

    return new Character(text.charAt(0));
  }

}
