package com.velvotix.xotics.datamodel.datatype;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** This class represents a xsd date datatypable type */

  public class XsdDate extends CalendarDataType implements Cloneable {
  
  /** The XML name of xsd native date type */

  public static String NAME = "date";

  // ====================================================================================================================
  
  /** Empty constructor used to create a default value */

  public XsdDate () {
   
    super(getDateFormatInstance());
    GregorianCalendar newdate=(GregorianCalendar) value;
    newdate.set(Calendar.HOUR_OF_DAY, 0);
    newdate.set(Calendar.MINUTE, 0);
    newdate.set(Calendar.SECOND, 0);
    newdate.set(Calendar.MILLISECOND, 0);
  }
  
  // ====================================================================================================================
  
  /** String based instantiation. The value is a java.util.GregorianCalendar. */

  public XsdDate (String param) throws IllegalArgumentException {

    super(param, getDateFormatInstance());
    GregorianCalendar newdate=(GregorianCalendar) value;
    newdate.set(Calendar.HOUR_OF_DAY,0);
    newdate.set(Calendar.MINUTE, 0);
    newdate.set(Calendar.SECOND, 0);
    newdate.set(Calendar.MILLISECOND, 0);
  }
  
  // ====================================================================================================================
  
  /** Direct instantiation from an existing GregorianCalendar object of java.
  		Resets the time fields of the value. */

  public XsdDate (GregorianCalendar param) {
 
    super(param, getDateFormatInstance());
    GregorianCalendar newdate=(GregorianCalendar) value;
    newdate.set(Calendar.HOUR_OF_DAY,0);
    newdate.set(Calendar.MINUTE, 0);
    newdate.set(Calendar.SECOND, 0);
    newdate.set(Calendar.MILLISECOND, 0);
  }
  
  // ====================================================================================================================
  
  /** Get the xml:schema name of the corresponding type */
     
  public String getLocalName() {
  
    return NAME;
  }
  
  // ====================================================================================================================
  
  public Object clone() {
    
    return new XsdDate((GregorianCalendar) value);
  }

  // ====================================================================================================================
  
  /** Helper method to compute a temporary value to use in instantiation */
    
  public static Object createValue(String str) throws IllegalArgumentException {
    
  	return CalendarDataType.parseValue(str, getDateFormatInstance());
  }
  
  // ====================================================================================================================
  
  public static String getAsString(Object value) {
    
  	return CalendarDataType.formatValue(value,getDateFormatInstance());    
  }

  // ====================================================================================================================

  public static DateTimeFacetValidator.DateFlags getDateFormatInstance() {
    
    return new DateTimeFacetValidator.DateFlags(true, true, true, false);
  }

}
