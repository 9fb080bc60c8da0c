package com.velvotix.xotics.dialect.xape.event;

import com.velvotix.xotics.datamodel.event.XoContainerEvent;
import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.event.model.XapXoContainerEvent;

public class XapXoContainerEventWrapper
extends XapEventWrapper
implements XoContainerListener
{
	private String docName;
	
	public XapXoContainerEventWrapper()
	{}
	
	public XapXoContainerEventWrapper(XapRuntimeEnvironment rtEnv, String docName)
	{
		setRuntimeEnvironment(rtEnv);
		setDocumentName(docName);
	}

	public void setDocumentName(String docName)
	{this.docName = docName;}

	/**
	 * Automatic Xape event creation and sending queue, when a container of a document belonging to the event source has to notify its listeners
	 */
	public void childAdded(XoContainerEvent event)
	{
		// Additions and removals produce the same container-event element. Handlers can tell them
		// apart only through the original event stored on the request. Any failure is discarded,
		// so the container's notification goes on.
		try
		{
			XapXoContainerEvent xapEventObject = (XapXoContainerEvent)rtEnv.getXoEnvironment().getRegistry().createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "container-event");
			xapEventObject.setDocName(docName);
			rtEnv.sendRequest(createRequestObject(rtEnv, event, xapEventObject));
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * Automatic Xape event creation and sending queue, when a container of a document belonging to the event source has to notify its listeners
	 */
	public void childRemoved(XoContainerEvent event)
	{
		// Same steps as childAdded; failures are discarded in the same way.
		try
		{
			XapXoContainerEvent xapEventObject = (XapXoContainerEvent)rtEnv.getXoEnvironment().getRegistry().createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "container-event");
			xapEventObject.setDocName(docName);
			rtEnv.sendRequest(createRequestObject(rtEnv, event, xapEventObject));
		}
		catch(Exception e)
		{}
	}
}
