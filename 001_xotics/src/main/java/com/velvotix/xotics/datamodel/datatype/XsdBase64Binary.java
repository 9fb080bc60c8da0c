package com.velvotix.xotics.datamodel.datatype;

/** This class represents the xsd base64Binary type, held as a byte array. */

public class XsdBase64Binary extends XsdAnySimpleType implements Cloneable {

  /** The XML name of xsd native "base64Binary" type */

  public static String NAME = "base64Binary";

  // ====================================================================================================================
  
  /** String based instantiation from a Base64 encoded string */

  public XsdBase64Binary (String str) throws IllegalArgumentException {
    
  	support = new ByteArrayFacetChecker(); // specific to this class
 		value = createValue(str);
  }
  
  // ====================================================================================================================
  
  /** Direct instantiation from an existing byte array */

  public XsdBase64Binary (byte[] bool) {

  	support = new ByteArrayFacetChecker(); // specific to this class
  	// The array is stored by reference, and clone passes the same array on, so byte changes show
  	// in both instances.
  	value = bool;
  }

  // ====================================================================================================================
  
  /** Helper method to compute a temporary value to use in instantiation */
    
  public static Object createValue(String str) throws IllegalArgumentException {
    
  	if (str==null) throw new IllegalArgumentException("Invalid Base64 format (null argument)");
    try {
      int length=str.length();
      int pad=0;
      boolean padState=false;
      StringBuffer buffer=new StringBuffer("");
      char c;
      for (int i=0;i<length;i++) {
        c=str.charAt(i);
        // Characters outside the Base64 alphabet and '=' are dropped, so the line breaks written
        // by getAsString parse back.
        if (( c>='A' && c<='Z') || (c>='a' && c<='z') || (c>='0' && c<='9') || (c=='+') || (c=='/')) {
          // Once '=' has been seen, any later alphabet character is rejected, so padding can only
          // come last: "QQ==" parses, "Q=Q=" does not.
          if (padState) throw new IllegalArgumentException("Invalid Base64 format");
          buffer.append(c);
        } else if (c=='=') {
          padState=true;
          buffer.append(c);
          pad+=1;
        }
      }
      String str2=buffer.toString();
      length=str2.length();
      // The length is checked after filtering, counting '=' characters.
      if (length%4!=0) throw new IllegalArgumentException("Invalid Base64 format");
      // Output size is three bytes per four characters minus the padding count. For example,
      // "QUI=" gives 3*4/4-1 = 2 bytes, and "" gives an empty array. More than three '=' makes the
      // size negative, and the catch below turns that into IllegalArgumentException.
      byte[] b=new byte[3 * length/4-pad];
      char[] c4=new char[4];
      int j=0;
      int v=0;
      for (int i=0;i<length;i+=4) {
        c4[0]=str2.charAt(i);
        c4[1]=str2.charAt(i+1);
        c4[2]=str2.charAt(i+2);
        c4[3]=str2.charAt(i+3);
        // Packs four sextets into one 24-bit value; '=' decodes to 0 and adds no bits.
        v=((((decodeSextet(c4[0])) << 18)) & sextetMask1) + ((((decodeSextet(c4[1])) << 12)) & sextetMask2) + ((((decodeSextet(c4[2])) << 6)) & sextetMask3) + ((decodeSextet(c4[3])) & sextetMask4);
        b[j++]=(byte) ((v >> 16) & lowByteMask);
        // These guards skip the zero bytes produced by padding in the last group.
        if (j<b.length) b[j++]=(byte) ((v >> 8) & lowByteMask);
        if (j<b.length) b[j++]=(byte) (v & lowByteMask);
      }
      return b;
    } catch (Exception e) {
      if (e instanceof IllegalArgumentException) throw (IllegalArgumentException) e;
      else  throw new IllegalArgumentException(e.toString());
    }
  }

  // ====================================================================================================================

