package com.velvotix.xotics.datamodel.datatype;

/**
 * The base of enumerated property types. A value is one of the keys of the
 * subclass's value-to-string map; its string form is the mapped string.
 */
public abstract class XdtEnum {

	/** The value */
	private Object value;
	/** value to string */
	private XdtBidiMap vtos;

	/**
	 * Creates the value whose string form is the given text; a part enumeration keeps unknown text as the value.
	 * @exception IllegalArgumentException unknown text of a full enumeration
	 */
	protected XdtEnum(boolean partEnum, XdtBidiMap valueToString, String text) throws IllegalArgumentException {
		this.vtos = valueToString;
		this.value = valueToString.getReverse(text);
		if (value == null) {
			if (!partEnum) throw new IllegalArgumentException("unknown enumeration value '" + text + "'");
			value = text;
		}
	}

	/** Creates the given value. */
	protected XdtEnum(boolean partEnum, Object value, XdtBidiMap valueToString) {
		this.value = value;
		this.vtos = valueToString;
	}

	/** Returns the value. */
	public Object getValueAsObject() { return value; }

	/** Returns the Java class of the value. */
	public abstract Class getValueClass();

	/** Returns the string form of the value. */
	public String toString() {
		Object s = vtos.getForward(value);
		return (s == null)? String.valueOf(value): s.toString();
	}

	/** Enums of the same class are equal when their values are. */
	public boolean equals(Object other) {
		if (other == null || other.getClass() != getClass()) return false;
		return value.equals(((XdtEnum) other).value);
	}

	public int hashCode() { return value.hashCode(); }

	/** Tells whether values outside the enumeration are accepted (not by default). */
	public static boolean isPartEnum() { return false; }

	/** Returns the property editor class of values outside the enumeration (none by default). */
	public static Class getContentPropertyEditorClass() { return null; }
}
