/*
 * Narrows the token editor to Name, keeping the string-length validator.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.XsdName;

/** Xml Schema/w Name */
public class XoXsdwNamePropertyEditor extends XoXsdwTokenPropertyEditor {

    {
        xsdClass = XsdName.class;
    }
}
