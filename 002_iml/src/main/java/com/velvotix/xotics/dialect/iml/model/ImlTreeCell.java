/*
 * A cell of a tree node that holds at most one ImlDataContainer; for a node's first cell, the tree
 * renderer draws that container. Property events it receives are handed to its parent when the
 * parent is a PropertyChangeListener. For an ImlTreeNode parent, they then travel on toward the
 * tree.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoPolymorph;
import com.velvotix.xotics.datamodel.XoPolymorphWrapper;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.iml.datatype.ImlDataContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

public class ImlTreeCell extends XoContainerSupport implements XoPolymorph, PropertyChangeListener {

    /** holds a reference on the wrapper */
    private XoPolymorphWrapper xoPolymorphWrapper;
    
	private String name;

	public ImlTreeCell() {
		super();
		setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName("cell");
	}

	public void checkXoValidity() throws XoValidityException {
	}

	/**
	 * Only name is written, and only when it is non-null.
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		if(propertyName==null)
			return false;
		if(propertyName.equals("name"))
			return name!=null ? true : false;
        else
            return false;
	}

	/**
	 * a cell accepts a single data container child.
	 */
	public boolean isXoObjectWelcome(XoObject child, int child_before) {
		// Once a child exists, everything is refused, so a second data container is rejected too.
		if(getXoChildrenCount()>0) {
			return false;
		}
		else {
			return child instanceof ImlDataContainer;
		}
	}

	/**
	 * Only the name is copied; no child and no polymorph wrapper.
	 */
	public Object clone() {
		ImlTreeCell theClone = new ImlTreeCell();
		try {
			theClone.setName(getName());
		} catch (PropertyVetoException pve) {
			// nothing to do
		}
		return theClone;
	}

	public XoPolymorphWrapper getXoPolymorphWrapper() {
		return xoPolymorphWrapper;
	}

	public void setXoPolymorphWrapper(XoPolymorphWrapper wrapper) {
		xoPolymorphWrapper = wrapper;
	}
	
	/**
	 * forwards property changes to the parent when it listens to them.
	 */
	public void propertyChange(PropertyChangeEvent ev) {
		// The original event is passed on unchanged, so its source stays the object that changed,
		// which ImlTree uses to choose the node to repaint.
		XoContainer parent = getXoParent();
		if(parent!=null && parent instanceof PropertyChangeListener)
			((PropertyChangeListener)parent).propertyChange(ev);
	}

////// Getters/Setters for specific tree cell  ///////
	
	public String getName() {
		return name;
	}

	/**
	 * The veto comes first; a vetoed change leaves the name untouched and fires no change event.
	 */
	public void setName(String name) throws PropertyVetoException {
		String oldName = this.name;
		vetoableChangeSupport.fireVetoableChange("name", oldName, name);
		this.name = name;
		propertyChangeSupport.firePropertyChange("name", oldName, name);
	}

	
}
