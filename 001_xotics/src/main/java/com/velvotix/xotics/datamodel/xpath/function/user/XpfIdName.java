/*
 * Implements the id-name function: evaluate works on its first argument, or on the context item
 * when called with none, and narrows a sequence to its first item. For an object node it asks the
 * registry of the owning data model for that object's id name and returns it as an xs:string, with
 * the empty string otherwise.
 */
package com.velvotix.xotics.datamodel.xpath.function.user;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoText;
import com.velvotix.xotics.datamodel.datatype.XdpNode;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.operator.XpfContextItem;

public final class XpfIdName extends XpfAbstractFunction {

    public static final String FN_NAME = "id-name";

    public String getLocalName() {
        return FN_NAME; 
    }

    public String getNameSpace() {
        return "http://www.velvotix.com/xotics/v4/XPath/functions/user";
    }
    
	/**
	 * <pre>
	 * xotfn:id-name() as xs:string
	 * </pre>
	 *
     * Returns the first (or possibly only) id-name mapping for the context node.  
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
            // An empty sequence has no node to name and gives the empty string, not an empty
            // sequence.
            if (seq.isEmpty()) return new XsdString("");
            objList = (XoDataType) seq.get(0);
        }
        
        if (objList instanceof XdpNode) {
        	XoNode node = ((XdpNode)objList).getValue();
        	// Text nodes carry no id name.
        	if (node instanceof XoText) {
        		return new XsdString("");
        	}
        	else if (node instanceof XoObject) {
        		XoObject obj = (XoObject) node;
        		String sId = obj.getXoDMInstance().getRegistry().getIdName(obj);
        		// An object with no registered id name gets null from the registry and falls
        		// through to the empty string.
        		if (null != sId) {
	        		return new XsdString(sId);
        		}
        	}	
        }

        // Every case without an id name ends here with the empty string, including non-node values
        // and node kinds other than objects.
        return new XsdString("");
	}

}
