/*
 * Enforces digit-count and range facets on Short values by overriding five FacetValidator checks,
 * each throwing IllegalArgumentException on a violation and returning normally otherwise. The
 * checked value is cast to Short without a test, so callers must pass a non-null Short. Inclusive
 * bounds must be Short, while exclusive bounds may be Short or Integer and are compared after
 * widening to int.
 */
package com.velvotix.xotics.datamodel.datatype;

public final class ShortFacetChecker extends FacetValidator {

    @Override
    public void matchTotalDigit2(Object value, int facetVal)
            throws IllegalArgumentException {
        // A negative digit limit is rejected before the value is cast or inspected.
        if (facetVal < 0) {
            throw new IllegalArgumentException("total digit value can not be " +
                                               "negative");
        } else {
            // the sign is not a digit
            if (Integer.toString(Math.abs(((Short) value).intValue())).length()
                    > facetVal) {
                // Example: -1234 widens to int, Math.abs gives 1234, and the text "1234" has
                // length 4, which exceeds a limit of 3 and lands here; -32768 becomes 32768, five
                // digits.
                throw new IllegalArgumentException("Total digit number exceeds " +
                        "allowed limit (" + facetVal + ")");
            }
        }
    }

    @Override
    public void matchMaxInclusive2(Object value, Object facetVal)
            throws IllegalArgumentException {
        // Inclusive: a value equal to the bound passes; the bound must be a Short here, so an
        // Integer bound is refused, unlike in the exclusive checks.
        if (facetVal instanceof Short) {
            if (((Short) value).shortValue() > ((Short)
                    facetVal).shortValue()) {
                throw new IllegalArgumentException("value exceeds allowed max " +
                        "inclusive limit (" + facetVal.
                                            toString() + ")");
            }
        } else {
            throw new IllegalArgumentException("max inclusive value must be " +
                                               "valid Short object");
        }
    }

    @Override
    public void matchMinInclusive2(Object value, Object facetVal)
            throws IllegalArgumentException {
        // Inclusive lower bound: with bound 5, value 5 passes and value 4 fails.
        if (facetVal instanceof Short) {
            if (((Short) value).shortValue() < ((Short)
                    facetVal).shortValue()) {
                throw new IllegalArgumentException("value is lower than allowed "
                        +
                        "min inclusive limit (" + facetVal.
                                            toString() + ")");
            }
        } else {
            throw new IllegalArgumentException("min inclusive value must be " +
                                               "valid Short object");
        }
    }

    @Override
    public void matchMaxExclusive2(Object value, Object facetVal)
            throws IllegalArgumentException {
        // Both sides compare as int, so an Integer bound outside the short range works: a bound of
        // 32768 lets 32767 pass, since 32767 >= 32768 is false.
        if ((facetVal instanceof Short) || (facetVal instanceof Integer)) {
            if (((Short) value).shortValue() >= ((Number)
                    facetVal).intValue()) {
                throw new IllegalArgumentException("value exceeds allowed max " +
                        "exclusive limit (" + facetVal.
                                            toString() + ")");
            }
        } else {
            throw new IllegalArgumentException("max exclusive value must be " +
                                               "valid Short or Integer object");
        }
    }

    @Override
    public void matchMinExclusive2(Object value, Object facetVal)
            throws IllegalArgumentException {
        if ((facetVal instanceof Short) || (facetVal instanceof Integer)) {
            // Strict: with bound 5, value 5 fails and 6 passes; an Integer bound of -32769 lets
            // every Short pass.
            if (((Short) value).shortValue() <= ((Number)
                    facetVal).intValue()) {
                throw new IllegalArgumentException("value is lower than allowed "
                        +
                        "min exclusive limit (" + facetVal.
                                            toString() + ")");
            }
        } else {
            throw new IllegalArgumentException("min exclusive value must be " +
                                               "valid Short object");
        }
    }
}
