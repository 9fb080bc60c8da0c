package com.velvotix.xotics.datamodel.datatype;

import java.math.BigInteger;

/**
 * XSD integer datatype
 */
public class XsdInteger
    extends XsdAnySimpleType
  implements Cloneable  {

  public static String NAME = "integer";

  // static cache of java Class
  static Class javaTypeClass;

  /**
   * Constructor that allows extending classes to set a different typedValue,
   * but it will also be used when creating directly an xpr wrapper.
   */
  public XsdInteger(String lexicalValue) throws IllegalArgumentException {
    // Subclasses call this and then check their bound, so parsing always comes before the range
    // test.
    support = new BigIntegerFacetValidator();
    value = createValue(lexicalValue);
  }
  /**
   * Cloning constructor that allows extending classes to set a different typedValue
   */
  public XsdInteger(BigInteger clonedValue) {
    support = new BigIntegerFacetValidator();
    value = clonedValue;
  }
  public static Object createValue (String lexicalValue) throws IllegalArgumentException {
    try {
      String lexRep = whiteSpace(lexicalValue, getWhiteSpace());
      // Accepts an optional sign and digits of any length. A decimal point or exponent, as in
      // "1.0", is rejected.
      return new BigInteger(lexRep); // can throw exceptions as well, of lexical format error
    } catch (Exception nfe) {
      throw new IllegalArgumentException(nfe.toString());
    }
  }
  public Object clone() { // no clone is needed for this simple datatype
    // BigInteger is immutable, so sharing the instance between copies is enough.
    return new XsdInteger((BigInteger)value);
  }
  // The abstract methods
  public Class getJavaTypeClass() {
    if (javaTypeClass == null) {
      try { javaTypeClass = Class.forName("java.math.BigInteger");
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
  public static int getTotalDigit() { //BigInteger has no real limit on digits' count
    return java.lang.Integer.MAX_VALUE;
  }
  public static byte getWhiteSpace() {
    return (byte)1;
  }
}
