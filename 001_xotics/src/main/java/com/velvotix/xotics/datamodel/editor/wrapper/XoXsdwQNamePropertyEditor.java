/*
 * Configures the QName editor with a string-length facet validator and the QName datatype class.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.StringLengthFacetValidator;
import com.velvotix.xotics.datamodel.datatype.XsdQName;
import com.velvotix.xotics.datamodel.editor.XoQNameXsdPropertyEditor;

/** Xml Schema/w QName  */
public class XoXsdwQNamePropertyEditor extends XoQNameXsdPropertyEditor {

    {
        isXsdType = false;
        // The string and IDREF editors use the same validator type.
        support = new StringLengthFacetValidator();
        xsdClass = XsdQName.class;
    }
}
