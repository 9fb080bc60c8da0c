package com.velvotix.xotics.dialect.iml.control.task;

import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.task.XapAbstractTask;

import java.awt.Window;

/**
 * ImlDisposeWindow is a Xape task
 * to dispose Window.
 */
public class ImlDisposeWindow extends XapAbstractTask {

	/** XML name of the path to the Window to dispose */
	public static final String WINDOW_REF_KEY = "windowRef";

	/**
	 * Constructs a ImlDisposeWindow
	 */
	public ImlDisposeWindow() {
		taskLocation = "dispose window";
	}

	/**
	 * Gets Window to dispose and dispose it.
	 * @param env is the runtime env that runs the task
	 */
	public void process(XapRuntimeEnvironment env) throws XapException {
		
		try {
			// get Window to dispose
			String windowRef = getArgument(env, WINDOW_REF_KEY, true);
			// Every node the path yields that is a Window is disposed; other nodes are skipped,
			// and an empty result disposes nothing.
			XoNode[] windowArray = env.xpathRequestNodes(windowRef);
			
			// dispose Window in Window array
			for (int i = 0; i < windowArray.length; i++)
				if (windowArray[i] instanceof Window)
					((Window) windowArray[i]).dispose();
			
		} catch (Exception e) {
			// XapExceptions pass through as they are; any other exception is wrapped.
			if (e instanceof XapException) throw (XapException) e;
			throw new XapException("Dispose Window task", "exception received : " + e.toString());
		}
	}
}
