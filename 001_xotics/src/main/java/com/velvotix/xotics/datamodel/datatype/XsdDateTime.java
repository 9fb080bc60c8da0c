package com.velvotix.xotics.datamodel.datatype;

import java.util.GregorianCalendar;

/** This class represents a xsd datetime datatypable type */

  public class XsdDateTime extends CalendarDataType implements Cloneable {
  
  /** The XML name of xsd native datetime type */

  public static String NAME = "dateTime";

  // ====================================================================================================================
  
  /** Empty constructor used to create a default value */

  public XsdDateTime() {
    
  	// Unlike XsdDate, no time fields are reset here.
  	super(getDateFormatInstance());
  }
  
  // ====================================================================================================================
  
  /** String based instantiation. The value is a java.util.GregorianCalendar. */

  public XsdDateTime(String str) throws IllegalArgumentException {
    
  	super(str, getDateFormatInstance());
  }
  
  // ====================================================================================================================
  
  /** Direct instantiation from an existing GregorianCalendar object of java. */

  public XsdDateTime (GregorianCalendar cal) {
  
  	super(cal, getDateFormatInstance());
  }
  
  // ====================================================================================================================
  
  /** Helper method to compute a temporary value to use in instantiation */
    
  public static Object createValue(String str) throws IllegalArgumentException {
    
  	// Uses the same flags as the constructors and getAsString, so parsing and formatting agree.
  	return  CalendarDataType.parseValue(str, getDateFormatInstance());
   }
  
  // ====================================================================================================================
 
   public static String getAsString(Object value) {
    
  	return CalendarDataType.formatValue(value, getDateFormatInstance());
  }

  // ====================================================================================================================
  
  public Object clone() {
    
    return new XsdDateTime((GregorianCalendar) value);
  }
  
  // ====================================================================================================================

 
 public static DateTimeFacetValidator.DateFlags getDateFormatInstance() {
    
    // The last flag is true here, where XsdDate passes false; a new flags object is made on every
    // call.
    return new DateTimeFacetValidator.DateFlags(true, true, true, true);
  }
  
  // ====================================================================================================================
  
  /** Get the xml:schema name of the corresponding type */
     
  public String getLocalName() {
  
    return NAME;
  }
  
}
