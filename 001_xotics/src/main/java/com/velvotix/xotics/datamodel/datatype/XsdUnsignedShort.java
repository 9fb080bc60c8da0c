package com.velvotix.xotics.datamodel.datatype;

import java.math.BigInteger;

/**
 * Implements schema maxInclusive facet for this type. See also
 * getMethods for documentation on facet.
 */
public class XsdUnsignedShort
  extends XsdNonNegativeInteger
{
  /**
   * Localname of this XSD type.
   */
  public static String NAME = "unsignedShort";

  /**
   * Creates an instance of this type from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI>value is not a schema integer
   *   <LI>value exceeds the maxInclusive facet
   *  </UL>
   */
  public XsdUnsignedShort(String value)
    throws IllegalArgumentException
  {
    super(value);
    // This runs after super, so both bounds apply. 65535 is 2^16 - 1, so "65536" is rejected.
    matchMaxInclusive(getMaxInclusive());
  }

  /**
   * Creates an object from specified some BigInteger value.
   *
   * @param value BigInteger value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI>value exceeds the maxInclusive facet
   *  </UL>
   */
  public XsdUnsignedShort(java.math.BigInteger value)
    throws IllegalArgumentException
  {
    super(value);
    // This is the same upper-bound check as the String constructor, applied to a BigInteger
    // argument.
    matchMaxInclusive(getMaxInclusive());
  }

  /**
   * clone goes through the BigInteger constructor, which repeats both range checks on the stored
   * value.
   */
  @Override
  public Object clone()
  { return new XsdUnsignedShort((BigInteger)value); }

  /**
   * Schema unsignedShort maxInclusive facet.
   *
   * @return 65535
   */
  public static Object getMaxInclusive()
  { return new java.math.BigInteger("65535"); }

  /**
   * Returns concrete datatype local name.
   *
   * @return local name
   */
  public String getLocalName()
  { return XsdUnsignedShort.NAME; }

}
