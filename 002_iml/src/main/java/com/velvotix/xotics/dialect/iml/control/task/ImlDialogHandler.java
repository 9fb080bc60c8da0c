package com.velvotix.xotics.dialect.iml.control.task;

import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.task.XapAbstractTask;

import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * ImlDialogHandler is a Xape task
 * to display or hide dialogs.
 */
public class ImlDialogHandler extends XapAbstractTask {
	
	/** XML name of the dialog command */
	public static final String COMMAND_KEY = "dialogCommand";
	/** XML name of the content component */
	public static final String CONTENT_COMPONENT_KEY = "contentComponent";
	/** XML name of the title's dialog */
	public static final String TITLE_KEY = "title";
	/** XML name of Component parent of the dialog*/
	public static final String DIALOG_PARENT_COMPONENT_KEY = "dialogParentComponent";
	
	/** Value of the command to create a dialog */
	public static final String CREATE_CMD = "CREATE";
	/** Value of the command to show the dialog */
	public static final String SHOW_CMD = "SHOW";
	/** Value of the command to hide the dialog */
	public static final String HIDE_CMD = "HIDE";
	
	/** Stores the dialog */
	private JDialog dialog = null;
	
	/**
	 * Constructs a ImlDialogHandler
	 */
	public ImlDialogHandler() {
		taskLocation = "dialog handler";
	}

	/**
	 * Creates, displays or hides a dialog according to the value in <dialogCommand> argument.
	 * @param env is the runtime environment that runs the task
	 */
	public void process(XapRuntimeEnvironment env) throws XapException {
		
		// The dialog field outlives one call, so SHOW and HIDE act on the dialog built by the
		// latest CREATE on this task instance.
		try {
		
			String dialogCommand = getArgument(env, COMMAND_KEY, true);
			
			// Commands are compared case-sensitively; anything but the three exact values ends in
			// the "unable to get command" exception.
			if (dialogCommand.equals(CREATE_CMD)) {
				
				String dialogParent = getArgument(env, DIALOG_PARENT_COMPONENT_KEY, false);
				// With no parent the dialog has no owner Frame, and setLocationRelativeTo(null)
				// centers it on the screen instead.
				Frame parent = null;
				
				// sets parent
				if (dialogParent != null && !dialogParent.equals("")) { 
					
					// gets parent node from env
					XoNode nodeArray[] = env.xpathRequestNodes(dialogParent);
					
					// if parent is not Frame -> throws exception
					if (nodeArray.length <= 0 || !(nodeArray[0] instanceof Frame))
						throw new XapException("Dialog handler task", "unable to get dialog parent component");
					
					// get Parent Frame
					parent = (Frame) nodeArray[0];
	
				}
				
				// get dialog content Component
				String contentComponent = getArgument(env, CONTENT_COMPONENT_KEY, true);
				
				// Only the first node the path returns is used; further matches are ignored.
				XoNode nodeArray[] = env.xpathRequestNodes(contentComponent);
				
				// if does not get Component -> throws exception
				if (nodeArray.length <= 0 || !(nodeArray[0] instanceof JComponent))
					throw new XapException("Dialog handler task", "unable to get dialog content component");
				
				// get Component
				JComponent dialogContent = (JComponent) nodeArray[0];

				// get dialog title
				String title = getArgument(env, TITLE_KEY, false);

				// create dialog
				dialog = new JDialog(parent, title, false);
				// The content is added before pack so that pack sizes the dialog to it, and
				// centering comes after pack so it uses the final size.
				dialog.getContentPane().add(dialogContent);
				dialog.pack();
				dialog.setResizable(false);
				
				// centers dialog relative to parent Frame
				dialog.setLocationRelativeTo(parent);
					
			} else if (dialogCommand.equals(SHOW_CMD)) {
				
				// show dialog
				dialog.show();
				
			} else if (dialogCommand.equals(HIDE_CMD)) {
				
				// hide dialog
				dialog.hide();
				
			} else
				// if dialogCommand is not create, show or hide -> throws exception
				throw new XapException("Dialog handler task", "unable to get command");
			
			
		} catch (Exception e) {
			// XapExceptions raised above pass through unchanged; any other exception is wrapped,
			// with its toString as the message.
			if (e instanceof XapException) throw (XapException) e;
			throw new XapException("Dialog handler task", "unexpected error : " + e.toString());
		}
	}
}
