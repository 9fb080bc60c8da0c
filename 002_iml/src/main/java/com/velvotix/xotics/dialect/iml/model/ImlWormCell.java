/*
 * Holds the icon, title and expanded flag of one worm box cell as bean properties. Each setter
 * fires a vetoable change before storing and a property change after. The enclosing worm box item
 * uses these changes to update its title bar and layout. Output writes icon and title only when
 * set, and expanded only when true.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoValidityException;

import javax.swing.Icon;

public class ImlWormCell extends ImlAbstractCell
{
	private Icon icon;
	private String title;
	private boolean expanded;
	
	public Icon getIcon()
	{
		return icon;
	}
	
	public void setIcon(Icon icon) throws java.beans.PropertyVetoException
	{
		Icon oldValue = this.icon;
		// A veto throws here, before the field changes.
		fireVetoableChange("icon",oldValue, icon);
		this.icon = icon;
		firePropertyChange("icon",oldValue, icon);
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title) throws java.beans.PropertyVetoException
	{
		String oldValue = this.title;
		fireVetoableChange("title",oldValue, title);
		this.title = title;
		firePropertyChange("title",oldValue, title);
	}

	public void checkXoValidity() throws XoValidityException
	{
		super.checkXoValidity();
	}

	public boolean isXoPropertyToWrite(String name)
	{
		if (name == null)
			return false;
		if (name.equals("icon"))
		{
			if (getIcon() != null)
				return true;
			else
				return false;
		}
		if (name.equals("title"))
		{
			if (getTitle() != null)
				return true;
			else
				return false;
		}
		// Only true is written; false is left out of the output.
		if (name.equals("expanded"))
			return expanded;
		return	super.isXoPropertyToWrite(name);
	}

	public Object clone()
	{
		ImlWormCell c = (ImlWormCell)clone(new ImlWormCell());
		try
		{
			// Copies through the setters, so the new cell fires its own change events; a veto
			// leaves that property and the ones after it unset.
			c.setIcon(getIcon());
			c.setTitle(getTitle());
			c.setExpanded(isExpanded());
		} catch (java.beans.PropertyVetoException ex) {}
		return c;
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	public void setExpanded(boolean expanded) throws java.beans.PropertyVetoException
	{
		boolean oldValue = this.expanded;
		fireVetoableChange("expanded",new Boolean(oldValue), new Boolean(expanded));
		this.expanded = expanded;
		firePropertyChange("expanded",new Boolean(oldValue), new Boolean(expanded));
	}

}
