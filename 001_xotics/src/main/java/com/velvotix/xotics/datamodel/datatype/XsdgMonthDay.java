package com.velvotix.xotics.datamodel.datatype;

import java.util.GregorianCalendar;

/**
 * Implements schema gMonthDay type: the month and day flags of
 * {@linkplain DateTimeFacetValidator.DateFlags DateFlags} are set for
 * CalendarDataType parsing.
 */
public class XsdgMonthDay
  extends CalendarDataType
  implements Cloneable
{
  /**
   * Localname of this XSD type.
   */
  public static String NAME = "gMonthDay";

  /**
   * Creates instance of this type.
   */
  public XsdgMonthDay()
  { super(XsdgMonthDay.getDateFormatInstance()); }

  /**
   * Creates an instance of this type from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI>value is not a schema gMonthDay literal
   *  </UL>
   */
  public XsdgMonthDay(String value)
    throws IllegalArgumentException
  { super(value, XsdgMonthDay.getDateFormatInstance()); }

  /**
   * Creates an instance of this type from an actual calendar
   * object in the bussine logic.
   *
   * @param value calendar object
   */
  public XsdgMonthDay(GregorianCalendar value)
  { super(value, XsdgMonthDay.getDateFormatInstance()); }

  /**
   * Clones itself
   */
  public Object clone()
  { return new XsdgMonthDay((GregorianCalendar)this.value); }

  /**
   * Creates an object value from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI> value is not a schema gMonthDay literal
   *  </UL>
   */
  public static Object createValue(String value)
    throws IllegalArgumentException
  {
    // This uses the month-and-day flags of getDateFormatInstance, the same flags the constructors
    // pass, so both paths accept the same literals. No calendar fields are cleared here or in the
    // constructors.
    return CalendarDataType.parseValue(value, XsdgMonthDay.getDateFormatInstance());
  }

  /**
   * Makes a string representation of internal value.
   *
   * @param value internal value
   * @return string representation of the value
   */
  public static String getAsString(Object value)
  {
    // This uses the same month-and-day flags as parsing.
    return CalendarDataType.formatValue(value, XsdgMonthDay.getDateFormatInstance());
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
     * day and time parts. The month and day parts are parsed here.
     */
    return new DateTimeFacetValidator.DateFlags(false, true, true, false);
  }

  /**
   * Returns concrete datatype local name.
   *
   * @return Local name
   */
  public String getLocalName()
  { return XsdgMonthDay.NAME; }

}
