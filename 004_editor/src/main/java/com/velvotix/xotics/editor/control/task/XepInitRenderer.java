package com.velvotix.xotics.editor.control.task;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.dialect.iml.model.ImlEBox;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.task.XapAbstractTask;
import com.velvotix.xotics.editing.model.XecDMRenderer;

/**
 * Initialize a renderer : set its datamodel.  The renderer
 * is identified either directly by an XPath, or indirectly
 * by the path of the EBox showing that renderer
 * (in which case the document attached to that EBox
 * is searched for an element containing the renderer).
 *<br />The datamodel of the renderer is the document
 * denoted by renderedShareSpace and renderedDocumentName.
 */
public class XepInitRenderer extends XapAbstractTask {
    /**
     * Name of the task parameter "XPath to the renderer to initialize".
     */
    public static final String RENDERER_PATH_KEY = "rendererPath";

    /**
     * Name of the task parameter "XPath to the binary box showing the renderer to initialize".
     */
    public static final String EBOX_PATH_KEY = "eboxPath";

    /**
     * Name of the task parameter "share space to which the rendered document belongs".
     */
    public static final String SHARE_SPACE_KEY = "renderedShareSpace";

    /**
     * Name of the task parameter "document to render".
     */
    public static final String DOC_NAME_KEY = "renderedDocumentName";

	/**
	 * Constructor
	 */
	public XepInitRenderer() { 
		super();
		this.taskLocation = "init renderer";
	}

    /**
     * Process
     *
     * @param env Runtime environment
     */
    public void process(XapRuntimeEnvironment env) throws XapException {
        // The two EBox failures are logged before throwing and again by the catch below.
        try {
            env.debug(getId(), taskLocation, "starting processing");

            // first, find the renderer(s)
           XoNode[] renderers;
           String eboxPath = this.getArgument(env, EBOX_PATH_KEY, false);
           // An empty or absent eboxPath falls back to rendererPath; a non-empty eboxPath means
           // rendererPath is ignored.
           if (eboxPath == null || eboxPath.equals("")) { // first case : renderer identified by XPath
			    renderers = env.xpathRequestNodes(this.getArgument(env, RENDERER_PATH_KEY, true));
			} else { // second case: renderer identified indirectly: via an EBox
				XoNode[] eboxes = env.xpathRequestNodes(eboxPath);
				// Only the first node matched by eboxPath is used.
				if (eboxes.length <= 0 || !(eboxes[0] instanceof ImlEBox)) {
					env.debug(getId(), taskLocation, "unable to find EBox");
					throw new XapException(taskLocation, "unable to find EBox");
				}
				XoDMInstance eboxDocument = ((ImlEBox) eboxes[0]).getDocument();
				if (eboxDocument == null) {
					env.debug(getId(), taskLocation, "target EBox has no document loaded");
					throw new XapException(taskLocation, "target EBox has no document loaded");
				}
				// Every dmrenderer element, in any namespace, of the EBox document is initialized,
				// not just one.
				renderers = eboxDocument.requestXoNodes("//*:dmrenderer", null, null);
			}
				
			// then, initialize the renderer(s)
			XoDMInstance dmInstance = env.getDocument(this.getArgument(env, SHARE_SPACE_KEY, false),
														this.getArgument(env, DOC_NAME_KEY, false));
            // Matched nodes that are not XecDMRenderer are skipped silently; with no match the
            // task ends without error and sets nothing.
            for (int i = 0; i < renderers.length; i++) {
                if (renderers[i] instanceof XecDMRenderer) {
					((XecDMRenderer) renderers[i]).getRenderer().setDMInstance(dmInstance);
				}
			}

            env.debug(getId(), taskLocation, "processing done");

        } catch (Exception e) {
            env.debug(getId(), taskLocation, "exception received : " + e.toString());
            // XapException is rethrown as is so its message is not wrapped twice; any other
            // exception becomes a XapException carrying its text.
            if (e instanceof XapException) {
                throw ((XapException) e);
            } else {
                throw new XapException(taskLocation, "exception received : " + e.toString());
            }
        }
    }
}
