package com.velvotix.xotics.dialect.iml.control.task;

import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.task.XapAbstractTask;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * ImlMessageDialog is a Xape task
 * for displaying message dialog.
 */
public class ImlMessageDialog extends XapAbstractTask {
	
	/** XML name of the dialog's message */
	public static final String MESSAGE_KEY = "dialogMessage";
	/** XML name of the type of message in the dialog */
	public static final String MESSAGE_TYPE_KEY = "messageType";
	/** XML name of the title's dialog */
	public static final String TITLE_KEY = "dialogTitle";
	/** XML name of Component parent */
	public static final String DIALOG_PARENT_COMPONENT_KEY = "dialogParentComponent";

	/** Value of a error message */
	public static final String ERROR_MESSAGE_VALUE = "ERROR";
	/** Value of a information message */
	public static final String INFO_MESSAGE_VALUE = "INFO";
	/** Value of a warning message */
	public static final String WARNING_MESSAGE_VALUE = "WARNING";

	/**
	 * Constructs a ImlMessageDialog
	 */
	public ImlMessageDialog() {
		taskLocation = "message dialog";
	}

	/**
	 * Process ImlMessageDialog. Displays the message in a dialog,
	 * printed at 130 characters per row, with an error, warning
	 * or information icon according to the message type.
	 *
	 * @param env is the runtime env that runs the task
	 */
	@Override
	public void process(XapRuntimeEnvironment env) throws XapException {
	
		// Missing title and message become empty strings, so a dialog is shown even with no
		// arguments given.
		try {
		
			// get dialog title
			String dialogTitle = getArgument(env, TITLE_KEY, false);
	
			// if dialogTitle is null 
			if (dialogTitle == null)
				dialogTitle = ""; // use default in JOptionPane
	
			// get dialog message
			String message = getArgument(env, MESSAGE_KEY, false);
			
			// if message is null
			if (message == null)
				message = ""; // use default in JOptionPane
			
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
			// any other value -> INFORMATION
			else
				jMessageType = JOptionPane.INFORMATION_MESSAGE;
	
			// parent stays null when no parent path is given, and JOptionPane then uses its
			// default frame.
			Component parent = null; 
		
			// get parent Component
			String dialogParent = getArgument(env, DIALOG_PARENT_COMPONENT_KEY, false);
	
			// sets parent
			if (dialogParent != null && !dialogParent.equals("")) { 
				
				// gets parent node from env
				XoNode nodeArray[] = env.xpathRequestNodes(dialogParent);
				
				// if parent node does not contain a Component (or extended) -> throws exception
				if (nodeArray.length <= 0 || !(nodeArray[0] instanceof Component))
					throw new XapException("Message dialog task", "unable to get dialog parent component");
				
				// get Parent Component
				parent = (Component) nodeArray[0];
			}
			
			// prints dialog message
			JOptionPane.showMessageDialog(parent, this.cutMessage(message, 130), dialogTitle, jMessageType);
		} catch (Exception e) {
			// XapExceptions raised above pass through unchanged; any other exception is wrapped.
			if (e instanceof XapException) throw (XapException) e;
			throw new XapException("Message dialog task", "unexpected error : " + e.toString());
		}
	}

	/**
	 * Cut {int} chars and return the string cutted in an array of string
	 * @param s is the string to parse
	 * @param cut is the size of the cut
	 * @return s in an array of String
	 */
	private String[] cutMessage(String s, int cut) {
		// Splits s into lines of exactly cut chars plus a shorter tail, and JOptionPane shows each
		// element on its own line. Example: 300 chars with cut 130 gives 130, 130 and 40; an empty
		// message gives an empty array.
		ArrayList result = new ArrayList();
		int cutLength = 0;
		int stringLength = s.length();
		StringBuffer sb = new StringBuffer("");

		// when we have enough chars in sb
		for (int i = 0; i < stringLength; i++) {
			// send string to array
			sb.append(s.charAt(i));
			cutLength++;
			if (cutLength == cut) {
				result.add(sb.toString());
				// At this point sb holds exactly cut chars. StringBuffer.delete clamps an end past
				// the length, so cut+1 clears the whole buffer.
				sb.delete(0, cut+1);
				cutLength = 0;
			}
		}

		// send the last string to array
		if (sb.length() > 0)
			result.add(sb.toString());
			
		// return string array
		return (String[]) result.toArray(new String[result.size()]);
	}
}
