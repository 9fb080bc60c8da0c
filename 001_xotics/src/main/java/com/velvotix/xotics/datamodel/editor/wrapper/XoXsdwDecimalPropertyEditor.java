/*
 * Configures the numeric editor for decimal values, pairing the decimal datatype with its own
 * facet validator in an instance initializer.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.DecimalFacetValidator;
import com.velvotix.xotics.datamodel.datatype.XsdDecimal;
import com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor;

/** Xml Schema/w decimal */
public class XoXsdwDecimalPropertyEditor extends XoNumericXsdPropertyEditor {

    {
        isXsdType = false;
        // The validator is chosen per type; the int and long editors use other validators.
        support = new DecimalFacetValidator();
        xsdClass = XsdDecimal.class;
    }
}
