/*
 * Runs one application instance as a state machine. Its states are AppState objects looked up by
 * name in the application document, and the current and next state names are held in the runtime
 * environment. There are two ways to drive it. process() runs on a pool thread: it calls start()
 * and then blocks on the private queue whenever a state waits for a request. step() is called by
 * the sender once per request and runs until the next waiting state. Both pass each request
 * through setRequest and removeRequest, and both end in delete() after xapEnd or on any error.
 */
package com.velvotix.xotics.dialect.xape.core;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.dialect.xape.core.model.RepInitVar;
import com.velvotix.xotics.dialect.xape.core.model.RepInstance;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapQueue;
import com.velvotix.xotics.dialect.xape.engine.XapRequest;
import com.velvotix.xotics.dialect.xape.engine.XapResponse;
import com.velvotix.xotics.dialect.xape.model.app.AppSetVariable;
import com.velvotix.xotics.dialect.xape.model.app.AppState;

public final class XapAppInstance {

	private XapRepositoryManager repManager;
	private XoDMInstance appDocument;

	private RepInstance instance;

	/**
	 * Set only by a successful delete(); process() reads it to stop when start() has already
	 * finished the instance.
	 */
	private boolean instanceDeleted;

	private XapRequestManager requestManager;

	/**
	 * Filled by putRequest from other threads; only process() takes requests from it.
	 */
	private XapQueue requestQueue;

	private XapRuntimeEnvironmentImpl rtEnv;

	protected XapAppInstance(XapRepositoryManager repManager, XapRequestManager requestManager, RepInstance instance,
			XoDMInstance appDocument, RepInitVar[] initVars) throws XapException {
		this.repManager = repManager;
		this.appDocument = appDocument;
		this.instance = instance;
		this.requestManager = requestManager;

		requestQueue = new XapQueue();
		this.rtEnv = new XapRuntimeEnvironmentImpl(this.repManager, this.requestManager, this.instance);
		int i; // for incrementation in the for loops
		// Variables are set in array order before any state runs; a null initVars array throws
		// NullPointerException here.
		for (i=0;i<initVars.length;i++) AppSetVariable.setVariable(this.rtEnv, initVars[i].getName(), initVars[i].getXoTextContent());
		instanceDeleted = false;
	}

	protected void process() {

		AppState state = null;
		String stateName; // state name
		boolean waitForNewRequest = false; // the current state is waiting for a new request
		XapRequest request = null; // the received request

		try  {
			// start() runs states up to the first one that waits for a request; if it reached
			// xapEnd, the instance is already deleted and the loop must not run.
			start(); if (instanceDeleted) return;
			while (true) { // infinite loop

					stateName = rtEnv.getCurrentState(); // next state

					try {
						state = (AppState) appDocument.getXoObjectById(stateName);
					} catch (XoException e) {
					}
					if (state==null) throw new XapException("instance '"+rtEnv.getInstanceName()+"' processing","unable to find state '"+stateName+"'");

					// setRequest may redirect the current state, so stateName is read again. For
					// example, a system.Shutdown request with no xapShutdown state makes xapEnd
					// current, which is processed and then breaks the loop.
					if (state.isWaitForRequest()) { // waiting for a new request ?
						waitForNewRequest = true;
						request = (XapRequest)requestQueue.getMessage(-1); // wait for msg
						state = setRequest(request); // process the request
						stateName = rtEnv.getCurrentState(); // state selected by the request
					}

					state.process(rtEnv);

					// The request is removed only after its state has run, so that state still
					// finds the request and its response in the context document.
					if (waitForNewRequest) {
						removeRequest(request); // this state is the result of a request: now this request is completly treated: remove it
						waitForNewRequest = false;
					}

					if (stateName.equals("xapEnd")) break; // end

					// Moves to the next-state name; if processing left it unchanged from the
					// current name, the same state runs again.
					rtEnv.setCurrentState(rtEnv.getNextState());


			} // while

		}
		catch (Exception e) {
			// Errors are only printed; the finally block still deletes the instance.
			System.err.println(e.toString());
		}
		finally {
			delete();
		}

	}

	/**
	 * XapRequestManager calls this in exec mode 0 while process() may be blocked on the queue.
	 */
	protected void putRequest(XapRequest request) {
		this.requestQueue.putMessage(request);
	}

	/**
	 * Both names start as xapStart so that state runs first. It returns at a waiting state without
	 * processing it, leaving that state current for process() or step().
	 */
	protected synchronized void start() throws XapException {

		AppState state = null;
		String stateName; // state name
		boolean endOfProcess = false;
		rtEnv.setCurrentState("xapStart"); // starting
		rtEnv.setNextState("xapStart");
		try  {

			while (true) { // infinite loop

					stateName = rtEnv.getCurrentState(); // next state

					try {
						state = (AppState) appDocument.getXoObjectById(stateName);
					} catch (XoException e) {
					}
					if (state==null) throw new XapException("instance '"+rtEnv.getInstanceName()+"' start","unable to find state '"+stateName+"'");

					if (state.isWaitForRequest()) return;

					state.process(rtEnv);
					if (stateName.equals("xapEnd")) {
						endOfProcess = true;
						return; // end
					}
					rtEnv.setCurrentState(rtEnv.getNextState());

			} // while

		}
		catch (Exception e) {
			endOfProcess = true;
			// XapExceptions pass through unchanged; any other exception is wrapped with its text.
			if (e instanceof XapException) throw (XapException) e;
			throw new XapException("instance '"+rtEnv.getInstanceName()+"' start","Exception received : "+e.toString());
		}
		finally {
			// Only on xapEnd or an error is the instance deleted; returning at a waiting state
			// keeps it alive.
			if (endOfProcess) this.delete();
		}

	}

