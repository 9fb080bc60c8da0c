/*
 * Enforces the length, minimum length and maximum length facets on byte arrays by overriding three
 * FacetValidator checks; each returns quietly when the value passes and throws
 * IllegalArgumentException otherwise. Every check first rejects a negative facet, then rejects any
 * value that is not a byte[], and only then compares the array length with the facet.
 */
package com.velvotix.xotics.datamodel.datatype;

public final class ByteArrayFacetChecker extends FacetValidator {

    @Override
    public void matchLength2(Object value, int facetVal)
            throws IllegalArgumentException {
        // The facet sign is tested before the value type, so a negative facet paired with a
        // non-array value reports the facet error.
        if (facetVal < 0) {
            throw new IllegalArgumentException("min length value can not be "
                    +
                    "negative");
        } else {
            if (value instanceof byte[]) {
                // Exact match only: a 4-byte array passes with facet 4 and fails with 3 or 5; an
                // empty array passes only with 0.
                if (((byte[]) value).length != facetVal) {
                    throw new IllegalArgumentException("length must be of " +
                            facetVal);
                }
            } else {
                // A null value also lands here, since instanceof is false for null.
                throw new IllegalArgumentException("value must be a valid " +
                        "byte[] object");
            }
        }
    }

    @Override
    public void matchMinLength2(Object value, int facetVal)
            throws IllegalArgumentException {
        if (facetVal < 0) {
            throw new IllegalArgumentException("min length value can not be "
                    +
                    "negative");
        } else {
            if (value instanceof byte[]) {
                // Inclusive bound: a 3-byte array with facet 3 is accepted, a 2-byte array is not.
                if (((byte[]) value).length < facetVal) {
                    throw new IllegalArgumentException(
                            "String length is lower than " +
                            "min (" + facetVal + ")");
                }
            } else {
                throw new IllegalArgumentException("value must be a valid " +
                        "byte[] object");
            }
        }
    }

    @Override
    public void matchMaxLength2(Object value, int facetVal)
            throws IllegalArgumentException {
        if (facetVal < 0) {
            throw new IllegalArgumentException("max length value can not be "
                    +
                    "negative");
        } else {
            if (value instanceof byte[]) {
                // Inclusive bound: a 4-byte array fails with facet 3 but passes with 4; a facet of
                // 0 admits only empty arrays.
                if (((byte[]) value).length > facetVal) {
                    throw new IllegalArgumentException(
                            "String length exceeds maximum " +
                            "allowed (" + facetVal + ")");
                }
            } else {
                throw new IllegalArgumentException("value must be a valid " +
                        "byte[] object");
            }
        }
    }
}
