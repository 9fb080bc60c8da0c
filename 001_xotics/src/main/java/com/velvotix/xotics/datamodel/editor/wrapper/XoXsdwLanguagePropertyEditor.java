/*
 * Configures the language editor with a string-length facet validator and the language datatype
 * class, following the same pattern as the IDREF editor.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.StringLengthFacetValidator;
import com.velvotix.xotics.datamodel.datatype.XsdLanguage;
import com.velvotix.xotics.datamodel.editor.XoLanguageXsdPropertyEditor;

/** Xml Schema/w language  */
public class XoXsdwLanguagePropertyEditor extends XoLanguageXsdPropertyEditor {

    {
        isXsdType = false;
        support = new StringLengthFacetValidator();
        xsdClass = XsdLanguage.class;
    }
}
