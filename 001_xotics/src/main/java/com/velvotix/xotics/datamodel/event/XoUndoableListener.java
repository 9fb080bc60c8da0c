/*
 * Receives XoUndoableEvents when a property is set, an object is added or an object is removed.
 */
package com.velvotix.xotics.datamodel.event;

public interface XoUndoableListener {

	public void undoableSetProperty(XoUndoableEvent evt);

	public void undoableAddObject(XoUndoableEvent evt);

	public void undoableRemoveObject(XoUndoableEvent evt);
}
