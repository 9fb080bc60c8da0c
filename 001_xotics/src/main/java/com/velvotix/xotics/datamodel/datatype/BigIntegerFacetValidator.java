/*
 * Checks a BigInteger value against a decimal digit count and against inclusive or exclusive
 * bounds. Each method returns normally when the value fits, or throws IllegalArgumentException
 * with the limit in its message. Facets without an override here fall back to the throwing
 * defaults of FacetValidator. The methods hold no state, and the value argument must be a
 * BigInteger or the cast throws ClassCastException.
 */
package com.velvotix.xotics.datamodel.datatype;

import java.math.BigInteger;

public final class BigIntegerFacetValidator extends FacetValidator
{

/*****
@dd Constructors
*****/
    public BigIntegerFacetValidator()
    {
        super();
    }

/*****
@dd Methods
*****/
    /**
     * v : BigInteger
     */
    public void matchTotalDigit2(Object v, int facet) throws IllegalArgumentException
    {
        // A negative limit is rejected before the value is cast, so this error wins over a wrong
        // value type.
        if(facet < 0) throw new IllegalArgumentException("total digit value can not be negative");
		// Digits are counted on the decimal string of the absolute value, so the sign never
		// counts. For example, -12345 gives "12345", five digits, which fails a limit of 4. Zero
		// counts as one digit, so it fails a limit of 0.
		if ( ((BigInteger) v).abs().toString().length() > facet) {
            throw new IllegalArgumentException(new StringBuffer("Total digit number exceeds allowed limit (")
                .append(facet)
                .append(")")
                .toString()
            );
        }
    }

    /**
     * v : BigInteger
     */
    public void matchMaxInclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        // Only a BigInteger limit is accepted; any other type, null included, fails here before
        // the comparison.
        if(!(facet instanceof BigInteger)) {
            throw new IllegalArgumentException("max inclusive value must be valid BigInteger object");
        }
        // BigInteger.compareTo returns only -1, 0 or 1, so testing for 1 means strictly greater. A
        // value equal to the limit passes.
        if(((BigInteger) v).compareTo((BigInteger) facet) == 1) {
            throw new IllegalArgumentException(new StringBuffer("value exceeds allowed max inclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    /**
     * v : BigInteger
     */
    public void matchMinInclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof BigInteger)) {
            throw new IllegalArgumentException("min inclusive value must be valid BigInteger object");
        }
        // Testing for -1 means strictly smaller, so a value equal to the limit passes.
        if(((BigInteger) v).compareTo((BigInteger) facet) == -1) {
            throw new IllegalArgumentException(new StringBuffer("value is lower than allowed min inclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    /**
     * v : BigInteger
     */
    public void matchMaxExclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof BigInteger)) {
            throw new IllegalArgumentException("max exclusive value must be valid BigInteger object");
        }
        // Equality fails here as well: with a limit of 10, the value 10 throws and 9 passes.
        if(((BigInteger) v).compareTo((BigInteger) facet) >= 0) {
            throw new IllegalArgumentException(new StringBuffer("value exceeds allowed max exclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    /**
     * v : BigInteger
     */
    public void matchMinExclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof BigInteger)) {
            throw new IllegalArgumentException("min exclusive value must be valid BigInteger object");
        }
        // This mirrors the exclusive maximum: with a limit of 10, the value 10 throws and 11
        // passes.
        if(((BigInteger) v).compareTo((BigInteger) facet) <= 0) {
            throw new IllegalArgumentException(new StringBuffer("value is lower than allowed min exclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

}
