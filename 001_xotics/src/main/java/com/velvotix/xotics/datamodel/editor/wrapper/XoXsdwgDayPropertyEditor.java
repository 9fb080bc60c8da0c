/*
 * Sets up a calendar property editor for the XsdgDay class. It uses a DateTimeFacetValidator as
 * its support object and sets calendar mode 4. The class is looked up by name only once and then
 * kept in a static field.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.DateTimeFacetValidator;
import com.velvotix.xotics.datamodel.editor.XoCalendarXsdPropertyEditor;

public class XoXsdwgDayPropertyEditor extends XoCalendarXsdPropertyEditor {

	static Class cachedClass;
	public XoXsdwgDayPropertyEditor() {
		super();
		
		isXsdType = false;
       	support = new DateTimeFacetValidator();
		
    	Class clazz = cachedClass;
		if (clazz == null) {
			try {
				clazz = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdgDay");
			} catch (ClassNotFoundException e) {
				// The checked ClassNotFoundException is rethrown as an unchecked
				// NoClassDefFoundError, so the constructor declares no checked exception.
				throw new NoClassDefFoundError(e.getMessage());
			}
			cachedClass = clazz;
		}
		
		xsdClass = clazz;
		
		calendarMode = 4;
	}
}
