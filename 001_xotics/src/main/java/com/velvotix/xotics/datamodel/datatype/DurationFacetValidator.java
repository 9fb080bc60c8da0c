/*
 * Checks an XdtDuration value against inclusive and exclusive bounds, where each limit must also
 * be an XdtDuration, and throws IllegalArgumentException when the value falls outside. The
 * ordering comes entirely from XdtDuration.compareTo. Other facets fall back to the throwing
 * defaults in FacetValidator.
 */
package com.velvotix.xotics.datamodel.datatype;

public final class DurationFacetValidator extends FacetValidator
{

/*****
@dd Constructors
*****/
    public DurationFacetValidator()
    {
        super();
    }

/*****
@dd Methods
*****/
    /**
     * v : XdtDuration
     */
    public void matchMaxInclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        // A limit of any other type, null included, throws before the value is cast.
        if(!(facet instanceof XdtDuration)) {
            throw new IllegalArgumentException("max inclusive value must be valid XdtDuration object");
        }
        // Only a compareTo result of exactly 1 fails, so a value comparing equal (0) to the limit
        // passes.
        if(((XdtDuration) v).compareTo((XdtDuration) facet) == 1) {
            throw new IllegalArgumentException(new StringBuffer("value exceeds allowed max inclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    public void matchMinInclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof XdtDuration)) {
            throw new IllegalArgumentException("min inclusive value must be valid XdtDuration object");
        }
        // Only a result of exactly -1 fails here.
        if(((XdtDuration) v).compareTo((XdtDuration) facet) == -1) {
            throw new IllegalArgumentException(new StringBuffer("value is lower than allowed min inclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    public void matchMaxExclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof XdtDuration)) {
            throw new IllegalArgumentException("max exclusive value must be valid XdtDuration object");
        }
        // Any result of zero or more fails, so a value equal to the limit is rejected.
        if(((XdtDuration) v).compareTo((XdtDuration) facet) >= 0) {
            throw new IllegalArgumentException(new StringBuffer("value exceeds allowed max exclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

    public void matchMinExclusive2(Object v, Object facet) throws IllegalArgumentException
    {
        if(!(facet instanceof XdtDuration)) {
            throw new IllegalArgumentException("min exclusive value must be valid XdtDuration object");
        }
        // Any result of zero or less fails, so equal or smaller values are rejected.
        if(((XdtDuration) v).compareTo((XdtDuration) facet) <= 0) {
            throw new IllegalArgumentException(new StringBuffer("value is lower than allowed min exclusive limit (")
                .append(facet.toString())
                .append(")")
                .toString()
            );
        }
    }

}
