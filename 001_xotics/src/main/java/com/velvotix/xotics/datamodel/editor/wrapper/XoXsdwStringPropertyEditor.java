/*
 * Configures the string editor; its flag and validator pass unchanged to the normalizedString,
 * token, Name, NMToken, NCName and ID editors.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.StringLengthFacetValidator;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.editor.XoStringXsdPropertyEditor;

/** Xml Schema/w string */
public class XoXsdwStringPropertyEditor extends XoStringXsdPropertyEditor {

    {
        isXsdType = false;
        support = new StringLengthFacetValidator();
        xsdClass = XsdString.class;
    }
}
