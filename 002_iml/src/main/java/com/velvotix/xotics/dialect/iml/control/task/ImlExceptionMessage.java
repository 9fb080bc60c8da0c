package com.velvotix.xotics.dialect.iml.control.task;

import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.model.context.CtxExceptionData;
import com.velvotix.xotics.dialect.xape.task.XapAbstractTask;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * ImlExceptionMessage is a Xape task
 * to print exception message in format : 'Error : %,%,%'
 */
public class ImlExceptionMessage extends XapAbstractTask {
	
	/** XML name of the exception's path */
	public static final String EXCEPTION_PATH_KEY = "exceptionPath";
	/** XML name of the title's dialog */
	public static final String TITLE_KEY = "dialogTitle";
	/** XML name of Component parent */
	public static final String DIALOG_PARENT_COMPONENT_KEY = "dialogParentComponent";

	/**
	 * Constructs a ImlExceptionMessage
	 */
	public ImlExceptionMessage() {
		taskLocation = "exception message";		
	}

	/**
	 * Takes the exception in argument and prints its message
	 * in the exception format : 'Error : %,%,%'
	 * 
	 * @param env is the runtime environment that runs the task
	 */
	public void process(XapRuntimeEnvironment env) throws XapException {
		
		try {
		
			// get dialog title
			String dialogTitle = getArgument(env, TITLE_KEY, false);

			// if dialogTitle is null 
			if (dialogTitle == null)
				dialogTitle = "";

			// get exception path
			String exceptionPath = getArgument(env, EXCEPTION_PATH_KEY, true);
			
			// parent stays null when no parent path is given, and JOptionPane then uses its
			// default frame.
			Component parent = null;
			CtxExceptionData data;
			
			// gets exceptionData from env
			XoNode nodeArray[] = env.xpathRequestNodes(exceptionPath);

			// if nodeArray does not contain a exceptionData -> throws exception
			if (nodeArray.length <= 0 || !(nodeArray[0] instanceof CtxExceptionData))
				throw new XapException("Exception Message task", "unable to get exception data");
			
			// get exceptionData
			data = (CtxExceptionData) nodeArray[0];
		
			// gets parent Component
			String dialogParent = getArgument(env, DIALOG_PARENT_COMPONENT_KEY, false);
	
			// sets parent
			if (dialogParent != null && !dialogParent.equals("")) { 
				
				// gets parent node from env
				nodeArray = env.xpathRequestNodes(dialogParent);
				
				// if parent node does not contain a Component (or extended) -> throws exception
				if (nodeArray.length <= 0 || !(nodeArray[0] instanceof Component))
					throw new XapException("Exception Message task", "unable to get dialog parent component");
			
				// get Parent Component
				parent = (Component) nodeArray[0];
			}
					
			// prints dialog message
			JOptionPane.showMessageDialog(parent, this.cutMessage(data.getValue().toString(), 130),
											dialogTitle, JOptionPane.ERROR_MESSAGE);
			
		} catch (Exception e) {
			// XapExceptions raised above pass through unchanged; any other exception is wrapped,
			// with its toString as the message.
			if (e instanceof XapException) throw (XapException) e;
			throw new XapException("Exception Message task", "unexpected error : " + e.toString());
		}
		
	}
	
	/**
	 * Cut and return string s in array
	 * @param s is the string to cut
	 * @param cut is the cutting size
	 * @return String[] which is the string s cutted
	 */
	private String[] cutMessage(String s, int cut) {
		// Splits s into lines for JOptionPane, which shows each array element on its own line.
		ArrayList result = new ArrayList();
		int cutLength = 0;
		int stringLength = s.length();
		// The prefix is not counted in cut, so the first line holds 8 more chars than the rest.
		// Example: 300 chars with cut 130 gives "Error : " plus 130 chars, then 130, then 40. An
		// empty message still yields the single line "Error : ".
		StringBuffer sb = new StringBuffer("Error : ");
		
		// cut string into array
		for (int i = 0; i < stringLength; i++) {
			sb.append(s.charAt(i));
			cutLength++;
			if (cutLength == cut) {
				result.add(sb.toString());
				// Clearing the whole buffer means only the first line carries the prefix.
				sb.delete(0, sb.length());
				cutLength = 0;
			}
		}
		
		// cut last string
		if (sb.length() > 0)
			result.add(sb.toString());
		
		// returns message in array
		return (String[]) result.toArray(new String[result.size()]);
	}

}
