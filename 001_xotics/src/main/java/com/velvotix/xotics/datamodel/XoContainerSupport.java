package com.velvotix.xotics.datamodel;

import com.velvotix.xotics.datamodel.event.XoContainerEventSupport;
import com.velvotix.xotics.datamodel.event.XoContainerListener;

/**
 * Children live in an array that add and remove replace rather than edit, so an array obtained
 * earlier keeps its old contents.
 */
public class XoContainerSupport extends XoObjectSupport implements XoContainer {
	
	protected XoContainerEventSupport containerEventSupport;
	
	private XoObject [] children;
	
	public XoContainerSupport() {
		super();
		children = new XoObject[0];
		containerEventSupport = new XoContainerEventSupport(this);
	}

	public XoObject getXoChildren(int index) throws ArrayIndexOutOfBoundsException {
		return children[index];
	}
	
	/* (non-Javadoc)
	 * @see com.velvotix.xotics.datamodel.XoContainer#getXoChildren()
	 */
	public XoObject [] getXoChildren() {
		// Returns the internal array itself, so writing into it changes this container's children.
		return children;
	}
	
	/* (non-Javadoc)
	 * @see com.velvotix.xotics.datamodel.XoContainer#getXoContentModel()
	 */
	public XoContentModel getXoContentModel() {
		// No content model at this level; subclasses may return one.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.velvotix.xotics.datamodel.XoContainer#addXoChild(com.velvotix.xotics.datamodel.XoObject, int)
	 */
	public int addXoChild(XoObject child, int index) throws XoException {
		// An index outside 0..size-1, including -1 or size, appends. The return value is where the
		// child really landed: index 7 on 3 children returns 3.
		int index2 = -1;
		if (child == null) {
			throw new XoException("ERR101",XoException.ILLEGAL_ARGUMENT, "null child argument");
		}
		// Checked before anything changes, so a rejected child leaves both the list and its parent
		// untouched.
		if (!isXoObjectWelcome(child, index)){
			throw new XoException("ERR102",XoException.OBJECT_NOT_WELCOME, child.toString());
		}
		//-- new increased array :
		XoObject [] newChildren = new XoObject[children.length + 1];
		//-- add at the specified index or as last child :
		if ((index >= 0) && (index < children.length)) {
			if (index == 0) {
				newChildren[0] = child;
				System.arraycopy (children, 0 , newChildren, 1, children.length);
				//-- index is 0 anyway :
				index2 = index;
			}
			else {
				//-- first part of array (and of the insertion) size is obvious :
				System.arraycopy (children, 0 , newChildren, 0, index);
				newChildren[index] = child;
				// Shifts the tail one slot right: with 4 children and index 1, entries 1..3 move
				// to 2..4.
				System.arraycopy (children, index , newChildren, index + 1, children.length - index);
				//-- index is OK :
				index2 = index;
			}
		}
		else {
			System.arraycopy (children, 0 , newChildren, 0, children.length);
			newChildren[children.length] = child;
			//-- insertion is at last place -> we return the initial size
			// that is to say the last/new child index in newChildren
			index2 = children.length;
		}
		children = newChildren;
		// The parent is set only after the new array is in place.
		child.setXoParent(this);
        return index2;
	}
	
	/* (non-Javadoc)
	 * @see com.velvotix.xotics.datamodel.XoContainer#addXoContainerListener(com.velvotix.xotics.datamodel.event.XoContainerListener)
	 */
	public void addXoContainerListener(XoContainerListener listener) {
		containerEventSupport.addXoContainerListener(listener);
	}

	/* (non-Javadoc)
	 * @see com.velvotix.xotics.datamodel.XoContainer#removeXoContainerListener(com.velvotix.xotics.datamodel.event.XoContainerListener)
	 */
	public void removeXoContainerListener(XoContainerListener listener) {
		containerEventSupport.removeXoContainerListener(listener);
	}

	/* (non-Javadoc)
	 * @see com.velvotix.xotics.datamodel.XoContainer#getXoContainerListeners()
	 */
	public XoContainerListener [] getXoContainerListeners() {
		return containerEventSupport.getXoContainerListeners();
	}
	
	/* (non-Javadoc)
	 * @see com.velvotix.xotics.datamodel.XoContainer#getXoChildrenCount()
	 */
	public int getXoChildrenCount() {
		return children.length;
	}
	
	/* (non-Javadoc)
	 * @see com.velvotix.xotics.datamodel.XoContainer#isXoObjectWelcome(com.velvotix.xotics.datamodel.XoObject, int)
	 */
	public boolean isXoObjectWelcome(XoObject object, int index) {
		// Accepts any object at any index; subclasses narrow this to enforce content rules.
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.velvotix.xotics.datamodel.XoContainer#removeXoChild(int)
	 */
	public XoObject removeXoChild(int index) throws ArrayIndexOutOfBoundsException {
		// Only the upper bound is tested here; a negative index fails in the array access below
		// with the same exception type.
		if (children.length <= index) {
			throw new ArrayIndexOutOfBoundsException(index);
		}
		XoObject child = getXoChildren(index);
		if (children.length == 1) {
			children = new XoObject[0];
		}
		else {
			XoObject [] newChildren = new XoObject[children.length - 1];
			/*
			 *  3 cases: remove first of 1, remove last of n, remove i within 1 and n.
			 *  arraycopy throws if its length argument is negative
 			 */
			System.arraycopy (children,0,newChildren,0,index);
			// Copies the tail only when entries follow the removed one: removing index 2 of 3
			// copies just the first 2.
			if (children.length - 1 - index > 0) {
				System.arraycopy(children, index + 1, newChildren, index, children.length - 1 - index);
			}
			children = newChildren;
		}	
		return child;
	}
	
	/**
	 * Hands a fresh empty container to the inherited clone helper, which fills it.
	 */
	public Object clone() {
		XoContainerSupport container = new XoContainerSupport();
		return clone(container);
	}
}
