package com.velvotix.xotics.datamodel;

import java.util.ArrayList;

/**
 * Groups the implementations (alternatives) of an element that has several;
 * the alternative actually used is chosen when the wrapper is added to a parent.
 */
public class XoPolymorphWrapper extends XoObjectSupport {

	private ArrayList polymorphs = new ArrayList();
	private ArrayList types = new ArrayList();
	private XoPolymorph defaultPolymorph;

	/**
	 * Adds an alternative.
	 * 
	 * @param polymorph the alternative
	 * @param type its type
	 * @param isDefault true if it is the default alternative
	 */
	public void addXoPolymorph(XoPolymorph polymorph, String type, boolean isDefault) {
		polymorphs.add(polymorph);
		types.add(type);
		if (isDefault || defaultPolymorph == null) {
			defaultPolymorph = polymorph;
		}
		polymorph.setXoPolymorphWrapper(this);
	}

	/**
	 * Returns the alternative of the specified type, or null.
	 */
	public XoPolymorph getXoPolymorph(String type) {
		int index = types.indexOf(type);
		return (index < 0) ? null : (XoPolymorph) polymorphs.get(index);
	}

	public XoPolymorph[] getXoPolymorphs() {
		return (XoPolymorph[]) polymorphs.toArray(new XoPolymorph[polymorphs.size()]);
	}

	public XoPolymorph getDefaultXoPolymorph() {
		return defaultPolymorph;
	}

	public void setXmlLocalName(String name) {
		super.setXmlLocalName(name);
		for (int i = 0; i < polymorphs.size(); i++) {
			((XoPolymorph) polymorphs.get(i)).setXmlLocalName(name);
		}
	}

	public void setXmlNameSpace(String uri) {
		super.setXmlNameSpace(uri);
		for (int i = 0; i < polymorphs.size(); i++) {
			((XoPolymorph) polymorphs.get(i)).setXmlNameSpace(uri);
		}
	}

	/**
	 * Returns a new wrapper holding clones of all the alternatives.
	 */
	public Object clone() {
		XoPolymorphWrapper wrapper = new XoPolymorphWrapper();
		XoPolymorph polymorph;
		for (int i = 0; i < polymorphs.size(); i++) {
			polymorph = (XoPolymorph) polymorphs.get(i);
			wrapper.addXoPolymorph((XoPolymorph) polymorph.clone(), (String) types.get(i), polymorph == defaultPolymorph);
		}
		return clone(wrapper);
	}

	/**
	 * Clones this wrapper and returns the clone of the specified alternative.
	 * 
	 * @param source one of the alternatives of this wrapper
	 * @return the clone of source, held by a new wrapper
	 */
	public XoObject cloneXoPolymorph(XoPolymorph source) {
		XoPolymorphWrapper wrapper = (XoPolymorphWrapper) clone();
		for (int i = 0; i < polymorphs.size(); i++) {
			if (polymorphs.get(i) == source) {
				// the copy defaults to the alternative it was cloned from
				wrapper.defaultPolymorph = (XoPolymorph) wrapper.polymorphs.get(i);
				return (XoObject) wrapper.defaultPolymorph;
			}
		}
		return null;
	}
}
