/*
 * Configures the numeric editor for byte values by assigning its flag, facet validator and
 * datatype class.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.ByteFacetValidator;
import com.velvotix.xotics.datamodel.datatype.XsdByte;
import com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor;

/** Xml Schema/w byte: */
public class XoXsdwBytePropertyEditor extends XoNumericXsdPropertyEditor {

    {
        isXsdType = false;
        // Each editor instance gets its own validator.
        support = new ByteFacetValidator();
        xsdClass = XsdByte.class;
    }
}
