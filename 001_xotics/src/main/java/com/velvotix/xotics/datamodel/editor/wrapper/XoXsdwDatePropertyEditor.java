/*
 * Configures the calendar editor for date values with a date-time facet validator and calendar
 * mode 0.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.DateTimeFacetValidator;
import com.velvotix.xotics.datamodel.datatype.XsdDate;
import com.velvotix.xotics.datamodel.editor.XoCalendarXsdPropertyEditor;

/** Xml Schema/w date:  */
public class XoXsdwDatePropertyEditor extends XoCalendarXsdPropertyEditor {

    {
        isXsdType = false;
        support = new DateTimeFacetValidator();
        // Dates use mode 0, while the dateTime and time editors use 1 and 2.
        calendarMode = 0;
        xsdClass = XsdDate.class;
    }
}
