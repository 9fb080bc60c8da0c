package com.velvotix.xotics.datamodel.datatype;

/**
 * XSD IDREF datatype.
 */
public class XsdIdRef
    extends XsdNCName {

  public static String NAME = "IDREF";

  public XsdIdRef(String lexicalValue) throws IllegalArgumentException {
    super(lexicalValue);
  }
  /**
   * Rebuilt from the string, so the token and NCName checks run again on the copy.
   */
  public Object clone() { // no clone is needed for this simple datatype
    return new XsdIdRef((String)value);
  }
  public String getLocalName() {
    return NAME;
  }
}
