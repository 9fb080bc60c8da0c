package com.velvotix.xotics.datamodel.datatype;

import com.velvotix.xotics.datamodel.XoDataType;

import java.util.ArrayList;

/**
 * An XPath sequence. Its items are XsdDataType values, XdpNode nodes and,
 * rarely, nested sequences.
 */
public class XdpSequence extends ArrayList implements XoDataType {

	/** Creates an empty sequence. */
	public XdpSequence() {
		super();
	}

	/** Creates an empty sequence with the given initial capacity. */
	public XdpSequence(int capacity) {
		super(capacity);
	}
}
