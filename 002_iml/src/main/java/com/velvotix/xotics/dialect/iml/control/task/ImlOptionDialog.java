package com.velvotix.xotics.dialect.iml.control.task;

import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.task.XapAbstractTask;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * ImlOptionDialog is a Xape task
 * for displaying option dialog.
 */
// FIXME do we want only error and info option dialog or also confirmation ones? i.e. yes/no
public class ImlOptionDialog extends XapAbstractTask {

	/** XML name of the Component inside the dialog */
	public static final String DIALOG_COMPONENT_KEY = "dialogComponent";
	/** XML name of the type of the message inside the dialog */
	public static final String MESSAGE_TYPE_KEY = "messageType";
	/** XML name of the title's dialog */
	public static final String TITLE_KEY = "dialogTitle";
	/** XML name of Component parent */
	public static final String DIALOG_PARENT_COMPONENT_KEY = "dialogParentComponent";

	/** Value of an error message */
	public static final String ERROR_MESSAGE_VALUE = "ERROR";
	/** Value of an information message */
	public static final String INFO_MESSAGE_VALUE = "INFO";
	/** Value of a warning message */
	public static final String WARNING_MESSAGE_VALUE = "WARNING";

	/**
	 * Constructs a ImlOptionDialog
	 */
	public ImlOptionDialog() {
		taskLocation = "option dialog";
	}
	
	/**
	 * Process ImlOptionDialog. Displays the dialog component in a dialog
	 * with an error, warning or information icon according to the message type.
	 *
	 * @param env is the runtime env that runs the task
	 */
	@Override
	public void process(XapRuntimeEnvironment env) throws XapException {
		try {
			// parent stays null when no parent path is given, and JOptionPane then uses its
			// default frame.
			Component parent = null; 
		
			// get title of dialog
			String dialogTitle = getArgument(env, TITLE_KEY, false);
	
			// use default Java dialog title if none given
			if (dialogTitle == null)
				dialogTitle = "";
	
			// get dialog message type
			String messageType = getArgument(env, MESSAGE_TYPE_KEY, false);
			// 1 is the value of JOptionPane.INFORMATION_MESSAGE. Every branch below assigns it
			// anyway, and unknown or missing types fall back to information.
			int jMessageType = 1;
			
			// if messageType is null 
			if (messageType == null)
				jMessageType = JOptionPane.INFORMATION_MESSAGE; // use default -> INFORMATION
			// if messageType = "info"
			else if (messageType.equals(INFO_MESSAGE_VALUE))
				jMessageType = JOptionPane.INFORMATION_MESSAGE;
			// if messageType = "warning"
			else if (messageType.equals(WARNING_MESSAGE_VALUE))
				jMessageType = JOptionPane.WARNING_MESSAGE;
			// if messageType = "error"
			else if (messageType.equals(ERROR_MESSAGE_VALUE))
				jMessageType = JOptionPane.ERROR_MESSAGE;
			else
				jMessageType = JOptionPane.INFORMATION_MESSAGE;
	
			// get parent
			String dialogParent = getArgument(env, DIALOG_PARENT_COMPONENT_KEY, false);
	
			// sets parent
			if (dialogParent != null && !dialogParent.equals("")) { 
				
				// gets parent node from env
				XoNode nodeArray[] = env.xpathRequestNodes(dialogParent);
				
				// if parent node does not contain a Component (or extended) -> throws exception
				if (nodeArray.length <= 0 || !(nodeArray[0] instanceof Component))
					throw new XapException("Option dialog task", "unable to get dialog parent component");
				
				// get Parent Component
				parent = (Component) nodeArray[0];
			}
		
			// get message component
			String msgComponent = getArgument(env, DIALOG_COMPONENT_KEY, false);
			
			// gets component from the node list
			Component msgArray = null;
			
			// A missing or empty dialogComponent leaves the message null. Otherwise the first node
			// must be a Component, which JOptionPane places in the dialog as is rather than as
			// text.
			if (msgComponent != null && !msgComponent.equals("")) { 
			
				// gets component node from env
				XoNode nodeArray[] = env.xpathRequestNodes(msgComponent);
				
				// if component node does not contain a Component (or extended) -> throws exception
				if (nodeArray.length <= 0 || !(nodeArray[0] instanceof Component))
					throw new XapException("Option dialog task", "unable to get dialog component");
				
				// gets the Component
				msgArray = (Component) nodeArray[0];
			}

			// prints dialog message
			JOptionPane.showMessageDialog(parent, (Object) msgArray, dialogTitle, jMessageType);

		} catch (Exception e) {
			// XapExceptions raised above pass through unchanged; any other exception is wrapped,
			// with its toString as the message.
			if (e instanceof XapException) throw (XapException) e;
			throw new XapException("Option dialog task", "unexpected error : " + e.toString());
		}
	}
}
