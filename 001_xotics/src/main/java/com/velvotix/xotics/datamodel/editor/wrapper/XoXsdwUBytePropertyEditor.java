/*
 * Narrows the non-negative integer editor to unsignedByte, keeping the big-integer validator.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.XsdUnsignedByte;

/** Xml Schema/w unsignedByte */

public class XoXsdwUBytePropertyEditor extends XoXsdwNNIntegerPropertyEditor {

    {
        xsdClass = XsdUnsignedByte.class;
    }
}
