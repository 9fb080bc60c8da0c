/*
 * Narrows the integer editor to positive integers, keeping its big-integer validator and flag.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.XsdPositiveInteger;

/** Xml Schema/w positiveInteger */

public class XoXsdwPIntegerPropertyEditor extends XoXsdwIntegerPropertyEditor {

    {
        xsdClass = XsdPositiveInteger.class;
    }
}
