/*
 * Holds an XML Name string: XsdToken handles the lexical value first, then XmlNameUtil.isName must
 * accept it, else IllegalArgumentException is thrown.
 */
package com.velvotix.xotics.datamodel.datatype;

/**
 * XSD Name datatype.
 */
public class XsdName
    extends XsdToken {

  public static String NAME = "Name";

  public XsdName(String lexicalValue) throws IllegalArgumentException {
    super(lexicalValue);
    if (!XmlNameUtil.isName((String)value)) {
      throw new IllegalArgumentException("String value '"+(String)value+"' is not a valid XML Name");
    }
  }
  /**
   * Needs no instance: it applies the same two steps as the constructor and returns the checked
   * string itself.
   */
  public static Object createValue (String lexicalValue) throws IllegalArgumentException {
    String lexRep = (String) XsdToken.createValue(lexicalValue);
    if (!XmlNameUtil.isName((String)lexRep)) {
      throw new IllegalArgumentException("String value '"+lexRep+"' is not a valid XML Name");
    }
    return lexRep;
  }

  public Object clone() { // no clone is needed for this simple datatype
    return new XsdName((String)value);
  }
  public String getLocalName() {
    return NAME;
  }
}
