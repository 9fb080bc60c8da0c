/*
 * Static helpers that let an XoContainer which is also a Swing JComponent use its Swing child
 * components as its model children, so the component list is the child list. Adding and removing
 * change the Swing tree, then invalidate, validate and repaint, ignoring any exception from that
 * refresh. Adding sets the child's parent last. getDataContainerComponent builds a display
 * component for a data container, either a deep model clone or a label showing its text.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.dialect.iml.datatype.ImlDataContainer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JLabel;

public final class ImlUtilities
{
	private ImlUtilities()
	{}
	
	protected static XoObject[] getComponentChildren(XoContainer instance)
	{
		java.awt.Component[] components = ((javax.swing.JComponent)instance).getComponents();
		XoObject[] ch = new XoObject[components.length];
		// arraycopy checks each element, so any child component that is not an XoObject throws
		// ArrayStoreException here.
		System.arraycopy(components,0,ch,0,components.length);
		return ch;
	}
	
	protected static XoObject getComponentChildren(XoContainer instance, int index) throws ArrayIndexOutOfBoundsException
	{
		java.awt.Component component =  ((javax.swing.JComponent)instance).getComponent(index);
		return (XoObject)component;
	}
	
	protected static XoObject removeComponentChild(XoContainer instance, int index)	throws ArrayIndexOutOfBoundsException
	{
		javax.swing.JComponent jc = (javax.swing.JComponent)instance;
		// The child is read before remove, so the returned object is the one that was at index,
		// not its successor.
		XoObject o = instance.getXoChildren(index);
		jc.remove(index);
		try
		{
			jc.invalidate();
			jc.validate();
			jc.repaint();
		} catch (Exception ex) {}
		return o;
	}
	
	protected static int addComponentChild(com.velvotix.xotics.datamodel.XoContainer instance, XoObject child, int index)
        throws com.velvotix.xotics.datamodel.XoException
	{
		if (child == null)
			throw new com.velvotix.xotics.datamodel.XoException((short)1,"null child argument");
		if (!instance.isXoObjectWelcome(child,index))
			throw new com.velvotix.xotics.datamodel.XoException((short)2,child.toString());

		javax.swing.JComponent jc = (javax.swing.JComponent)instance;
		int ni = jc.getComponentCount();
		int i = ni;
		// A negative index, or one at or past the count, appends; with 3 children and index 5 the
		// child is appended and 3 is returned.
		if (index > -1)
		{
			if (index < ni)
			{
				i = index;
				jc.add((java.awt.Component)child,index);
			} else
				jc.add((java.awt.Component)child);
		} else
			jc.add((java.awt.Component)child);
		try
		{
			jc.invalidate();
			jc.validate();
			jc.repaint();
		} catch (Exception ex) {}
		child.setXoParent(instance);
		return i;
	}
	
	protected static JComponent getDataContainerComponent(ImlDataContainer instance)
	{
		JComponent c = new JLabel();
		if (instance instanceof JComponent)
		{
			try 
			{
				// Deep clone through the object's model instance; any failure falls back to a
				// placeholder label.
				c = (JComponent)((XoObject)instance).getXoDMInstance().
					cloneXoObject((XoObject)instance,true);
			} catch (Exception ex) { c = new JLabel("####");}
		} else
		{
			// A null transferable, a missing string flavor or a failed read leaves the label
			// empty, since every exception is caught below.
			Transferable t=instance.getTransferableData();
			try
			{
				// show the text of the transferable data, if it offers one
				if (t.isDataFlavorSupported(DataFlavor.stringFlavor))
					((JLabel)c).setText((String)t.getTransferData(DataFlavor.stringFlavor));
			} catch (Exception ex) {} 
		}
		return c;
	}
	
}
