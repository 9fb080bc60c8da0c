/*
 * Narrows the integer editor to negative integers, keeping its flag and big-integer validator.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.XsdNegativeInteger;

/** Xml Schema/w negativeInteger  */

public class XoXsdwNIntegerPropertyEditor extends XoXsdwIntegerPropertyEditor {

    {
        xsdClass = XsdNegativeInteger.class;
    }
}
