/*
 * Adapts a Swing tool bar to the Xo data model as a container element. It carries the XML local
 * name and namespace it is written under, a parent link and a data-model instance set from
 * outside, and property setters that can be vetoed and that fire change events. Children are
 * inserted, read and removed through ImlUtilities, and container listeners are kept in
 * containerSupport. isXoPropertyToWrite marks which properties differ from their defaults, and
 * clone copies those properties onto a freshly constructed instance.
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
import com.velvotix.xotics.dialect.iml.editor.ImlOrientationEditor;

import java.awt.Insets;
import java.beans.PropertyEditor;
import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;

public class ImlToolBar extends JToolBar
	implements XoContainer
{
	private XoDMInstance dmInstance;
	private XoContainer xoParent;
	private String xmlLocalName;
	private String xmlNameSpace;
	/**
	 * Starts at 1 and changes only through setXmlWhiteSpace, where a listener can veto the change.
	 */
	private byte xmlWhiteSpace = 1;
	protected XoContainerEventSupport containerSupport = new XoContainerEventSupport(this);
	/**
	 * Orientation the constructor applies, kept so isXoPropertyToWrite can tell whether
	 * orientation has since changed.
	 */
	private int __defaultMilToolBar_orientation;
	private java.lang.String styleId;

	
	public ImlToolBar()
	{
		super();
		setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName("toolbar");
		try 
		{
		// The editor turns the text into an Integer orientation. Any failure, such as a value that
		// is not an Integer, is rethrown as a RuntimeException with the cause's text, so
		// construction fails instead of leaving the default unset.
		PropertyEditor pe = new ImlOrientationEditor();
		pe.setAsText("HORIZONTAL");
		__defaultMilToolBar_orientation = ((Integer) pe.getValue()).intValue();
		setOrientation(__defaultMilToolBar_orientation);
		} 
		catch (Throwable th) 
		{
		throw new RuntimeException("unable to init 'orientation' property to value 'HORIZONTAL' : "+th.toString());
		}
		// clone never copies floatable, so copies rely on this line for the same setting.
		setFloatable(false);
	}

	public boolean equalsXoObject(XoObject peer) 
	{
		return false;
	}

	public Locale getLocale() 
	{
		// Component.getLocale throws IllegalComponentStateException when no locale is set and
		// there is no parent. Here that case returns null.
		try
		{
			return super.getLocale();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public void setName(java.lang.String name) 
	{
		java.lang.String oldValue = super.getName();
		super.setName(name);
		firePropertyChange("name", oldValue, name);
	}

	public void setAlignmentX(float alignmentX) 
	{
		float oldValue = super.getAlignmentX();
		super.setAlignmentX(alignmentX);
		// The floats are boxed for the event. PropertyChangeSupport fires nothing when old and new
		// are equal, e.g. 0.5 to 0.5.
		firePropertyChange("alignmentX", new Float(oldValue), new Float(alignmentX));
	}

	public void setAlignmentY(float alignmentY) 
	{
		float oldValue = super.getAlignmentY();
		super.setAlignmentY(alignmentY);
		firePropertyChange("alignmentY", new Float(oldValue), new Float(alignmentY));
	}

	public byte getXmlWhiteSpace()
	{
		return xmlWhiteSpace;
	}

	public void setXmlWhiteSpace(byte xmlWhiteSpace) 
			throws PropertyVetoException 
	{
		byte oldValue = this.xmlWhiteSpace;
		// The veto check runs before assignment. A PropertyVetoException leaves the old value in
		// place and fires no change event.
		fireVetoableChange("xmlWhiteSpace", new Byte(oldValue), new Byte(xmlWhiteSpace));
		this.xmlWhiteSpace = xmlWhiteSpace;
		firePropertyChange("xmlWhiteSpace", oldValue, xmlWhiteSpace);
	}

	public String getXmlLocalName() 
	{
		return xmlLocalName;
	}

	public void setXmlLocalName(String xmlLocalName) 
	{
		this.xmlLocalName = xmlLocalName;
	}

	public String getXmlNameSpace() 
	{
		return xmlNameSpace;
	}

	public void setXmlNameSpace(String xmlNameSpace) 
	{
		this.xmlNameSpace = xmlNameSpace;
	}

	public XoContainer getXoParent() 
	{
		return xoParent;
	}

	public void setXoParent(XoContainer parent) 
	{
		this.xoParent = parent;
	}

	public XoDMInstance getXoDMInstance() 
	{
		return dmInstance;
	}

	public void setXoDMInstance(XoDMInstance dmInstance) 
	{
		this.dmInstance = dmInstance;
	}

	public void setIntegrated(boolean integrated) 
	{
	}

	public java.lang.String getStyleId() 
	{
		return styleId;
	}

	public void setStyleId(java.lang.String styleId) 
			throws java.beans.PropertyVetoException 
	{
		java.lang.String oldValue = this.styleId;
		// Same order as setXmlWhiteSpace: a vetoed styleId is neither stored nor announced.
		fireVetoableChange("styleId", oldValue, styleId);
		this.styleId = styleId;
		firePropertyChange("styleId", oldValue, styleId);
	}

	public void checkXoValidity() 
			throws XoValidityException 
	{
	}

	/**
	 * Returns true only for a listed property whose value is non-null, explicitly set or different
	 * from its default. A null name returns false.
	 */
	public boolean isXoPropertyToWrite(java.lang.String propertyName) 
	{
		if (propertyName == null) return false;
		if (propertyName.equals("orientation"))
		{
			// For example, after setOrientation(VERTICAL) this returns true. Setting it back to
			// the horizontal value returns false.
			if (getOrientation() != __defaultMilToolBar_orientation)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		if (propertyName.equals("name"))
		{
			if (getName() != null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		// Opaque, font, colours and border are never written, whatever their values.
		if (propertyName.equals("opaque"))
		{
			return false;
		}
		if (propertyName.equals("font"))
		{
			return false;
		}
		if (propertyName.equals("foreground"))
		{
			return false;
		}
		if (propertyName.equals("background"))
		{
			return false;
		}
		if (propertyName.equals("border"))
		{
			return false;
		}
		if (propertyName.equals("styleId"))
		{
			if (getStyleId() != null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		if (propertyName.equals("preferredSize"))
		{
			// A size is written only when it was explicitly set, not when Swing computes it from
			// the layout.
			if ((getPreferredSize() != null) && (isPreferredSizeSet()))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		if (propertyName.equals("minimumSize"))
		{
			if ((getMinimumSize() != null) && (isMinimumSizeSet()))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		if (propertyName.equals("maximumSize"))
		{
			if ((getMaximumSize() != null) && (isMaximumSizeSet()))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		if (propertyName.equals("alignmentX"))
		{
			// 0.5 counts as the default. setAlignmentX(0.0f) makes the property writable, but an
			// explicit setAlignmentX(0.5f) does not.
			if (getAlignmentX() != 0.5f)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		if (propertyName.equals("alignmentY"))
		{
			if (getAlignmentY() != 0.5f)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		if (propertyName.equals("toolTipText"))
		{
			if (getToolTipText() != null)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		// Any name not listed above, such as floatable, is not written.
		return false;
	}

	public Object clone() 
	{
		// The copy starts with the constructor's state. Parent, data-model instance, children and
		// listeners are not carried over.
		ImlToolBar newComp = new ImlToolBar();
		try
		{
		((JToolBar) newComp).setOrientation(getOrientation());
		newComp.setName(getName());
		((JToolBar) newComp).setOpaque(isOpaque());
		newComp.setFont(getFont());
		newComp.setForeground(getForeground());
		newComp.setBackground(getBackground());
		((ImlToolBar) newComp).setStyleId(getStyleId());
		// Sizes are copied only when explicitly set, so the copy otherwise keeps computing its own
		// sizes, matching isXoPropertyToWrite.
		if (isPreferredSizeSet())
		{
			newComp.setPreferredSize(getPreferredSize());
		}
		if (isMinimumSizeSet())
		{
			newComp.setMinimumSize(getMinimumSize());
		}
		if (isMaximumSizeSet())
		{
			newComp.setMaximumSize(getMaximumSize());
		}
		newComp.setAlignmentX(getAlignmentX());
		newComp.setAlignmentY(getAlignmentY());
		((JToolBar) newComp).setBorder(getBorder());
		((JToolBar) newComp).setToolTipText(getToolTipText());

		}
		catch (PropertyVetoException vetoExcep) {}
		return newComp;
	}

	public XoContentModel getXoContentModel() 
	{
		return null;
	}

	public void addXoContainerListener(XoContainerListener listener) 
	{
		containerSupport.addXoContainerListener(listener);
	}

	public XoObject[] getXoChildren() 
	{
		return ImlUtilities.getComponentChildren(this);
	}

	public XoObject getXoChildren(
			int index) 
			throws ArrayIndexOutOfBoundsException 
	{
		return ImlUtilities.getComponentChildren(this, index);
	}

	public int addXoChild(
			XoObject child, 
			int index) 
			throws XoException 
	{
		// After ImlUtilities inserts the child, any button child gets a one-pixel margin on every
		// side. Other components are left as they are.
		int newSize =  ImlUtilities.addComponentChild(this, child, index);
		if (child instanceof AbstractButton) {
			((AbstractButton) child).setMargin(new Insets(1,1,1,1));
		}
		return newSize;
	}

	public int getXoChildrenCount() 
	{
		// Counts every Swing child, including components added with add() rather than addXoChild.
		return getComponentCount();
	}

	public XoObject removeXoChild(
			int index) 
			throws ArrayIndexOutOfBoundsException 
	{
		return ImlUtilities.removeComponentChild(this, index);
	}

	public boolean isXoObjectWelcome(
			XoObject tested, 
			int index) 
	{
		// Any JComponent is accepted at any index, since index is not checked. A null tested fails
		// instanceof and is refused.
		if (tested instanceof JComponent)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public XoContainerListener[] getXoContainerListeners() 
	{
		return containerSupport.getXoContainerListeners();
	}

	public void removeXoContainerListener(XoContainerListener listener) 
	{
		containerSupport.removeXoContainerListener(listener);
	}

}
