/*
 * Checks a BigDecimal value against fraction-digit, total-digit and inclusive or exclusive bound
 * facets, throwing IllegalArgumentException with the limit in its message when one is broken. It
 * overrides the matching throwing defaults of FacetValidator, so other facets still fail there.
 * The value argument must be a BigDecimal, or the cast throws ClassCastException.
 */
package com.velvotix.xotics.datamodel.datatype;

import java.math.BigDecimal;

public final class DecimalFacetValidator extends FacetValidator
{

/*****
@dd Constructors
*****/
    public DecimalFacetValidator()
    {
        super();
    }

/*****
@dd Methods
*****/
	/**
     * Exception throw if fraction digit exceeds facet
     * v : BigDecimal
     */
    public void matchFractionDigit2(Object v, int facet) throws IllegalArgumentException
    {
        // A negative limit is rejected before the value is cast.
        if(facet < 0) throw new IllegalArgumentException("Fraction digit value can not be negative");
        // Fraction digits are taken from the scale, so trailing zeros count: 1.250 has scale 3 and
        // fails a limit of 2. A negative scale, as in 1E+3, is below any accepted limit and so
        // always passes.
        if(((BigDecimal) v).scale() > facet) {
            throw new IllegalArgumentException(new StringBuffer("Fraction digit exceeds allowed limit (")
                .append(facet)
                .append(")")
                .toString()
            );
        }
    }

    /**
     * Exception throw if total digit (integer and fraction part) exceeds facet
     * v : BigDecimal
     */
    public void matchTotalDigit2(Object v, int facet) throws IllegalArgumentException
    {
        if(facet < 0) throw new IllegalArgumentException("Total digit value can not be negative");
        BigDecimal value = (BigDecimal) v;
		// Integer digits come from the truncated absolute integer part, with a zero integer part
		// counted as no digits. For example, -123.45 gives 3 and 0.05 gives 0.
		int intDigits = value.abs().toBigInteger().signum() == 0 ? 0 : value.abs().toBigInteger().toString().length();
		// The fraction part adds the scale, floored at 0 for negative scales. So -123.45 totals 3
		// + 2 = 5, and 1.2E+3, with scale -2, totals 4 + 0 = 4.
		if ( intDigits + Math.max(value.scale(), 0) > facet) {
            throw new IllegalArgumentException(new StringBuffer("Total digit number exceeds allowed limit (")
                .append(facet)
                .append(")")
                .toString()
            );
        }
    }

    public void matchMaxInclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof BigDecimal)) {
            throw new IllegalArgumentException("max inclusive value must be valid BigDecimal object");
        }
        // BigDecimal.compareTo ignores scale and returns -1, 0 or 1, so 2.00 equals a limit of 2.0
        // and passes.
        if(((BigDecimal) v).compareTo((BigDecimal) facet) == 1) {
            throw new IllegalArgumentException(new StringBuffer("value exceeds allowed max inclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    public void matchMinInclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof BigDecimal)) {
            throw new IllegalArgumentException("min inclusive value must be valid BigDecimal object");
        }
        // Only strictly smaller values fail; 5.0 passes a limit of 5.
        if(((BigDecimal) v).compareTo((BigDecimal) facet) == -1) {
            throw new IllegalArgumentException(new StringBuffer("value is lower than allowed min inclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    public void matchMaxExclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof BigDecimal)) {
            throw new IllegalArgumentException("max exclusive value must be valid BigDecimal object");
        }
        // Equality fails here: with a limit of 10, the value 10.00 throws.
        if(((BigDecimal) v).compareTo((BigDecimal) facet) >= 0) {
            throw new IllegalArgumentException(new StringBuffer("value exceeds allowed max exclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    public void matchMinExclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof BigDecimal)) {
            throw new IllegalArgumentException("min exclusive value must be valid BigDecimal object");
        }
        // This mirrors the exclusive maximum: with a limit of 10, the value 10.0 throws and 10.01
        // passes.
        if(((BigDecimal) v).compareTo((BigDecimal) facet) <= 0) {
            throw new IllegalArgumentException(new StringBuffer("value is lower than allowed min exclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

}
