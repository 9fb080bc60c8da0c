/*
 * Configures the numeric editor for short values with a short facet checker and the short datatype
 * class.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.ShortFacetChecker;
import com.velvotix.xotics.datamodel.datatype.XsdShort;
import com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor;

/** Xml Schema/w short */
public class XoXsdwShortPropertyEditor extends XoNumericXsdPropertyEditor {

    {
        isXsdType = false;
        support = new ShortFacetChecker();
        xsdClass = XsdShort.class;
    }
}
