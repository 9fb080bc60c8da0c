/*
 * Narrows the string editor to normalizedString; the token editor and its subclasses build on it.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.XsdNormalizedString;

/** Xml Schema/w normalizedString */
public class XoXsdwNStringPropertyEditor extends XoXsdwStringPropertyEditor {

    {
        xsdClass = XsdNormalizedString.class;
    }
}
