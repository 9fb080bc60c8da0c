/*
 * Configures the calendar editor for time values with the date-time facet validator and calendar
 * mode 2.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.DateTimeFacetValidator;
import com.velvotix.xotics.datamodel.datatype.XsdTime;
import com.velvotix.xotics.datamodel.editor.XoCalendarXsdPropertyEditor;

/** Xml Schema/w time  */
public class XoXsdwTimePropertyEditor extends XoCalendarXsdPropertyEditor {

    {
        isXsdType = false;
        support = new DateTimeFacetValidator();
        xsdClass = XsdTime.class;
        // Mode 2 sets this editor apart from date (0) and dateTime (1).
        calendarMode = 2;
    }
}
