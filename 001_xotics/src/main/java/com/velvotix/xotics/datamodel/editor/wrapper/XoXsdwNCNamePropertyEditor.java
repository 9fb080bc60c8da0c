/*
 * Narrows the token editor to NCName; the ID editor narrows it further.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.XsdNCName;

/** Xml Schema/w NCName  */
public class XoXsdwNCNamePropertyEditor extends XoXsdwTokenPropertyEditor {

    {
        xsdClass = XsdNCName.class;
    }
}
