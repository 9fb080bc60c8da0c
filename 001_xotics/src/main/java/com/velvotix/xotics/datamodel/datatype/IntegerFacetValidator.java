/*
 * Checks an Integer value against XSD-style facets: total digits and inclusive or exclusive
 * bounds. Each method returns normally when the facet holds and otherwise throws
 * IllegalArgumentException, either because the limit has the wrong type or because the value
 * breaks it. The value is cast to Integer.
 */
package com.velvotix.xotics.datamodel.datatype;

/** Facets of Integer values. */
public final class IntegerFacetValidator
extends FacetValidator
{
  public void matchTotalDigit2(Object value, int _totalDigit)
    throws IllegalArgumentException
  {
    // A limit of zero is accepted here, but then every value fails below, since the digit string
    // always has at least one character.
    if (_totalDigit<0)
      throw new IllegalArgumentException("total digit value can not be negative");

    // The sign is ignored, and widening to long keeps Math.abs exact for Integer.MIN_VALUE; -12345
    // gives "12345", five digits, so a limit of 4 fails.
    if (Long.toString(Math.abs(((Integer)value).longValue())).length()>_totalDigit)
      throw new IllegalArgumentException("Total digit number exceeds allowed limit ("+_totalDigit+")");
  }

  public void matchMaxInclusive2(Object value, Object _maxInclusive)
    throws IllegalArgumentException
  {
    if (!(_maxInclusive instanceof Integer))
      throw new IllegalArgumentException("max inclusive value must be valid Integer object");

    // A value equal to the limit passes.
    if ( ((Integer)value).intValue() > ((Integer)_maxInclusive).intValue() )
      throw new IllegalArgumentException("value exceeds allowed max inclusive limit ("+_maxInclusive.toString()+")");
  }

  public void matchMinInclusive2(Object value, Object _minInclusive)
    throws IllegalArgumentException
  {
    if (!(_minInclusive instanceof Integer))
      throw new IllegalArgumentException("min inclusive value must be valid Integer object");

    if ( ((Integer)value).intValue() < ((Integer)_minInclusive).intValue() )
      throw new IllegalArgumentException("value is lower than allowed min inclusive limit ("+_minInclusive.toString()+")");
  }

  public void matchMaxExclusive2(Object value, Object _maxExclusive)
    throws IllegalArgumentException
  {
    // Unlike the inclusive facets, exclusive limits may also be Long.
    if (!(_maxExclusive instanceof Integer) && !(_maxExclusive instanceof Long))
      throw new IllegalArgumentException("max exclusive value must be valid Integer or Long object");

    // The comparison is done in long so a Long limit outside int range works; a value equal to the
    // limit fails, as 5 against 5.
    if (((Integer)value).longValue() >= ((Number)_maxExclusive).longValue())
      throw new IllegalArgumentException("value exceeds allowed max exclusive limit ("+_maxExclusive.toString()+")");
  }

  public void matchMinExclusive2(Object value, Object _minExclusive)
    throws IllegalArgumentException
  {
    if (!(_minExclusive instanceof Integer) && !(_minExclusive instanceof Long))
      throw new IllegalArgumentException("min exclusive value must be valid Integer or Long object");

    if (((Integer)value).longValue() <= ((Number)_minExclusive).longValue())
      throw new IllegalArgumentException("value is lower than allowed min exclusive limit ("+_minExclusive.toString()+")");
  }

}
