/*
 * Configures the IDREF editor with a string-length facet validator and the IDREF datatype class.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.StringLengthFacetValidator;
import com.velvotix.xotics.datamodel.datatype.XsdIdRef;
import com.velvotix.xotics.datamodel.editor.XoIdRefXsdPropertyEditor;

/** Xml Schema/w IDREF  */
public class XoXsdwIdRefPropertyEditor extends XoIdRefXsdPropertyEditor {

    {
        isXsdType = false;
        // The string, language and QName editors use the same validator type.
        support = new StringLengthFacetValidator();
        xsdClass = XsdIdRef.class;
    }
}
