package com.velvotix.xotics.datamodel.datatype;

import java.util.regex.Pattern;

/** Common superclass of the xsd datatypes. It is provided to gather common methods and instance
    fields. The class also enables xsd datatypes values to go from a value based java typing to
    an object based (instead of scalar based) java typing (for instance int->Integer).  */
   
  public abstract class XsdAnySimpleType implements XsdDataType {
  
  /** The XML name of xsd native "anySimpleType" type */

  public static String NAME = "anySimpleType";

  /** The value of the instance, held as a java object. */

  protected Object value;
    // Classes that extend XsdAnySimpleType should take care of instantiating a value reflecting
    // the java nature of the corresponding instance data type.
    
  /** This protected attribute stores the support class used for validating the allowed facets for the 
  	  type. It is instantiated by the subclass constructors and the facet validation methods of this class
      delegate to it. */
  
  protected FacetValidator  support; // must be instanciated in subclass constructor depending of type

  // ====================================================================================================================
  
  /** Returns the java instance class of xsd native datatypes */
  
  public abstract Class getJavaTypeClass();
  
  // ====================================================================================================================
  
  /** Returns the corresponding single-value object instance of atomic xsd datatypes */
  
  public Object getJavaTypeValue() {
    
    // Returns the held object itself; for mutable values such as the byte array of
    // XsdBase64Binary, callers share state with this instance.
    return value;
  }
  
  // ====================================================================================================================
  
  /** Returns the xsd language name of the xsd native datatypes */
     
  public String getLocalName() {
    
    // NAME is static and so is hidden, not overridden: this always returns "anySimpleType". Each
    // subclass therefore overrides getLocalName to return its own NAME.
    return NAME;
  }
	
  // ====================================================================================================================
  
  /** Retrieve the namespace of all the native data types */
  
  public String getNameSpace() {
  	
  	return XSD_NS_REF; 
  }

  // ====================================================================================================================
  
  /** Returns the string representation of the value */
  
  public String toString() {
  	
  	// Static getAsString is bound here at compile time, so subclass versions are not used by this
  	// toString. XsdBase64Binary overrides toString for that reason; XsdAnyURI does not, so its
  	// toString is URI.toString, not toASCIIString.
  	return getAsString(value);
  }
  
  // ====================================================================================================================
  
  /** Returns the standard toString() representation of the object based values */
  
  public static String getAsString(Object obj) {
  	
  	// A null obj throws NullPointerException, so value must be set before toString is used.
  	return obj.toString();
  }
  
  // ====================================================================================================================
  
  /** Returns the standard equals() comparison tool based on java type and values. Type must be of an native xsd type and
  	  the values must be equal */ 
  
  public boolean equals(Object other) {
  	
    // Null fails the instanceof test and gives false. Any XsdDataType with the same Java class and
    // an equal value matches, whatever its XSD name.
    if (!(other instanceof XsdDataType)) return(false);
    XsdDataType entity = (XsdDataType) other;
    if (!(entity.getJavaTypeClass().equals(getJavaTypeClass()))) return(false);
    // Uses the value's own equals. For byte[] that is identity, and for BigDecimal scale counts,
    // so 1.5 and 1.50 differ. The other side's value must be non-null.
    if (!(entity.getJavaTypeValue().equals(value))) return(false);
    return(true);
  }

  // ====================================================================================================================
  //
  //                                          FACET MATCHING
  //
	// ====================================================================================================================
    // These facet matching methods delegate to the support validator.
  
  /** Test whether the value has a number of fraction digits matching the provided
      argument. Throws an exception if not * */
      
  protected void matchFractionDigit(int length) throws IllegalArgumentException {
  	
  	// Every facet check goes through support. Each subclass constructor assigns support before
  	// value, and calling these with support unset throws NullPointerException.
  	support.matchFractionDigit2(value,length);
  }
  
  // ====================================================================================================================
  
  /** Test whether the value has a total number of digits matching the provided
      argument. Throws an exception if not * */
      
  protected void matchTotalDigit(int length) throws IllegalArgumentException {
  
  	support.matchTotalDigit2(value,length);
  }
  
  // ====================================================================================================================
  
  /** Test whether the value is less than or equal to the provided max inclusive value */

  protected void matchMaxInclusive(Object value2check) throws IllegalArgumentException {
  	
  	support.matchMaxInclusive2(value,value2check);
  }

  // ====================================================================================================================
  
  /** Test whether the value is greater than or equal to the provided min inclusive value */

  protected void matchMinInclusive(Object value2check) throws IllegalArgumentException {
  	
  	support.matchMinInclusive2(value,value2check);
  }
  
  // ====================================================================================================================
  
  /** Test whether the value is less than the provided max exclusive value */

  protected void matchMaxExclusive(Object value2check) throws IllegalArgumentException {
  	
  	support.matchMaxExclusive2(value,value2check);
  }
  
  // ====================================================================================================================
  
  /** Test whether the value is greater than the provided min exclusive value */

  protected void matchMinExclusive(Object value2check) throws IllegalArgumentException {
  	
  	support.matchMinExclusive2(value,value2check);
  }
  
  // ====================================================================================================================

  /** Test whether the length of the value matches the provided length value */

  protected void matchLength(int length) throws IllegalArgumentException {
  
  	support.matchLength2(value,length);
  }

  // ====================================================================================================================

  /** Test whether the length of the value is not lower than the provided min length value */
  
  protected void matchMinLength(int length) throws IllegalArgumentException {
  
  	support.matchMinLength2(value,length);
  }

  // ====================================================================================================================

  /** Test whether the length of the value does not exceed the provided max length value */
  
  protected void matchMaxLength(int length) throws IllegalArgumentException {
  
  	support.matchMaxLength2(value,length);
  }
  
  // ====================================================================================================================
  
  /** Validation of the string representation of the value against the provided pattern */

  protected void matchPattern(Pattern pattern) throws IllegalArgumentException {
    
  	// The pattern is matched against the lexical form from toString, for example the Base64 text
  	// rather than the bytes.
  	support.matchPattern(toString(),pattern);
  }
  
  // ====================================================================================================================
  //
  //                                      SPACE NORMALIZATION TOOL
  //
  // ====================================================================================================================
  // The white space api provided so that the class can serve as a lexical helper to subclasses
  
  /** Normalize strings based on the mode provided */
  
  protected static String whiteSpace(String str,byte mode) throws IllegalArgumentException {
  	
  	// The mode passed in is the concrete type's getWhiteSpace value.
  	return FacetValidator.normalizeWhiteSpace(str,mode);
  }
    
  // ====================================================================================================================
  //
  //                                    GENERAL FACET ACCESS METHODS
  //
  // ====================================================================================================================
  // Sub-classes redefine the facet values that apply to them.
    
  /** Retrieve the total number of digits supported by the type. Defaults to -1. */
   
  public static int getTotalDigit() {
  	
  	// These facet getters are static, so they are hidden rather than overridden. A call through
  	// XsdAnySimpleType always gets these defaults, while XsdByte.getTotalDigit() gives 3. Callers
  	// must name the concrete class.
  	return -1;
  }
  
  // ====================================================================================================================
  
  /** Retrieve the fraction digits supported by the type. Defaults to -1. */
   
  public static int getFractionDigit() {
  	
  	return -1;
  }
  
  // ====================================================================================================================
  
  /** Retrieve the value of the maxExclusive facet. Defaults to undefined (null). */
   
  public static Object getMaxExclusive() {
  	
  	return null;
  }
  
  // ====================================================================================================================
  
  /** Retrieve the value of the maxInclusive facet. Defaults to undefined (null). */
   
  public static Object getMaxInclusive() {
  	
  	return null;
  }
  
  // ====================================================================================================================
  
  /** Retrieve the value of the minExclusive facet. Defaults to undefined (null). */
   
  public static Object getMinExclusive() {
  	
  	return null;
  }
  
  // ====================================================================================================================
  
  /** Retrieve the value of the minInclusive facet. Defaults to undefined (null). */
   
  public static Object getMinInclusive() {
  	
  	return null;
  }
  
  // ====================================================================================================================
  
  /** Retrieve the value of the length facet. Defaults to undefined (-1). */
   
  public static int getLength() {
  	
  	return -1;
  }
  
  // ====================================================================================================================
  
  /** Retrieve the value of the maxLength facet. Defaults to undefined (-1). */
   
  public static int getMaxLength() {
  	
  	return -1;
  }
  
  // ====================================================================================================================
  
  /** Retrieve the value of the minLength facet. Defaults to undefined (-1). */
   
  public static int getMinLength() {
  	
  	return -1;
  }
  
  // ====================================================================================================================
  
  /** Retrieve the value of the pattern facet. Defaults to undefined (null). */
   
  public static Pattern getPattern() {
  	
  	return null;
  }
  
  // ====================================================================================================================
  
  /** Retrieve the value of the whitespace facet for the type. Defaults to 2. */
   
  public static byte getWhiteSpace() {
  	
  	// Subclass createValue methods call getWhiteSpace unqualified, so they pick up their own
  	// declared value (1 for every class shown here). Only a subclass declaring none gets 2.
  	return 2;
  }
}
