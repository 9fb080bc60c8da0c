package com.velvotix.xotics.datamodel.datatype;

import java.math.BigInteger;

/**
 * Implements schema minExclusive facet for this type. See also
 * getMethods for documentation on facet.
 */
public class XsdPositiveInteger
  extends XsdInteger
{
  /**
   * Localname of this XSD type.
   */
  public static String NAME = "positiveInteger";

  /**
   * Creates an instance of this type from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI>value is not a schema integer
   *   <LI>value is not greater than 0
   *  </UL>
   */
  public XsdPositiveInteger(String value)
    throws IllegalArgumentException
  {
    super(value);
    // The facet check runs after super has parsed and stored the value. With minExclusive 0, "0"
    // is rejected and "1" is accepted.
    matchMinExclusive(getMinExclusive());
  }

  /**
   * Creates an object from specified some BigInteger value.
   *
   * @param value BigInteger value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI>value is not greater than 0
   *  </UL>
   */
  public XsdPositiveInteger(java.math.BigInteger value)
    throws IllegalArgumentException
  {
    super(value);
    // This is the same check as the String constructor, so a BigInteger of 0 or less is rejected
    // too.
    matchMinExclusive(getMinExclusive());
  }

  /**
   * clone goes through the BigInteger constructor, which repeats the minExclusive check on the
   * stored value.
   */
  @Override
  public Object clone()
  { return new XsdPositiveInteger((BigInteger)value); }

  /**
   * Schema positiveInteger minExclusive facet.
   *
   * @return 0
   */
  public static Object getMinExclusive()
  { return new java.math.BigInteger("0"); }

  /**
   * Returns concrete datatype local name.
   *
   * @return local name
   */
  public String getLocalName()
  { return XsdPositiveInteger.NAME; }

}
