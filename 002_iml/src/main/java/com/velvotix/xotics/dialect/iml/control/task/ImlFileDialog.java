package com.velvotix.xotics.dialect.iml.control.task;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.task.XapAbstractTask;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * ImlFileDialog is a Xape task
 * to open a file dialog activator.
 */
public class ImlFileDialog extends XapAbstractTask {

	/** XML name of the current directory */
	public static final String CURRENT_DIR_NAME_KEY = "currentDirectoryName";
	/** XML name of the file's filter */
	public static final String FILE_FILTER_CLASS_KEY = "fileFilterClassName";
	/** XML name of the title's dialog */
	public static final String TITLE_KEY = "dialogTitle";
	/** XML name of the mode to select file */
	public static final String FILE_SELECTION_MODE_KEY = "fileSelectionMode";
	/** XML name mode to display the dialog */
	public static final String SHOW_MODE_KEY = "dialogShowMode";
	/** XML name of the url selected var's environment */
	public static final String SELECTED_URL_VAR_KEY = "selectedURLVarName";
	/** XML name of the result var's environment */
	public static final String RESULT_VAR_KEY = "resultVarName";
	/** XML name of Component parent */
	public static final String DIALOG_PARENT_COMPONENT_KEY = "dialogParentComponent";

	/** Value to select file only */
	public static final String FILES_ONLY_VALUE = "FILES_ONLY";
	/** Value to select directory only */
	public static final String DIRS_ONLY_VALUE = "DIRS_ONLY";
	/** Value to select file and directory */
	public static final String FILES_AND_DIRS_VALUE = "FILES_AND_DIRS";
	/** Value to show the file dialog for open file */
	public static final String SHOW_OPEN_VALUE = "SHOW_OPEN";
	/** Value to show the file dialog for save file */
	public static final String SHOW_SAVE_VALUE = "SHOW_SAVE";

	/** Stores JFileChooser */
	private JFileChooser fileChooser;

	/**
	 * Constructs a ImlFileDialog
	 */
	public ImlFileDialog() {
		taskLocation = "file dialog";
	}
	
	/**
	 * Creates a JFileChooser and sets its properties
	 * @param env is the runtime environment that runs the task
	 */
	public void init(XapRuntimeEnvironment env) throws XapException {
		// The base initialization runs before the chooser is built and configured.
		super.init(env);
		// One chooser per init; it keeps its directory, filter, title and mode between process
		// calls.
		fileChooser = new JFileChooser();
		setCurrentDir(env);
		setFileFilter(env);
		setTitle(env);
		setSelectionMode(env);
	}
	
