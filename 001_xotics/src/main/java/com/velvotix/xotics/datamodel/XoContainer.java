package com.velvotix.xotics.datamodel;

import com.velvotix.xotics.datamodel.event.XoContainerListener;

/**
 * Xotics object that holds an ordered list of child Xotics objects.
 */
public interface XoContainer extends XoObject {
	
	/**
	 * Adds a child to this object children list at the specified index.
	 * 
	 * @param child XO object to add to this children list
	 * @param index integer specifying an insertion position 
	 * @return an integer indicating the child position relative to its parent after insertion
	 * @throws XoException if the child can not be added
	 * 
	 * @see #removeXoChild(int)
	 * @see #getXoChildren()
	 * @see #getXoChildren(int)
	 * @see #getXoChildrenCount()
	 */
	public int addXoChild(XoObject child, int index) throws XoException;
	
	/**
	 * Removes and returns the Xotics object located at the specified index.
	 * 
	 * @param index integer specifying an index in the children list
	 * @return the Xotics object which was located at the specified index
	 * @throws ArrayIndexOutOfBoundsException if the index is outside the children list
	 * 
	 * @see #addXoChild(XoObject, int)
	 * @see #getXoChildren()
	 * @see #getXoChildren(int)
	 * @see #getXoChildrenCount()
	 * 
	 */
	public XoObject removeXoChild(int index) throws ArrayIndexOutOfBoundsException;
	
	/**
	 * Returns the number of children Xotics objects.
	 * 
	 * @return an integer which is the number of children
	 *
	 * @see #addXoChild(XoObject, int)
	 * @see #removeXoChild(int)
	 * @see #getXoChildren()
	 * @see #getXoChildren(int)
	 */
	public int getXoChildrenCount();
	
	/**
	 * Returns an array containing the list of children Xotics objects.
	 * 
	 * @return an array of XO objects
	 *
	 * @see #addXoChild(XoObject, int)
	 * @see #removeXoChild(int)
	 * @see #getXoChildren(int)
	 * @see #getXoChildrenCount()
	 */
	public XoObject[] getXoChildren();
	
	/**
	 * Returns a child Xotics object located within the children list at the 
	 * specified index.
	 * 
	 * @param index an integer greater than or equal to zero, and less than the children list size
	 * @return the child XO object located at the specified index
	 * @throws ArrayIndexOutOfBoundsException if the index is outside the children list
	 * 
	 * @see #addXoChild(XoObject, int)
	 * @see #removeXoChild(int)
	 * @see #getXoChildren()
	 * @see #getXoChildrenCount()
	 */
	public XoObject getXoChildren(int index) throws ArrayIndexOutOfBoundsException;
	
	/**
	 * Returns the content model associated to this container, or null if there is none.
	 * 
	 * @return the XoContentModel specifying the kind of content authorized within this container.
	 */
	public XoContentModel getXoContentModel();
	
	/**
	 * Returns <code>true</code> if the container is welcome to contain the specified object 
	 * at the specified index.
	 * 
	 * @param child the child candidate
	 * @param index the addition position
	 * @return <code>true</code> if the specified object can be added at the specified position to 
	 * this container
	 */
	public boolean isXoObjectWelcome(XoObject child, int index);
	
	/**
	 * Adds the specified listener to the set of listeners in charge of receiving 
	 * XoContainer events.
	 * 
	 * @param listener the listener to register
	 * 
	 * @see #removeXoContainerListener
	 */
	public void addXoContainerListener(XoContainerListener listener);
	
	/**
	 * Removes the specified listener from the set of listeners in charge of receiving
	 * XoContainer events.
	 * 
	 * @param listener the registered listener
	 * 
	 * @see #addXoContainerListener
	 */
	public void removeXoContainerListener(XoContainerListener listener);
	
	/**
	 * Returns an array of all the listeners registered on this container.
	 * 
	 * @return all of this container's XoContainer listeners
	 * 
	 * @see #addXoContainerListener
	 * @see #removeXoContainerListener
	 */
	public XoContainerListener[] getXoContainerListeners();
}
