package com.velvotix.xotics.datamodel.datatype;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Implements schema gDay type: only the day flag of
 * {@linkplain DateTimeFacetValidator.DateFlags DateFlags} is set for
 * CalendarDataType parsing.
 */
public class XsdgDay
  extends CalendarDataType
  implements Cloneable
{
  /**
   * Localname of this XSD type.
   */
  public static String NAME = "gDay";

  /**
   * Creates instance of this type.
   */
  public XsdgDay()
  { 
    super(XsdgDay.getDateFormatInstance());

    // Clear every field but the day
    GregorianCalendar calendar = (GregorianCalendar)value;

    calendar.set(Calendar.YEAR, 0);
    calendar.set(Calendar.MONTH, 0); // Jan - 0 based months

    // cleaning time
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
  }

  /**
   * Creates an instance of this type from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI>value is not a schema gDay literal
   *  </UL>
   */
  public XsdgDay(String value)
    throws IllegalArgumentException
  {
    super(value, XsdgDay.getDateFormatInstance());

    // Same clearing as in the default constructor
    GregorianCalendar calendar = (GregorianCalendar)this.value;
    calendar.set(Calendar.YEAR, 0);
    calendar.set(Calendar.MONTH, 0); // Jan - 0 based months

    // cleaning time
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
  }

  /**
   * Creates an instance of this type from an actual calendar
   * object in the bussine logic.
   *
   * @param value calendar object
   */
  public XsdgDay(GregorianCalendar value)
  { 
    super(value, XsdgDay.getDateFormatInstance());

    // Same clearing as in the default constructor
    GregorianCalendar calendar = (GregorianCalendar)this.value;
    calendar.set(Calendar.YEAR, 0);
    calendar.set(Calendar.MONTH, 0); // Jan - 0 based months

    // cleaning time
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
  }

  /**
   * Clones itself
   */
  public Object clone()
  { return new XsdgDay((GregorianCalendar)this.value); }

  /**
   * Creates an object value from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI> value is not a schema gDay literal
   *  </UL>
   */
  public static Object createValue(String value)
    throws IllegalArgumentException
  {
    return CalendarDataType.parseValue(value, XsdgDay.getDateFormatInstance());
  }

  /**
   * Makes a string representation of internal value.
   *
   * @param value internal value
   * @return string representation of the value
   */
  public static String getAsString(Object value)
  {
    return CalendarDataType.formatValue(value, XsdgDay.getDateFormatInstance());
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
     * day and time parts. Only the day part is parsed here.
     */
    return new DateTimeFacetValidator.DateFlags(false, false, true, false);
  }

  /**
   * Returns concrete datatype local name.
   *
   * @return Local name
   */
  public String getLocalName()
  { return XsdgDay.NAME; }

}
