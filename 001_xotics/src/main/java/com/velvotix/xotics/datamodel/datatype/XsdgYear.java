package com.velvotix.xotics.datamodel.datatype;

import java.util.GregorianCalendar;

/**
 * Implements schema gYear type: only the year flag of
 * {@linkplain DateTimeFacetValidator.DateFlags DateFlags} is set for
 * CalendarDataType parsing.
 */
public class XsdgYear
  extends CalendarDataType
  implements Cloneable
{
  /**
   * Localname of this XSD type.
   */
  public static String NAME = "gYear";

  /**
   * Creates instance of this type.
   */
  public XsdgYear()
  { super(XsdgYear.getDateFormatInstance()); }

  /**
   * Creates an instance of this type from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI>value is not a schema gYear literal
   *  </UL>
   */
  public XsdgYear(String value)
    throws IllegalArgumentException
  { super(value, XsdgYear.getDateFormatInstance()); }

  /**
   * Creates an instance of this type from an actual calendar
   * object in the bussine logic.
   *
   * @param value calendar object
   */
  public XsdgYear(GregorianCalendar value)
  { super(value, XsdgYear.getDateFormatInstance()); }

  /**
   * Clones itself
   */
  public Object clone()
  { return new XsdgYear((GregorianCalendar)this.value); }

  /**
   * Creates an object value from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI> value is not a schema gYear literal
   *  </UL>
   */
  public static Object createValue(String value)
    throws IllegalArgumentException
  {
    // This uses the year-only flags of getDateFormatInstance, the same flags the constructors
    // pass, so both paths accept the same literals. No calendar fields are cleared here or in the
    // constructors.
    return CalendarDataType.parseValue(value, XsdgYear.getDateFormatInstance());
  }

  /**
   * Makes a string representation of internal value.
   *
   * @param value internal value
   * @return string representation of the value
   */
  public static String getAsString(Object value)
  {
    // This uses the same year-only flags as parsing.
    return CalendarDataType.formatValue(value, XsdgYear.getDateFormatInstance());
  }

  /**
   * getDateFormatInstance
   *
   * This method is used to create an DateFlag instance
   * needed for within parseValue/formatValue.
   *
   * @return Initialized DateFlags object.
   */
  public static DateTimeFacetValidator.DateFlags getDateFormatInstance()
  {
    /* DateFlags arguments are the presence flags of the year, month,
     * day and time parts. Only the year part is parsed here.
     */
    return new DateTimeFacetValidator.DateFlags(true, false, false, false);
  }

  /**
   * Returns concrete datatype local name.
   *
   * @return Local name
   */
  public String getLocalName()
  { return XsdgYear.NAME; }

}
