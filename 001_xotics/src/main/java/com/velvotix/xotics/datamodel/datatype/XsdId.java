/*
 * Wraps an ID value as an NCName string, so the NCName checks run and only the local name differs.
 */
package com.velvotix.xotics.datamodel.datatype;

/**
 * XSD ID datatype.
 */
public class XsdId
    extends XsdNCName {

  public static String NAME = "ID";

  public XsdId(String lexicalValue) throws IllegalArgumentException {
    super(lexicalValue);
  }
  public Object clone() {
    return new XsdId((String)value);
  }
  public String getLocalName() {
    return NAME;
  }
}
