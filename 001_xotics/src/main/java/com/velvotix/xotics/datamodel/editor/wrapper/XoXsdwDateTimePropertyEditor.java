/*
 * Configures the calendar editor for dateTime values, using the same validator type as the date
 * and time editors.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.DateTimeFacetValidator;
import com.velvotix.xotics.datamodel.datatype.XsdDateTime;
import com.velvotix.xotics.datamodel.editor.XoCalendarXsdPropertyEditor;

/** Xml Schema/w dateTime */
public class XoXsdwDateTimePropertyEditor extends XoCalendarXsdPropertyEditor {

    {
        isXsdType = false;
        support = new DateTimeFacetValidator();
        xsdClass = XsdDateTime.class;
        // Mode 1 distinguishes this editor from date (0) and time (2).
        calendarMode = 1;
    }
}
