/*
 * Narrows the non-negative integer editor to unsignedLong, keeping the big-integer validator.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.XsdUnsignedLong;

/** Xml Schema/w unsignedLong  */
public class XoXsdwULongPropertyEditor extends XoXsdwNNIntegerPropertyEditor {

    {
        xsdClass = XsdUnsignedLong.class;
    }
}
