/*
 * Attaches three listener wrappers, for property change, container and undoable events, to a named
 * document, so that its events are passed to the runtime environment. Each wrapper is built with
 * the environment and the document name. The share space argument is optional, while the document
 * name is required.
 */
package com.velvotix.xotics.dialect.xape.task;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.event.XapPropertyChangeEventWrapper;
import com.velvotix.xotics.dialect.xape.event.XapXoContainerEventWrapper;
import com.velvotix.xotics.dialect.xape.event.XapXoUndoableEventWrapper;

/**
 * Standard task. It allows adding the property change, container and undoable event listeners on a target document.
 */
public class XapDocumentEventManager extends XapAbstractTask {
	public static final String SHARE_SPACE_KEY = "shareSpace";
	public static final String DOCUMENT_NAME_KEY = "documentName";

	public XapDocumentEventManager() {
		taskLocation = "Document event manager task";
	}

	public void process(XapRuntimeEnvironment environment) throws XapException {
		String shareSpace = getArgument(environment, SHARE_SPACE_KEY, false);
		String documentName = getArgument(environment, DOCUMENT_NAME_KEY, true);
		environment.debug(getId(), taskLocation, "starting processing, sp="+shareSpace+", name="+documentName);
		// The result is used directly. If getDocument returns null, the first add call throws
		// NullPointerException, which is not wrapped in an XapException.
		XoDMInstance document = environment.getDocument(shareSpace, documentName);
		document.addPropertyChangeListener(new XapPropertyChangeEventWrapper(environment, documentName));
		document.addXoContainerListener(new XapXoContainerEventWrapper(environment, documentName));
		document.addXoUndoableListener(new XapXoUndoableEventWrapper(environment, documentName));
		environment.debug(getId(), taskLocation, "processing done");
	}
}
