package com.velvotix.xotics.datamodel.datatype;

/**
 * Java int datatype.
 */
public class XsdInt
    extends XsdAnySimpleType
  implements Cloneable  {

  public static String NAME = "int";

  // static cache of java Class
  static Class javaTypeClass;

  /**
   * Constructor that allows extending classes to set a different typedValue,
   * but it will also be used when creating directly an xpr wrapper.
   */
  public XsdInt(String lexicalValue) throws IllegalArgumentException {
    support = new IntegerFacetValidator();
    value = createValue(lexicalValue);
  }
  /**
   * Cloning constructor that allows extending classes to set a different typedValue
   */
  public XsdInt(Integer clonedValue) {
    support = new IntegerFacetValidator();
    value = clonedValue;
  }
  public static Object createValue (String lexicalValue) throws IllegalArgumentException {
    try {
      String lexRep = whiteSpace(lexicalValue, getWhiteSpace());
      // Values outside the int range, e.g. "2147483648", throw NumberFormatException, which is
      // reported as IllegalArgumentException.
      return new Integer(lexRep); // can throw exceptions as well
    } catch (Exception nfe) {
      throw new IllegalArgumentException(nfe.toString());
    }
  }
  public Object clone() { // no clone is needed for this simple datatype
    // Integer is immutable, so the copy can share the instance.
    return new XsdInt((Integer)value);
  }
  // The abstract methods
  public Class getJavaTypeClass() {
    if (javaTypeClass == null) {
      try { javaTypeClass = Class.forName("java.lang.Integer");
      } catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
    }
    return javaTypeClass;
  }
  public String getLocalName() {
    return NAME;
  }

  public static int getFractionDigit() {
    return 0;
  }
  public static int getTotalDigit() {
    return 11;
  }
  public static byte getWhiteSpace() {
    return (byte)1;
  }
  public static Object getMaxInclusive() {
    return new Integer(java.lang.Integer.MAX_VALUE);
  }
  public static Object getMinInclusive() {
    return new Integer(java.lang.Integer.MIN_VALUE);
  }
  public static Object getMaxExclusive() {
    // The addition is done in long arithmetic, giving 2147483648; in int it would wrap to
    // -2147483648. The result is a Long because it does not fit an Integer.
    return new Long(java.lang.Integer.MAX_VALUE + 1L);
  }
  public static Object getMinExclusive() {
    // Likewise -2147483649, one below the int minimum.
    return new Long(java.lang.Integer.MIN_VALUE - 1L);
  }
}
