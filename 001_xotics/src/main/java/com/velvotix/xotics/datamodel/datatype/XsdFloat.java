package com.velvotix.xotics.datamodel.datatype;

/**
 * XSD float datatype.
 *
 * See: http://www.w3.org/TR/xmlschema-2/#float
 *
 * The value is held as a java.lang.Float. Besides the usual numeric
 * representations, the lexical values "Inf", "+Inf", "-Inf" and "NaN"
 * are accepted for positive infinity, negative infinity and not-a-number.
 */
public class XsdFloat
    extends XsdAnySimpleType
  implements Cloneable  {

  public static String NAME  = "float";
  public static final String INFINITY = "Inf";
  public static final String NAN      = "NaN";

  // static cache of java Class
  static Class javaTypeClass;

  /**
   * Constructor that allows extending classes to set a different typedValue,
   * but it will also be used when creating directly an xpr wrapper.
   */
  public XsdFloat(String lexicalValue) throws IllegalArgumentException {
    support = new FloatFacets();
    value = createValue(lexicalValue);
  }
  /**
   * Cloning constructor that allows extending classes to set a different typedValue
   */
  public XsdFloat(Float clonedValue) {
    support = new FloatFacets();
    value = clonedValue;
  }
  /**
   * Creating constructor that allows extending classes to set a different typedValue
   */
  public XsdFloat(float nativeValue) {
    support = new FloatFacets();
    // The float is boxed as it is; no range or NaN check is made on this path.
    value = new Float(nativeValue);
  }
  public float getFloatValue() {
    return ((Float)value).floatValue();
  }
  /**
   * Any failure is rethrown as IllegalArgumentException with the original text. A null from
   * whiteSpace makes the first equals call throw, and that ends up here too.
   */
  public static Object createValue (String lexicalValue) throws IllegalArgumentException {
    try {
      String lexRep = whiteSpace(lexicalValue, getWhiteSpace());
      // The special forms match exactly and by case, so "inf" or "nan" go on to the numeric parse
      // and fail there.
      if (lexRep.equals(INFINITY)) {
        return new Float(Float.POSITIVE_INFINITY);
      } else if (lexRep.equals("+"+INFINITY)) {
        return new Float(Float.POSITIVE_INFINITY);
      } else if (lexRep.equals("-"+INFINITY)) {
        return new Float(Float.NEGATIVE_INFINITY);
      } else if (lexRep.equals(NAN)) {
        return new Float(Float.NaN);
      } else {
        // Parsing uses float precision, so "1e39" becomes infinity and "1e-50" becomes zero
        // instead of raising an error. Java forms like "Infinity" are also accepted.
        return new Float(lexRep); // can throw exceptions as well
      }
    } catch (Exception nfe) {
      throw new IllegalArgumentException(nfe.toString());
    }
  }
  public static String getAsString(Object typedValue) {
    // typically will be used for typedValue, but can be also used for additional
    // methods that work on this datatype and accept this type of object as parameter
    if (typedValue instanceof Float) {
      Float dva = (Float)typedValue;
      if (dva.isInfinite()) {
        // Positive infinity is always written as "Inf", so input "+Inf" does not come back
        // verbatim.
        if (dva.floatValue() > 0) return INFINITY;
        return "-"+INFINITY;
      } else if (dva.isNaN()) {
        return NAN;
      }
      return dva.toString();
    }
    return typedValue.toString();
  }
  public String toString() {
    return getAsString(value);
  }

  public Object clone() { // no clone is needed for this simple datatype
    return new XsdFloat((Float)value);
  }
  // The abstract methods
  public Class getJavaTypeClass() {
    if (javaTypeClass == null) {
      try { javaTypeClass = Class.forName("java.lang.Float");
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
    return new Float(Float.MAX_VALUE);
  }
  public static Object getMinInclusive() {
    return new Float(-Float.MAX_VALUE);
  }
  public static Object getMaxExclusive() {
    return new Double(((double)Float.MAX_VALUE) + ((double)Float.MIN_VALUE));
  }
  public static Object getMinExclusive() {
    return new Double(-Float.MAX_VALUE);
  }
}
