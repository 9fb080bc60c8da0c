/*
 * Undoable-edit listener that mirrors each addition, removal or property change as an undo
 * element, stamped with the document name and a type string. Its children describe the edit:
 * undo-object entries hold references to the objects involved, and undo-item entries hold labelled
 * text values. createRequestObject wraps the finished element and the runtime environment sends
 * it, while any failure silently drops the event. The runtime environment must be set, by
 * constructor or setter, before events arrive.
 */
package com.velvotix.xotics.dialect.xape.event;

import com.velvotix.xotics.datamodel.XoRegistry;
import com.velvotix.xotics.datamodel.XoUtilities;
import com.velvotix.xotics.datamodel.event.XoUndoableEvent;
import com.velvotix.xotics.datamodel.event.XoUndoableListener;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.event.model.XapUndoEvent;
import com.velvotix.xotics.dialect.xape.event.model.XapUndoItem;
import com.velvotix.xotics.dialect.xape.event.model.XapUndoObject;

public class XapXoUndoableEventWrapper
extends XapEventWrapper
implements XoUndoableListener
{
	private String docName;
	
	public XapXoUndoableEventWrapper()
	{}
	
	public XapXoUndoableEventWrapper(XapRuntimeEnvironment rtEnv, String docName)
	{
		setRuntimeEnvironment(rtEnv);
		setDocumentName(docName);
	}

	public void setDocumentName(String docName)
	{this.docName = docName;}

	/**
	 * Automatic Xape event creation and sending queue
	 */
	public void undoableAddObject(XoUndoableEvent event)
	{
		try
		{
			XoRegistry registry = rtEnv.getXoEnvironment().getRegistry();
			
			XapUndoEvent xapEventObject = (XapUndoEvent)registry.createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "undo");
			xapEventObject.setDocName(docName);
			xapEventObject.setType("ADD_OBJECT");
			
			XapUndoObject xapObject = (XapUndoObject)registry.createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "undo-object");
			xapObject.setLabel("parent");
			xapObject.setObjectRef(event.getParent());
			XoUtilities.addChild(registry, xapObject, xapEventObject);
			
			xapObject = (XapUndoObject)registry.createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "undo-object");
			xapObject.setLabel("child");
			xapObject.setObjectRef(event.getChild());
			XoUtilities.addChild(registry, xapObject, xapEventObject);
			
			XapUndoItem xapItem = (XapUndoItem)registry.createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "undo-item");
			xapItem.setLabel("child index");
			xapItem.setValue(""+event.getIndex());
			XoUtilities.addChild(registry, xapItem, xapEventObject);
			
			// The response from sendRequest is not used; this listener only passes the edit on.
			rtEnv.sendRequest(createRequestObject(rtEnv, event, xapEventObject));
		}
		catch(Exception e)
		{}
	}

	/**
	 * Automatic Xape event creation and sending queue
	 */
	public void undoableRemoveObject(XoUndoableEvent event)
	{
		try
		{
			XoRegistry registry = rtEnv.getXoEnvironment().getRegistry();
			
			XapUndoEvent xapEventObject = (XapUndoEvent)registry.createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "undo");
			xapEventObject.setDocName(docName);
			xapEventObject.setType("REMOVE_OBJECT");
			
			XapUndoObject xapObject = (XapUndoObject)registry.createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "undo-object");
			xapObject.setLabel("parent");
			xapObject.setObjectRef(event.getParent());
			XoUtilities.addChild(registry, xapObject, xapEventObject);
			
			xapObject = (XapUndoObject)registry.createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "undo-object");
			xapObject.setLabel("old child");
			xapObject.setObjectRef(event.getChild());
			XoUtilities.addChild(registry, xapObject, xapEventObject);
			
			XapUndoItem xapItem = (XapUndoItem)registry.createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "undo-item");
			xapItem.setLabel("child index");
			xapItem.setValue(""+event.getIndex());
			XoUtilities.addChild(registry, xapItem, xapEventObject);
			
			rtEnv.sendRequest(createRequestObject(rtEnv, event, xapEventObject));
		}
		catch(Exception e)
		{}
	}

	/**
	 * Automatic Xape event creation and sending queue
	 */
	public void undoableSetProperty(XoUndoableEvent event)
	{
		try
		{
			XoRegistry registry = rtEnv.getXoEnvironment().getRegistry();
			
			XapUndoEvent xapEventObject = (XapUndoEvent)registry.createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "undo");
			xapEventObject.setDocName(docName);
			xapEventObject.setType("SET_PROPERTY");
			
			XapUndoObject xapObject = (XapUndoObject)registry.createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "undo-object");
			xapObject.setLabel("owner");
			xapObject.setObjectRef(event.getPropertyOwner());
			XoUtilities.addChild(registry, xapObject, xapEventObject);
			
			XapUndoItem xapItem = (XapUndoItem)registry.createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "undo-item");
			xapItem.setLabel("property name");
			// The property name is stored as given, without the null-to-text handling used for the
			// values.
			xapItem.setValue(event.getPropertyName());
			XoUtilities.addChild(registry, xapItem, xapEventObject);
			
			xapItem = (XapUndoItem)registry.createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "undo-item");
			xapItem.setLabel("old value");
			String value = "null";
			Object objectValue = event.getOldPropertyValue();
			if (objectValue != null)
			{
				// The inner catch only keeps the default text, so a failing toString does not stop
				// the event.
				try
				{value = objectValue.toString();}
				catch (Exception e)
				{}
			}
			xapItem.setValue(value);
			XoUtilities.addChild(registry, xapItem, xapEventObject);
			
			xapItem = (XapUndoItem)registry.createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "undo-item");
			xapItem.setLabel("new value");
			// Reset before the new value is read; without it, a null or failing new value would
			// keep the old value's text.
			value = "null";
			objectValue = event.getNewPropertyValue();
			if (objectValue != null)
			{
				try
				{value = objectValue.toString();}
				catch (Exception e)
				{}
			}
			xapItem.setValue(value);
			XoUtilities.addChild(registry, xapItem, xapEventObject);
			
			rtEnv.sendRequest(createRequestObject(rtEnv, event, xapEventObject));
		}
		catch(Exception e)
		{}
	}

}
