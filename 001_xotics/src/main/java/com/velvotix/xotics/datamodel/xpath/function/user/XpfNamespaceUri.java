package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.datatype.XdpNode;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.operator.XpfContextItem;

/**
 * Implementation of  function "namespace-uri":
 * <p>
 * Returns the namespace URI of the current node.
 * Returns empty string if current node has no namespace.
 * </p>
 * <p>
 * Java class: XpfNamespaceUri.
 * </p>
 * @xpathFunction 
 * @arg			 $arg     	  as node()
 * @return 								as xs:string
 */

public final class XpfNamespaceUri extends XpfAbstractFunction {
	/**
	 * Function name
	 */
	public static final String FN_NAME = "namespace-uri";
	/**
	 * Constructor
	 */
	public XpfNamespaceUri() { 
	}
	public String getLocalName() { return  FN_NAME; }

	public String getNameSpace() { return "http://www.w3.org/2002/11/xquery-functions"; }

	public XoDataType evaluate(XpContext context, XoDataType[] args) throws XoException {
		XoDataType argument;
		// With no argument the context item is used, so namespace-uri() works on the current node.
		if (args.length==0) 
			argument = XpfContextItem.getContextItem(context);
		else
			argument=(XoDataType)args[0];
		if (argument instanceof XdpSequence) {
			XdpSequence seq=(XdpSequence)argument;
			// An empty sequence yields the empty string, and only the first item of a longer
			// sequence is examined.
			if (seq.isEmpty())
				return new XsdString("");
			argument=(XoDataType)seq.get(0);
		}
		if (argument instanceof XdpNode) {
			XoNode xon=((XdpNode)argument).getValue();
			// Text nodes and other node kinds fall through to the empty string.
			if (xon instanceof XoObject) {
				XoObject xo=(XoObject)xon;
				return new XsdString(xo.getXmlNameSpace());
			} else
			if (xon instanceof XoProperty) {
				XoProperty xop=(XoProperty)xon;
				// A property has no namespace of its own here and reports the namespace of the
				// object that owns it.
				XoObject xo=xop.getOwnerObject();
				return new XsdString(xo.getXmlNameSpace());
			}
		}
		// Values that are not nodes give the empty string.
		return new XsdString("");
	}
	
}
