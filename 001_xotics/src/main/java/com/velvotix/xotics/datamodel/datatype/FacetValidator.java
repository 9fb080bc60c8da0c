/*
 * Base of the type-specific facet validators. Its digit, bound and length checks all throw
 * IllegalArgumentException saying the facet is not usable, and a subclass overrides only the
 * checks its type supports. Pattern matching and white-space normalization are shared by every
 * subclass. The constructor is protected, so outside this package only subclasses can create
 * instances.
 */
package com.velvotix.xotics.datamodel.datatype;

import com.velvotix.xotics.datamodel.XoUtilities;

import java.util.regex.Pattern;

public class FacetValidator
{

/*****
@dd Constructors
*****/
    protected FacetValidator()
    {
    }

/*****
@dd Methods
*****/
    public void matchFractionDigit2(Object v, int facet) throws IllegalArgumentException
    {
        // This is the default for any subclass that does not override it;
        // BigIntegerFacetValidator, for instance, inherits this throw.
        throw new IllegalArgumentException(" 'matchFractionDigit()' is not usable on this");
    }

    public void matchTotalDigit2(Object v, int facet) throws IllegalArgumentException
    {
        throw new IllegalArgumentException(" 'matchTotalDigit()' is not usable on this");
    }

    public void matchMaxExclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        throw new IllegalArgumentException(" 'matchMaxExclusive()' is not usable on this");
    }

    public void matchMaxInclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        throw new IllegalArgumentException(" 'matchMaxInclusive()' is not usable on this");
    }

    public void matchMinExclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        throw new IllegalArgumentException(" 'matchMinExclusive()' is not usable on this");
    }

    public void matchMinInclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        throw new IllegalArgumentException(" 'matchMinInclusive()' is not usable on this");
    }

    /**
     * The length checks follow the same throwing default, so a subclass must override them to
     * support length facets.
     */
    public void matchLength2(Object v, int facet) throws IllegalArgumentException
    {
        throw new IllegalArgumentException(" 'matchLength()' is not usable on this");
    }

    public void matchMaxLength2(Object v, int facet) throws IllegalArgumentException
    {
        throw new IllegalArgumentException(" 'matchMaxLength()' is not usable on this");
    }

    public void matchMinLength2(Object v, int facet) throws IllegalArgumentException
    {
        throw new IllegalArgumentException(" 'matchMinLength()' is not usable on this");
    }

    /**
     *  Exception throw if pattern doesn't match
     */
    public void matchPattern(String v, Pattern facet) throws IllegalArgumentException
    {
        // A null pattern means there is no pattern facet, and the value passes.
        if(facet == null) return;
        // matches() requires the whole string to match, not just part of it, so the pattern [0-9]+
        // rejects "12a".
        if(!facet.matcher(v).matches()) {
            throw new IllegalArgumentException(new StringBuffer("argument doesn't match pattern '")
                .append(facet.toString())
                .append("'")
                .toString()
            );
        }
    }

    public static String normalizeWhiteSpace(String v, byte facet) throws IllegalArgumentException
    {
        // Delegates to XoUtilities with the facet byte unchanged and returns that method's result.
        return XoUtilities.normalizeWhiteSpace(v, facet);
    }

}
