package com.velvotix.xotics.datamodel.datatype;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This type represents a time of day. The date part of the internal
 * calendar has its year, month and day fields set to 0.
 */
public class XsdTime
  extends CalendarDataType
  implements Cloneable
{
  /**
   * Localname of this XSD type.
   */
  public static String NAME = "time";

  /**
   * Creates a time instance equal to actual local time.
   */
  public XsdTime()
  {
    // super starts from the current local time. Only the date fields are overwritten below, so
    // hour, minute, second and millisecond stay as found.
    super(XsdTime.getDateFormatInstance());

    // Clear the date part.
    GregorianCalendar calendar = (GregorianCalendar)value;
    // These fields are only set here. The calendar recomputes dependent fields on its next read.
    calendar.set(Calendar.YEAR, 0);
    calendar.set(Calendar.MONTH, 0); // Jan - 0 based months
    calendar.set(Calendar.DAY_OF_MONTH, 0);
  }

  /**
   * Creates an instance of this type from specified some string
   * literal.
   *
   * @param value string value
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI> time string parsing error
   *  </UL>
   */
  public XsdTime(String value)
    throws IllegalArgumentException
  {
    // The literal is parsed with time-only flags, then given the same date clearing as the default
    // constructor.
    super(value, XsdTime.getDateFormatInstance());

    // Clear the date part.
    GregorianCalendar calendar = (GregorianCalendar)this.value;
    calendar.set(Calendar.YEAR, 0);
    calendar.set(Calendar.MONTH, 0); // Jan - 0 based months
    calendar.set(Calendar.DAY_OF_MONTH, 0);
  }

  /**
   * Creates an instance of this type from specified some calendar
   * object. It allowes bussiness layer to create it's own calendar
   * objects passing the them further.
   *
   * @param value Calendar (with time) representation
   */
  public XsdTime(GregorianCalendar value)
  {
    // The calendar's own date part is discarded, and its time fields are kept.
    super(value, XsdTime.getDateFormatInstance());

    // Clear the date part.
    GregorianCalendar calendar = (GregorianCalendar)this.value;
    calendar.set(Calendar.YEAR, 0);
    calendar.set(Calendar.MONTH, 0); // Jan - 0 based months
    calendar.set(Calendar.DAY_OF_MONTH, 0);
  }

  /**
   * clone goes through the calendar constructor, so the date part is cleared again on the copy.
   */
  @Override
  public Object clone()
  { return new XsdTime((GregorianCalendar)value); }

  /**
   * Creates an object value from specified some string
   * literal.
   *
   * @param value time representation
   * @exception IllegalArgumentException in case of
   *  <UL type=disc>
   *   <LI> time string parsing error
   *  </UL>
   */
  public static Object createValue(String value)
    throws IllegalArgumentException
  {
    // This uses the same time-only flags as the constructors, so static parsing accepts the same
    // literals.
    return CalendarDataType.parseValue(value, XsdTime.getDateFormatInstance());
  }

  /**
   * Makes a string representation of internal value.
   *
   * @param value internal value
   * @return string representation of the value
   */
  public static String getAsString(Object value)
  {
    // This uses the same time-only flags as parsing.
    return CalendarDataType.formatValue(value, XsdTime.getDateFormatInstance());
  }

  /**
   * getDateFormatInstance
   *
   * This method is used to create an DateFlags instance
   * needed for within parseValue/formatValue.
   *
   * @return Initialized DateFlags object.
   *
   */
  public static DateTimeFacetValidator.DateFlags getDateFormatInstance()
  {
    /* DateFlags arguments are the presence flags of the year, month,
     * day and time parts. Only the time part is parsed here.
     */
    return new DateTimeFacetValidator.DateFlags(false, false, false, true);
  }

  /**
   * Returns concrete datatype local name.
   *
   * @return local name
   */
  public String getLocalName()
  { return XsdTime.NAME; }

}
