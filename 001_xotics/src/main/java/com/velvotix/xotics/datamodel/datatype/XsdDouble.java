package com.velvotix.xotics.datamodel.datatype;

/**
 * XSD double datatype.
 *
 * See: http://www.w3.org/TR/xmlschema-2/#double
 *
 * The value is held as a java.lang.Double. Besides the usual numeric
 * representations, the lexical values "Inf", "+Inf", "-Inf" and "NaN"
 * are accepted for positive infinity, negative infinity and not-a-number.
 */
public class XsdDouble
    extends XsdAnySimpleType
  implements Cloneable  {

  public static String NAME  = "double";
  public static final String INFINITY = "Inf";
  public static final String NAN      = "NaN";

  // static cache of java Class
  static Class javaTypeClass;

  /**
   * Constructor that allows extending classes to set a different typedValue,
   * but it will also be used when creating directly an xpr wrapper.
   */
  public XsdDouble(String lexicalValue) throws IllegalArgumentException {
    // Only this constructor parses; the other two store the value as given, without whitespace
    // handling or checks.
    support = new DoubleFacetValidator();
    value = createValue(lexicalValue);
  }
  /**
   * Cloning constructor that allows extending classes to set a different typedValue
   */
  public XsdDouble(Double clonedValue) {
    support = new DoubleFacetValidator();
    value = clonedValue;
  }
  /**
   * Creating constructor that allows extending classes to set a different typedValue
   */
  public XsdDouble(double nativeValue) {
    support = new DoubleFacetValidator();
    value = new Double(nativeValue);
  }
  /**
   * Any failure is rethrown as IllegalArgumentException with the original exception's text. If
   * whiteSpace yields null, the first equals call throws, and that ends up here too.
   */
  public static Object createValue (String lexicalValue) throws IllegalArgumentException {
    try {
      String lexRep = whiteSpace(lexicalValue, getWhiteSpace());
      // The special forms match exactly and by case, so "inf" falls through to the numeric parse
      // and fails there.
      if (lexRep.equals(INFINITY)) {
        return new Double(Double.POSITIVE_INFINITY);
      } else if (lexRep.equals("+"+INFINITY)) {
        return new Double(Double.POSITIVE_INFINITY);
      } else if (lexRep.equals("-"+INFINITY)) {
        return new Double(Double.NEGATIVE_INFINITY);
      } else if (lexRep.equals(NAN)) {
        return new Double(Double.NaN);
      } else {
        // Java's own forms such as "Infinity" and "1.5d" are also accepted here. Out-of-range
        // input like "1e400" becomes infinity instead of failing.
        return new Double(lexRep); // can throw exceptions as well
      }
    } catch (Exception nfe) {
      throw new IllegalArgumentException(nfe.toString());
    }
  }
  public static String getAsString(Object typedValue) {
    // typically will be used for typedValue, but can be also used for additional
    // methods that work on this datatype and accept this type of object as parameter
    if (typedValue instanceof Double) {
      Double dva = (Double)typedValue;
      if (dva.isInfinite()) {
        // Positive infinity is always written as "Inf", so input "+Inf" does not come back with
        // its plus sign.
        if (dva.doubleValue() > 0) return INFINITY;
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
    return new XsdDouble((Double)value);
  }
  // The abstract methods
  public Class getJavaTypeClass() {
    if (javaTypeClass == null) {
      try { javaTypeClass = Class.forName("java.lang.Double");
      } catch (ClassNotFoundException e) {throw new NoClassDefFoundError(e.getMessage());}
    }
    return javaTypeClass;
  }
  public String getLocalName() {
    return NAME;
  }
  public double getDoubleValue() {
    return ((Double)value).doubleValue();
  }
  public static byte getWhiteSpace() {
    return (byte)1;
  }

  public static Object getMaxInclusive() {
    return new Double(Double.MAX_VALUE);
  }
  public static Object getMinInclusive() {
    return new Double(-Double.MAX_VALUE);
  }
  // Double.MIN_VALUE is the smallest positive double, added beyond the largest value
  public static Object getMaxExclusive() {
    // The sum is kept as a BigDecimal because, turned back into a double, it would round to
    // Double.MAX_VALUE again.
    java.math.BigDecimal temp = new java.math.BigDecimal(Double.MAX_VALUE);
    temp = temp.add(new java.math.BigDecimal(Double.MIN_VALUE));
    return temp;
  }
  // Double.MIN_VALUE is the smallest positive double, subtracted beyond the lowest value
  public static Object getMinExclusive() {
    java.math.BigDecimal temp = new java.math.BigDecimal(-Double.MAX_VALUE);
    temp = temp.subtract(new java.math.BigDecimal(Double.MIN_VALUE));
    return temp;
  }
}
