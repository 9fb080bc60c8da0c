/*
 * Starts the application from the directory that holds its jar. It reads profile.xep there, and
 * when that file names an existing base directory it runs the XAPE Player on XoEditor.xml in that
 * directory. When the file is missing, has no basedir entry, or names something that is not a
 * directory, the profile is deleted. newProcess then shows the install UI, built from two XML
 * resources, and hands it the jar directory. Any failure to read the profile, build the UI or
 * start the player shows a dialog and exits with status 1.
 */
package com.velvotix.xotics.editor;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.dialect.iml.model.ImlController;
import com.velvotix.xotics.dialect.iml.model.ImlStyle;
import com.velvotix.xotics.dialect.iml.player.ImlPlayer;
import com.velvotix.xotics.dialect.xape.player.XapPlayer;
import com.velvotix.xotics.editor.install.XoeProcessAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * The <code>XoEditor</code> class starts the XAPE Player on the base directory
 * stored in the profile, or runs the profile creation process when no valid
 * profile exists.
 */ 
public class XoEditor
{
	/**
	 * Holds the XoEditor Class object. It is null until the first lookup by name fills it, and
	 * main and newProcess reuse it after that.
	 */
	static Class editorClassCache;
	/**
	 * main method starts the editor, or the profile creation process when needed
	 */
	public static void main( String[] args)
	{
		try
		{
			// If the system look and feel cannot be set, the error is ignored and Swing keeps its
			// default one.
			javax.swing.UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch( Exception ex)
		{}

		Class cls = editorClassCache;
		if( cls == null)
		{
			try
			{
				cls = Class.forName( "com.velvotix.xotics.editor.XoEditor");
			}
			catch( ClassNotFoundException e)
			{
				throw new NoClassDefFoundError( e.getMessage());
			}
			editorClassCache = cls;
		}
		// directory holding the jar this class was loaded from
		String xapepath = cls.getResource( "").getFile();
		// The class must be loaded from a jar. For example, getFile of the package URL gives
		// file:/opt/app/xe.jar!/com/velvotix/xotics/editor/. Dropping the first five characters
		// and everything from '!' leaves /opt/app/xe.jar. The next line cuts at the last '/' to
		// give /opt/app.
		xapepath = xapepath.substring( 5, xapepath.indexOf( '!'));
		xapepath = xapepath.substring( 0, xapepath.lastIndexOf( '/'));
		try
		{
			// Decodes escapes such as %20 so that File gets the real path. The encoding is a fixed
			// name, so this catch only prints a trace.
			xapepath = java.net.URLDecoder.decode( xapepath, "UTF-8");
		}
		catch( UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		File xapedir = new File( xapepath);
		File profilef = new File( xapedir, "profile.xep");
		if( profilef.exists())
		{
			//profile exist...
			Properties profp = new Properties();
			FileInputStream fis;
			String projectdirname = null;
			try
			{
				fis = new FileInputStream( profilef);
				profp.load( fis);
				fis.close();
				// basedir stays null when the key is absent, which sends control to the
				// profile-creation branch below.
				projectdirname = profp.getProperty( "basedir");
			}
			catch( IOException e)
			{
				JOptionPane.showMessageDialog( null, "Unable to access to profile.xep file");
				System.exit( 1);
			}
			// A profile without basedir, or one whose basedir is not a directory, is deleted
			// before the install UI is shown.
			if( projectdirname == null)
			{
				profilef.delete();
				newProcess( xapedir);
			}
			else
			{
				File basedirf = new File( projectdirname);
				if( ! basedirf.isDirectory())
				{
					profilef.delete();
					newProcess( xapedir);
				}
				else
				{
					startup( basedirf);
				}
			}
		}
		else
		{
			newProcess( xapedir);
		}
	}
	private static void newProcess( final File xapedir)
	{
		try
		{
			XoEnvironment xoenv = new XoEnvironment();
			ImlPlayer.initPlayer( xoenv);
			Class cls = editorClassCache;
			if( cls == null)
			{
				try
				{
					cls = Class.forName( "com.velvotix.xotics.editor.XoEditor");
				}
				catch( ClassNotFoundException e)
				{
					throw new NoClassDefFoundError( e.getMessage());
				}
				editorClassCache = cls;
			}
			URL imlurl = cls. getResource( "/com/velvotix/xotics/editor/install/XoInstallUI.xml");
			// The install UI description is loaded first so that the style loaded next can be
			// applied to it.
			XoDMInstance iml = ImlPlayer.loadAndInit( xoenv, imlurl, null);
			//apply style
			cls = editorClassCache;
			if( cls == null)
			{
				try
				{
					cls = Class.forName( "com.velvotix.xotics.editor.XoEditor");
				}
				catch( ClassNotFoundException e)
				{
					throw new NoClassDefFoundError( e.getMessage());
				}
				editorClassCache = cls;
			}
			URL styleurl = cls. getResource( "/com/velvotix/xotics/editor/install/XoInstallStyle.xml");
			// The root of the style document must be an ImlStyle. Any other root fails the cast
			// and ends in the catch below.
			ImlStyle style = (ImlStyle)ImlPlayer.loadAndInit( xoenv, styleurl, null).getRoot();
			style.applyStyle( iml);
			JFrame main = (JFrame)iml.getXoObjectById( "MainImlComponent");
			ImlController xptemplatec = (ImlController)iml.getXoObjectById( "process");
			// The process controller's getClassName returns the action object itself, which is
			// given the jar directory before the window appears.
			XoeProcessAction process = (XoeProcessAction)xptemplatec.getClassName();
			process.setBaseDir( xapedir);
			main.pack();
			main.setLocationRelativeTo( null);
			main.show();
		}
		catch( Exception e)
		{
			// Exceptions from loading or wiring the UI end the program with status 1. A
			// NoClassDefFoundError from the lookups above is an Error, so this catch does not
			// handle it.
			JOptionPane.showMessageDialog( null, new StringBuffer().append( "Unable to create profile : ").append( e.toString()).toString());
			System.exit( 1);
		}
	}

	public static void startup( final File basedirf)
	{
		try
		{
			XoEnvironment xoenv = new XoEnvironment();
			// The player always reads XoEditor.xml directly inside the base directory. Throwable
			// is caught, so errors too end with a dialog and exit status 1.
			URL xapurl = new File( basedirf, "XoEditor.xml").toURL();
			XapPlayer xapec = new XapPlayer( xoenv, xapurl);
			xapec.startup();
		}
		catch( Throwable e)
		{
			e.printStackTrace();
			JOptionPane.showMessageDialog( null, "Unable to start XAPE Player");
			System.exit( 1);
		}
	}
}
