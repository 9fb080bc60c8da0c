package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.constructor.XpfcInteger;

import java.math.BigInteger;

/**
 * Implementation of  function "remove"
 * Returns target sequence from which the item at position position has been removed.
 * <p>Java class: XpfRemove
 * @xpathFunction $target       as item()*
 * $position     as xs:integer
 * @return as item()*
 */

public final class XpfRemove extends XpfAbstractFunction {
	/**
	 * Function name
	 */
	public static final String FN_NAME = "remove";
	/**
	 * Constructor
	 */
	public XpfRemove() { 
	}
	public String getLocalName() { return  FN_NAME; }

	public String getNameSpace() { return "http://www.w3.org/2002/11/xquery-functions"; }

	public XoDataType evaluate(XpContext context, XoDataType[] args) throws XoException {
		// Fewer than two arguments are rejected with code 17.
		if (args.length<2) throw new XoException((short) 17,	FN_NAME+"() needs 2 arguments");
		// A first argument that is not a sequence is returned unchanged, whatever the position.
		if (!(args[0] instanceof XdpSequence))
			return args[0];
		XdpSequence seq=(XdpSequence)args[0];
		XsdDataType pos=XpfNumber.toNumeric(context, args[1]);
		pos=XpfcInteger.newInstance(context,pos);
		// Positions are one-based: position 1 gives index 0.
		int index=((BigInteger)pos.getJavaTypeValue()).intValue()-1;
		// A position out of range, including 0 and negative values, returns the original sequence.
		if (index<0 || index>=seq.size())
			return seq;
		// The item is removed from the clone, not from the argument sequence.
		seq=(XdpSequence)seq.clone();
		seq.remove(index);
		return seq;
	}
	
}
