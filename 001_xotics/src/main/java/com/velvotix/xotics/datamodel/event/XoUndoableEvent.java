/*
 * Describes one undoable change to the data model, with an XoDMInstance as its source. There are
 * two forms of event. A structural event holds a kind given by the caller, plus a parent, a child
 * and an index. A property event has its kind fixed at 1 and holds the owner, the property name,
 * and the old and new values.
 */
package com.velvotix.xotics.datamodel.event;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoObject;

import java.util.EventObject;

public final class XoUndoableEvent extends EventObject {

	private byte undoableKind;

	private XoContainer parent;
	private XoObject child;
	private int index;
	private Object oldPropertyValue, newPropertyValue;
	private String propertyName;
	
	public XoUndoableEvent(XoDMInstance instance, byte kind, XoContainer parent, XoObject child, int index) {
		super(instance);

		// The kind is stored exactly as passed; this constructor does not check it against 1, the
		// kind used for property changes.
		this.undoableKind = kind;
		this.parent = parent;
		this.child = child;
		this.index = index;

		this.oldPropertyValue = null;
		this.newPropertyValue = null;
		this.propertyName = null;
	}

	public XoUndoableEvent(XoDMInstance instance, XoObject propertyOwner, String propertyName, Object oldValue, Object newValue) {
		super(instance);

		// kind 1: property change
		this.undoableKind = 1;
		// The property owner is stored in the child field, so getChild and getPropertyOwner return
		// the same object. For this form, parent stays null and index stays 0.
		this.child = propertyOwner;
		this.oldPropertyValue = oldValue;
		this.newPropertyValue = newValue;
		this.propertyName = propertyName;
	}

	public byte getUndoableKind() {
		return undoableKind;
	}

	/**
	 * @return the parent
	 */
	public XoContainer getParent() {
		return parent;
	}

	/**
	 * @return the child
	 */
	public XoObject getChild() {
		return child;
	}

	/**
	 * @return the owner of the changed property
	 */
	public XoObject getPropertyOwner() {
		return child;
	}
	
	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @return the oldValue
	 */
	public Object getOldPropertyValue() {
		return oldPropertyValue;
	}

	/**
	 * @return the newValue
	 */
	public Object getNewPropertyValue() {
		return newPropertyValue;
	}

	public String getPropertyName() {
		return propertyName;
	}
}