	/**
	 * Displays the dialog for opening or saving files and creates 2 new var in env
	 * @param env is the runtime environment that runs the task
	 */
	public void process(XapRuntimeEnvironment env) throws XapException {

		try {
			// gets the varName argument from env
			String selectedURLVarName = getArgument(env, SELECTED_URL_VAR_KEY, true);
			// Both variable names are required and are checked before any dialog opens.
			String resultVarName = getArgument(env, RESULT_VAR_KEY, true);

			// Settings are applied again so that argument values current at process time take
			// effect. An absent directory, filter or title leaves the chooser's earlier value,
			// while an absent selection mode resets to FILES_AND_DIRECTORIES.
			setCurrentDir(env);
			setFileFilter(env);
			setTitle(env);
			setSelectionMode(env);
				
			// Unlike the other dialog tasks, only a null argument skips the parent lookup here; an
			// empty string is still resolved as a path.
			Component parent = null;
			
			// gets the parent Component of the dialog
			String dialogParent = getArgument(env, DIALOG_PARENT_COMPONENT_KEY, false);
	
			// if the parent exists
			if (dialogParent != null) { 
				
				// gets parent node from env
				XoNode nodeArray[] = env.xpathRequestNodes(dialogParent);
				
				// if the parent node does not contain a Component (or extended)
				if (nodeArray.length <= 0 || !(nodeArray[0] instanceof Component))
					throw new XapException("File dialog task", "unable to get dialog parent component");

				// get Parent Component
				parent = (Component) nodeArray[0];
			}
				
			// Either show call overwrites this. Any result other than APPROVE_OPTION, such as a
			// cancelled or closed dialog, is treated as no selection.
			int returnVal = JFileChooser.CANCEL_OPTION;
			
			// gets the way to show the dialog from the env
			String showMode = getArgument(env, SHOW_MODE_KEY, false);
			
			// if the showMode does not exists, set it to open file
			if (showMode == null)
				showMode = SHOW_OPEN_VALUE;
			
			// if the value is SHOW_SAVE
			if (showMode.equals(SHOW_SAVE_VALUE))
				returnVal = fileChooser.showSaveDialog(parent);
			// anything not saved is opened (SHOW_OPEN)
			else
				returnVal = fileChooser.showOpenDialog(parent);
			
			// we look if the user choose a URL or not
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// The result is recorded as true only after the URL variable has been added.
				try {
					// add as String the url of the selected file as variable in the runtime environment
					env.addXPathVariable(selectedURLVarName, new XsdString(fileChooser.getSelectedFile().toURL().toString()));
					// add that the loading was a success (boolean is true)
					env.addXPathVariable(resultVarName, new XsdBoolean(true));
				} catch (Exception e) {}

			} else {
				// add that the loading wasn't a success (boolean is false)
				env.addXPathVariable(resultVarName, new XsdBoolean(false));
			}
		} catch (Exception e) {
			if (e instanceof XapException) throw (XapException) e;
			// XapExceptions pass through unchanged; any other exception is wrapped.
			throw new XapException("File dialog task", "unexpected error : " + e.toString());
		}
	}

	/**
	 * Sets the current directory
	 * @param env is the runtime environment that runs the task
	 * @exception XapException if the <currentDirectoryName> is not a directory
	 */
	private void setCurrentDir(XapRuntimeEnvironment env) throws XapException {
		
		// An empty name counts as absent. A path that does not exist also fails isDirectory and
		// throws.
		File currentDirectory = null;
		
		// gets the currentDirectoryName argument from env
		String currentFileName = getArgument(env, CURRENT_DIR_NAME_KEY, false);
		
		// if currentFileName exists
		if (currentFileName != null && !currentFileName.equals("")) {
			
			// sets the current directory
			currentDirectory = new File(currentFileName);
	
			// if current directory is not a directory -> throws exception
			if (!currentDirectory.isDirectory())
				throw new XapException("File dialog task", "current file is not a directory");
	
		}
		
		// sets the currentDirectory if it isn't null
		if (currentDirectory != null)
			fileChooser.setCurrentDirectory(currentDirectory);
	}

	/** 
	 * Sets the file filter
	 * @param env is the runtime environment that runs the task 
	 */
	private void setFileFilter(XapRuntimeEnvironment env) throws XapException {
		
		// Any non-null value, even an empty one, is tried as a class name.
		String filter_class = getArgument(env, FILE_FILTER_CLASS_KEY, false);
		
		// sets FileFilter
		if (filter_class != null) { 
			
			// gets the document from the env
			XoDMInstance doc = env.getDocument(null, env.getInstanceName());

			FileFilter loadedFilter = null;
			
			try {
				
				// The class must be creatable with no arguments and must be a FileFilter. Any
				// failure, including the cast, is rethrown naming the class.
				loadedFilter = (FileFilter) doc.getClassResource(filter_class).newInstance();
							
			} catch (Exception e) { // catches all kind of problems
				
				throw new XapException("File dialog task", "unable to load FileFilter class '" + 
								filter_class + "', exception received : " + e.toString());
			}
			
			// This replaces the filter chosen on an earlier call.
			fileChooser.setFileFilter(loadedFilter);
		}
	}

	/**
	 * Sets the title of the file dialog
	 * @param env is the runtime environment that runs the task
	 */
	private void setTitle(XapRuntimeEnvironment env) throws XapException {
		
		// get the Title argument from env
		String title = getArgument(env, TITLE_KEY, false);
		
		// set the title to the fileChooser
		if (title != null)
			fileChooser.setDialogTitle(title);
	}

	/**
	 * Sets the mode selection
	 * 
	 * @param env is the runtime environment that runs the task
	 * @exception XapException
	 */
	private void setSelectionMode(XapRuntimeEnvironment env) throws XapException {
		
		// get the selectionMode from env
		String select_mode = getArgument(env, FILE_SELECTION_MODE_KEY, false);
		
		// if select_mode is null, we set files and directories selection as default
		if (select_mode == null)
			select_mode = FILES_AND_DIRS_VALUE;

		// if select_mode = "files only" then sets it as filesOnly
		if (select_mode.equals(FILES_ONLY_VALUE))
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		
		// if select_mode = "dir only" then sets it dir only
		else if (select_mode.equals(DIRS_ONLY_VALUE))
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		// if does not correspond to previous cases (even for "FILES_AND_DIRS") 
		// then sets it as "FILES_AND_DIRS"
		else
			fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);			
	}
}
