/*
 * Checks a Byte value against a digit count and range facets, throwing IllegalArgumentException
 * when a limit is broken and returning normally otherwise. Inclusive limits must be Byte objects.
 * Exclusive limits may also be Short, so a bound one step outside the byte range can be expressed.
 * Other facets fall back to the throwing defaults in FacetValidator.
 */
package com.velvotix.xotics.datamodel.datatype;

public final class ByteFacetValidator extends FacetValidator
{

/*****
@dd Constructors
*****/
    public ByteFacetValidator()
    {
        super();
    }

/*****
@dd Methods
*****/
    /**
     * Exception throw if total digit exceeds facet
     * v : Byte
     */
    public void matchTotalDigit2(Object v, int facet) throws IllegalArgumentException
    {
        // A negative limit is rejected before the value is cast.
        if(facet < 0) throw new IllegalArgumentException("total digit value can not be negative");
        // The byte is widened to int before Math.abs, so -128 becomes 128 and counts three digits
        // instead of overflowing the byte range.
        if(Integer.toString(Math.abs(((Byte) v).intValue())).length() > facet) {
            throw new IllegalArgumentException(new StringBuffer("Total digit number exceeds allowed limit (")
                .append(facet)
                .append(")")
                .toString()
            );
        }
    }

    public void matchMaxInclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof Byte)) {
            throw new IllegalArgumentException("max inclusive value must be valid Byte object");
        }
        // The comparison is strictly greater-than, so a value equal to the limit passes.
        if(((Byte) v).byteValue() > ((Byte) facet).byteValue()) {
            throw new IllegalArgumentException(new StringBuffer("value exceeds allowed max inclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    public void matchMinInclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof Byte)) {
            throw new IllegalArgumentException("min inclusive value must be valid Byte object");
        }
        // The comparison is strictly smaller-than, so a value equal to the limit passes.
        if(((Byte) v).byteValue() < ((Byte) facet).byteValue()) {
            throw new IllegalArgumentException(new StringBuffer("value is lower than allowed min inclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    public void matchMaxExclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        // A Short is allowed because a Byte limit cannot exceed 127, and a limit of 127 would
        // always exclude 127 itself. A Short limit of 128 lets every byte pass.
        if(!(facet instanceof Byte) && !(facet instanceof Short)) {
            throw new IllegalArgumentException("max exclusive value must be valid Byte or Short object");
        }
        // Short limits above 128 are refused. At 128, the largest byte 127 already passes, since
        // 127 >= 128 is false.
        if((facet instanceof Short) && ((Short) facet).shortValue() > 128) {
            throw new IllegalArgumentException("max exclusive value can not exceed Byte Max Value + 1");
        }
        // Both limit types are read through Number.shortValue, and the byte is widened for the
        // comparison. With limit 100, the value 100 throws and 99 passes.
        if(((Byte) v).byteValue() >= ((Number) facet).shortValue()) {
            throw new IllegalArgumentException(new StringBuffer("value exceeds allowed max exclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    public void matchMinExclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof Byte) && !(facet instanceof Short)) {
            throw new IllegalArgumentException("min exclusive value must be valid Byte or Short object");
        }
        // This mirrors the maximum: -129 is the lowest Short limit accepted, and with it -128 <=
        // -129 is false, so every byte passes.
        if((facet instanceof Short) && ((Short) facet).shortValue() < -129) {
            throw new IllegalArgumentException("min exclusive value can not be lower than Byte Min Value - 1");
        }
        // Equality fails: with limit -10, the value -10 throws and -9 passes.
        if(((Byte) v).byteValue() <= ((Number) facet).shortValue()) {
            throw new IllegalArgumentException(new StringBuffer("value is lower than allowed min exclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

}
