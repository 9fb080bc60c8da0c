/*
 * Serves as the root of a style document whose children are context elements, each of which
 * applies its part of the style to a data-model instance.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoValidityException;

public class ImlStyle extends XoContainerSupport implements XoRoot
{

	public ImlStyle() 
	{
		super();
		setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName("style");
	}

	public void applyStyle(XoDMInstance xoDMInstance) 
	{
		// Walks the children in order and delegates to each one; an empty style does nothing. The
		// cast relies on isXoObjectWelcome admitting only ImlsContextElement children.
		XoObject[] contextElement = getXoChildren();
		for(int i = 0; i < contextElement.length; i++)
			((ImlsContextElement) contextElement[i]).applyStyle(xoDMInstance);
		return;
	}
	
	public void checkXoValidity() throws XoValidityException 
	{
		return;
	}
	
	public void checkXoDMInstanceValidity() throws XoValidityException 
	{
		return;
	}
	
	public boolean isXoPropertyToWrite(String property) {
		// No property of the style itself is written.
		return false;
	}
	
	public Object clone() {
		return clone(new ImlStyle());
	}
	
	public void xoInitialize(Object any) throws XoException 
	{
		return;
	}

	public void xoRelease() 
	{
		return;
	}

	public boolean isXoObjectWelcome(XoObject child, int index) 
	{
		return (child instanceof ImlsContextElement);
	}
}
