package com.velvotix.xotics.datamodel.datatype;

import java.math.BigDecimal;

/** Facets of Double values. */
public final class DoubleFacetValidator
extends FacetValidator
{

  // value must not exceed the max inclusive limit.
  public void matchMaxInclusive2(Object value, Object _maxInclusive)
    throws IllegalArgumentException
  {
    if (!(_maxInclusive instanceof Double))
      throw new IllegalArgumentException("max inclusive value must be valid Double object");

    if ( ((Double)value).compareTo((Double)_maxInclusive) > 0 )
      throw new IllegalArgumentException("value exceeds allowed max inclusive limit ("+_maxInclusive.toString()+")");
  }

  // value must not be lower than the min inclusive limit.
  public void matchMinInclusive2(Object value, Object _minInclusive)
    throws IllegalArgumentException
  {
    if (!(_minInclusive instanceof Double))
      throw new IllegalArgumentException("min inclusive value must be valid Double object");

    if ( ((Double)value).compareTo((Double)_minInclusive) < 0 )
      throw new IllegalArgumentException("value is lower than allowed min inclusive limit ("+_minInclusive.toString()+")");
  }

  // value must be lower than the max exclusive limit.
  public void matchMaxExclusive2(Object value, Object _maxExclusive)
    throws IllegalArgumentException
  {
    if (!(_maxExclusive instanceof Double) && !(_maxExclusive instanceof BigDecimal))
      throw new IllegalArgumentException("max exclusive value must be valid Double or BigDecimal object");

    if (compare((Double)value, _maxExclusive) >= 0)
      throw new IllegalArgumentException("value exceeds allowed max exclusive limit ("+_maxExclusive.toString()+")");
  }

  // value must be greater than the min exclusive limit.
  public void matchMinExclusive2(Object value, Object _minExclusive)
    throws IllegalArgumentException
  {
    if (!(_minExclusive instanceof Double) && !(_minExclusive instanceof BigDecimal))
      throw new IllegalArgumentException("min exclusive value must be valid Double or BigDecimal object");

    if (compare((Double)value, _minExclusive) <= 0)
      throw new IllegalArgumentException("value is lower than allowed min exclusive limit ("+_minExclusive.toString()+")");
  }

  // compares through BigDecimal when the value is finite and the limit a BigDecimal
  private static int compare(Double value, Object limit)
  {
    if (limit instanceof BigDecimal && !value.isNaN() && !value.isInfinite())
      return new BigDecimal(value.doubleValue()).compareTo((BigDecimal)limit);
    return value.compareTo(new Double(((Number)limit).doubleValue()));
  }

}
