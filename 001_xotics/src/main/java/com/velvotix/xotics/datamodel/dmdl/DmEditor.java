/*
 * Describes an editor entry in the DmConstants.NS_REF namespace by two class-name strings,
 * editorClass and targetClass. Each setter passes the change through vetoable and property-change
 * notification. checkXoValidity decides which names are required from the parent's type, and
 * isXoPropertyToWrite drops an unset targetClass from output. clone rebuilds a copy by setting
 * both names through the same setters.
 */
package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public final class DmEditor extends XoObjectSupport {
	
	// PRIVATE PROPERTIES	
		private String editorClass;
		private String targetClass;
	
	public DmEditor() {
		setXmlLocalName("editor");
		setXmlNameSpace(DmConstants.NS_REF);
	}
	
	/**
	 * Deep clone of this object.
	 * @return The clone.
	 */
	public Object clone() {
		// The inherited clone helper is given a fresh DmEditor, and the two class names are then
		// set on the result through the setters.
		DmEditor clo = (DmEditor)clone(new DmEditor());
        try {
        	clo.setEditorClass(editorClass);
        	clo.setTargetClass(targetClass);
		} catch (PropertyVetoException e) {
			// Code never reached.
		}
		return clo;
	}
	
	public void checkXoValidity() throws XoValidityException {
		// targetClass is required only when the parent is a DmEditors list, so an editor placed
		// under a DmProperty may leave it null. editorClass is checked for null only, so an empty
		// string passes.
		if ((targetClass == null) && (getXoParent() instanceof DmEditors)) {
			throw new XoValidityException(this, "'targetClass' property is not set");
		}
		if (editorClass == null) {
			throw new XoValidityException(this, "'editorClass' property is not set");
		}
	}
	
	public boolean isXoPropertyToWrite(String javaName) {
		// Only targetClass can be suppressed, when it is null or empty. editorClass and every
		// other name return true.
		if (javaName.equals("targetClass")) {
			if ( (targetClass == null) || targetClass.equals("") ) {
				return false;
			}
		}
		
		return true;
	}
	
	/*-----------------------------------------------------------------------------------------------
	 * EDITORCLASS PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public String getEditorClass() {
		return editorClass;
	}
	public void setEditorClass(String editorClass) throws PropertyVetoException {
		String oldEditorClass = this.editorClass;
		// The veto call runs before the assignment. If a listener throws PropertyVetoException,
		// the field keeps its old value and no property-change event is fired. The other setters
		// in these classes follow the same order.
		vetoableChangeSupport.fireVetoableChange("editorClass", oldEditorClass, editorClass);
		this.editorClass = editorClass;
		propertyChangeSupport.firePropertyChange("editorClass", oldEditorClass, this.editorClass);
	}
	
	
	/*-----------------------------------------------------------------------------------------------
	 * TARGETCLASS PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public String getTargetClass() {
		return targetClass;
	}
	public void setTargetClass(String targetClass) throws PropertyVetoException {
		String oldTargetClass = this.targetClass;
		vetoableChangeSupport.fireVetoableChange("targetClass", oldTargetClass, targetClass);
		this.targetClass = targetClass;
		propertyChangeSupport.firePropertyChange("targetClass", oldTargetClass, this.targetClass);
	}
	
}
