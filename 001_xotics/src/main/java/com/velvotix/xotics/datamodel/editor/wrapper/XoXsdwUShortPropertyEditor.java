/*
 * Narrows the non-negative integer editor to unsignedShort, keeping the big-integer validator.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.XsdUnsignedShort;

/** Xml Schema/w unsignedShort */

public class XoXsdwUShortPropertyEditor extends XoXsdwNNIntegerPropertyEditor {

    {
        xsdClass = XsdUnsignedShort.class;
    }
}
