/*
 * Each check rejects a negative limit first, then compares the string length of the value with the
 * limit and throws IllegalArgumentException with a message on mismatch; a passing check just
 * returns.
 */
package com.velvotix.xotics.datamodel.datatype;

/** Length facets of string values; the length is that of the string form of the value. */
public final class StringLengthFacetValidator
extends FacetValidator
{

  public void matchLength2(Object value, int _length)
    throws IllegalArgumentException
  {
    if (_length<0)
      throw new IllegalArgumentException("length value can not be negative");

    // Exact match only: with length 3, "abc" passes and "abcd" fails; length() counts UTF-16
    // chars.
    if (value.toString().length() != _length)
      throw new IllegalArgumentException("length must be of "+_length);
  }

  public void matchMinLength2(Object value, int _minLength)
    throws IllegalArgumentException
  {
    if (_minLength<0)
      throw new IllegalArgumentException("min length value can not be negative");

    // The bound is inclusive: with min 2, "ab" passes and "a" fails.
    if (value.toString().length() < _minLength)
      throw new IllegalArgumentException("String length is lower than min ("+_minLength+")");
  }

  public void matchMaxLength2(Object value, int _maxLength)
    throws IllegalArgumentException
  {
    if (_maxLength<0)
      throw new IllegalArgumentException("max length value can not be negative");

    // The bound is inclusive: with max 3, "abc" passes and "abcd" fails.
    if (value.toString().length() > _maxLength)
      throw new IllegalArgumentException("String length exceeds maximum allowed ("+_maxLength+")");
  }

}