	/**
	 * Runs on the caller's thread. The first state, chosen by setRequest, is processed even if it
	 * waits for a request; after it the response is taken, and later states run until the next
	 * waiting one. With A(waits), B, C(waits), it processes A and B and returns at C.
	 */
	protected synchronized XapResponse step(XapRequest request) throws XapException {

		AppState state = null;
		String stateName; // state name
		XapResponse r = null;
		boolean firstStep = true;
		boolean endOfProcess = false;
		try  {
			state = setRequest(request); // process the request

			while (true) { // infinite loop

					stateName = rtEnv.getCurrentState(); // next state

					try {
						state = (AppState) appDocument.getXoObjectById(stateName);
					} catch (XoException e) {
					}
					if (state==null) throw new XapException("instance '"+rtEnv.getInstanceName()+"' step","unable to find state '"+stateName+"'");

					if (state.isWaitForRequest() && (!firstStep)) return r;

					state.process(rtEnv);

					if (firstStep) {
						// r stays null for requests of type 0, since removeRequest returns a
						// response only for other types.
						r = removeRequest(request); // this state is the result of a request: now this request is completly treated: remove it
						firstStep = false;
					}

					if (stateName.equals("xapEnd")) {
						endOfProcess = true;
						return r; // end
					}

					rtEnv.setCurrentState(rtEnv.getNextState());

			} // while

		}
		catch (Exception e) {
			endOfProcess = true;
			if (e instanceof XapException) throw (XapException) e;
			throw new XapException("instance '"+rtEnv.getInstanceName()+"' step","Exception received : "+e.toString());
		}
		finally {
			if (endOfProcess) this.delete();
		}

	}

	protected void freeze() {
	}

	/**
	 * Safe to call twice because of the flag; if release or removal throws, the flag stays false
	 * and the error is only printed.
	 */
	private void delete() {
		if (instanceDeleted) return;

		try {
			rtEnv.release();
			repManager.removeInstance(instance);
			instanceDeleted = true;

		} catch (Exception e) {
			System.err.println("instance '"+instance.getName()+"' deleting, Exception received : "+e.toString());
		}

	}

	/**
	 * Only a system request with handler system.Shutdown changes the states: xapShutdown becomes
	 * current with xapEnd next, or xapEnd becomes current when no xapShutdown state exists. The
	 * request is inserted at index 0 under the context root.
	 */
	private AppState setRequest(XapRequest request) throws XapException {
		try {
			String stateName = rtEnv.getCurrentState();
			String nextState = rtEnv.getNextState();
			AppState state = (AppState) appDocument.getXoObjectById(stateName);
			if (request.isSystem()) {
				if (request.getHandler().equals("system.Shutdown")) { // shutdown the instance
					stateName = "xapShutdown"; // process the xapShutdown state
					nextState = "xapEnd";
					state = (AppState) appDocument.getXoObjectById(stateName);
					if (state==null) { // xapShutdown state does not exist
						stateName = "xapEnd"; // remove directly the instance
						state = (AppState) appDocument.getXoObjectById(stateName);
					}
				}
			}

			rtEnv.setCurrentState(stateName);
			rtEnv.setNextState(nextState);

			XoDMInstance contextDoc = rtEnv.getDocument(null,"privateXapContext");

			// add the request to the documtent
			contextDoc.addChild(request,contextDoc.getRoot(),0);

			XapResponse r;
			// A response with the request's id and type is added under the request; removeRequest
			// expects getResponse() to return it for non-zero types.
			if (request.getResponse()==null) {
				r = (XapResponse) contextDoc.getRegistry().createXoObject("http://www.velvotix.com/XAPE/context/context200.dtd","response");
				r.setId(request.getId());
				r.setType(request.getType());
				contextDoc.addChild(r,request);
			}
			return state;
		}
		catch (Exception e) {
			if (e instanceof XapException) throw (XapException) e;
			throw new XapException("instance '"+rtEnv.getInstanceName()+"' request setting","setting request '"+request.getId()+"', exception received : "+e.toString());
		}
	}

	/**
	 * For non-zero types, the response is detached, posted on the request's queue (where
	 * sendRequest waits for type 1) and returned for step(); type 0 returns null.
	 */
	private XapResponse removeRequest(XapRequest request) throws XapException {
		XoDMInstance doc = rtEnv.getDocument(null,"privateXapContext");
		XapResponse result = null;
		try {
			if (request.getType()!=0) { // retrieve and put the response on the response queue
				result = request.getResponse();
				if (result ==null) throw new XapException("instance '"+rtEnv.getInstanceName()+"' request removing","unable to find response node for request '"+request.getId()+"'");
				doc.remove(result);
				request.getResponseQueue().putMessage(result);
			}
			doc.remove(request);
			return result;
		}
		catch (Exception e) {
			if (e instanceof XapException) throw (XapException) e;
			throw new XapException("instance '"+rtEnv.getInstanceName()+"' request removing","for request '"+request.getId()+"', exception received : "+e.toString());
		}
	}

}
