package com.velvotix.xotics.dialect.iml.control.task;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.dialect.iml.control.event.ImlEventWrapper;
import com.velvotix.xotics.dialect.iml.datatype.ImlControlable;
import com.velvotix.xotics.dialect.iml.datatype.ImlEventController;
import com.velvotix.xotics.dialect.iml.model.ImlController;
import com.velvotix.xotics.dialect.iml.model.ImlEBox;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.task.XapAbstractTask;

/**
 * ImlEventBinder is a Xape task
 * that binds events with the application.
 */

public class ImlEventBinder extends XapAbstractTask {
	
	/** Name of the path to the targeted EBox */
	public static final String EBOX_PATH_KEY = "targetEBoxPath";
	/** Name of the path to the Controller binded to the application */
	public static final String EVENT_BINDING_KEY = "targetEventBindingPath";
	
	/**
	 * Constructs an ImlEventBinder
	 */
	public ImlEventBinder() {
		taskLocation = "event binder";
	}

	/**
	 * Gets the XoNode using the path of the document and controller given in argument
	 * and activates those that are ImlEventController
	 * @param env is the runtime environment that run the task 
	 */
	public void process(XapRuntimeEnvironment env) throws XapException {
		
		// initiates nodes array to null
		XoNode[] nodes = (XoNode[]) null;
		
		// get EBox path argument
		String ebPath = getArgument(env, EBOX_PATH_KEY, false);
		
		// if the path is valid, finds the node with the path
		if (ebPath != null && !ebPath.equals("")) {	
			
			// gets EBox node
			XoNode nodeArray[] = env.xpathRequestNodes(ebPath);
			
			// if the node returned is not a ImlEBox -> exception
			if (nodeArray.length <= 0 || !(nodeArray[0] instanceof ImlEBox))
				throw new XapException("Event Binder", "unable to find EBox");
			
			// get document in EBox
			XoDMInstance doc = ((ImlEBox) nodeArray[0]).getDocument();
			
			// if document is null -> exception
			if (doc == null)
				throw new XapException("Event Binder", "target EBox has no document loaded");
			
			// gets all nodes using the path /*:iml/*:control/*:controller on the document doc
			try {
				// In EBox mode the controllers come from the document loaded in the EBox; the *:
				// prefixes match the iml, control and controller elements in any namespace.
				nodes = doc.requestXoNodes("/*:iml/*:control/*:controller", null, null);
			} catch (XoException xe) {
				// Only this query's XoException is wrapped here; process has no outer catch, so
				// other exceptions leave it unchanged.
				throw new XapException("Event Binder", "unable to get event-binding nodes : " + xe.toString());
			}
		
		// if we do not have the path to the EBox we fetch the path of the node
		} else {

			// gets the nodes from the path using the env
			nodes = env.xpathRequestNodes( 
				getArgument(env, EVENT_BINDING_KEY, true));				
			
			// if the node list is not null
			if (nodes != null) {
				// initControl runs only in path mode, before the loop below reads each
				// controller's event controller; in EBox mode the controllers are used as found.
				for (int i=0; i<nodes.length; i++) {
					
					if (nodes[i] instanceof ImlControlable) ((ImlControlable)nodes[i]).initControl(); // Creates controllers
				}	
			}		
		}
	
		// if nodes array is not null 
		if (nodes != null) {
			
			// for every node
			for (int i=0 ; i < nodes.length ; i++) {
			
				// if node is a ImlController whose event controller is a ImlEventWrapper
				if (nodes[i] instanceof ImlController) {
					// Only ImlController nodes whose getClassName result is an ImlEventWrapper are
					// given env; other nodes and controllers are left as they are.
					final ImlEventController eventController =
						((ImlController)nodes[i]).getClassName();
					if (eventController instanceof ImlEventWrapper) // Sets runtime environment of EventWrapper
						((ImlEventWrapper)eventController).setRuntimeEnvironment(env);
				}
			}
		}
	}

}
