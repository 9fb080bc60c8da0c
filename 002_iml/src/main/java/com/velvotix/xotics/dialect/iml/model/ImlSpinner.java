/*
 * Presents a Swing spinner as a node of the Xo data model: it carries its XML element name and
 * namespace, a parent link, a data-model instance and an ordered array of child objects. The
 * Xo-specific properties go through the class's own veto and change supports, always vetoed first,
 * so a rejected value is never stored. isXoPropertyToWrite tells a writer which properties hold
 * non-default state, using the default visibility captured in the constructor. clone builds a new
 * spinner from the same set of properties.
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

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JSpinner;

public class ImlSpinner extends JSpinner implements XoContainer
{
	/**
	 * Field initialisers run only after JSpinner's constructor returns, so this field is still
	 * null while the superclass is being built.
	 */
	protected PropertyChangeSupport propertySupport = new PropertyChangeSupport(this);
	protected VetoableChangeSupport vetoableSupport = new VetoableChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) 
	{
		super.addPropertyChangeListener(listener); // also called by JSpinner's constructor
		// The null guard covers calls made during superclass construction. A listener added later
		// goes to both the Swing support and this one, so it hears Swing property events as well
		// as the Xo properties fired below.
		if (propertySupport != null) propertySupport.addPropertyChangeListener(listener);
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) 
	{
		super.removePropertyChangeListener(listener);
		if (propertySupport != null) propertySupport.removePropertyChangeListener(listener);
	}

	public void addVetoableChangeListener(VetoableChangeListener listener) 
	{
		// Vetoable listeners are kept only here, not in the Swing component, so they can block the
		// xmlWhiteSpace and styleId changes.
		vetoableSupport.addVetoableChangeListener(listener);
	}

	public void removeVetoableChangeListener(VetoableChangeListener listener) 
	{
		vetoableSupport.removeVetoableChangeListener(listener);
	}

	public boolean equalsXoObject(XoObject xoObject) 
	{
		// Returns false for every argument, including this object itself.
		return false;
	}

	public java.util.Locale getLocale() 
	{
		// Uses the locale held by this object when there is one, and otherwise falls back to the
		// component's inherited locale.
		return this.locale != null ? this.locale : super.getLocale();
	}
		
	private byte xmlWhiteSpace = 1;
	
	public byte getXmlWhiteSpace() 
	{
		return this.xmlWhiteSpace;
	}

	public void setXmlWhiteSpace(byte xmlWhiteSpace) throws java.beans.PropertyVetoException 
	{
		byte oldXmlWhiteSpace = this.xmlWhiteSpace;
		// The byte values widen to the int overload, so listeners receive Integer values. A veto
		// throws PropertyVetoException here, which leaves the field unchanged and fires no change
		// event. Equal old and new values fire nothing.
		vetoableSupport.fireVetoableChange("xmlWhiteSpace", oldXmlWhiteSpace, xmlWhiteSpace);
		this.xmlWhiteSpace = xmlWhiteSpace;
		propertySupport.firePropertyChange("xmlWhiteSpace", oldXmlWhiteSpace, xmlWhiteSpace);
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
	
	public String getXmlNameSpace() {
		return this.xmlNameSpace;
	}
	
	public void setXmlNameSpace(String xmlNameSpace) {
		this.xmlNameSpace = xmlNameSpace;
	}
	
    private Locale locale;
    
	private XoDMInstance dmInstance;
	private XoContainer xoParent;
	
	public ImlSpinner() 
	{
		super();
		setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName("spinner");
		
		// Default value of 'visible', used to decide whether the property is written
		try 
		{
			// Records the default that isXoPropertyToWrite compares against, then applies it so
			// the component starts in that state.
			__defaultMilSpinner_visible = Boolean.valueOf("true").booleanValue();
			setVisible(__defaultMilSpinner_visible);
		}
		catch(Throwable t) {
			// Any failure becomes an unchecked exception, so construction fails rather than
			// leaving the default unset.
			throw new RuntimeException("unable to init 'visible' property to value 'true' : " + t.toString());
		}
	}

	public XoContainer getXoParent() 
	{
		return this.xoParent;
	}
	
	public void setXoParent(XoContainer p) 
	{
		xoParent = p;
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
		// The flag is ignored.
		return;
	}
	
	private String styleId;
	
	public String getStyleId() 
	{
		return this.styleId;
	}

	public void setStyleId(String styleId) throws java.beans.PropertyVetoException 
	{
		String oldStyleId = this.styleId;
		// Same order as setXmlWhiteSpace: a veto stops both the assignment and the change event.
		vetoableSupport.fireVetoableChange("styleId", oldStyleId, styleId);
		this.styleId = styleId;
		propertySupport.firePropertyChange("styleId", oldStyleId, styleId);
	}
	
	public void checkXoValidity() throws XoValidityException 
	{
		return;
	}
	
	/**
	 * Returns true only for properties that hold non-default state. For example, after
	 * setVisible(false) the visible check finds false != true and returns true. Opaque, font,
	 * colours and border are never written, and a null or unlisted name gives false.
	 */
	public boolean isXoPropertyToWrite(String property) 
	{
		if(property == null)
			return false;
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
		if(property.equals("visible")) {
			if(isVisible() != this.__defaultMilSpinner_visible)
				return true;
			else
				return false;
		}
		if(property.equals("preferredSize")) {
			if(getPreferredSize() == null)
				return false;
			// Counts only a size set explicitly through its setter, not one computed by the look
			// and feel; the minimum and maximum sizes follow the same rule.
			if(isPreferredSizeSet())
				return true;
			else
				return false;
		}
		if(property.equals("minimumSize")) {
			if(getMinimumSize() == null)
				return false;
			if(isMinimumSizeSet())
				return true;
			else
				return false;
		}
		if(property.equals("maximumSize")) {
			if(getMaximumSize() == null)
				return false;
			if(isMaximumSizeSet())
				return true;
			else
				return false;
		}
		if(property.equals("alignmentX")) {
			// CENTER_ALIGNMENT is 0.5, so any other alignment, such as 0.0, is written; the Y
			// check below works the same way.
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
		return false;
	}
	
	public Object clone() 
	{
		// Starts from a new spinner so the clone gets the constructor defaults, then copies the
		// listed properties. Children, parent, data-model instance and xmlWhiteSpace are not
		// copied.
		ImlSpinner clone = new ImlSpinner();
		try {
			clone.setName(getName());
            clone.setOpaque(isOpaque());
            clone.setFont(getFont());
			clone.setForeground(getForeground());
			clone.setBackground(getBackground());
			clone.setStyleId(getStyleId());
			clone.setVisible(isVisible());
			// Sizes are copied only when explicitly set, so otherwise the clone computes its own.
			if (isPreferredSizeSet()) clone.setPreferredSize(getPreferredSize());
			if (isMinimumSizeSet()) clone.setMinimumSize(getMinimumSize());
			if (isMaximumSizeSet()) clone.setMaximumSize(getMaximumSize());
			clone.setAlignmentX(getAlignmentX());
			clone.setAlignmentY(getAlignmentY());
			clone.setBorder(getBorder());
			clone.setToolTipText(getToolTipText());	
		}
		catch(PropertyVetoException e) {};
		return clone;
	}

	/**
	 * Holds the container listeners managed by the add, get and remove listener methods.
	 */
	protected XoContainerEventSupport containerSupport = new XoContainerEventSupport(this);	
	
	public XoContentModel getXoContentModel() 
	{
		return null;
	}

	private XoObject[] xoChildren = new XoObject[0];
	
	public XoObject[] getXoChildren() 
	{
		// Returns the live array, not a copy, so writing into it changes the children directly.
		return this.xoChildren;
	}

	public XoObject getXoChildren(int index) 
	{
		return this.xoChildren[index];
	}
	
	public int addXoChild(XoObject child, int index) throws XoException 
	{
		XoObject[] tempArr = null;
		int addedIndex = -1;
		
		if(null == child) 
		{
			throw new XoException((short) 1, "null child argument");
		}
		// isXoObjectWelcome accepts every child here, so only a null child is rejected, with code
		// 1.
		if(!isXoObjectWelcome(child, index)) 
		{
			throw new XoException((short) 2, child.toString());
		}
	
		// Builds an array one longer; the field switches to it in a single assignment once it is
		// filled.
		tempArr = new XoObject[this.xoChildren.length + 1];
	
		// An index below zero, or at or past the end, appends: with two children, index -1 or 2
		// both put the child at position 2. Index 0 on an empty list also lands here.
		if ((index < 0) || (index >= this.xoChildren.length)) 
		{
			// Append child to list
			System.arraycopy(this.xoChildren, 0, tempArr, 0, this.xoChildren.length);
			tempArr[this.xoChildren.length] = child;
			addedIndex = this.xoChildren.length;
		}
		else if (index == 0) 
		{
			// Prepend child to list
			tempArr[0] = child;
			System.arraycopy(this.xoChildren, 0, tempArr, 1, this.xoChildren.length);
			addedIndex = 0;
		}
		else 
		{
			// Insert child at position index
			System.arraycopy(this.xoChildren, 0, tempArr, 0, index);
			tempArr[index] = child;
			System.arraycopy(this.xoChildren, index, tempArr, index + 1, this.xoChildren.length - index);
			addedIndex = index;
		}
	
		this.xoChildren = tempArr;
		// The parent link is set only after the child is in the array, so a failed check above
		// leaves both unchanged.
		child.setXoParent(this);
	
		return addedIndex;
	}
		
	public void addXoContainerListener(XoContainerListener listener) 
	{
		containerSupport.addXoContainerListener(listener);
	}
	
	public int getIndexOfXoChild(XoObject child) 
	{
		for (int i = 0; i < this.xoChildren.length; i++) 
		{
			// Compares by identity, so an equal but distinct object is not found and gives -1.
			if (child == this.xoChildren[i])
				return i;
		}
		return -1;
	}
	
	public int getXoChildrenCount() 
	{
		return this.xoChildren.length;
	}
	
	public boolean isXoObjectWelcome(XoObject child, int index) 
	{
		return true;
	}
	
	public XoContainerListener[] getXoContainerListeners() 
	{
		return containerSupport.getXoContainerListeners();
	}
	
	public XoObject removeXoChild(int xoChildIndex) throws ArrayIndexOutOfBoundsException 
	{
		final int xoChildIndexLocal = xoChildIndex;
		
		XoObject removedXo;
		// Only the upper bound is checked here; an index equal to the length throws before
		// anything changes.
		if (this.xoChildren.length <= xoChildIndexLocal) 
		{
			throw new ArrayIndexOutOfBoundsException(xoChildIndexLocal);
		}
		removedXo = getXoChildren(xoChildIndexLocal);
		if (this.xoChildren.length == 1) 
		{
			this.xoChildren = new XoObject[0];
		}
		else 
		{
			XoObject[] tempArr = new XoObject[this.xoChildren.length - 1];
			System.arraycopy(this.xoChildren, 0, tempArr, 0, xoChildIndexLocal);
			// Skipped when the last child is removed. For [A, B, C], index 2 has nothing after it
			// and gives [A, B], while index 1 shifts C down to give [A, C].
			if (this.xoChildren.length - 1 - xoChildIndexLocal > 0) 
			{
				System.arraycopy(this.xoChildren, xoChildIndexLocal + 1, tempArr, xoChildIndexLocal,
						this.xoChildren.length - 1 - xoChildIndexLocal);
			}
			this.xoChildren = tempArr;
		}
		return removedXo;
	}
	
	public void removeXoContainerListener(XoContainerListener listener) 
	{
		containerSupport.removeXoContainerListener(listener);
	}
	
	/**
	 * Set once by the constructor to the default visibility and read by isXoPropertyToWrite.
	 */
	private boolean __defaultMilSpinner_visible;
}
