/*
 * Evaluates "instance of". The second argument is read as a type string with an optional
 * occurrence suffix, and the first is normalised to a sequence. One branch per type form counts
 * the matching items, and the count is then checked against the suffix. Element and attribute
 * tests use the private match helpers, while atomic type names are checked by the context after
 * the value is atomised.
 */
package com.velvotix.xotics.datamodel.xpath.function.operator;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.datatype.XdpNode;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.function.XpfAbstractFunction;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfData;
import com.velvotix.xotics.datamodel.xpath.function.user.XpfString;

public final class XpfInstanceOf extends XpfAbstractFunction {

	
	
	public static final String FN_NAME 							= "instanceof";
	
	public XoDataType evaluate(XpContext context,  XoDataType[] args) throws XoException {
		if (args.length < 2) {
			throw new XoException((short) 17, "missing 'instanceof' argument at pos("+line+", "+column+")");
		}
		
		// sz counts the matching items. The value -1 marks a mismatch and makes the result false
		// whatever the suffix.
		int sz = 0;
		String type = null;
		try {
			type = XpfString.toString(context, args[1]).toString().trim();
			// occ holds the suffix character as an int, so the atomic branch can strip it with
			// replace.
			int occ = 32;		// no occurance symbol
			if (type.endsWith("+")) {
				occ = 43;
			} else if (type.endsWith("?")) {
				occ = 63;
			} else if (type.endsWith("*")) {
				occ = 42;
			}
			XdpSequence selection = null;
			if (args[0] instanceof XdpSequence) {
				selection = (XdpSequence) args[0];
			} else {
				selection = new XdpSequence();
				selection.add(args[0]);
			}
			int len = selection.size();
			
			if (type.startsWith("element(")) {
				// For "element(a:b, T)+", the text between the first '(' and the last ')' is "a:b,
				// T", which gives the name "a:b" and the type "T". Without a comma, only a name is
				// given.
				String elemInfo = type.substring(type.indexOf('(')+1, type.lastIndexOf(')'));
				int gtpos = elemInfo.indexOf(',');
				String name = "";
				String gtype = "";
				if (gtpos != -1) {
					name = elemInfo.substring(0, gtpos).trim();
					gtype = elemInfo.substring(gtpos+1).trim();
				} else {
					name = elemInfo.trim();
				}
				for (int i=0; i < len; i++) {
					if (selection.get(i) instanceof XdpNode && ((XdpNode)selection.get(i)).isElementNode()) {
						XoObject obj = (XoObject) ((XdpNode)selection.get(i)).getValue();
						if (matchElement(obj, name, gtype)) {
							sz++;
						} else {
							sz = -1;
							break;
						}
					} else {
						sz = -1;
						break;
					}
				}
			} else if (type.startsWith("attribute(")) {
				String name = type.substring(type.indexOf('(')+1, type.lastIndexOf(')')).trim();
				for (int i=0; i < len; i++) {
					if (selection.get(i) instanceof XdpNode && ((XdpNode)selection.get(i)).isAttributeNode()) {
						XoProperty obj = (XoProperty) ((XdpNode)selection.get(i)).getValue();
						if (matchAttribute(obj, name)) {
							sz++;
						} else {
							sz = -1;
							break;
						}
					} else {
						sz = -1;
						break;
					}
				}
			} else if (type.startsWith("node()")) {
				for (int i=0; i < len; i++) {
					if (selection.get(i) instanceof XdpNode) {
						sz++;
					} else {
						sz = -1;
						break;
					}
				}
			} else if (type.startsWith("text()")) {
				for (int i=0; i < len; i++) {
					if (selection.get(i) instanceof XdpNode && ((XdpNode)selection.get(i)).isTextPropertyNode()) {
						sz++;
					} else {
						sz = -1;
						break;
					}
				}
			} else if (type.startsWith("item()")) {
				for (int i=0; i < len; i++) {
					sz++;
				}
			} else {
				XdpSequence sq = XpfData.toData(context, args[0]);
				if (occ != 32) {
					// Only the atomic branch strips the suffix. The node tests use startsWith, so
					// a suffix after ')' does not affect them.
					type = type.replace((char) occ, ' ').trim();
				}
				for (int i=0; i < len; i++) {
					if (sq.get(i) instanceof XsdDataType && context.isInstance( (XsdDataType) sq.get(i), type)) {
						sz++;
					} else {
						sz = -1;
						break;
					}
				}
			}
			
			
			// With an empty sequence sz is 0, so no suffix gives false, '?' and '*' give true, and
			// '+' gives false. Two matching items pass only with '*' or '+'.
			if (sz == -1) {
				return new XsdBoolean(false);
			} else if (occ == 63) {	// ?
				return new XsdBoolean(sz <= 1);
			} else if (occ == 42) { // *
				return new XsdBoolean(true);
			} else if (occ == 43) { // +
				return new XsdBoolean(sz >= 1);
			} else {
				return new XsdBoolean(sz == 1);
			}
		} catch (Throwable e) {
			throw new XoException((short) 17, "unable to check instance of '"+type+"' at pos("+line+", "+column+")");
		}
	}

	
	/**
	 * An empty name matches any element. A "p:l" name is split at the colon. Without a colon the
	 * prefix stays "*", so the namespace is not checked, and "*" as the local name or the type
	 * matches anything. A given type must equal the registry's type for the object; a missing
	 * registry type or an XoException counts as no match.
	 */
	private boolean matchElement(XoObject source, String name, String gtype) {
		if (name.equals("")) return true;

		String lname = null;
		int colon = name.indexOf(':');
		String prefix = "*";
		if (colon != -1) {
			prefix = name.substring(0, colon);
			lname = name.substring(colon+1);
		} else {
			lname = name;
		}
		
		try {
			if (!prefix.equals("*") && !source.getXoDMInstance().getNSPrefix(source.getXmlNameSpace()).equals(prefix)) return false;
			if (!lname.equals("*") && !source.getXmlLocalName().equals(lname)) return false;
			if (!gtype.equals("") && !gtype.equals("*")) {
				String otype = source.getXoDMInstance().getRegistry().getType(source);
				if (otype != null) {
					if (!otype.equals(gtype)) {
						return false;
					}
				} else {
					return false;
				}
			}
			return true;
		} catch (XoException e) {
			return false;
		}
	}
	
	
	/**
	 * Compares the whole name, prefix included, against getXmlName. An empty name or "*" matches
	 * any attribute.
	 */
	private boolean matchAttribute(XoProperty source, String name) {
		if (name.equals("") || name.equals("*")) return true;
		if (name.equals(source.getXmlName())) return true;
		return false;
	}
	
	
	public String getLocalName() {
		return FN_NAME;
	}

	public String getNameSpace() {
		return "http://www.w3.org/2002/11/xquery-operators";
	}

}
