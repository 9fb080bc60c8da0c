package com.velvotix.xotics.datamodel.editor;

import com.velvotix.xotics.datamodel.XoProperty;

import java.util.HashMap;

/**
 * To manage the enum values of the complex element xs:tag 'xml:space' (here xml namespace doen't exist).
 * This tag takes the value : preserve | default. The associated java SDK
 * datatype is java.lang.Byte
 * See XoEnumPropertyEditor for more informations.
 */
public class XoXmlWSPropertyEditor extends XoEnumPropertyEditor {
  // Enum values alllowed by this editor
  private final static Object[] enumValues = {new Byte((byte) 1), new Byte((byte) 2)};
  // For the convertion matter
  private final static HashMap valueByName = new HashMap();
  /**
   * Inverse of valueByName. Both maps are filled only through register, so they stay in step.
   */
  private final static HashMap nameByValue = new HashMap();
  
  /*
   * Register the enum values
   */
  static {
    // The maps are declared above this block, so they exist when register runs. Static
    // initializers run in textual order.
    register(new Byte((byte) 1), "default");
    register(new Byte((byte) 2), "preserve");
  }
	
	/*
	 * Constructor method.
	 * Do nothing for JavaBean specifications
	 */
	public XoXmlWSPropertyEditor() {
	  super();
	}
  
  /**
   * Implementation of the abstract method. Return the possible values
   * that can match this XSD type.
   */
  protected Object[] getEnumSpace() {
    // The shared static array is returned itself, not a copy.
    return this.enumValues;
  }

  /**
   * In this context the values are the unique elements for this datatype.
   */
  protected boolean isPartEnum() {
    return false;
  }
    
  /**
   * Implementation of the method. This method transform the string to the compatible type.
   * @param decl One of 'preserve', 'default'
   */
  protected Object createValue(String decl) throws IllegalArgumentException {
    // Null or empty text yields a null value, not an error.
    if (decl == null || decl.equals("")) return null;
    // The lookup is an exact, case-sensitive match on "default" or "preserve".
    Byte val = (Byte) valueByName.get(decl);
    if (val == null) {
      throw new IllegalArgumentException(new StringBuffer().append("Unknown value '")
                                         .append(decl)
                                         .append("'")
                                         .toString()
                                        );
    }
    return val;
  }
  
  /**
   * Implementation of the abstract method. This method transform the enum value
   * into a string value.
   */
  protected String getAsString(Object prop) {
    if (prop == null) return null;
    // Lookup relies on Byte.equals, so any Byte equal to 1 or 2 matches. Any other object yields
    // null.
    return (String) nameByValue.get(prop);
  }
  
  /**
   * Called when the editor receives the info from the bean.
   * @param prop Info from the bean.
   */
  public void setProperty(XoProperty prop) {
    // It's safe to do nothing (info won't be used)
    return;
  }
  
  /*
   * Store an enum value with its associated String
   */
  private static void register(Object val, String decl) {
    nameByValue.put(val, decl);
    valueByName.put(decl, val);
  }
}
