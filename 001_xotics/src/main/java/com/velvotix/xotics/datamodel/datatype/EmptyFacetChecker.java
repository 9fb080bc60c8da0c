/*
 * Subclass of FacetValidator that overrides nothing, so it inherits every check unchanged.
 */
package com.velvotix.xotics.datamodel.datatype;

public final class EmptyFacetChecker extends FacetValidator {
}
