package com.velvotix.xotics.dialect.xape.model.context;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.editor.XoEnumPropertyEditor;

import java.util.HashMap;

public class XapRequestTypeEditor extends XoEnumPropertyEditor {

	private static final Object[] WS_ENUM_SPACE = {
		/*0*/new Byte((byte) 0),
		/*1*/new Byte((byte) 1),
		/*2*/new Byte((byte) 2),
	};
	
  /**
   * These maps must be declared before the static block, which fills them through addConstant,
   * because static initializers run in textual order.
   */
  private static final HashMap sTov = new HashMap();
  private static final HashMap vTos = new HashMap();
  
  static {
    addConstant(WS_ENUM_SPACE[0],"ONEWAY");
    addConstant(WS_ENUM_SPACE[1],"SYNC");
    addConstant(WS_ENUM_SPACE[2],"ASYNC");
  }
  
  protected Object[] getEnumSpace() {return WS_ENUM_SPACE;}
  
  protected boolean isPartEnum() {return false;}

  /**
   * createValue
   * @param s the string representation of the value
   * @return the value, or null for a null or empty string
   */
  protected Object createValue(String s) throws IllegalArgumentException{
    // Null and "" both give null rather than an error. The lookup is case-sensitive, so "sync" is
    // rejected.
    if(s==null || s.equals("")) {
      return null;
    }
    else {
      Byte val = (Byte) sTov.get(s);
      if(val==null) throw new IllegalArgumentException("Unknown value '"+s+"'");
      else return val;
    }
  }
  
  /**
   * getAsString
   * @param value The java object containing the value data
   * @return The String representation of the value
   */
  protected String getAsString(Object value) {
    // An unregistered value gets null from the map. Byte equality is by value, so any Byte from 0
    // to 2 matches.
    if(value!=null)
      return (String)vTos.get(value);
    else
      return null;
  }

  /**
   * setProperty
   * @param property the property that uses this Property Editor
   */
  public void setProperty(XoProperty property) {
  }
  
  /**
   * addConstant
   * @param val the object value
   * @param name the string representation
   */
  private static void addConstant(Object val, String name) {
    vTos.put(val,name);
    sTov.put(name,val);
  }
  
}
