/*
 * Narrows the integer editor to non-negative integers; the four unsigned editors extend this one.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.XsdNonNegativeInteger;

/** Xml Schema/w nonNegativeInteger  */

public class XoXsdwNNIntegerPropertyEditor extends XoXsdwIntegerPropertyEditor {

    {
        xsdClass = XsdNonNegativeInteger.class;
    }
}
