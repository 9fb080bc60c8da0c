/*
 * Holds an NCName string: XsdToken handles the lexical value first, then XmlNameUtil.isNCName must
 * accept the result, else IllegalArgumentException is thrown; the constructor and the static
 * createValue apply the same two steps.
 */
package com.velvotix.xotics.datamodel.datatype;

/**
 * XSD NCName datatype.
 */
public class XsdNCName
    extends XsdToken {

  public static String NAME = "NCName";

  public XsdNCName(String lexicalValue) throws IllegalArgumentException {
    super(lexicalValue);
    // Tests the value the XsdToken constructor stored, not the raw input.
    if (!XmlNameUtil.isNCName((String)value)) {
      throw new IllegalArgumentException("String value '"+(String)value+"' is not a valid XML NCName");
    }
  }
  public static Object createValue (String lexicalValue) throws IllegalArgumentException {
    String lexRep = (String) XsdToken.createValue(lexicalValue);
    if (!XmlNameUtil.isNCName((String)lexRep)) {
      throw new IllegalArgumentException("String value '"+lexRep+"' is not a valid XML Name");
    }
    return lexRep;
  }
  public Object clone() { // no clone is needed for this simple datatype
    return new XsdNCName((String)value);
  }
  public String getLocalName() {
    return NAME;
  }
}
