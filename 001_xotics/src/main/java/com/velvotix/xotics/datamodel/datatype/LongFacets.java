/*
 * Checks a Long value against the schema totalDigits and range facets, throwing
 * IllegalArgumentException when a limit has the wrong type or sign or when the value falls outside
 * it. Inclusive bounds are compared as primitive longs; exclusive bounds go through BigInteger so
 * they may lie outside the long range.
 */
package com.velvotix.xotics.datamodel.datatype;

import java.math.BigInteger;

public final class LongFacets
extends FacetValidator
{
  public void matchTotalDigit2(Object value, int _totalDigit)
    throws IllegalArgumentException
  {
    if (_totalDigit<0)
      throw new IllegalArgumentException("total digit value can not be negative");

    // The minus sign is stripped before counting, so -12345 has five digits and fails a limit of
    // 4.
    if (((Long)value).toString().replace("-", "").length()>_totalDigit)
      throw new IllegalArgumentException("Total digit number exceeds allowed limit ("+_totalDigit+")");
  }

  public void matchMaxInclusive2(Object value, Object _maxInclusive)
    throws IllegalArgumentException
  {
    if (!(_maxInclusive instanceof Long))
      throw new IllegalArgumentException("max inclusive value must be valid Long object");

    if ( ((Long)value).longValue() > ((Long)_maxInclusive).longValue() )
      throw new IllegalArgumentException("value exceeds allowed max inclusive limit ("+_maxInclusive.toString()+")");
  }

  public void matchMinInclusive2(Object value, Object _minInclusive)
    throws IllegalArgumentException
  {
    if (!(_minInclusive instanceof Long))
      throw new IllegalArgumentException("min inclusive value must be valid Long object");

    if ( ((Long)value).longValue() < ((Long)_minInclusive).longValue() )
      throw new IllegalArgumentException("value is lower than allowed min inclusive limit ("+_minInclusive.toString()+")");
  }

  public void matchMaxExclusive2(Object value, Object _maxExclusive)
    throws IllegalArgumentException
  {
    // BigInteger is accepted because a bound one past the long range, such as 9223372036854775808,
    // cannot be held in a Long.
    if (!(_maxExclusive instanceof Long) && !(_maxExclusive instanceof BigInteger))
      throw new IllegalArgumentException("max exclusive value must be valid Long or BigInteger object");

    // Both sides are rebuilt from their decimal strings, so a Long value and a BigInteger bound
    // compare exactly; value is not cast here, only its toString is parsed.
    if (new BigInteger(value.toString()).compareTo(new BigInteger(_maxExclusive.toString())) >= 0) // maxExcl is 1 + max allowable value
      throw new IllegalArgumentException("value exceeds allowed max exclusive limit ("+_maxExclusive.toString()+")");
  }

  public void matchMinExclusive2(Object value, Object _minExclusive)
    throws IllegalArgumentException
  {
    if (!(_minExclusive instanceof Long) && !(_minExclusive instanceof BigInteger))
      throw new IllegalArgumentException("min exclusive value must be valid Long or BigInteger object");

    if (new BigInteger(value.toString()).compareTo(new BigInteger(_minExclusive.toString())) <= 0) // minExcl is 1 below the min allowable value
      throw new IllegalArgumentException("value is lower than allowed min exclusive limit ("+_minExclusive.toString()+")");
  }

}
