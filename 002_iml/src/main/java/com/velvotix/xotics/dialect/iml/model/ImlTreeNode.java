package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.event.XoContainerEvent;
import com.velvotix.xotics.datamodel.event.XoContainerListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * TreeNode is treated as composite to handle some specific stuff like index of
 * a child... The associated TreeModel is also dealed with XoContainerEvent to
 * control changes.
 */
public class ImlTreeNode extends XoContainerSupport implements
		PropertyChangeListener, XoContainerListener, TreeNode {

	private String name;
	
	/**
	 * Stays -1 until a node child is removed. Removing a cell does not update it, so it keeps the
	 * index from the last node removal.
	 */
	private int lastRemoveIndex = -1;
	
	/**
	 * Set by ImlTree's selection listener to follow the JTree selection.
	 */
	private boolean selected;
	
	public ImlTreeNode() {
		super();
		setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName("node");
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) throws PropertyVetoException {
		String oldName = this.name;
		vetoableChangeSupport.fireVetoableChange("name", oldName, name);
		this.name = name;
		propertyChangeSupport.firePropertyChange("name", oldName, name);
	}

	public void checkXoValidity() throws XoValidityException {
	}

	public boolean isXoPropertyToWrite(String propertyName) {
		if (propertyName == null)
			return false;
		if (propertyName.equals("name"))
			return getName() != null ? true : false;
		else
			return false;
	}

	/**
	 * ImlTreeNode may contain nodes objects and cells objects.
	 */
	public boolean isXoObjectWelcome(XoObject child, int child_before) {
		if( ! ( child instanceof ImlTreeCell ) && ! ( child instanceof ImlTreeNode ) )
			return false;
		else
			return true;
	}

	public Object clone() {
		ImlTreeNode theClone = new ImlTreeNode();
		try {
			theClone.setName(getName());
			theClone.setSelected(isSelected());
		} catch (PropertyVetoException pve) {
			// nothing to do
		}
		return theClone;
	}

	/**
	 * overridden to listen to property and container changes of the added child.
	 */
	public int addXoChild(XoObject child, int child_before) throws XoException {		
		// The parent class adds the child first, so a rejected child gets no listeners. The cast
		// assumes every child is a container, which holds for the cells and nodes that
		// isXoObjectWelcome admits.
		int added = super.addXoChild(child, child_before);
		child.addPropertyChangeListener(this);
		((XoContainer)child).addXoContainerListener(this);
		return added;
	}

	/**
	 * overriden in order to remember the tree index of a removed node and
	 * remove the children listener to prevent memory leaks
	 */
	public XoObject removeXoChild(int child_index) throws ArrayIndexOutOfBoundsException {
		// The index is taken before super.removeXoChild, because afterwards getIndex returns -1.
		// It is counted among node children only, so it can differ from child_index when cells
		// precede the node.
		XoObject child = getXoChildren(child_index);
        if(child instanceof ImlTreeNode)
            lastRemoveIndex = getIndex((ImlTreeNode)child);
		child = super.removeXoChild(child_index);		
		((XoContainer)child).removeXoContainerListener(this);
		child.removePropertyChangeListener(this);
		return child;
	}

    protected int lastRemoveIndex() {
        return lastRemoveIndex;
    }
    
	/**
	 * forwards the child added event to the parent when it listens to it.
	 */
	public void childAdded(XoContainerEvent ev) {
		// Forwarding up each level is how events from any depth reach ImlTree.
		XoContainer parent = getXoParent();
		if(parent!=null && parent instanceof XoContainerListener )
			((XoContainerListener)parent).childAdded(ev);
	}

	/*
	 * forwards the child removed event to the parent when it listens to it.
	 */
	public void childRemoved(XoContainerEvent ev) {
		XoContainer parent = getXoParent();
		if(parent!=null && parent instanceof XoContainerListener )
			((XoContainerListener)parent).childRemoved(ev);
	}

	/**
	 * receives property change for children and propagate it.
	 */
	public void propertyChange(PropertyChangeEvent ev) {
		XoContainer parent = getXoParent();
		if(parent!=null && parent instanceof PropertyChangeListener)
			((PropertyChangeListener)parent).propertyChange(ev);
	}
	////// Implementation of the TreeNode Interface
	// children() : returns all node children as an enumeration
	// getAllowsChildren() : is true as a node may have children
	// getChildcount() : get the number of children
	// getChildAt(index) : get the index'thchild
	// getIndex(TreeNode) : get the index of a given child.
	// getParent() : get the parent if it is an ImlTreeNode.

	/**
	 * 
	 * @see javax.swing.tree.TreeNode#children()
	 */
	public Enumeration children() {
		// Enumerates a snapshot taken now. Later child changes are not seen.
		return new MTTNEnumeration(getChildrenNodes());
	}

	/**
	 * 
	 * @see javax.swing.tree.TreeNode#getAllowsChildren()
	 */
	public boolean getAllowsChildren() {
		return true;
	}

	/**
	 * since TreeNode only deals with TreeNode child (there is no cell concept
	 * for JTree nodes) only treenode child are used.
	 * @see javax.swing.tree.TreeNode#getChildAt(int)
	 */
	public TreeNode getChildAt(int childIndex) {
		// childIndex counts nodes only, with cells skipped. An index past the end gives null, and
		// a negative index throws.
		ImlTreeNode[] children = getChildrenNodes();
		if (children.length > childIndex)
			return children[childIndex];
		return null;
	}

	/**
	 * returns the count of ImlTreeNode children.
	 * @see javax.swing.tree.TreeNode#getChildCount()
	 */
	public int getChildCount() {
		return getChildrenNodes().length;
	}

	/**
	 * since TreeNode only deals with TreeNode child (there is no cell concept
	 * for JTree nodes) only treenode child are used.
	 * @see javax.swing.tree.TreeNode#getIndex(javax.swing.tree.TreeNode)
	 */
	public int getIndex(TreeNode child) {
		ImlTreeNode[] children = getChildrenNodes();
		for (int i = 0; i < children.length; i++) {
			// Compared by identity, not equals.
			if (children[i] == child)
				return i;
		}
		return -1;
	}

	/**
	 * returns the parent.
	 * @see javax.swing.tree.TreeNode#getParent()
	 */
	public TreeNode getParent() {
		// The root, whose parent is the ImlTree, reports null as a JTree root is expected to.
		XoContainer parent = getXoParent();
		if(parent instanceof ImlTreeNode)
			return (ImlTreeNode)parent;
		else
			return null;
	}

	/**
	 * returns is the object has children.
	 * @see javax.swing.tree.TreeNode#isLeaf()
	 */
	public boolean isLeaf() {
		// A node whose children are only cells is a leaf.
		if (getChildrenNodes().length == 0)
			return true;
		return false;
	}

	/**
	 * builds an ImlTreeNode array, dealing only with node.
	 */
	private ImlTreeNode[] getChildrenNodes() {
		// Builds a new array on every call, so each TreeNode method scans all children.
		XoObject[] children = getXoChildren();
		ArrayList nodes = new ArrayList();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof ImlTreeNode) {
				nodes.add(children[i]);
			}
		}
		// Keeps the children's order, so indices match the XoObject order minus the cells.
		return (ImlTreeNode[]) nodes.toArray(new ImlTreeNode[nodes.size()]);
	}

	/**
	 * builds an ImlTreeCell array
	 */
	protected ImlTreeCell[] getChildrenCells() {
		XoObject[] children = getXoChildren();
		ArrayList cells = new ArrayList();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof ImlTreeCell) {
				cells.add(children[i]);
			}
		}
		return (ImlTreeCell[]) cells.toArray(new ImlTreeCell[cells.size()]);
	}
	
	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * @param selected the selected to set
	 */
	public void setSelected(boolean selected) throws PropertyVetoException {
		// The veto is fired before assignment, so a vetoed value leaves the node unchanged.
		boolean oldSelected = this.selected;
		vetoableChangeSupport.fireVetoableChange("selected", new Boolean(oldSelected),
			new Boolean(selected));
		this.selected = selected;
		propertyChangeSupport.firePropertyChange( "selected", new Boolean(oldSelected), new Boolean(selected));
	}
	
////////////////////////////////////////////////////////////////////////////////
// supports inner class Enumeration.
////////////////////////////////////////////////////////////////////////////////

	private class MTTNEnumeration implements Enumeration {
		ImlTreeNode[] children;
		int index;

		MTTNEnumeration(ImlTreeNode[] children) {
			this.children = children;
			index = 0;
		}

		public boolean hasMoreElements() {			
			if(index < children.length)
				return true;			
			return false;
		}

		public Object nextElement() {
			// Past the end this returns null.
			if(index < children.length)
				return children[index++];
			else
				return null;
		}

	}
}
