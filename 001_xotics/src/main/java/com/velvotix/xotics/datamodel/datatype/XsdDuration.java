package com.velvotix.xotics.datamodel.datatype;

/**
 * XSD duration datatype, whose value is held as an {@link XdtDuration}.
 */
public class XsdDuration
    extends XsdAnySimpleType
  implements Cloneable  {

  public static String NAME = "duration";
  // static cache of java Class
  static Class javaTypeClass;


  /**
   * Constructor that allows extending classes to set a different typedValue,
   * but it will also be used when creating directly an xpr wrapper.
   */
  public XsdDuration(String lexicalValue) throws IllegalArgumentException {
    support = new DurationFacetValidator();
    value = createValue(lexicalValue);
  }
  /**
   * Cloning constructor that allows extending classes to set a different typedValue
   */
  public XsdDuration(XdtDuration clonedValue) {
    support = new DurationFacetValidator();
    value = clonedValue;
  }
  /**
   * Whatever XdtDuration rejects comes back as IllegalArgumentException carrying the cause's text.
   */
  public static Object createValue (String lexicalValue) throws IllegalArgumentException {
    try {
      String lexRep = whiteSpace(lexicalValue, getWhiteSpace());
      return new XdtDuration(lexRep); // can throw exceptions as well
    } catch (Exception nfe) {
      throw new IllegalArgumentException(nfe.toString());
    }
  }
  public Object clone() {
    // Unlike the numeric types, the duration object itself is cloned, so the copy does not hold
    // the same instance.
    return new XsdDuration((XdtDuration)((XdtDuration)value).clone());
  }

  // The abstract methods
  public Class getJavaTypeClass() {
    if (javaTypeClass == null) {
      try { javaTypeClass = Class.forName("com.velvotix.xotics.datamodel.datatype.XdtDuration");
      } catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
    }
    return javaTypeClass;
  }
  public String getLocalName() {
    return NAME;
  }

  public static byte getWhiteSpace() {
    return (byte)1;
  }

  public static Object getMaxInclusive() {
    // Returns the shared constant itself, not a copy.
    return XdtDuration.MAX_VALUE;
  }
  public static Object getMinInclusive() {
    // Built by putting "-" in front of the maximum's text, so this depends on XdtDuration printing
    // a form its constructor reads back.
    return new XdtDuration("-"+XdtDuration.MAX_VALUE.toString());
  }
}
