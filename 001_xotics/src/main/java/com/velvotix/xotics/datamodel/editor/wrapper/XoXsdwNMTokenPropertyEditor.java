/*
 * Narrows the token editor to NMToken, keeping its string-length validator.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.XsdNMToken;

/** Xml Schema/w NMToken */
public class XoXsdwNMTokenPropertyEditor extends XoXsdwTokenPropertyEditor {

    {
        xsdClass = XsdNMToken.class;
    }
}
