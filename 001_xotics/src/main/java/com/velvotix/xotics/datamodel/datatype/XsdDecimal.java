package com.velvotix.xotics.datamodel.datatype;

import java.math.BigDecimal;

/** This class represent a xsd atomic datatypable type */

  public class XsdDecimal extends XsdAnySimpleType implements Cloneable {
  
  /** The XML name of xsd native decimal type */

  public static String NAME = "decimal";

  // ====================================================================================================================
  
  /** String based instantiation. Uses generic wrapper implementation */

  public XsdDecimal (String str) throws IllegalArgumentException {
  
  	support = new DecimalFacetValidator(); // specific to this class
  	value = createValue(str);
  }
  
  // ====================================================================================================================
  
  /** Direct instantiation from an existing single-valued wrapper object. Uses generic wrapper implementation. */

  public XsdDecimal (BigDecimal val) {

  	support = new DecimalFacetValidator(); // specific to this class
  	value = val;
  }
  
  // ====================================================================================================================
  
  /** Helper method to compute a temporary value to use in instantiation */
    
  public static Object createValue(String str) throws IllegalArgumentException {
    
  	try {
      // BigDecimal keeps the scale of the text, and exponent forms such as "1E3" are accepted.
      // "1.5" and "1.50" therefore give values that equals treats as different.
      return new BigDecimal(XsdAnySimpleType.whiteSpace(str,getWhiteSpace()));
    } catch (Exception e) {
      throw new IllegalArgumentException(e.toString());
    }
  }
  
  // ====================================================================================================================
  
  public Object clone() {
    
    // BigDecimal is immutable, so sharing the object with the clone needs no copy.
    return new XsdDecimal((BigDecimal) value);
  }
  
  // ====================================================================================================================
  
  /** This method returns the java instance class used for implementing the type in java. The method is used internally
      in testing equality */

  private static Class decimalClass; // cache 

  public Class getJavaTypeClass() {

    Class decimalClass2 = decimalClass;
    if (decimalClass2 == null) {
      try {
        decimalClass2 = Class.forName("java.math.BigDecimal");
      } catch (ClassNotFoundException x) {
       throw new NoClassDefFoundError(x.getMessage());
      }
      decimalClass = decimalClass2;
    }
    return decimalClass2;
  }
  
  // ====================================================================================================================
  
  /** Get the xml:schema name of the corresponding type */
     
  public String getLocalName() {
  
    return NAME;
  }
  
  // ====================================================================================================================
  //
  //                                      FACET METHODS
  //
  // ====================================================================================================================
  // These methods redefine the generic methods found on the XsdAnySimpleType abstract superclass.

  /** Return the highest possible value for FractionDigit. */
  
  public static int getFractionDigit() {
    
    // Integer.MAX_VALUE stands for no limit on fraction digits; getTotalDigit below does the same
    // for total digits.
    return Integer.MAX_VALUE;
  }
  
  // ====================================================================================================================
  
  /** Return the highest possible value for TotalDigit. */
  
  public static int getTotalDigit() {
    
    return Integer.MAX_VALUE;
  }
  
  // ====================================================================================================================
  
  /** Retrieve the fixed value of the whitespace facet for the decimal type. */
        
   public static byte getWhiteSpace() {
    
    return 1;
  }
}
