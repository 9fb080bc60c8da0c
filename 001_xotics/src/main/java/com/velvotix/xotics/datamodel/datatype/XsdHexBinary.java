package com.velvotix.xotics.datamodel.datatype;

/**
 * XSD hexBinary datatype.
 *
 * See: http://www.w3.org/TR/xmlschema-2/
 */
public class XsdHexBinary
    extends XsdAnySimpleType
  implements Cloneable  {

  public static String NAME  = "hexBinary";

  // static cache of java Class
  static Class javaTypeClass;

  /**
   * Constructor that allows extending classes to set a different typedValue,
   * but it will also be used when creating directly an xpr wrapper.
   */
  public XsdHexBinary(String lexicalValue) throws IllegalArgumentException {
    support = new ByteArrayFacetChecker();
    value = createValue(lexicalValue);
  }
  /**
   * Cloning constructor that allows extending classes to set a different typedValue
   */
  public XsdHexBinary(byte[] clonedValue) {
    support = new ByteArrayFacetChecker();
    value = clonedValue;
  }

  /**
   * Parses pairs of hex digits into bytes; an odd trailing digit is padded with '0'.
   */
  public static Object createValue (String lexicalValue) throws IllegalArgumentException {
    try {
      String lexRep = whiteSpace(lexicalValue, getWhiteSpace());
      // A null from whiteSpace gives a null value, not an error.
      if (lexRep == null) {
        return null;
      }

      if (lexRep.equals("")) {
        return new byte[0];
      }

      int length  = lexRep.length(), i = 0, pos = 0;
      // One byte per two digits, rounded up: 5 digits give 3 bytes.
      byte[] val = new byte[((length % 2) == 1) ? 1 + length / 2 : length / 2];

      while (i < length) {
        char[] ch = new char[2];
        ch[0] = lexRep.charAt(i++);
        if (i < length) {
          ch[1] = lexRep.charAt(i++);
        } else {
          // A lone last digit becomes the high half of the byte: "ABC" yields 0xAB, 0xC0.
          ch[1]='0';
        }
        // Two hex digits reach at most 255, which a short holds. The cast wraps 128..255 to
        // negative bytes, so "FF" becomes -1. A non-hex character throws and is reported as
        // IllegalArgumentException.
        val[pos++] = (byte) Short.parseShort(new String(ch), 16);
      }
      return val;

    } catch (Exception nfe) {
      throw new IllegalArgumentException(nfe.toString());
    }
  }

  public static String getAsString(Object typedValue) {
    if (typedValue instanceof byte[]) {

      byte[] value = (byte[]) typedValue;
      StringBuffer buf = new StringBuffer("");

      for (int i = 0; i < value.length; ++i) {
        // Negative bytes widen with their sign, so -1 gives "ffffffff"; keeping only the last two
        // digits yields "FF".
        String hex = Integer.toHexString((int) value[i]);
        int length = hex.length();

        if (length == 1) {
          buf.append("0");
          length = 0;
        } else {
          length -= 2;
        }

        buf.append(hex.substring(length).toUpperCase());
      }

      return buf.toString();
    } else {
      // Anything other than a byte array gives null, not an exception.
      return null;
    }
  }

  // The abstract methods
  public Class getJavaTypeClass() {
    if (javaTypeClass == null) {
      try { javaTypeClass = Class.forName("[B");
      } catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
    }
    return javaTypeClass;
  }
  public String getLocalName() {
    return NAME;
  }
  public String toString() {
    return getAsString(value);
  }

  public Object clone() {
    // The clone holds the same array, so a change to its bytes shows in both.
    return new XsdHexBinary((byte[]) value);
  }
  // Basic facet methods for ByteArray
  public static int getMaxLength() {
    return Integer.MAX_VALUE;
  }
  public static int getMinLength() {
    return 0;
  }
  public static byte getWhiteSpace() {
    return (byte)1;
  }
}
