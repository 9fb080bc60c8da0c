/*
 * Configures the numeric editor for long values with a long facet class and the long datatype
 * class.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.LongFacets;
import com.velvotix.xotics.datamodel.datatype.XsdLong;
import com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor;

/** Xml Schema/w long */
public class XoXsdwLongPropertyEditor extends XoNumericXsdPropertyEditor {

    {
        isXsdType = false;
        support = new LongFacets();
        xsdClass = XsdLong.class;
    }
}
