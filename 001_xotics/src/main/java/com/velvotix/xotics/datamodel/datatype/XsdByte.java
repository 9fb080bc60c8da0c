package com.velvotix.xotics.datamodel.datatype;

/** This class represent a xsd atomic datatypable type */

  public class XsdByte extends XsdAnySimpleType implements Cloneable {
  
  /** The XML name of xsd native type */

  public static String NAME = "byte";

  // ====================================================================================================================
  
  /** String based instantiation. Uses generic wrapper implementation */

  public XsdByte (String str) throws IllegalArgumentException {
  
  	support = new ByteFacetValidator(); // specific to this class
  	// createValue's unqualified getWhiteSpace call resolves to XsdByte's own static method, giving
  	// 1, not the superclass's 2.
  	value = createValue(str);
  }
  
  // ====================================================================================================================
  
  /** Direct instantiation from an existing single-valued wrapper object. Uses generic wrapper implementation. */

  public XsdByte (Byte val) {

  	support = new ByteFacetValidator(); // specific to this class
  	value = val;
  }
  
  // ====================================================================================================================
  
  /** Helper method to compute a temporary value to use in instantiation */
    
  public static Object createValue(String str) throws IllegalArgumentException {
    
  	try {
      // Byte(String) accepts only -128 to 127. "128" throws NumberFormatException, which is
      // rewrapped with its text in the message.
      return new Byte(XsdAnySimpleType.whiteSpace(str,getWhiteSpace()));
    } catch (Exception e) {
      throw new IllegalArgumentException(e.toString());
    }
  }
  
  // ====================================================================================================================
  
  public Object clone() {
    
    // Byte is immutable, so sharing the object with the clone needs no copy.
    return new XsdByte((Byte) value);
  }
  
  // ====================================================================================================================
  
  /** This method returns the java instance class used for implementing the type in java. The method is used internally
      in testing equality */

  private static Class byteClass; // cache 

  public Class getJavaTypeClass() {

    Class byteClass2 = byteClass;
    if (byteClass2 == null) {
      try {
        byteClass2 = Class.forName("java.lang.Byte");
      } catch (ClassNotFoundException x) {
       throw new NoClassDefFoundError(x.getMessage());
      }
      byteClass = byteClass2;
    }
    return byteClass2;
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
  
  /** Return 0 to signify that byte values have no fraction digits */
  
  public static int getFractionDigit() {
    
    return 0;
  }
  
  // ====================================================================================================================
  
  /** Return 3 to signify that values are limited to 3 digits in the type */
  
  public static int getTotalDigit() {
    
    // Three digits cover the full range -128 to 127.
    return 3;
  }
  
  // ====================================================================================================================
  
  /** Retrieve the fixed value of the whitespace facet for the byte type. */
        
   public static byte getWhiteSpace() {
    
    return 1;
  }
  
  // ====================================================================================================================
  
  /**Retrieve the maxInclusive facet value (127) */
  
  public static Object getMaxInclusive() {
    
    return new Byte((byte) 127);
  }
  
  // ====================================================================================================================
  
  /**Retrieve the minInclusive facet value (-128) */
  
  public static Object getMinInclusive() {
    
    return new Byte((byte) -128);
  }
  
  // ====================================================================================================================
  
  /**Retrieve the maxExclusive facet value for the byte datatype (128) */
  
  public static Object getMaxExclusive() {
    
    // 128 and -129 lie outside the byte range, so the exclusive bounds come back as Short, not
    // Byte. Callers comparing against them must handle both classes.
    return new Short((short) 128);
  }
  
  // ====================================================================================================================
  
  /** Retrieve the minExclusive facet value for the byte datatype (-129) */
  
  public static Object getMinExclusive() {
    
    return new Short((short) -129);
  }
}
