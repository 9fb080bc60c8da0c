package com.velvotix.xotics.datamodel.datatype;

/** This class represent a xsd atomic datatypable type */

  public class XsdBoolean extends XsdAnySimpleType implements Cloneable {
  
  /** The XML name of xsd native "Boolean" type */

  public static String NAME = "boolean";

  // ====================================================================================================================
  
  /** String based instantiation of boolean types. Uses generic wrapper implementation */

  public XsdBoolean (String str) {
  
  	support = new EmptyFacetChecker(); // specific to this class
  	value = (Boolean) createValue(str);
  }
  
  // ====================================================================================================================
  
  /** Direct instantiation from an existing java.lang.Boolean object. Uses generic wrapper implementation */

  public XsdBoolean (Boolean bool) {

  	support = new EmptyFacetChecker(); // specific to this class
  	value = bool;
  }
  
  // ====================================================================================================================
  
  /** Direct instantiation from a primitive boolean type. Uses generic wrapper implementation */

  public XsdBoolean (boolean bool) {

    this(new Boolean(bool));
  }
  
  // ====================================================================================================================
  
  /** Helper method to compute a temporary value to use in instantiation */
    
  public static Object createValue(String str) throws IllegalArgumentException {
    
  	try {
      String s = XsdAnySimpleType.whiteSpace(str,getWhiteSpace());
      // After normalization, exactly four case-sensitive forms are accepted: "true", "1", "false"
      // and "0". "TRUE" is rejected.
      if ("true".equals(s) || "1".equals(s)) return Boolean.TRUE;
      if ("false".equals(s) || "0".equals(s)) return Boolean.FALSE;
    } catch (Exception e) {
      // Any failure during normalization is rewrapped, keeping the original exception's text.
      throw new IllegalArgumentException(e.toString());
    }
    // Reached only when no accepted form matched; the message shows the input before
    // normalization.
    throw new IllegalArgumentException("Invalid boolean value: " + str);
  }
  
  // ====================================================================================================================
  
  /** This method returns the java instance class used for implementing the type in java. The method is used internally
      in testing equality */

  private static Class booleanClass; // cache 

  public Class getJavaTypeClass() {

    Class booleanClass2 = booleanClass;
    if (booleanClass2 == null) {
      try {
        booleanClass2 = Class.forName("java.lang.Boolean");
      } catch (ClassNotFoundException x) {
       throw new NoClassDefFoundError(x.getMessage());
      }
      booleanClass = booleanClass2;
    }
    return booleanClass2;
  }
  
  // ====================================================================================================================
  
  /** Get the xml:schema name of the corresponding type */
     
  public String getLocalName() {
  
    return NAME;
  }
  
  // ====================================================================================================================
  
  public boolean getBooleanValue() {
    
    // The value must be non-null, which the Boolean constructor does not check.
    return ((Boolean)value).booleanValue();      
  }

  // ====================================================================================================================
  
  public Object clone() {
    
    // Boolean is immutable, so sharing the object with the clone needs no copy.
    return new XsdBoolean((Boolean) value);
  }
  
  // ====================================================================================================================
  //
  //                                      FACET METHODS
  //
  // ====================================================================================================================
  // EmptyFacetChecker is used.
  
  /** Retrieve the fixed value of the whitespace facet for the boolean type. */
        
   public static byte getWhiteSpace() {
    
    return 1;
  }
}
