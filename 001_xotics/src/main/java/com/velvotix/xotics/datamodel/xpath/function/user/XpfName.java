package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoText;
import com.velvotix.xotics.datamodel.datatype.XdpNode;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.operator.XpfContextItem;

/**
 * Implementation of  function "name":
 * <p>
 * Returns the name of the current node, or the empty string if the current node has no name.
 * For <object> nodes, returns a prefixed name if a non-empty prefix is registered for the node's namespace,
 * otherwise the local name.
 * </p>
 * <p>
 * Java class: XpfName.
 * </p>
 * @xpathFunction 
 * @arg			 $arg     	  as node()
 * @return 								as xs:string
 */

public final class XpfName extends XpfAbstractFunction {
	/**
	* Function name
	*/
	public static final String FN_NAME = "name";
	/**
	 * Constructor
	 */
	public XpfName() { 
	}
	public String getLocalName() { return  FN_NAME; }

	public String getNameSpace() { return "http://www.w3.org/2002/11/xquery-functions"; }

	public XoDataType evaluate(XpContext context, XoDataType[] args) throws XoException {
		XoDataType argument;
		// With no argument the context item is named, so name() works on the current node.
		if (args.length==0) 
			argument = XpfContextItem.getContextItem(context);
		else
			argument=(XoDataType)args[0];
		if (argument instanceof XdpSequence) {
			XdpSequence seq=(XdpSequence)argument;
			// An empty sequence yields the empty string rather than an empty sequence, and only
			// the first item of a longer sequence is named.
			if (seq.isEmpty())
				return new XsdString("");
			argument=(XoDataType)seq.get(0);
		}
		if (argument instanceof XdpNode) {
			XoNode xon=((XdpNode)argument).getValue();
			// Text nodes have no name, so they give the empty string.
			if (xon instanceof XoText) return new XsdString("");
			if (xon instanceof XoObject) {
				XoObject xo=(XoObject)xon;
				// The prefix is looked up by namespace URI; a null or empty prefix returns the
				// bare local name.
				String ns=xo.getXoDMInstance().getNSPrefix(xo.getXmlNameSpace());
				if (ns==null || ns.equals(""))
					return new XsdString(xo.getXmlLocalName());
				else
					return new XsdString(ns.trim()+":"+xo.getXmlLocalName());
			} else
			if (xon instanceof XoProperty) {
				XoProperty xop=(XoProperty)xon;
				// Properties return getXmlName as it is, without the prefix lookup used for
				// objects.
				return new XsdString(xop.getXmlName());
			}
		}
		// Values that are not nodes, and node kinds not handled above, give the empty string.
		return new XsdString("");
	}
	
}
