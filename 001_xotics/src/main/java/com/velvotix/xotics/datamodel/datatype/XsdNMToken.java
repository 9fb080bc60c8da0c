/*
 * Holds an NMTOKEN string: XsdToken handles the lexical value first, then XmlNameUtil.isNmtoken
 * must accept the result, else IllegalArgumentException is thrown; the constructor and the static
 * createValue apply the same two steps.
 */
package com.velvotix.xotics.datamodel.datatype;

/**
 * XSD NMTOKEN datatype.
 */
public class XsdNMToken
    extends XsdToken {

  public static String NAME = "NMTOKEN";

  public XsdNMToken(String lexicalValue) throws IllegalArgumentException {
    super(lexicalValue);
    if (!XmlNameUtil.isNmtoken((String)value)) {
      throw new IllegalArgumentException("String value '"+(String)value+"' is not a valid NMTOKEN");
    }
  }
  public static Object createValue (String lexicalValue) throws IllegalArgumentException {
    String lexRep = (String) XsdToken.createValue(lexicalValue);
    if (!XmlNameUtil.isNmtoken((String)lexRep)) {
      throw new IllegalArgumentException("String value '"+lexRep+"' is not a valid XML Name");
    }
    return lexRep;
  }

  /**
   * Clone goes back through the constructor, so the stored value is checked again.
   */
  public Object clone() { // no clone is needed for this simple datatype
    return new XsdNMToken((String)value);
  }
  public String getLocalName() {
    return NAME;
  }
}
