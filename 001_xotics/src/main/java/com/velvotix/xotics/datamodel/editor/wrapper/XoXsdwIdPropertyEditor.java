/*
 * Reuses the NCName editor's setup and changes only the datatype, to ID.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.XsdId;

/** Xml Schema/w ID.  */
public class XoXsdwIdPropertyEditor extends XoXsdwNCNamePropertyEditor {

    {
        xsdClass = XsdId.class;
    }
}
