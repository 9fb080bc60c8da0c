/*
 * Narrows the non-negative integer editor to unsignedInt, keeping the big-integer validator.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.XsdUnsignedInt;

/** Xml Schema/w unsignedInt */

public class XoXsdwUIntPropertyEditor extends XoXsdwNNIntegerPropertyEditor {

    {
        xsdClass = XsdUnsignedInt.class;
    }
}
