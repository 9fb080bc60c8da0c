/*
 * Static helpers that select children of an XoContainer by runtime class and turn String or Number
 * values into long or int, falling back to -1.
 */
package com.velvotix.xotics.dialect.xape.core;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoObject;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class XapEngineToolkit {

	private XapEngineToolkit() {
	}

	/**
	 * Returns the first match in getXoChildren order, or null if there is none.
	 */
	public static XoObject findChild(XoContainer parent, Class childClass) {
		XoObject[] children = parent.getXoChildren();
		int i; // to parse the loops
		for (i=0;i<children.length;i++) if (childClass.isInstance(children[i])) return children[i];
		return null;
	}

	public static XoObject[] findChildren(XoContainer parent, Class childClass) {
		ArrayList list = new ArrayList();
		XoObject[] children = parent.getXoChildren();
		int i; // to parse the loops
		for (i=0;i<children.length;i++) if (childClass.isInstance(children[i])) list.add(children[i]);
		// The array's component type is childClass, so a class that is not an XoObject subtype
		// fails this cast.
		return (XoObject[]) list.toArray((XoObject[]) Array.newInstance(childClass,list.size()));
	}

	/**
	 * Unparsable strings, null and other types give -1, which cannot be told apart from a real -1.
	 * For example, "42" gives 42, "4x" gives -1, and a Double 3.9 gives 3.
	 */
	public static long getLongValue(Object valueObject)	{
			long value = -1;
			if (valueObject instanceof String) try {
				value = Long.parseLong((String) valueObject);
			}
			catch (Exception e){
			}
			else if (valueObject instanceof Number) value = ((Number) valueObject).longValue();
			return value;
	}

	/**
	 * intValue narrows: a Long 4294967297 (2^32+1) gives 1.
	 */
	public static int getIntValue(Object valueObject) {
		int value = -1;
		if (valueObject instanceof String) try {
			value = Integer.parseInt((String) valueObject);
		}
		catch (Exception e){
		}
		else if (valueObject instanceof Number) value = ((Number) valueObject).intValue();
		return value;
	}

}
