package com.velvotix.xotics.datamodel.datatype;

/**
 * XSD NMTOKENS datatype. This is defined as an array of the single value, and not as
 * a single value containing all the tokens.
 */
public class XsdNMTokens
  extends XdtList
  implements XsdDataType, Cloneable {

  public static String NAME = "NMTOKENS";
  // static cache of java Class
  static Class elementClass;
  static Class arrayClass;

  /**
   * Constructor that parses a space separated list of tokens.
   */
  public XsdNMTokens(String lexicalValue) throws IllegalArgumentException, ClassNotFoundException {
    // getElementClass must be static because it runs before the superclass constructor, when no
    // instance exists yet.
    super(getElementClass(), lexicalValue);
  }
  /**
   * Cloning constructor from an array of tokens.
   */
  protected XsdNMTokens(XsdNMToken[] clonedValue) throws IllegalArgumentException {
    super(clonedValue, " ");
  }

  /**
   * Returns the class of the single element of this list type.
   */
  private static Class getElementClass() {
    // Concurrent first calls may each look the class up; all of them store the same Class.
    if (elementClass == null) { // cache this in a static variable
      try { elementClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdNMToken");
      } catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
    }
    return elementClass;
  }
	public XsdNMToken[] getList () {
		// The cast holds only if getListAsObjects returns an array created as XsdNMToken[]; any
		// other array type throws ClassCastException.
		return (XsdNMToken[])getListAsObjects();
	}

  public Object clone() {
    return new XsdNMTokens((XsdNMToken[])cloneArray());
  }
  public Class getJavaTypeClass () {
    if (arrayClass == null) {
      // Class.forName takes the JVM name form for arrays: "[L", then the element's full name, then
      // ";".
      try { arrayClass = Class.forName("[Lcom.velvotix.xotics.datamodel.datatype.XsdNMToken;");
      } catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
    }
    return arrayClass;
  }
  public Object getJavaTypeValue () {
    return getListAsObjects();
  }
  public String getLocalName() {
    return NAME;
  }
  public String getNameSpace() {
    return "http://www.w3.org/2001/XMLSchema-datatypes";
  }
}
