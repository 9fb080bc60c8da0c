/*
 * Configures the floating-point editor for double values by setting the flag, a double facet
 * validator and the datatype class.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.DoubleFacetValidator;
import com.velvotix.xotics.datamodel.datatype.XsdDouble;
import com.velvotix.xotics.datamodel.editor.XoFPXsdPropertyEditor;

/** Xml Schema/w double */
public class XoXsdwDoublePropertyEditor extends XoFPXsdPropertyEditor {

    {
        isXsdType = false;
        // The float editor uses a separate facet class.
        support = new DoubleFacetValidator();
        xsdClass = XsdDouble.class;
    }
}
