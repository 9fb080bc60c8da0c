package com.velvotix.xotics.datamodel.datatype;

import java.math.BigInteger;

/**
 * XSD XsdNonNegativeInteger datatype. This includes 0
 */
public class XsdNonNegativeInteger
    extends XsdInteger {

  public static String NAME = "nonNegativeInteger";

  public XsdNonNegativeInteger(String lexicalValue) throws IllegalArgumentException {
    super(lexicalValue);
    // The static call binds to this class's getMinInclusive, so the parsed value is tested against
    // 0 as an inclusive lower bound.
    matchMinInclusive(getMinInclusive());
  }
  public XsdNonNegativeInteger(BigInteger clonedValue) throws IllegalArgumentException {
    super(clonedValue);
    matchMinInclusive(getMinInclusive());
  }
  public Object clone() { // no clone is needed for this simple datatype
    // The copy repeats the bound check.
    return new XsdNonNegativeInteger((BigInteger)value);
  }
  public String getLocalName() {
    return NAME;
  }
  public static Object getMinInclusive() { // this and minExclusive are mutually exclusive
    return new BigInteger("0");
  }
 }
