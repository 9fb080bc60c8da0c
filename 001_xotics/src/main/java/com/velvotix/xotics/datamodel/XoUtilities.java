package com.velvotix.xotics.datamodel;

import java.util.ArrayList;

/**
 * Static helpers on Xotics objects.
 */
public final class XoUtilities {

	private XoUtilities() {
	}

	/**
	 * Returns the index of the child in the children list of its parent,
	 * or -1 if it has no parent or is not found there.
	 */
	public static int getIndexOfChild(XoObject child) {
		XoContainer parent = (child == null) ? null : child.getXoParent();
		if (parent == null) {
			return -1;
		}
		XoObject[] children = parent.getXoChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] == child) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Adds a child as last child of a parent; through the DM instance of the parent
	 * if it has one. A polymorph wrapper is first resolved to one of its alternatives.
	 * 
	 * @return the object actually added
	 */
	public static XoObject addChild(XoRegistry registry, XoObject child, XoContainer parent) throws XoException {
		if (child instanceof XoPolymorphWrapper) {
			child = getPolymorphObject(registry, (XoPolymorphWrapper) child, parent);
		}
		XoDMInstance dm = parent.getXoDMInstance();
		if (dm != null) {
			return dm.addChild(child, parent);
		}
		parent.addXoChild(child, -1);
		child.setXoParent(parent);
		return child;
	}

	/**
	 * Chooses the alternative of a polymorph wrapper that fits the parent: first the one
	 * whose type is referenced by the content model of the parent, then the default one
	 * or another one the parent welcomes.
	 * 
	 * @throws XoException if no alternative fits
	 */
	public static XoObject getPolymorphObject(XoRegistry registry, XoPolymorphWrapper wrapper, XoContainer parent)
		throws XoException {
		XoPolymorph[] polymorphs = wrapper.getXoPolymorphs();
		ArrayList types = new ArrayList();
		collectTypes(getContentModel(registry, parent), wrapper, types);
		if (!types.isEmpty()) {
			for (int i = 0; i < polymorphs.length; i++) {
				if (types.contains(registry.getType(polymorphs[i]))) {
					return polymorphs[i];
				}
			}
		}
		XoPolymorph polymorph = wrapper.getDefaultXoPolymorph();
		if (polymorph != null && parent.isXoObjectWelcome(polymorph, -1)) {
			return polymorph;
		}
		for (int i = 0; i < polymorphs.length; i++) {
			if (parent.isXoObjectWelcome(polymorphs[i], -1)) {
				return polymorphs[i];
			}
		}
		throw new XoException(XoException.OBJECT_NOT_WELCOME, new StringBuffer("no implementation of <")
			.append(wrapper.getXmlLocalName()).append("> fits in ").append(parent).toString());
	}

	// collects the element types of the ELEMENT_REF models referencing the element of the wrapper
	private static void collectTypes(XoContentModel cm, XoObject wrapper, ArrayList types) {
		if (cm == null) {
			return;
		}
		if (cm.getCmType() == XoConstants.ELEMENT_REF_CM && wrapper.getXmlLocalName().equals(cm.getElementRef())
			&& (cm.getNsRef() == null || cm.getNsRef().equals("") || cm.getNsRef().equals(wrapper.getXmlNameSpace()))
			&& cm.getElementType() != null) {
			types.add(cm.getElementType());
		}
		XoContentModel[] subModels = cm.getSubContentModel();
		for (int i = 0; subModels != null && i < subModels.length; i++) {
			collectTypes(subModels[i], wrapper, types);
		}
	}

	/**
	 * Returns the content model of a container: its own, else the one of its data model.
	 */
	public static XoContentModel getContentModel(XoRegistry registry, XoContainer container) throws XoException {
		XoContentModel cm = container.getXoContentModel();
		if (cm == null) {
			cm = registry.getContentModel(container);
		}
		return cm;
	}

	/**
	 * Normalizes the white space of a value: WS_REPLACE turns tabs, CR and LF into spaces,
	 * WS_COLLAPSE also collapses space runs and trims, WS_PRESERVE keeps the value.
	 */
	public static String normalizeWhiteSpace(String value, byte mode) {
		if (value == null || mode == XoConstants.WS_PRESERVE) {
			return value;
		}
		StringBuffer sb = new StringBuffer(value.length());
		char c;
		for (int i = 0; i < value.length(); i++) {
			c = value.charAt(i);
			if (c == '\t' || c == '\r' || c == '\n') {
				c = ' ';
			}
			if (mode == XoConstants.WS_COLLAPSE && c == ' ' && (sb.length() == 0 || sb.charAt(sb.length() - 1) == ' ')) {
				continue;
			}
			sb.append(c);
		}
		if (mode == XoConstants.WS_COLLAPSE && sb.length() > 0 && sb.charAt(sb.length() - 1) == ' ') {
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();
	}

	public static String collapseWhiteSpace(String value) {
		return normalizeWhiteSpace(value, XoConstants.WS_COLLAPSE);
	}
}
