/*
 * Configures the numeric editor for int values with an integer facet validator and the int
 * datatype class.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.IntegerFacetValidator;
import com.velvotix.xotics.datamodel.datatype.XsdInt;
import com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor;

/** Xml Schema/w int */
public class XoXsdwIntPropertyEditor extends XoNumericXsdPropertyEditor {

    {
        isXsdType = false;
        // This is not the big-integer validator that the integer editor uses.
        support = new IntegerFacetValidator();
        xsdClass = XsdInt.class;
    }
}
