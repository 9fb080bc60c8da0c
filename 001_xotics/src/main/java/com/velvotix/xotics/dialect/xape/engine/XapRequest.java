/*
 * Request message whose routing data (system flag, application and instance names, response queue
 * and handler) are bound, vetoable bean properties, and whose response, if any, is its last child.
 * Each setter fires the vetoable change before it assigns and the plain change after, so a veto
 * leaves the field unchanged and listeners hear only of accepted values. isXoPropertyToWrite
 * reports a property only when it differs from its default, and clone rebuilds a request through
 * the same setters.
 */
package com.velvotix.xotics.dialect.xape.engine;

import com.velvotix.xotics.datamodel.XoObject;

import java.beans.PropertyVetoException;

/**
 * XAPE request
 */
public class XapRequest
extends XapMessage
{
	private boolean system;
	/**
	 * Default for system, set to false in the constructor and compared against in
	 * isXoPropertyToWrite.
	 */
	private boolean __defaultXapRequest_system;
	private String appName;
	private String instanceName;
	private XapQueue responseQueue;
	private String handler;
	
	public XapRequest()
	{
		// setSystem declares PropertyVetoException, so any failure while applying the default
		// becomes an unchecked exception.
		try
		{
			__defaultXapRequest_system = false;
			setSystem(__defaultXapRequest_system);
		}
		catch (Throwable e)
		{throw new RuntimeException("unable to init 'system' property to value 'false' : "+e.toString());}
	}
	
	public boolean isSystem()
	{return system;}
	
	public void setSystem(boolean system) throws PropertyVetoException
	{
		boolean oldValue = this.system;
		// Values are boxed because the vetoable event API takes objects; a veto throws before the
		// assignment below, so the field keeps its old value.
		vetoableChangeSupport.fireVetoableChange("system", new Boolean(oldValue), new Boolean(system));
		this.system = system;
		propertyChangeSupport.firePropertyChange("system", new Boolean(oldValue), new Boolean(system));
	}
	
	public String getAppName()
	{return appName;}
	
	public void setAppName(String appName) throws PropertyVetoException
	{
		String oldValue = this.appName;
		vetoableChangeSupport.fireVetoableChange("appName", oldValue, appName);
		this.appName = appName;
		propertyChangeSupport.firePropertyChange("appName", oldValue, appName);
	}
	
	public String getInstanceName()
	{return instanceName;}
	
	public void setInstanceName(String instanceName) throws PropertyVetoException
	{
		String oldValue = this.instanceName;
		vetoableChangeSupport.fireVetoableChange("instanceName", oldValue, instanceName);
		this.instanceName = instanceName;
		propertyChangeSupport.firePropertyChange("instanceName", oldValue, instanceName);
	}
	
	public XapQueue getResponseQueue()
	{return responseQueue;}
	
	public void setResponseQueue(XapQueue responseQueue) throws PropertyVetoException
	{
		XapQueue oldValue = this.responseQueue;
		vetoableChangeSupport.fireVetoableChange("responseQueue", oldValue, responseQueue);
		this.responseQueue = responseQueue;
		propertyChangeSupport.firePropertyChange("responseQueue", oldValue, responseQueue);
	}
	
	public String getHandler()
	{return handler;}
	
	public void setHandler(String handler) throws PropertyVetoException
	{
		String oldValue = this.handler;
		vetoableChangeSupport.fireVetoableChange("handler", oldValue, handler);
		this.handler = handler;
		propertyChangeSupport.firePropertyChange("handler", oldValue, handler);
	}
	
	public XapResponse getResponse()
	{
		// Only the last child counts: children [A, R] with R a response give R, while [R, A] or no
		// children give null.
		int nbChildren = getXoChildrenCount();
		if (nbChildren == 0)
		{return null;}
		XoObject lastChild = getXoChildren()[nbChildren - 1];
		if (lastChild instanceof XapResponse)
		{return (XapResponse)lastChild;}
		else
		{return null;}
	}
	
	public boolean isXoPropertyToWrite(String propertyName)
	{
		// A null name is never written. Each known property is written only when it is not null,
		// or for system when it is not false; unknown names are passed to the superclass.
		if (propertyName == null)
		{return false;}
		else if (propertyName.equals("system"))
		{
			if (isSystem() != __defaultXapRequest_system)
			{return true;}
			else
			{return false;}
		}
		else if (propertyName.equals("appName"))
		{
			if (getAppName() != null)
			{return true;}
			else
			{return false;}
		}
		else if (propertyName.equals("handler"))
		{
			if (getHandler() != null)
			{return true;}
			else
			{return false;}
		}
		else if (propertyName.equals("instanceName"))
		{
			if (getInstanceName() != null)
			{return true;}
			else
			{return false;}
		}
		else if (propertyName.equals("responseQueue"))
		{
			if (getResponseQueue() != null)
			{return true;}
			else
			{return false;}
		}
		else
		{return super.isXoPropertyToWrite(propertyName);}
	}
	
	/**
	 * Clones the message and copies all request properties
	 */
	public Object clone()
	{
		// The base clone fills a fresh request with message data, then the setters copy the
		// request fields, and the clone shares the same queue object. A veto stops the copying,
		// but the partly filled clone is still returned.
		XapRequest clonedObject = (XapRequest)clone(new XapRequest());
		try
		{
			clonedObject.setSystem(isSystem());
			clonedObject.setHandler(getHandler());
			clonedObject.setAppName(getAppName());
			clonedObject.setInstanceName(getInstanceName());
			clonedObject.setResponseQueue(getResponseQueue());
		}
		catch (PropertyVetoException e)
		{}
		return clonedObject;
	}
	
}
