/*
 * Sets up a calendar property editor for the XsdgYear class. It uses a DateTimeFacetValidator as
 * its support object and sets calendar mode 3. The class is looked up by name only while
 * cachedClass is null and is reused after that.
 */
package com.velvotix.xotics.datamodel.editor.wrapper;

import com.velvotix.xotics.datamodel.datatype.DateTimeFacetValidator;
import com.velvotix.xotics.datamodel.editor.XoCalendarXsdPropertyEditor;

public class XoXsdwgYearPropertyEditor extends XoCalendarXsdPropertyEditor {

	static Class cachedClass;
	public XoXsdwgYearPropertyEditor() {
		super();
		
		isXsdType = false;
        support = new DateTimeFacetValidator();
		
    	Class clazz = cachedClass;
		if (clazz == null) {
			try {
				clazz = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdgYear");
			} catch (ClassNotFoundException e) {
				// A missing class surfaces as an unchecked NoClassDefFoundError that carries the
				// original message.
				throw new NoClassDefFoundError(e.getMessage());
			}
			cachedClass = clazz;
		}
		
		xsdClass = clazz;
		
		calendarMode = 3;
	}
}
