/*
 * Enumerated property editor for vertical alignment that maps between the three Integer values in
 * ENUM_SPACE and their display labels. The static block fills two lookup tables once. createValue
 * turns a label into its Integer, and getAsString turns an Integer back into its label.
 */
package com.velvotix.xotics.dialect.iml.editor;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.editor.XoEnumPropertyEditor;

import java.util.HashMap;

public class ImlVerticalAlignmentEditor extends XoEnumPropertyEditor {

  // Vertical alignment values as used by SwingConstants
  private static final Object[] ENUM_SPACE =
    { new Integer(3),
      new Integer(0),
      new Integer(1)
    };


  /**
   * sTov maps label to value and vTos maps value to label; addConstant fills both so each stays
   * the inverse of the other.
   */
  private static final  HashMap sTov = new HashMap();
  private static final  HashMap vTos = new HashMap();

  static {
    addConstant(new Integer(3), "BOTTOM");
    addConstant(new Integer(0), "CENTER");
    addConstant(new Integer(1), "TOP");
  }

  
  public void setProperty(XoProperty prop) {
  }

  @Override
  protected Object[] getEnumSpace() {
    return ENUM_SPACE;
  }

  /**
   * @see com.velvotix.xotics.datamodel.editor.XoEnumPropertyEditor#isPartEnum()
   */
  @Override
  protected boolean isPartEnum() {
    return false;
  }

  @Override
  protected Object createValue(String s) throws IllegalArgumentException {
    // Null or empty input means no value. Any label missing from sTov is rejected, including a
    // case variant such as "Top".
    if (s == null || s.equals("")) return null;
    Integer i = (Integer)sTov.get(s);
    if (i == null) {
      throw new IllegalArgumentException("Unknown value '"+s+"'");
    }
    return i;
  }

  @Override
  protected String getAsString(Object v) {
    // Values never registered with addConstant give null, and so does null input.
    if (v != null) {
      return (String)vTos.get(v);
    }
    return null;
  }

  private static void addConstant(Object v, String s) {
    vTos.put(v,s);
    sTov.put(s,v);
  }
}
