/*
 * Sets three inherited fields so the boolean editor pairs the boolean datatype with an empty facet
 * checker.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.EmptyFacetChecker;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.editor.XoBooleanXsdPropertyEditor;

/** Xml Schema/w boolean */
public class XoXsdwBooleanPropertyEditor extends XoBooleanXsdPropertyEditor {

    {
        // This initializer runs after the superclass constructor, so these values replace whatever
        // the parent set.
        isXsdType = false;
        support = new EmptyFacetChecker();
        xsdClass = XsdBoolean.class;
    }
}
