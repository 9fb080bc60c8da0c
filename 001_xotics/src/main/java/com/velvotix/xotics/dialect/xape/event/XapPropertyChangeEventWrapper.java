/*
 * Property listener that, for events whose source is a XoObject, records the property name and the
 * configured document name in a property-change-event element and sends it as a request through
 * the runtime environment. Events from other sources are ignored.
 */
package com.velvotix.xotics.dialect.xape.event;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRegistry;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.event.model.XapPropertyChangeEvent;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class XapPropertyChangeEventWrapper
extends XapEventWrapper
implements PropertyChangeListener
{
	private String docName;
	
	/**
	 * Leaves the environment and document name unset; both setters must be called before use.
	 */
	public XapPropertyChangeEventWrapper()
	{}
	
	public XapPropertyChangeEventWrapper(XapRuntimeEnvironment rtEnv, String docName)
	{
		setRuntimeEnvironment(rtEnv);
		setDocumentName(docName);
	}

	public void setDocumentName(String docName)
	{this.docName = docName;}

	/**
	 * Automatic Xape event creation and sending, when a property of a document object changes
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		try
		{
			XoRegistry registry = rtEnv.getXoEnvironment().getRegistry();
			if (event.getSource() instanceof XoObject)
			{
				String propertyName = event.getPropertyName();
				
				XapPropertyChangeEvent xapEventObject = (XapPropertyChangeEvent)registry.createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "property-change-event");
				xapEventObject.setPropertyName(propertyName);
				xapEventObject.setDocName(docName);
				rtEnv.sendRequest(createRequestObject(rtEnv, event, xapEventObject));
			}
		}
		catch(Exception e)
		{}
	}
}
