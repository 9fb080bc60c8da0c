/*
 * Maps the execution-mode bytes 0 and 1 to and from the names IN_DEDICATED_THREAD and
 * IN_CALLERS_THREAD for an enum property editor, using two static maps that the second static
 * block fills.
 */
package com.velvotix.xotics.dialect.xape.player.model;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.editor.XoEnumPropertyEditor;

import java.util.HashMap;

public class XapExecModeEditor extends XoEnumPropertyEditor {
	
	private static final Object[] WS_ENUM_SPACE;
	
	private static final HashMap sTov = new HashMap();
	private static final HashMap vTos = new HashMap();
	
	static {
		WS_ENUM_SPACE = new Object[2];
		WS_ENUM_SPACE[0] = new Byte((byte)0);
		WS_ENUM_SPACE[1] = new Byte((byte)1);
	}

	protected Object[] getEnumSpace() {
		return WS_ENUM_SPACE;
	}

	protected boolean isPartEnum() {
		return false;
	}

	protected Object createValue(String str) throws IllegalArgumentException {
		
		if (str == null || str.equals(""))
			return null;

		// Lookup is exact and case-sensitive: "IN_CALLERS_THREAD" gives Byte 1, while an unlisted
		// name throws.
		Byte res =  (Byte)sTov.get(str);
		if (res == null)
			throw new IllegalArgumentException("Unknown value '" + str + "'");

		return res;
	}

	protected String getAsString(Object value) {
		// A value that is not among the constants gives null.
		if (value != null)
			return (String)vTos.get(value);
		else
			return null;
	}

	private static void addConstant(Object value, String constant) {
		vTos.put(value, constant);
		sTov.put(constant, value);
	}

	public void setProperty(XoProperty p) {
	}	

	// Initialisation de l'enumeration
	static {
		// Static initializers run in textual order, so both maps already exist when this block
		// fills them.
		addConstant(new Byte((byte)0), "IN_DEDICATED_THREAD");
		addConstant(new Byte((byte)1), "IN_CALLERS_THREAD");
	}

}
