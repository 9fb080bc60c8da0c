package com.velvotix.xotics.datamodel.datatype;

/**
 * Schema QName type; keeps the prefix and the local part of the name.
 */
public class XsdQName
  extends XsdString
{
  /**
   * Localname of this XSD type.
   */
  public static String NAME = "QName";

  /**
   * Both parts are split out once at construction, from the constructor argument as given. They
   * are not recomputed later.
   */
  private XsdNCName prefix;
  private XsdNCName localPart;

  /**
   * Creates an instance of this type from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI>value is not a schema QName
   *  </UL>
   */
  public XsdQName(String value)
    throws IllegalArgumentException
  {
    // super applies the XsdString rules first, so a null argument fails there before any name
    // splitting.
    super(value);
    prefix = XmlNameUtil.getPrefix(value);
    localPart = XmlNameUtil.getLocalPart(value);
  }

  /**
   * Creates an object value from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI> value is not a schema QName
   *   <LI> value is null
   *  </UL>
   */
  public static Object createValue(String value)
    throws IllegalArgumentException
  {
    // An empty string is rejected here, unlike XsdString, because an empty string cannot be a
    // QName.
    if (value==null || value.equals(""))
      throw new IllegalArgumentException("null/empty string value is not allowed");

    // The QName check runs on a whitespace-normalized copy. The check only reads this copy.
    String normalized = new String(XsdAnySimpleType.whiteSpace(value, XsdAnySimpleType.getWhiteSpace()));
    if (!XmlNameUtil.isQName(normalized))
      throw new IllegalArgumentException("String value '"+normalized+"' is not a valid XML QName");
 
    // The original argument is returned unchanged, not the normalized copy that was validated.
    return value;
  }

  /**
   * clone rebuilds from the stored string, so prefix and localPart are split again rather than
   * shared.
   */
  @Override
  public Object clone()
  { return new XsdQName((String)value); }

  public XsdNCName getPrefix()
  { return prefix; }

  public XsdNCName getLocalPart()
  { return localPart; }

  /**
   * Returns concrete datatype local name.
   *
   * @return local name
   */
  public String getLocalName()
  { return XsdQName.NAME; }

}
