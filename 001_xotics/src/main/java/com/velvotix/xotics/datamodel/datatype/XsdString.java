package com.velvotix.xotics.datamodel.datatype;

/**
 * Implements (optional) schema length, minLength,
 * maxLength facets for this type. See also getMethods for
 * documentation on facets.
 */
public class XsdString
  extends XsdAnySimpleType
  implements Cloneable
{
  /**
   * Localname of this XSD type.
   */
  public static String NAME = "string";

  // property java type class .. 
  static Class javaTypeClass = null;

  /**
   * Creates an instance of this type from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI>value is not called with initialized string
   *  </UL>
   */
  public XsdString(String value)
    throws IllegalArgumentException
  {
    super();

    // value must be initialized, otherwise there is no possibility vor validate
    if (value==null)
        throw new IllegalArgumentException("null string value is not allowed");

    // The length facet validator is installed only after the null check, so a rejected argument
    // never leaves a half-built object.
    this.support = new StringLengthFacetValidator();
    // This static call is bound to XsdString.createValue at compile time. A subclass's own
    // createValue is not used here, which is why subclasses normalize before calling super.
    this.value = createValue(value);
  }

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
    // The explicit XsdString qualifier fixes the whiteSpace mode, even when this method is reached
    // through a subclass name.
    try {
      return 
        new String(XsdAnySimpleType.whiteSpace(value, XsdString.getWhiteSpace()));
    } catch (Exception e) {
      // Any exception from normalization, including one caused by null input, is reported as
      // IllegalArgumentException.
      throw new IllegalArgumentException(e.toString());
    }
  }

  @Override
  public Class getJavaTypeClass()
  {
    // The Class is looked up once and cached. Concurrent first calls may each look it up, but they
    // store the same Class object.
    Class theClass = XsdString.javaTypeClass;

    if (theClass==null) {
      try {
        XsdString.javaTypeClass = java.lang.Class.forName("java.lang.String");
        theClass = XsdString.javaTypeClass;
      } catch (ClassNotFoundException e) {
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
    }

    return theClass;
  }

  /**
   * clone reruns the constructor, so the null check and normalization are applied again to the
   * stored string.
   */
  @Override
  public Object clone()
  { return new XsdString((String)value); }

  /**
   * Schema string maxLength facet.
   *
   * @return max int value
   */
  public static int getMaxLength()
  { return Integer.MAX_VALUE; }

  /**
   * Schema string minLength facet.
   *
   * @return 0
   */
  public static int getMinLength()
  { return 0; }

  /**
   * Returns concrete datatype local name.
   *
   * @return local name
   */
  public String getLocalName()
  { return XsdString.NAME; }

}
