/*
 * Configures the floating-point editor for float values, using the same parent that the double
 * editor extends.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.FloatFacets;
import com.velvotix.xotics.datamodel.datatype.XsdFloat;
import com.velvotix.xotics.datamodel.editor.XoFPXsdPropertyEditor;

/** Xml Schema/w float */
public class XoXsdwFloatPropertyEditor extends XoFPXsdPropertyEditor {

    {
        isXsdType = false;
        // Each editor instance creates its own facet object.
        support = new FloatFacets();
        xsdClass = XsdFloat.class;
    }
}
