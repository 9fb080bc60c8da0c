package com.velvotix.xotics.dialect.iml.control.task;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.dialect.iml.model.ImlStyle;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.task.XapAbstractTask;

import java.net.URL;

/**
 * ImlStyleApplier task is a Xape Task
 * that is used to applie style on graphic elements in a document.
 */

public class ImlStyleApplier extends XapAbstractTask {

	/** Target Document Name attribute */
	public static final String TARGET_DOC_NAME_KEY = "TargetDocName";
	
	/** Target Share Space Name attribute */
	public static final String TARGET_SP_NAME_KEY = "targetShareSpaceName";
	
	/** Style Document URL attribute */
	public static final String STYLE_URL_KEY = "StyleDocURL";

	/**
	 * Constructor that names this task 'apply style'
	 */
	public ImlStyleApplier() {
		// taskLocation is also the location given to every exception wrapped in process.
		taskLocation = "apply style";
	}

	/**
	 * This Task gets the target document, loads the style document
	 * and, if its root is a style, applies it on the target document.
	 *	
	 * @param env is the environment in which the task is running
	 */
	public void process(XapRuntimeEnvironment env) throws XapException {
		// The share space name is optional and is passed as null when missing. The style document
		// is loaded from its URL on each run. A root that is not an ImlStyle leaves the target
		// untouched and raises no error.
		try {
			// get target Document name
			String target_doc_name = getArgument(env, TARGET_DOC_NAME_KEY, true);
	
			// get Document from runtime environment and the sharespace
			XoDMInstance target_doc = env.getDocument(getArgument(env, TARGET_SP_NAME_KEY, false), target_doc_name);
	
			// get style document URL
			URL style_doc_url = env.resolveUrl(getArgument(env, STYLE_URL_KEY, true));
	
			// loads Style document and gets its root
			XoRoot root = env.getXoEnvironment().getFactory().loadDMInstance(style_doc_url, null, null).getRoot();
	
			// if style document is a ImlStyle, applies the style
			if (root instanceof ImlStyle)
				((ImlStyle)root).applyStyle(target_doc);
		} catch (Exception e) {
			// XapExceptions pass through unchanged; any other exception is wrapped under this
			// task's location.
			if (e instanceof XapException) throw (XapException) e;
			throw new XapException(taskLocation, "exception received : " + e.toString());
		}
	}
}
