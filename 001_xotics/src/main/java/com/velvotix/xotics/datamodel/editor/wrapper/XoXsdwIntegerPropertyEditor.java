/*
 * Configures the numeric editor for unbounded integers; the negative, non-negative, non-positive
 * and positive integer editors extend it.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.BigIntegerFacetValidator;
import com.velvotix.xotics.datamodel.datatype.XsdInteger;
import com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor;

/** Xml Schema/w Integer */
public class XoXsdwIntegerPropertyEditor extends XoNumericXsdPropertyEditor {

    {
        isXsdType = false;
        // Every subclass keeps this validator, since each one replaces only xsdClass.
        support = new BigIntegerFacetValidator();
        xsdClass = XsdInteger.class;
    }
}
