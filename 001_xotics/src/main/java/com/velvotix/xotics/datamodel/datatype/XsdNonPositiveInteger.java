package com.velvotix.xotics.datamodel.datatype;

import java.math.BigInteger;

/**
 * XSD XsdNonPositiveInteger datatype.
 * This is the integers less than or equal to zero.
 */
public class XsdNonPositiveInteger
    extends XsdInteger {

  public static String NAME = "nonPositiveInteger";

  public XsdNonPositiveInteger(String lexicalValue) throws IllegalArgumentException {
    super(lexicalValue);
    // The static call binds to this class's getMaxInclusive, so the parsed value is tested against
    // 0 as an inclusive upper bound.
    matchMaxInclusive(getMaxInclusive());
  }
  public XsdNonPositiveInteger(BigInteger clonedValue) throws IllegalArgumentException {
    super(clonedValue);
    matchMaxInclusive(getMaxInclusive());
  }
  public Object clone() { // no clone is needed for this simple datatype
    // The copy repeats the bound check.
    return new XsdNonPositiveInteger((BigInteger)value);
  }
  public String getLocalName() {
    return NAME;
  }
  public static Object getMaxInclusive() { // this and maxExclusive are mutually exclusive
    return new BigInteger("0");
  }
}
