package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoRedirectException;
import com.velvotix.xotics.datamodel.event.XoContainerEvent;
import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.datamodel.event.XoUndoableEvent;
import com.velvotix.xotics.datamodel.event.XoUndoableListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

/**
* An <code>UndoManager</code> provides a limited undo/redo functionality
* for a <code>DataModelInstance</code>. It records property changes and
* child additions and removals in a history once it has been enabled, and
* notifies its <code>XoUndoableListener</code>s of each recorded change.
*/


public final class UndoManager
	implements XoContainerListener, PropertyChangeListener
{

	private boolean enabled;
	private DataModelInstance container;
	private int limit;
	private ArrayList history;
	private ArrayList listeners;
	private boolean undoing;
	/**
	 * Index of the last applied entry. -1 means there is nothing to undo, and the entries after it
	 * can be redone.
	 */
	private int position;

	/**
	* Creates a new undo manager for the specified container with the
	* specified number of entries. -1 means that the history is
	* unlimited.
	*/

	protected UndoManager(DataModelInstance container, int maximumUndoSteps) {
		this.container = container;
		this.limit = maximumUndoSteps;
		history = new ArrayList();
		position = -1;
		undoing = false;
		enabled = false;
		listeners = new ArrayList();
	}

	/**
	* Enables the undo manager i.e. it will accumulate the undo history.
	*/

	protected void enable() {
		enabled = true;
	}

	/**
	* Returns the maximum number of steps in the history.
	*/

	protected int getLimit() {
		return limit;
	}

	/**
	* Undoes the last change recorded in the history.
	*/

	protected void undo()
		throws XoException
	{
		if (position == -1) return;
		UndoEntry entry = (UndoEntry) history.get(position);
		try {
			// Suppresses recording of the change events the container fires while the entry is
			// reapplied.
			undoing = true;
			if (entry.kind == UndoEntry.SET) {
				ReflectiveProperty property = (ReflectiveProperty) container.getRegistry().getProperty(entry.source, entry.propertyName);
				container.writeProperty(property, entry.oldValue);
			} else if (entry.kind == UndoEntry.ADD) {
				container.remove(entry.source);
			} else if (entry.kind == UndoEntry.REMOVE) {
				container.addChild(entry.source, entry.container, entry.index);
			}
			// Reached only if the change succeeded, so a failure leaves the position unchanged.
			position--;
		} catch (Throwable e) {
			if (e instanceof XoException) throw (XoException)e;
			throw new XoRedirectException("ERR176", e, "");
		} finally {
			undoing = false;
		}
	}

	/**
	* Redoes the last undo recorded in the history.
	*/

	protected void redo()
		throws XoException
	{
		// There is nothing to redo when the position already points at the newest entry.
		if (position >= history.size() - 1) return;
		UndoEntry entry = (UndoEntry) history.get(position + 1);
		try {
			undoing = true;
			if (entry.kind == UndoEntry.SET) {
				ReflectiveProperty property = (ReflectiveProperty)	container.getRegistry().getProperty(entry.source, entry.propertyName);
				container.writeProperty(property, entry.newValue);
			} else if (entry.kind == UndoEntry.ADD) {
				container.addChild(entry.source, entry.container, entry.index);
			} else if (entry.kind == UndoEntry.REMOVE) {
				container.remove(entry.source);
			}
			position++;
		} catch (Throwable e) {
			if (e instanceof XoException) throw (XoException)e;
			throw new XoRedirectException("ERR177", e, "");
		} finally {
			undoing = false;
		}
	}

	// Container listener methods

	public void childAdded(XoContainerEvent e) {
		record(new UndoEntry(
			UndoEntry.ADD,
			e.getChild(),
			e.getContainer(),
			e.getChildIndex()
		));
	}

	public void childRemoved(XoContainerEvent e) {
		record(new UndoEntry(
			UndoEntry.REMOVE,
			e.getChild(),
			e.getContainer(),
			e.getChildIndex()
		));
	}

	// Property change listener methods

	public void propertyChange(PropertyChangeEvent e) {
		String propertyName = e.getPropertyName();
		XoObject source = (XoObject) e.getSource();
		try {
			XoProperty property = container.getRegistry().getProperty(source, propertyName);
			// Only properties known to the registry are recorded, and a failed lookup records
			// nothing.
			if (property != null) {
				record(new UndoEntry(
					source,
					propertyName,
					e.getOldValue(),
					e.getNewValue()
				));
			}
		} catch (XoException xoe) {
		}
	}

	// Records the events of interest in the history list

	private void record(UndoEntry entry) {
		// Changes made while undoing or redoing, or before enable, never enter the history.
		if (undoing) return;
		if (!enabled) return;
		int recordedEntries = history.size();
		if (limit > -1) {
			// A limit of 0 records nothing and notifies no listener.
			if (limit == 0) return;
		}
		// A new change after one or more undos discards the entries that could have been redone.
		if (position < recordedEntries - 1) {
			truncate(position + 1);
		}
		history.add(entry);
		fireEvent(entry);
		if (limit > -1) {
			// When the history is full, the oldest entry is dropped and the position stays put.
			// With a limit of 3, [a,b,c] at position 2 becomes [b,c,d] after recording d, still at
			// position 2, which is now d.
			if (history.size() > limit) {
				history.remove(0);
			} else {
				position++;
			}
		} else {
			position++;
		}
	}

	// Truncates the undo history

	private void truncate(int entries) {
		while (history.size() > entries) {
			history.remove(entries);
		}
	}

	// Undoable listener methods

	protected void addUndoableListener(XoUndoableListener l) {
		listeners.add(l);
	}

	protected void removeUndoableListener(XoUndoableListener l) {
		listeners.remove(l);
	}

	// Fires a new undoable event

	private void fireEvent(UndoEntry entry) {
		XoUndoableEvent e;
		if (entry.kind == UndoEntry.SET) {
			e = new XoUndoableEvent(
				container,
				entry.source,
				entry.propertyName,
				entry.oldValue,
				entry.newValue
			);
		} else {
			e = new XoUndoableEvent(
				container,
				entry.kind,
				entry.container,
				entry.source,
				entry.index
			);
		}
		int listenerCount = listeners.size();
		for (int i=0; i<listenerCount; i++) {
			// Listener failures are swallowed, so every listener is still called and recording is
			// unaffected.
			try {
				if (entry.kind == UndoEntry.SET) {
					((XoUndoableListener)listeners.get(i)).undoableSetProperty(e);
				} else if (entry.kind == UndoEntry.ADD) {
					((XoUndoableListener)listeners.get(i)).undoableAddObject(e);
				} else {
					((XoUndoableListener)listeners.get(i)).undoableRemoveObject(e);
				}
			} catch (Throwable t) {}
		}
	}

	// An UndoEntry stores the data needed for undoing a particular change.

	private class UndoEntry {

		private final static byte SET = 1;
		private final static byte ADD = 2;
		private final static byte REMOVE = 3;

		private byte kind;
		private String propertyName;
		private Object oldValue;
		private Object newValue;
		private XoObject source;
		private XoContainer container;
		private int index;

		/**
		 * Property-change entries leave the container null and the index 0.
		 */
		UndoEntry(XoObject source, String propertyName, Object oldValue, Object newValue) {
			this.kind = SET;
			this.source = source;
			this.propertyName = propertyName;
			this.oldValue = oldValue;
			this.newValue = newValue;
		}

		/**
		 * The kind is ADD or REMOVE. fireEvent treats every kind other than SET and ADD as a
		 * removal.
		 */
		UndoEntry(byte kind, XoObject child, XoContainer container, int index) {
			this.kind = kind;
			this.source = child;
			this.container = container;
			this.index = index;
		}
	}

}