  public static String getAsString(Object value) {
    
    // Anything other than byte[], including null, yields null rather than an exception.
    if (!(value instanceof byte[])) return null;
    byte[] bytes = (byte[]) value;
    StringBuffer buffer=new StringBuffer("");
    int i=0;
    int o=0;
    int nbhex=0;
    while (i<bytes.length) {
      // Bytes are signed, so the mask keeps only bits 16 to 23. For example, byte -1 shifted gives
      // 0xFFFF0000, masked to 0x00FF0000.
      nbhex=((bytes[i++]<<16)) & highByteMask;
      if (i<bytes.length) nbhex+=((bytes[i++]<<8)) & midByteMask;
      else o=2;
      if (i<bytes.length) nbhex+=(bytes[i++]) & lowByteMask;
      else if (o==0) o=1;
      buffer.append(encodeSextet((nbhex & sextetMask1) >> 18 & lowByteMask));
      buffer.append(encodeSextet((nbhex & sextetMask2) >> 12 & lowByteMask));
      if (o==2) {
        buffer.append("==");
        break;
      }
      buffer.append(encodeSextet((nbhex & sextetMask3) >> 6 & lowByteMask));
      if (o==1) {
        buffer.append("=");
        break;
      }
      buffer.append(encodeSextet(nbhex & sextetMask4));
      // i counts input bytes, so 60 bytes makes 80 characters per line. An input of exactly 60
      // bytes ends with "\n".
      if (i%60==0) buffer.append("\n"); // new line after every 20 blocks of 4 characters
    }
    
    return buffer.toString();
  }  
  // ====================================================================================================================
  
  /** This method returns the java instance class used for implementing the type in java. The method is used internally
      in testing equality */

  private static Class byteArrayClass; // cache 

  public Class getJavaTypeClass() {

    Class byteArrayClass2 = byteArrayClass;
    if (byteArrayClass2 == null) {
      try {
        // "[B" is the JVM name of byte[], so this equals byte[].class.
        byteArrayClass2 = Class.forName("[B");
      } catch (ClassNotFoundException x) {
       throw new NoClassDefFoundError(x.getMessage());
      }
      byteArrayClass = byteArrayClass2;
    }
    return byteArrayClass2;
  }
  
  // ====================================================================================================================
  
  /** Get the xml:schema name of the corresponding type */
     
  public String getLocalName() {
  
    return NAME;
  }
  
  // ====================================================================================================================
  
  /** Returns the Base64 representation of the value */
  
  public String toString() {
  	
  	// Needed because the inherited toString would call the superclass's static getAsString rather
  	// than the Base64 encoder.
  	return getAsString(value);
  }

  // ====================================================================================================================
  
  public Object clone() {
    
    return new XsdBase64Binary((byte[]) value);
  }
  
  // ====================================================================================================================
  //
  //                                      FACET METHODS
  //
  // ====================================================================================================================
  // These methods redefine the generic methods found on the XsdAnySimpleType abstract superclass.
  
  /** Return 0 as the minimum length */
  
  public static int getMinLength() {
    
    return  0;
  }
  
  // ====================================================================================================================
  
  /** Return the largest int value as the maximum length */
  
  public static int getMaxLength() {
    
    return Integer.MAX_VALUE;
  }

  // ====================================================================================================================

  /** Retrieve the fixed value of the whitespace facet for the base64Binary type. */
        
  public static byte getWhiteSpace() {
    
    return 1;
  }
  
  // ====================================================================================================================
  //
  //                                          IMPLEMENTATION METHODS
  //
  // ====================================================================================================================
  
  /* First sextet of a 24 bit group */
  private static final int sextetMask1 = (0x3 << 22 | 0xf << 18);
  /* Second sextet of a 24 bit group */
  private static final int sextetMask2 = (0xf << 14 | 0x3 << 12);
  /* Third sextet of a 24 bit group */
  private static final int sextetMask3 = 0xfc0;
  /* Fourth sextet of a 24 bit group */
  private static final int sextetMask4 = (0x3f);
  
  /* Low byte of a 24 bit group */
  private static final int lowByteMask = ((0xf << 4) | 0xf);
  /* Mid byte of a 24 bit group */
  private static final int midByteMask = ((0xf << 12) | (0xf << 8));
  /* High byte of a 24 bit group */
  private static final int highByteMask = ((0xf << 20) | (0xf << 16));
  
  /**
   * Any character outside the alphabet, including '=', maps to 0.
   */
  private static int decodeSextet (char c) {
    
    int value=0;
    if (c>='A' && c<='Z') value=c-'A';
    else if (c>='a' && c<='z') value=c-'a'+26;
    else if (c>='0' && c<='9') value=c-'0'+52;
    else if (c=='+') value=62;
    else if (c=='/') value=63;
    return value;
  }

  // ====================================================================================================================
  
  private static char encodeSextet (int val) {
    
    char b64String;

    // Values outside 0 to 63 give '='; getAsString masks each sextet to six bits first.
    if (val>=0 && val<=25) b64String=(char) (val+'A');
    else if (val>=26 && val<=51) b64String=(char) (val+'a' - 26);
    else if (val>=52 && val<=61) b64String=(char) (val+'0' - 52);
    else if (val==62) b64String='+';
    else if (val==63) b64String='/';
    else b64String='=';
    return b64String;
  }
  
}
