package com.velvotix.xotics.datamodel.datatype;

import java.math.BigInteger;

/**
 * XSD long datatype.
 *
 * See: http://www.w3.org/TR/xmlschema-2/#long
 */
public class XsdLong
    extends XsdAnySimpleType
  implements Cloneable  {

  public static String NAME = "long";

  // static cache of java Class
  static Class javaTypeClass;

  /**
   * Constructor that allows extending classes to set a different typedValue,
   * but it will also be used when creating directly an xpr wrapper.
   */
  public XsdLong(String lexicalValue) throws IllegalArgumentException {
    support = new LongFacets();
    value = createValue(lexicalValue);
  }
  /**
   * Cloning constructor that allows extending classes to set a different typedValue
   */
  public XsdLong(Long clonedValue) {
    support = new LongFacets();
    value = clonedValue;
  }
  /**
   * Used by the String constructor. Any failure, including one from whiteSpace, is wrapped in
   * IllegalArgumentException.
   */
  public static Object createValue (String lexicalValue) throws IllegalArgumentException {
    try {
      String lexRep = whiteSpace(lexicalValue, getWhiteSpace());
      // Input outside the long range throws NumberFormatException, which is reported as
      // IllegalArgumentException.
      return new Long(lexRep); // can throw exceptions as well
    } catch (Exception nfe) {
      throw new IllegalArgumentException(nfe.toString());
    }
  }
  public Object clone() { // no clone is needed for this simple datatype
    // Long is immutable, so the copy can share the instance.
    return new XsdLong((Long)value);
  }
  // The abstract methods
  public Class getJavaTypeClass() {
    if (javaTypeClass == null) {
      try { javaTypeClass = Class.forName("java.lang.Long");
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
    return 20;
  }
  public static byte getWhiteSpace() {
    return (byte)1;
  }
  // The long data type has a minimum value of -9,223,372,036,854,775,808
  // and a maximum value of 9,223,372,036,854,775,807.
  public static Object getMaxInclusive() {
    return new Long(java.lang.Long.MAX_VALUE);
  }
  public static Object getMinInclusive() {
    return new Long(java.lang.Long.MIN_VALUE);
  }
  public static Object getMaxExclusive() {
    // Computed as a BigInteger because 9223372036854775808 does not fit in a long; Long.MAX_VALUE
    // + 1 would wrap to the minimum.
    return new BigInteger((new Long(java.lang.Long.MAX_VALUE)).toString()).add(new BigInteger("1"));
  }
  public static Object getMinExclusive() {
    // Likewise -9223372036854775809, one below the long minimum.
    return new BigInteger((new Long(java.lang.Long.MIN_VALUE)).toString()).subtract(new BigInteger("1"));
  }
}
