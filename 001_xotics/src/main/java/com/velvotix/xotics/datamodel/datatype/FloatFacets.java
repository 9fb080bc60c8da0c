/*
 * Checks a Float value against the four schema range facets: inclusive bounds must be Float and
 * are compared with Float.compareTo, while exclusive bounds may be Float or Double and are
 * compared as doubles. Each check returns normally or throws IllegalArgumentException.
 */
package com.velvotix.xotics.datamodel.datatype;

public final class FloatFacets
extends FacetValidator
{

  // value must not exceed the max inclusive limit.
  public void matchMaxInclusive2(Object value, Object _maxInclusive)
    throws IllegalArgumentException
  {
    if (!(_maxInclusive instanceof Float))
      throw new IllegalArgumentException("max inclusive value must be valid Float object");

    // Float.compareTo orders NaN above every other value and -0.0 below 0.0, so a NaN value
    // exceeds any max; e.g. 3.5f against 3.0f yields 1 and throws.
    if ( ((Float)value).compareTo((Float)_maxInclusive) == 1 ) // 1 bigger, -1 lower, 0 eq
      throw new IllegalArgumentException("value exceeds allowed max inclusive limit ("+_maxInclusive.toString()+")");
  }

  // value must not be lower than the min inclusive limit.
  public void matchMinInclusive2(Object value, Object _minInclusive)
    throws IllegalArgumentException
  {
    if (!(_minInclusive instanceof Float))
      throw new IllegalArgumentException("min inclusive value must be valid Float object");

    if ( ((Float)value).compareTo((Float)_minInclusive) == -1 ) // 1 bigger, -1 lower, 0 eq
      throw new IllegalArgumentException("value is lower than allowed min inclusive limit ("+_minInclusive.toString()+")");
  }

  // maxExcl value must be lower then getMaxExclusive.
  public void matchMaxExclusive2(Object value, Object _maxExclusive)
    throws IllegalArgumentException
  {
    if ((!(_maxExclusive instanceof Float) && !(_maxExclusive instanceof Double)))
      throw new IllegalArgumentException("max exclusive value must be valid Float or Double object");

    // The float is widened to double, so against a Double bound of 0.1 the value 0.1f becomes
    // 0.10000000149011612 and is rejected.
    if ((((Float)value).floatValue() >= ((Number)_maxExclusive).doubleValue()))
      throw new IllegalArgumentException("value exceeds allowed max exclusive limit ("+_maxExclusive.toString()+")");
  }

  // minExcl value must be greater then getMinExclusive.
  public void matchMinExclusive2(Object value, Object _minExclusive)
    throws IllegalArgumentException
  {
    if ((!(_minExclusive instanceof Float) && !(_minExclusive instanceof Double)))
      throw new IllegalArgumentException("min exclusive value must be valid Float or Double object");

    // Any comparison with NaN is false, so a NaN value or bound passes both exclusive checks.
    if (((Float)value).floatValue() <= ((Number)_minExclusive).doubleValue())
      throw new IllegalArgumentException("value is lower than allowed min exclusive limit ("+_minExclusive.toString()+")");
  }

}
