/*
 * Converts the byte execution mode to and from its names, mapping 0 and 1 to IN_DEDICATED_THREAD
 * and IN_CALLERS_THREAD through two lookup tables filled once when the class loads.
 */
package com.velvotix.xotics.dialect.xape.core.model;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.editor.XoEnumPropertyEditor;

import java.util.HashMap;

/**
 * Editor of XoProperty 'execMode'
 */
public class RepExecModeEditor extends XoEnumPropertyEditor
{
   private static final Object[] WS_ENUM_SPACE =  { new Byte((byte) 0), new Byte((byte) 1) };
   
  protected Object [] getEnumSpace() { return WS_ENUM_SPACE; }

  protected boolean isPartEnum() { return false; }

  /**
   * These maps must be declared before the static block, because static initializers run in text
   * order and addConstant would otherwise find them null.
   */
  private static final HashMap sTov = new HashMap();
  private static final HashMap vTos = new HashMap();
  static {
    addConstant(new Byte((byte) 0), "IN_DEDICATED_THREAD");
    addConstant(new Byte((byte) 1), "IN_CALLERS_THREAD");
    }

  /**
   * Null or empty text yields null, while an unknown tag such as "FAST" throws.
   */
  protected Object createValue(String valusString) throws IllegalArgumentException {
    if (valusString == null || valusString.equals("")) return null;

    Byte val = (Byte)sTov.get(valusString);
    if (val == null) throw new IllegalArgumentException("Unknown value '"+valusString+"'");
    return val;
    }

  protected String getAsString(Object value) {
    return (value == null)? null : (String) vTos.get(value);
    }
    

  public void setProperty(XoProperty property) {
    } 

 static private void addConstant(Object value, String tag) {
      vTos.put(value, tag);
       sTov.put(tag, value);
       }
    
} // end of class
