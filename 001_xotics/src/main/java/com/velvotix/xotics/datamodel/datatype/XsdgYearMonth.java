package com.velvotix.xotics.datamodel.datatype;

import java.util.GregorianCalendar;

/**
 * Implements schema gYearMonth type: the year and month flags of
 * {@linkplain DateTimeFacetValidator.DateFlags DateFlags} are set for
 * CalendarDataType parsing.
 */
public class XsdgYearMonth
  extends CalendarDataType
  implements Cloneable
{
  /**
   * Localname of this XSD type.
   */
  public static String NAME = "gYearMonth";

  /**
   * Creates instance of this type.
   */
  public XsdgYearMonth()
  { super(XsdgYearMonth.getDateFormatInstance()); }

  /**
   * Creates an instance of this type from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI>value is not a schema gYearMonth literal
   *  </UL>
   */
  public XsdgYearMonth(String value)
    throws IllegalArgumentException
  { super(value, XsdgYearMonth.getDateFormatInstance()); }

  /**
   * Creates an instance of this type from an actual calendar
   * object in the bussine logic.
   *
   * @param value calendar object
   */
  public XsdgYearMonth(GregorianCalendar value)
  { super(value, XsdgYearMonth.getDateFormatInstance()); }

  /**
   * Clones itself
   */
  public Object clone()
  { return new XsdgYearMonth((GregorianCalendar)this.value); }

  /**
   * Creates an object value from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI> value is not a schema gYearMonth literal
   *  </UL>
   */
  public static Object createValue(String value)
    throws IllegalArgumentException
  {
    // This uses the year-and-month flags of getDateFormatInstance, the same flags the constructors
    // pass, so both paths accept the same literals. No calendar fields are cleared here or in the
    // constructors.
    return CalendarDataType.parseValue(value, XsdgYearMonth.getDateFormatInstance());
  }

  /**
   * Makes a string representation of internal value.
   *
   * @param value internal value
   * @return string representation of the value
   */
  public static String getAsString(Object value)
  {
    // This uses the same year-and-month flags as parsing.
    return CalendarDataType.formatValue(value, XsdgYearMonth.getDateFormatInstance());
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
     * day and time parts. The year and month parts are parsed here.
     */
    return new DateTimeFacetValidator.DateFlags(true, true, false, false);
  }

  /**
   * Returns concrete datatype local name.
   *
   * @return Local name
   */
  public String getLocalName()
  { return XsdgYearMonth.NAME; }

}
