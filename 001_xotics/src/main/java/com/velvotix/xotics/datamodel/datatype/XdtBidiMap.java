package com.velvotix.xotics.datamodel.datatype;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * A bidirectional map: each key maps to one value and each value to one key.
 */
public class XdtBidiMap {

	/** key to value */
	private Map forward = new LinkedHashMap();
	/** value to key */
	private Map reverse = new LinkedHashMap();

	/** Maps the key to the value, replacing any mapping of the key or of the value. */
	public void putForward(Object key, Object value) {
		removeForward(key);
		if (reverse.containsKey(value)) forward.remove(reverse.get(value));
		forward.put(key, value);
		reverse.put(value, key);
	}

	/** Returns the value of the key. */
	public Object getForward(Object key) { return forward.get(key); }

	/** Returns the key of the value. */
	public Object getReverse(Object value) { return reverse.get(value); }

	/** Tells whether the key is mapped. */
	public boolean containsForwardKey(Object key) { return forward.containsKey(key); }

	/** Tells whether the value is mapped. */
	public boolean containsReverseKey(Object value) { return reverse.containsKey(value); }

	/** Returns the keys. */
	public Set forwardKeySet() { return forward.keySet(); }

	/** Returns the values. */
	public Set reverseKeySet() { return reverse.keySet(); }

	/** Removes the mapping of the key in both directions and returns its value. */
	public Object removeForward(Object key) {
		if (!forward.containsKey(key)) return null;
		Object value = forward.remove(key);
		reverse.remove(value);
		return value;
	}

	/** Copies all the mappings of the other map. */
	public void putAll(XdtBidiMap other) {
		for (java.util.Iterator i = other.forward.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry e = (Map.Entry) i.next();
			putForward(e.getKey(), e.getValue());
		}
	}
}
