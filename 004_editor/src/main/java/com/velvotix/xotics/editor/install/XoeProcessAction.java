/*
 * Handles the install screen's confirm action by reading the target directory from the
 * "install.file.tf" text field and copying bundled profile resources into it. It then writes
 * profile.xep in the base directory, recording that target under the key "basedir". Finally it
 * hides the main frame, queues editor startup on the Swing event thread and disposes the frame.
 * Both setDMInstance and setBaseDir must be called before actionPerformed, since the field lookup
 * and the profile writing depend on them.
 */
package com.velvotix.xotics.editor.install;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.dialect.iml.datatype.ImlEventController;
import com.velvotix.xotics.editor.XoEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 *  Writes required config files in a directory.
 */
public class XoeProcessAction implements ImlEventController, ActionListener
{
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
	 * Sets the profile base dir
	 */
	public void setBaseDir(File baseDir)
	{
		this.baseDir = baseDir;
	}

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
			JTextField finalFileTf = (JTextField) this.imlDoc.getXoObjectById("install.file.tf");
			String destination = finalFileTf.getText();

			if (destination == null || destination.trim().equals(""))
			{
				JOptionPane.showMessageDialog(null, "please enter a directory");
				return;
			}

			File destinationFile = new File(destination);
			// Only an existing non-directory is rejected; a path that does not exist yet is
			// accepted and created below.
			if (destinationFile.exists() && false == destinationFile.isDirectory())
			{
				JOptionPane.showMessageDialog(null, "please select a directory");
				return;
			}

			// The boolean result is ignored; if creation fails, the first copy throws and the
			// catch block ends the process.
			destinationFile.mkdirs();

			// write the files
			copy(destinationFile, "XoDialects.xml");
			copy(destinationFile, "XoDocTemplates.xml");
			copy(destinationFile, "XoEditorPanes.xml");
			copy(destinationFile, "XoRecents.xml");

			// Only XoEditor.xml goes through placeholder substitution; the four files above are
			// copied byte for byte.
			copyReplace(destinationFile, this.baseDir, "XoEditor.xml");

			File profile = new File(this.baseDir, "profile.xep");
			// If profile.xep already exists, createNewFile just returns false and the stream below
			// overwrites it.
			profile.createNewFile();

			Properties props = new Properties();
			props.put("basedir", destinationFile.toString());
			props.save(new FileOutputStream(profile), "");

			JFrame imlComponent = (JFrame) this.imlDoc.getXoObjectById("MainImlComponent");
			imlComponent.hide();

			// launch
			SwingUtilities.invokeLater(new LaunchEditor(destinationFile));

			// invokeLater only queues the startup, so when this handler runs on the event thread
			// the frame is disposed before the editor starts.
			imlComponent.dispose();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Unable to create profile");
			// Any failure at any step ends the whole JVM with status 1.
			System.exit(1);
		}
	}

	// Private
	//////////
	private XoDMInstance imlDoc;
	private JDialog dialog;
	private File baseDir;

	private static void copy(File destinationDir, 
							String fileName)
				throws IOException
	{
		InputStream in = XoEditor.class.getResource("/com/velvotix/xotics/editor/profile/" + fileName).openStream();
		FileOutputStream out = new FileOutputStream(new File(destinationDir, fileName));

		int byteRead;
		// Copies one byte per read until read returns -1 at end of stream; a missing resource
		// makes getResource return null and throws here.
		while ((byteRead = in.read()) != -1)
		{
			out.write(byteRead);
		}

		in.close();
		out.close();
	}

	/**
	 * Copies a profile resource, replacing $p with the local path,
	 * $b with the base dir URL and $u with the local URL.
	 */
	private static void copyReplace(File destinationDir, 
									File baseDir, 
									String fileName)
				throws IOException
	{
		byte[] base = baseDir.toURL().toString().getBytes();
		byte[] localPath = destinationDir.toString().getBytes();
		byte[] localUrl = destinationDir.toURL().toString().getBytes();

		InputStream in = XoEditor.class.getResource("/com/velvotix/xotics/editor/profile/" + fileName).openStream();
		FileOutputStream out = new FileOutputStream(new File(destinationDir, fileName));

		boolean isSpecial = false;
		
		int byteRead;
		while ((byteRead = in.read()) != -1)
		{
			char currentChar = (char) byteRead;
			// A '$' is never written; it only marks the next byte, so "$p" becomes the local path
			// and "$$p" also becomes the local path.
			if (currentChar == '$')
			{
				isSpecial = true;
			}
			else if (isSpecial)
			{
				if (currentChar == 'p')
				{
					out.write(localPath);
				}
				else if (currentChar == 'b')
				{
					out.write(base);
				}
				else if (currentChar == 'u')
				{
					out.write(localUrl);
				}
				// A marked byte other than p, b or u is dropped together with its '$', so "$x"
				// produces no output.
				isSpecial = false;
			}
			else out.write(byteRead);
		}

		in.close();
		out.close();
	}

	/**
	 * Holds the profile directory so that XoEditor.startup can receive it later on the event
	 * thread.
	 */
	private static class LaunchEditor implements Runnable
	{
		private File profileDir;

		LaunchEditor(File profileDir)
		{
			this.profileDir = profileDir;
		}

		public void run()
		{
			XoEditor.startup(this.profileDir);
		}
	}
}
