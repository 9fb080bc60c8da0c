package com.velvotix.xotics.datamodel;

import com.velvotix.xotics.datamodel.datatype.XdpAnt;
import com.velvotix.xotics.datamodel.datatype.XdpNode;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdString;

import java.util.TreeSet;

/**
 * Node access given to the XPath functions by the DM instance they query.
 */
public interface XoRequestToolkit {

	public XdpSequence createRootSequence();

	public XdpSequence createSequence();

	public XdpSequence createContextSequence(XoNode node);

	public TreeSet createOrderedSequence();

	/**
	 * Applies the steps (axis, node test) to the context node, in order.
	 */
	public XdpSequence computeSteps(XdpNode context, XdpAnt[] ants) throws XoException;

	public XdpSequence computeSteps(XdpSequence context, XdpAnt[] ants) throws XoException;

	public XsdDataType getTypedValue(XdpNode node);

	public XsdString getStringValue(XdpNode node);

	public XdpSequence union(XdpSequence[] sequences) throws XoException;

	public XdpSequence intersect(XdpSequence[] sequences) throws XoException;

	public XdpSequence except(XdpSequence[] sequences) throws XoException;

	public XdpNode getNodeById(String id);
}
