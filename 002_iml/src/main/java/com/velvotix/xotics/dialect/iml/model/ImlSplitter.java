/*
 * Presents a Swing split pane as an Xo container whose children are its left and right components
 * rather than an array. The child count comes from which sides are filled. Add and remove keep the
 * rule that the right side is filled only when the left is, so index 0 is the left child and index
 * 1 the right. Property setters publish changes through the component's own firePropertyChange and
 * fireVetoableChange. isXoPropertyToWrite compares current values with defaults, including the
 * orientation resolved in the constructor, to decide what a writer emits.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.event.XoContainerEventSupport;
import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.dialect.iml.editor.ImlSplitterPropertyEditor;

import java.awt.Component;
import java.beans.PropertyEditor;
import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

public class ImlSplitter extends JSplitPane implements XoContainer 
{
	
	public boolean equalsXoObject(XoObject xoObject) 
	{
		// Returns false for every argument, including this object itself.
		return false;
	}
	
	public Locale getLocale() 
	{
    	try 
		{
    		// Component.getLocale throws IllegalComponentStateException when neither this
    		// component nor any ancestor has a locale; in that case null is returned instead.
    		return super.getLocale();
    	} 
		catch(Exception ex) 
		{
    		return null;
    	}
    }
	
	/**
	 * Each of the four setters that follow reads the old value before updating, so its event
	 * carries the before and after values; equal values fire nothing.
	 */
	public void setName(String name) {
		String oldName = super.getName();
		super.setName(name);
		firePropertyChange("name", oldName, name);
	}

	public void setToolTipText(String text) 
	{
		String oldText = super.getToolTipText();
		super.setToolTipText(text);
		firePropertyChange("toolTipText", oldText, text);
	}

	public void setAlignmentX(float alignmentX) 
	{
		float oldAlignmentX = super.getAlignmentX();
		super.setAlignmentX(alignmentX);
		// Uses the float overload of firePropertyChange.
		firePropertyChange("alignmentX", oldAlignmentX, alignmentX);
	}
	
	public void setAlignmentY(float alignmentY) 
	{
		float oldAlignmentY = super.getAlignmentY();
		super.setAlignmentY(alignmentY);
		firePropertyChange("alignmentY", oldAlignmentY, alignmentY);
	}
	
	private byte xmlWhiteSpace = 1;
	
	public byte getXmlWhiteSpace() 
	{
		return this.xmlWhiteSpace;
	}

	public void setXmlWhiteSpace(byte xmlWhiteSpace) throws PropertyVetoException 
	{
		byte oldXmlWhiteSpace = this.xmlWhiteSpace;
		// The veto goes out with boxed Byte values through the component's vetoable support, so a
		// vetoing listener throws here before the field changes. The change event then uses the
		// byte overload.
		fireVetoableChange("xmlWhiteSpace", new Byte(oldXmlWhiteSpace), new Byte(xmlWhiteSpace));
		this.xmlWhiteSpace = xmlWhiteSpace;
		firePropertyChange("xmlWhiteSpace", oldXmlWhiteSpace, xmlWhiteSpace);
	}

	private String xmlLocalName;
	
	public String getXmlLocalName() 
	{
		return this.xmlLocalName;
	}

	public void setXmlLocalName(String xmlLocalName) 
	{
		this.xmlLocalName = xmlLocalName;
	}
	
	private String xmlNameSpace;
	
	public String getXmlNameSpace() 
	{
		return this.xmlNameSpace;
	}
	
	public void setXmlNameSpace(String xmlNameSpace) 
	{
		this.xmlNameSpace = xmlNameSpace;
	}
	
	private XoDMInstance dmInstance;
	private XoContainer xoParent;
	
	public ImlSplitter() 
	{
		super();
		setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName("splitter");
		
		// Default orientation, resolved through the splitter property editor
		try 
		{
			// The default orientation is whatever the splitter property editor maps the text
			// HORIZONTAL to, cast to Integer. It is stored so isXoPropertyToWrite can compare
			// against it.
			PropertyEditor imlSplitterPropertyEditor = new ImlSplitterPropertyEditor();
			imlSplitterPropertyEditor.setAsText("HORIZONTAL");
			__defaultMilSplitter_orientation = ((Integer) imlSplitterPropertyEditor.getValue()).intValue();
			setOrientation(__defaultMilSplitter_orientation);
		}
		catch(Throwable t) {
			// Any failure, such as a rejected text or a value that is not an Integer, aborts
			// construction with an unchecked exception.
			throw new RuntimeException("unable to init 'orientation' property to value 'HORIZONTAL' : " + t.toString());
		}
		// JSplitPane's no-argument constructor fills both sides with placeholder buttons. Clearing
		// them makes the child count start at 0 and keeps non-Xo components away from the cast in
		// getXoChildren.
		setLeftComponent(null);
		setRightComponent(null);
	}

	public XoContainer getXoParent() 
	{
		return this.xoParent;
	}
	
	public void setXoParent(XoContainer xoParent) 
	{
		this.xoParent = xoParent;
	}
	
	public XoDMInstance getXoDMInstance() 
	{
		return this.dmInstance;
	}
	
	public void setXoDMInstance(XoDMInstance dmInstance) 
	{
		this.dmInstance = dmInstance;
	}
	
	public void setIntegrated(boolean i) 
	{
		return;
	}
	
	private String styleId;
	
	public String getStyleId() 
	{
		return this.styleId;
	}

	public void setStyleId(String styleId) throws PropertyVetoException 
	{
		String oldStyleId = this.styleId;
		// A veto throws before the field changes, and no change event follows.
		fireVetoableChange("styleId", oldStyleId, styleId);
		this.styleId = styleId;
		firePropertyChange("styleId", oldStyleId, styleId);
	}
	
	public void checkXoValidity() throws XoValidityException 
	{
		return;
	}
	
	/**
	 * Returns true only for properties holding non-default state; a null or unlisted name gives
	 * false.
	 */
	public boolean isXoPropertyToWrite(String property) 
	{
		if(property == null)
			return false;
		if(property.equals("orientation")) {
			if(getOrientation() != __defaultMilSplitter_orientation)
				return true;
			else
				return false;
		}
		if(property.equals("name")) {
			if(getName() != null)
				return true;
			else
				return false;
		}
		if(property.equals("opaque")) {
			return false;
		}
		if(property.equals("font")) {
			return false;
		}
		if(property.equals("foreground")) {
			return false;
		}
		if(property.equals("background")) {
			return false;
		}
		if(property.equals("border")) {
			return false;
		}
		if(property.equals("styleId")) {
			if(getStyleId() != null)
				return true;
			else
				return false;
		}
		if(property.equals("preferredSize")) {
			if(getPreferredSize() == null)
				return false;
			if(isPreferredSizeSet())
				return true;
			else
				return false;
		}
		if(property.equals("minimumSize")) {
			if(getMinimumSize() == null)
				return false;
			// The minimum size is written only when it was set explicitly and differs from
			// ImlConstants.MIN_SIZE. The maximum size below follows the same rule with
			// ImlConstants.MAX_SIZE.
			if(!isMinimumSizeSet() || getMinimumSize().equals(ImlConstants.MIN_SIZE))
				return false;
			else
				return true;
		}
		if(property.equals("maximumSize")) {
			if(getMaximumSize() == null)
				return false;
			if(!isMaximumSizeSet() || getMaximumSize().equals(ImlConstants.MAX_SIZE))
				return false;
			else
				return true;
		}
		if(property.equals("alignmentX")) {
			if(getAlignmentX() != JComponent.CENTER_ALIGNMENT)
				return true;
			else
				return false;
		}
		if(property.equals("alignmentY")) {
			if(getAlignmentY() != JComponent.CENTER_ALIGNMENT)
				return true;
			else
				return false;
		}
		if(property.equals("toolTipText")) {
			if(getToolTipText() != null)
				return true;
			else
				return false;
		}
		// This flag and oneTouchExpandable are written only when true.
		if(property.equals("continuousLayout")) {
			return isContinuousLayout();
		}
		if(property.equals("oneTouchExpandable")) {
			return isOneTouchExpandable();
		}
		if(property.equals("dividerLocation")) {
			// -1 is the split pane's value for a divider location that has not been set, so any
			// other location, such as 200, is written.
			if(getDividerLocation() != -1)
				return true;
			else
				return false;
		}
		if(property.equals("dividerSize")) {
			// Written whenever the divider size differs from 5; resizeWeight below is written when
			// it is non-zero, for example 0.5.
			if(getDividerSize() != 5)
				return true;
			else
				return false;
		}
		if(property.equals("resizeWeight")) {
			if(getResizeWeight() != 0)
				return true;
			else
				return false;
		}
		return false;
	}
	
	public Object clone() {
		// Starts from a new splitter, so the clone has the constructor's orientation and empty
		// sides, then copies the listed properties. Children are not copied, so the clone has no
		// left or right component.
		ImlSplitter clone = new ImlSplitter();
		try {
			clone.setOrientation(getOrientation());
			clone.setName(getName());
            clone.setOpaque(isOpaque());
            clone.setFont(getFont());
			clone.setForeground(getForeground());
			clone.setBackground(getBackground());
			clone.setStyleId(getStyleId());
			if(isPreferredSizeSet())
				clone.setPreferredSize(getPreferredSize());
			if(isMinimumSizeSet())
				clone.setMinimumSize(getMinimumSize());
			if(isMaximumSizeSet())				
				clone.setMaximumSize(getMaximumSize());
			clone.setAlignmentX(getAlignmentX());
			clone.setAlignmentY(getAlignmentY());
			clone.setBorder(getBorder());
			clone.setToolTipText(getToolTipText());	
			clone.setContinuousLayout(isContinuousLayout());
			clone.setDividerLocation(getDividerLocation());
			clone.setOneTouchExpandable(isOneTouchExpandable());
			clone.setResizeWeight(getResizeWeight());
			clone.setDividerSize(getDividerSize());
		}
		catch(PropertyVetoException e) {};
		return clone;
	}

	protected XoContainerEventSupport containerSupport = new XoContainerEventSupport(this);	
	
	public XoContentModel getXoContentModel() 
	{
		return null;
	}

	public XoObject[] getXoChildren() {
		int count = getXoChildrenCount();
		// Builds a fresh array of length 0, 1 or 2 on each call, so changing it does not change
		// the pane.
		XoObject array[] = new XoObject[count];
		for (int i = 0; i < count; i = i + 1) {
			try {
				// A failed lookup leaves that slot null.
				array[i] = getXoChildren(i);
			} catch(Exception ex) {
				// Should not happen
			}
		}
		return array;
	}

	public XoObject getXoChildren(int index) {
		XoObject result = null;
		if (index == 0) {
			// The cast throws ClassCastException if the side holds a component that is not an
			// XoObject.
			result = (XoObject)getLeftComponent();
			if (result == null) {
				throw new ArrayIndexOutOfBoundsException("Invalid index : " + index);
			}
		} else if (index == 1) {
			result = (XoObject)getRightComponent();
			if (result == null) {
				throw new ArrayIndexOutOfBoundsException("Invalid index : " + index);
			}
		} else {
			throw new ArrayIndexOutOfBoundsException("Invalid index : " + index);
		}
		return result;
	}

	public int addXoChild(XoObject child, int index) throws XoException {
		if (null == child) {
			throw new XoException((short) 1, "null child argument");
		}
		if (!isXoObjectWelcome(child, index)) {
			throw new XoException((short) 2, child.toString());
		}

		int result = 0;
		// An out-of-range index fills the first free side. When both sides are filled, index -1
		// takes the else path below, replaces the right component and returns 1.
		if ((index < 0) || (index >= getXoChildrenCount())) {
			// Append child to list
			if (getLeftComponent() == null) {
				result = 0;
				setLeftComponent((Component) child);
			} else {
				result = 1;
				setRightComponent((Component) child);
			}
		} else if (index == 1) {
			// Replace the right child
			result = 1;
			// This branch is reached only when both sides are filled, because the index must be
			// below the count; the old right component is replaced.
			setRightComponent((Component) child);			
		} else {
			// Insert as left child, moving the former left child to the right
			Component w = getLeftComponent();
			if (w == null) {
				result = 0;
				setLeftComponent((Component) child);
			} else {
				// With [A, B] and index 0, A is detached, the child becomes the left side and A
				// moves to the right, replacing B. The result is [child, A], and 0 is returned.
				remove(w);
				result = 0;
				setLeftComponent((Component) child);
				setRightComponent(w);
			}
		}
		try {
			// Forces a new layout and repaint so the change shows at once; any exception from this
			// is ignored.
			invalidate();
			validate();
			repaint();
		} catch(Exception ex) {};
		
		// The parent link is set only after the child is in place.
		child.setXoParent(this);
		return result;
	}
		
	public void addXoContainerListener(XoContainerListener listener) 
	{
		containerSupport.addXoContainerListener(listener);
	}
	
	public int getXoChildrenCount() {
		// Relies on the rule that the right side is filled only when the left is; a pane with only
		// a right component would report 0.
		if (getLeftComponent() == null) {
			return 0;
		} else if (getRightComponent() == null) {
			return 1;
		} else {
			return 2;
		}
	}
	
	public boolean isXoObjectWelcome(XoObject child, int index) 
	{
		// Only AWT components can become sides, so anything else is rejected with code 2 before
		// any cast.
		return (child instanceof Component);
	}
	
	public XoContainerListener[] getXoContainerListeners() 
	{
		return containerSupport.getXoContainerListeners();
	}
	
	public XoObject removeXoChild(int xoChildIndex) throws ArrayIndexOutOfBoundsException {
		XoObject result = null;
		Component w = null;

		// Throws ArrayIndexOutOfBoundsException, before anything is removed, for an index other
		// than 0 or 1 or for an empty side.
		result = getXoChildren(xoChildIndex);
		w = (Component)result;
		remove(w);
		// Removing the left child shifts the right one over so index 0 stays filled. With [A, B]
		// and index 0, the result is [B] and A is returned.
		if (xoChildIndex == 0 && getRightComponent() != null) {
			// Move the remaining right child to the left
			Component r = getRightComponent();
			remove(r);
			setLeftComponent(r);
		}

		try {
			invalidate();
			validate();
			repaint();
		} catch(Exception ex) {};

		return result;
	}
	
	public void removeXoContainerListener(XoContainerListener listener) 
	{
		containerSupport.removeXoContainerListener(listener);
	}
	
	/**
	 * Set once by the constructor to the resolved default orientation and read by
	 * isXoPropertyToWrite.
	 */
	private int __defaultMilSplitter_orientation;
}
