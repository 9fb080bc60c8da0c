package com.velvotix.xotics.datamodel.datatype;

/**
 * One step of an XPath path: its axis, its kind test and its name test.
 * The axis and kind test numbers are those StepEvaluator switches on.
 */
public class XdpAnt {

	/** The axis names, indexed by axis number. */
	private static final String[] AXES = {
		"child", "descendant", "attribute", "self", "descendant-or-self", "following-sibling", "following",
		"namespace", "parent", "ancestor", "preceding-sibling", "preceding", "ancestor-or-self"
	};
	/** The kind tests, indexed by kind test number; QNAME is a name test. */
	private static final String[] KIND_TESTS = { "node()", "attribute()", "text()", "element()", "QNAME" };

	private byte axis;
	private byte kindTest;
	private String nameTestPrefix;
	private String nameTestLocalPart;

	/**
	 * Creates a step.
	 * @param axis the axis name (e.g. "child")
	 * @param kindTest "node()", "attribute()", "text()", "element()" or "QNAME" for a name test
	 * @param name the name test ("*", "p:*", "*:l", "p:l" or "l"), null when there is none
	 * @exception IllegalArgumentException unknown axis or kind test
	 */
	public XdpAnt(String axis, String kindTest, String name) throws IllegalArgumentException {
		this.axis = (byte) indexOf(AXES, axis.trim(), "axis");
		this.kindTest = (byte) indexOf(KIND_TESTS, kindTest.trim(), "kind test");
		if (name == null) return;
		name = name.trim();
		int idx = name.indexOf(':');
		String prefix = (idx == -1)? null: name.substring(0, idx);
		String local = name.substring(idx + 1);
		nameTestPrefix = "*".equals(prefix)? null: prefix;
		nameTestLocalPart = "*".equals(local)? null: local;
	}

	private static int indexOf(String[] names, String name, String what) throws IllegalArgumentException {
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name)) return i;
		throw new IllegalArgumentException("unknown " + what + " '" + name + "'");
	}

	/** Returns the axis number. */
	public byte getAxis() { return axis; }

	/** Returns the kind test number. */
	public byte getKindTest() { return kindTest; }

	/** Returns the prefix of the name test, null for any. */
	public String getNameTestPrefix() { return nameTestPrefix; }

	/** Returns the local part of the name test, null for any. */
	public String getNameTestLocalPart() { return nameTestLocalPart; }
}
