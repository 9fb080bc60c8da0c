package com.velvotix.xotics.datamodel.datatype;

/**
 * Implements schema whiteSpace facet for this type. String facet
 * (dataTypeValidator) for this type is the
 * {@linkplain XsdString#support XsdString's} facet.
 */
public class XsdNormalizedString
  extends XsdString
{
  /**
   * Localname of this XSD type.
   */
  public static String NAME = "normalizedString";

  /**
   * Creates an instance of this type from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI>value is not a schema normalized string
   *  </UL>
   */
  public XsdNormalizedString(String value)
    throws IllegalArgumentException
  { super(XsdAnySimpleType.whiteSpace(value, XsdNormalizedString.getWhiteSpace())); }

  /**
   * Creates an object value from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI> value is null
   *  </UL>
   */
  public static Object createValue(String value)
    throws IllegalArgumentException
  {
    // Only null is rejected. An empty string is a valid normalized string.
    if (value==null)
      throw new IllegalArgumentException("null string value is not allowed");

    // The explicit class qualifier matters. Static methods are hidden, not overridden, so this
    // always uses this class's mode 0, even when reached through a subclass.
    return new String(XsdAnySimpleType.whiteSpace(value, XsdNormalizedString.getWhiteSpace()));
  }

  /**
   * clone reruns the constructor, so the stored string is passed through whiteSpace normalization
   * again.
   */
  @Override
  public Object clone()
  { return new XsdNormalizedString((String)value); }

  /**
   * Implements schema replace white space facet.
   */
  public static byte getWhiteSpace()
  { return 0; }

  /**
   * Returns concrete datatype local name.
   *
   * @return local name
   */
  public String getLocalName()
  { return XsdNormalizedString.NAME; }

}
