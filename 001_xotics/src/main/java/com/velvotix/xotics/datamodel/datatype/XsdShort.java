package com.velvotix.xotics.datamodel.datatype;

/**
 * Implements schema totalDigit, fractionDigit and whiteSpace facets for
 * this type. Following facet are also implemented for type checking:
 * maxInclusive, minInclusive, maxExclusive, minExclusive.
 */
public class XsdShort
  extends XsdAnySimpleType
  implements Cloneable
{
  /**
   * Localname of this XSD type.
   */
  public static String NAME = "short";

  // property java type class .. 
  static Class javaTypeClass = null;
  /**
   * Creates an instance of this type from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI>value is not a schema short
   *  </UL>
   */
  public XsdShort(String value)
    throws IllegalArgumentException
  {
    super();
    this.support = new ShortFacetChecker();
    // The text is normalized here and again inside createValue. A second pass on
    // already-normalized text is repeated work only.
    this.value = createValue(XsdAnySimpleType.whiteSpace(value, XsdShort.getWhiteSpace()));
  }

  /**
   * For instantiancing from short
   *
   * @param value short representation
   */
  public XsdShort(Short value)
  {
    super();
    this.support = new ShortFacetChecker();
    // The Short is stored as given. No parsing or facet check runs, and a null argument is stored
    // as null.
    this.value = value;
  }

  public static Object createValue(String value)
    throws IllegalArgumentException
  {
    try {
      // Parsing is decimal and limited to -32768..32767. For example, "32768" throws
      // NumberFormatException.
      return new Short(XsdAnySimpleType.whiteSpace(value, XsdShort.getWhiteSpace()));
    } catch (Exception e) {
      // Every failure becomes IllegalArgumentException, with the original exception's text as the
      // message. The original is not attached as the cause.
      throw new IllegalArgumentException(e.toString());
    }
  }

  @Override
  public Object clone()
  { return new XsdShort((Short)value); }

  @Override
  public Class getJavaTypeClass()
  {
    // The Class is looked up once and cached. Concurrent first calls may each look it up, but they
    // store the same Class object.
    Class theClass = XsdShort.javaTypeClass;

    if (theClass==null) {
      try {
        XsdShort.javaTypeClass = java.lang.Class.forName("java.lang.Short");
        theClass = XsdShort.javaTypeClass;
      } catch (ClassNotFoundException e) {
        // The checked exception is turned into an Error, so callers need not declare it.
        // java.lang.Short is a core class.
        throw new java.lang.NoClassDefFoundError(e.getMessage());
      }
    }

    return theClass;
  }

  /**
   * Implements schema totalDigit facet for this type.
   *
   * @return 6
   */
  public static int getTotalDigit()
  { return 6; }

  /**
   * Implements schema fractionDigit facet for this type.
   *
   * @return 0
   */
  public static int getFractionDigit()
  { return 0; }

  /**
   * Implements schema whiteSapce facet for this type.
   *
   * @return 1
   */
  public static byte getWhiteSpace()
  { return 1; }

  /**
   * The inclusive limits are Short, matching the type of the stored value.
   */
  public static Object getMaxInclusive()
  { return new Short((short)32767); }

  public static Object getMinInclusive()
  { return new Short((short)-32768); }

  /**
   * The exclusive limits are one past the inclusive ones: 32767 + 1 = 32768 and -32768 - 1 =
   * -32769. Neither fits in a short, so they are Integer.
   */
  public static Object getMaxExclusive()
  { return new Integer(32768); }

  public static Object getMinExclusive()
  { return new Integer(-32769); }

  /**
   * Returns concrete datatype local name.
   *
   * @return local name
   */
  public String getLocalName()
  { return XsdShort.NAME; }

}
