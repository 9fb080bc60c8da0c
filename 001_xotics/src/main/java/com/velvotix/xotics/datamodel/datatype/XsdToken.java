package com.velvotix.xotics.datamodel.datatype;

/**
 * Implements schema collapse whiteSpace facet for this type. String
 * facet (dataTypeValidator) for this type is the
 * {@linkplain XsdString#support XsdString's} facet. See also getMethods
 * for documentation on this facet.
 */
public class XsdToken
  extends XsdNormalizedString
{
  /**
   * Localname of this XSD type.
   */
  public static String NAME = "token";

  /**
   * Creates an instance of this type from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI>value is not a schema token
   *  </UL>
   */
  public XsdToken(String value)
    throws IllegalArgumentException
    { super(XsdAnySimpleType.whiteSpace(value, XsdToken.getWhiteSpace())); }

  /**
   * clone reruns the constructor, so the stored string is normalized again through this class and
   * XsdNormalizedString.
   */
  @Override
  public Object clone()
    { return new XsdToken((String)value); }

  /**
   * Creates an object value from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   * 	<LI> string is null or empty, by schema definition
   *    minLength facet = 1.
   *  </UL>
   */
  public static Object createValue(String value)
    throws IllegalArgumentException
  {
    // The empty check runs before whiteSpace, so a string of only spaces passes this check. This
    // check belongs to createValue only.
    if (value==null || value.equals(""))
      throw new IllegalArgumentException("null/empty string value is not allowed");

    // The XsdToken qualifier selects this class's mode 1. It does not use the mode 0 inherited
    // from XsdNormalizedString.
    return new String(XsdAnySimpleType.whiteSpace(value, XsdToken.getWhiteSpace()));
  }

  /**
   * Implements schema collapse white space facet.
   */
  public static byte getWhiteSpace()
    { return 1; }

  /**
   * This hides XsdString.getMinLength, raising the minimum from 0 to 1.
   */
  public static int getMinLength()
    { return 1; }

  /**
   * Returns concrete datatype local name.
   *
   * @return local name
   */
  public String getLocalName()
    { return XsdToken.NAME; }

}
