package com.velvotix.xotics.datamodel.datatype;

import java.math.BigInteger;

/**
 * XSD XsdNegativeInteger datatype.
 * This is the same as xsd:nonPositiveInteger without zero.
 */
public class XsdNegativeInteger
    extends XsdInteger {

  public static String NAME = "negativeInteger";

  public XsdNegativeInteger(String lexicalValue) throws IllegalArgumentException {
    super(lexicalValue);
    // The static call binds to this class's getMaxExclusive, so the parsed value is tested against
    // 0 as an exclusive upper bound.
    matchMaxExclusive(getMaxExclusive());
  }
  public XsdNegativeInteger(BigInteger clonedValue) throws IllegalArgumentException {
    super(clonedValue);
    matchMaxExclusive(getMaxExclusive());
  }
  public Object clone() { // no clone is needed for this simple datatype
    // The copy repeats the bound check.
    return new XsdNegativeInteger((BigInteger)value);
  }
  public String getLocalName() {
    return NAME;
  }
  public static Object getMaxExclusive() { // this and maxInclusive are mutually exclusive
    return new BigInteger("0");
  }
}
