package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.editor.XoEnumPropertyEditor;

import java.util.HashMap;

/**
 * Property editor for occurrence bounds: an int value or the named value UNBOUNDED.
 */
public class DmOccursPropertyEditor extends XoEnumPropertyEditor {
	
	/**
	 * Declared before the static block so both maps exist when registerEnumValue runs, since
	 * static initializers run in source order.
	 */
	private static final Object[] enumSpace = new Object[1];
	private static final HashMap valuesByName = new HashMap();
	private static final HashMap namesByValue = new HashMap();
	
	static {
		enumSpace[0] = new Integer(Integer.MAX_VALUE);
		
		registerEnumValue(new Integer(Integer.MAX_VALUE), "UNBOUNDED");
	}
	
	protected Object[] getEnumSpace() {
		return enumSpace;
	}
	
	protected boolean isPartEnum() {
		return true;
	}
	
	
	protected Object createValue(String asstring) throws IllegalArgumentException {
		// Null or empty text yields null rather than an error.
		if ( (asstring == null) || asstring.equals("") ) return null;
		
		// do we search for a named enumerated value?
		Integer result = (Integer)valuesByName.get(asstring);
		// Named values are looked up first. For example, "UNBOUNDED" gives Integer.MAX_VALUE, "5"
		// gives 5, and "x" throws IllegalArgumentException.
		if (result == null) {
			try {
				result = new Integer(asstring);
			} catch (NumberFormatException e) {
				throw new IllegalArgumentException("invalid int value '" + asstring + "'");
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the registered name of the value, or its string form if it has none.
	 */
	protected String getAsString(Object value) {
		if (value == null) {
			return null;
		}
		// The lookup uses Integer equality, so a parsed 2147483647 is written back as "UNBOUNDED".
		String result = (String)namesByValue.get(value);
		if (result == null) {
			return value.toString();
		}
		return result;
	}

    /**
     * Not used.
     */
    public void setProperty(XoProperty property) { }
    
    /**
     * Convenience method to register a value for an enum
     */
    private static void registerEnumValue(Object value, String name)
    {
    	namesByValue.put(value, name);
    	valuesByName.put(name, value);
    }
}
