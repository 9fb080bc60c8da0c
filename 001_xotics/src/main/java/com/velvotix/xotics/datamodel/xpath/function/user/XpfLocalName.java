/*
 * Implements XPath local-name: evaluate works on its argument, or on the context item when none is
 * given, and narrows a sequence to its first item. It returns the unprefixed name of an object or
 * property node as an xs:string, and the empty string for every other input.
 */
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

public final class XpfLocalName extends XpfAbstractFunction {

    public static final String FN_NAME = "local-name";

    public String getLocalName() {
        return FN_NAME; 
    }

    public String getNameSpace() {
        return "http://www.w3.org/2002/11/xquery-functions";
    }
    
	/**
	 * <pre>
	 * fn:local-name($arg as node()?) as xs:string
	 * </pre>
	 */

	public XoDataType evaluate(XpContext parentContext, XoDataType[] args)
			throws XoException {
        XoDataType objList = null;
        if (args.length == 0) 
            objList = XpfContextItem.getContextItem(parentContext);
        else 
            objList = args[0];
        
        if (objList instanceof XdpSequence) {
            XdpSequence seq = (XdpSequence) objList;        	
            // An empty sequence names nothing, so the result is the empty string rather than an
            // empty sequence.
            if (seq.isEmpty()) return new XsdString("");
            objList = (XoDataType) seq.get(0);
        }
        
        if (objList instanceof XdpNode) {
        	XoNode node = ((XdpNode)objList).getValue();
        	// Text nodes have no name.
        	if (node instanceof XoText) {
        		return new XsdString("");
        	}
        	else if (node instanceof XoObject) {
        		XoObject obj = (XoObject) node;
	        	// Objects supply their local name directly through getXmlLocalName.
	        	return new XsdString(obj.getXmlLocalName());
        	}	
        	else if (node instanceof XoProperty) {
        		XoProperty prop = (XoProperty) node;
        		String sLocalName = prop.getXmlName();
        		// A property name may carry a prefix, so only the text after the last colon is
        		// kept: "ns:title" gives "title", and a name with no colon is returned whole.
        		int colIx = sLocalName.lastIndexOf(':');
        		if (colIx != -1) {
        			sLocalName = sLocalName.substring(colIx + 1);
        		}
	        	return new XsdString(sLocalName);
        	}	
        }

        // Non-node values and other node kinds fall through to the empty string.
        return new XsdString("");
	}

}
