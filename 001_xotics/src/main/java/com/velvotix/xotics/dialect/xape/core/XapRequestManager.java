package com.velvotix.xotics.dialect.xape.core;

import com.velvotix.xotics.dialect.xape.core.model.RepApplication;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapQueue;
import com.velvotix.xotics.dialect.xape.engine.XapRequest;
import com.velvotix.xotics.dialect.xape.engine.XapResponse;

import java.beans.PropertyVetoException;

public final class XapRequestManager {
	private XapRepositoryManager repositoryManager;
	private XapProcessPool processPool;

	public XapRequestManager(XapRepositoryManager repositoryManager,XapProcessPool processPool) {
		this.repositoryManager = repositoryManager;
		this.processPool = processPool;
	}

	/**
	 * Routes a request to its instance and creates the instance when needed. Exec mode 0 queues
	 * the request for a pool thread and waits only when the type is 1. Other modes run it on the
	 * caller's thread through step.
	 */
	public XapResponse sendRequest(XapRequest request) throws XapException {

		String instanceName = request.getInstanceName();
		String appName = request.getAppName();
		RepApplication appInfo = repositoryManager.getApplication(appName);
		XapAppInstance appInst = repositoryManager.getInstance(appInfo, instanceName);

		// check if 'request' owns a XapQueue. If not, create one
		XapQueue respQueue = request.getResponseQueue();
		// Every request gets a response queue, since removeRequest posts the response there.
		if (respQueue==null) respQueue = new XapQueue();
		try {
			request.setResponseQueue(respQueue);
		} catch (PropertyVetoException e) { }

		if (appInst==null) { // must create the application
			// Exec mode 0 starts the instance on a pool thread; other modes run its start states
			// on this thread.
			appInst = repositoryManager.createInstance(appInfo, instanceName,this);
			if (appInfo.getExecMode()==0) processPool.runInstance(appInst); // exec mode 0: run in the process pool
			else appInst.start();
		}
		XapResponse response;
		// system.JustStart only ensures the instance exists; the request itself is not delivered.
		if (request.isSystem() && request.getHandler().equals("system.JustStart"))  return null;

		if (appInfo.getExecMode()==0) { // put the request on the request queue. If response is synchronous, waiting for response
			appInst.putRequest(request);
			if (request.getType()==1) { // if request is synchronous, wait for the response
				// Blocks until the instance's removeRequest posts the response.
				response = (XapResponse) request.getResponseQueue().getMessage(-1); // get the response from the request's queue
				return response;
			}
		}
		else {
			response = appInst.step(request);
			return response;
		}
		// Asynchronous pool-mode requests return null here; a response still reaches the request's
		// queue when the type is non-zero.
		return null;
	}


}
