package com.velvotix.xotics.datamodel.datatype;

import java.math.BigInteger;

/**
 * Implements schema maxInclusive facet for this type. See also
 * getMethods for documentation on facet.
 */
public class XsdUnsignedInt
  extends XsdNonNegativeInteger
{
  /**
   * Localname of this XSD type.
   */
  public static String NAME = "unsignedInt";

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
  public XsdUnsignedInt(String value)
    throws IllegalArgumentException
  {
    super(value);
    // This runs after super, so both bounds apply. 4294967295 is 2^32 - 1, so 4294967296 is
    // rejected.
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
  public XsdUnsignedInt(java.math.BigInteger value)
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
  { return new XsdUnsignedInt((BigInteger)value); }

  /**
   * Schema unsignedInt maxInclusive facet.
   *
   * @return specified BigInteger value
   */
  public static Object getMaxInclusive()
  { return new java.math.BigInteger("4294967295"); }

  /**
   * Returns concrete datatype local name.
   *
   * @return local name
   */
  public String getLocalName()
  { return XsdUnsignedInt.NAME; }

}
