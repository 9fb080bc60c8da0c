package com.velvotix.xotics.editor.install;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.dialect.iml.datatype.ImlEventController;
import com.velvotix.xotics.dialect.iml.player.ImlPlayer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 *  Shows file dialog and sets directory on main screen.
 */
public class XoeFileAction implements ImlEventController, ActionListener
{
	/**
	 * Default constructor.
	 */
	public XoeFileAction()
	{
		// Directories only, so the selection is always a directory; the chooser is kept between
		// clicks and reopens where the last choice was made.
		this.fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	}

	/**
	 * Sets current DMInstance.
	 *
	 * @param doc The doc.
	 */
	public void setDMInstance(XoDMInstance doc)
	{
		this.imlDoc = doc;
	}

	/**
	 * Sets a parameter; ignored by this controller.
	 *
	 * @param name Parameter name
	 * @param value Parameter value
	 */
	public void setParam(String name, String value) {}

	/**
	 * Initializes the controller
	 */
	public void init()
	{
	}

	/**
	 * Event listener
	 */
	public void actionPerformed(ActionEvent a)
	{
		try
		{
			// setDMInstance must have been called first; a cancelled dialog leaves the text field
			// unchanged.
			if (this.fileChooser.showOpenDialog(ImlPlayer.selectDisplayableComponent(this.imlDoc)) == JFileChooser.APPROVE_OPTION)
			{
				File finalFile = this.fileChooser.getSelectedFile();

				// store final file name
				JTextField finalFileTf = (JTextField) this.imlDoc.getXoObjectById("install.file.tf");
				// XoeProcessAction reads the chosen path back from this same field.
				finalFileTf.setText(finalFile.toString());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Private
	//////////
	private XoDMInstance imlDoc;
	private JFileChooser fileChooser = new JFileChooser();
}
