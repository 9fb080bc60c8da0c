package com.velvotix.xotics.datamodel.datatype;

import java.util.Locale;
import java.util.StringTokenizer;

/**
 * XSD language datatype. The value is held as a java.util.Locale built from
 * the language, country and variant parts separated by '_' or '-'.
 */
public class XsdLanguage
    extends XsdAnySimpleType
  implements Cloneable  {

  public static String NAME = "language";

  // static cache of java Class
  static Class javaTypeClass;

  /**
   * Constructor that allows extending classes to set a different typedValue,
   * but it will also be used when creating directly an xpr wrapper.
   */
  public XsdLanguage(String lexicalValue) throws IllegalArgumentException {
    support = new StringLengthFacetValidator();
    value = createValue(lexicalValue);
  }
  /**
   * Cloning constructor that allows extending classes to set a different typedValue
   */
  public XsdLanguage(Locale clonedValue) {
    support = new StringLengthFacetValidator();
    value = clonedValue;
  }

  public static Object createValue (String lexicalValue) throws IllegalArgumentException {
    // This check runs before whitespace handling, so a string of only blanks gets past it.
    if (lexicalValue == null || lexicalValue.equals("")) throw new IllegalArgumentException("null/empty string value is not allowed");
    try {
      String lexRep = whiteSpace(lexicalValue, getWhiteSpace());
      // Country defaults to "" because Locale does not accept a null country.
      String country = "";
      String language = null;
      String variant = null;
      // Both '_' and '-' separate parts, so "en-US" and "en_US" give the same Locale. Tokens after
      // the third are ignored.
      StringTokenizer stok = new StringTokenizer(lexRep, "_-");
      if (stok.hasMoreTokens()) {
          language = stok.nextToken();
      }
      if (stok.hasMoreTokens()) {
        country = stok.nextToken();
      }
      if (stok.hasMoreTokens()) {
        variant = stok.nextToken();
      }
      // If no token was found, as for "--", language stays null and Locale throws; that becomes an
      // IllegalArgumentException.
      if (variant == null) {
        // Locale normalises case, so "EN-us" yields language "en" and country "US".
        return new Locale(language, country);
      } else {
        return new Locale(language, country, variant);
      }
    } catch (Exception nfe) {
      throw new IllegalArgumentException(nfe.toString());
    }
  }
  // The abstract methods
  public Class getJavaTypeClass() {
    if (javaTypeClass == null) {
      try { javaTypeClass = Class.forName("java.util.Locale");
      } catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
    }
    return javaTypeClass;
  }
  public String getLocalName() {
    return NAME;
  }
  public Object clone() { // no clone is needed for this simple datatype
    return new XsdLanguage((Locale)value);
  }
  public static int getMaxLength() {
    return Integer.MAX_VALUE;
  }
  public static int getMinLength() { // overriding length to have at least one char in language code
    return 1;
  }
  public static byte getWhiteSpace() {
    return (byte)1;
  }
}
