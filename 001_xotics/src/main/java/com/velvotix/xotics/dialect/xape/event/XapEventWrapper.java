/*
 * Base for listeners that turn events into XAPE requests. createRequestObject puts the event's
 * class, object and source into an event-request element, joins the caller's element to it, and
 * asks XapEngine for a request with a fresh queue, tagged with the environment's application and
 * instance names.
 */
package com.velvotix.xotics.dialect.xape.event;

import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRegistry;
import com.velvotix.xotics.datamodel.XoUtilities;
import com.velvotix.xotics.dialect.xape.engine.XapEngine;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapQueue;
import com.velvotix.xotics.dialect.xape.engine.XapRequest;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.event.model.XapEventRequest;

import java.util.EventObject;

public abstract class XapEventWrapper
{
	/**
	 * Shared by all wrappers: each new request takes the current value and then increments it,
	 * giving Event#1, Event#2 and so on.
	 */
	private static int requestNumber = 1;

	protected XapRuntimeEnvironment rtEnv;

	/**
	 * Mandatory !
	 */
	public void setRuntimeEnvironment(XapRuntimeEnvironment rtEnv)
	{
		this.rtEnv = rtEnv;
	}

	public static XapRequest createRequestObject(XapRuntimeEnvironment rtEnv, EventObject event, XoObject requestElt)
	throws XapException
	{
		try
		{
			XoEnvironment xoEnv = rtEnv.getXoEnvironment();
			XoRegistry registry = xoEnv.getRegistry();
			XapEventRequest xapEvent = (XapEventRequest)registry.createXoObject("http://www.velvotix.com/XAPE/event/event200.dtd", "event-request");
			xapEvent.setEventClass(event.getClass());
			xapEvent.setEventObject(event);
			xapEvent.setSource(event.getSource());
			XoUtilities.addChild(registry, requestElt, xapEvent);
			return XapEngine.createRequest(xoEnv, (byte) 0, rtEnv.getApplicationName(), rtEnv.getInstanceName(), null, "Event#"+requestNumber++, new XapQueue(), xapEvent);
		}
		catch(Exception e)
		{throw new XapException("XapEventWrapper.createRequestObject", "Unable to create request object, exception received : "+e.toString());}
	}
}
