/*
 * Narrows the integer editor to non-positive integers, keeping its big-integer validator and flag.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.XsdNonPositiveInteger;

/** Xml Schema/w nonPositiveInteger  */
public class XoXsdwNPIntegerPropertyEditor extends XoXsdwIntegerPropertyEditor {

    {
        xsdClass = XsdNonPositiveInteger.class;
    }
}
