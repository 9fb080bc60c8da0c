/*
 * Narrows the normalizedString editor to token; the Name, NMToken and NCName editors extend it.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.XsdToken;

/** Xml Schema/w token  */
public class XoXsdwTokenPropertyEditor extends XoXsdwNStringPropertyEditor {

    {
        xsdClass = XsdToken.class;
    }
}
