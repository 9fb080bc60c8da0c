/*
 * Runs a first installation of the editor into a temporary directory and then drives the editor
 * window that the installer opens. install, run once in BeforeClass, fills in the installer UI and
 * presses its OK button, then finds the editor frame by title. Every test then shares that one
 * static frame. Actions are started by clicking named items of the editor's own document with
 * invokeLater, so the tests poll with short sleeps up to a bound. Helpers open a new document,
 * wait for the shown document to change, answer the file dialog and search the component tree.
 */
package com.velvotix.xotics.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.dialect.iml.model.ImlController;
import com.velvotix.xotics.dialect.iml.model.ImlStyle;
import com.velvotix.xotics.dialect.iml.player.ImlPlayer;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.event.XapEventWrapper;
import com.velvotix.xotics.editing.model.XecCustomizer;
import com.velvotix.xotics.editing.model.XecDMRenderer;
import com.velvotix.xotics.editor.control.model.XepConstants;
import com.velvotix.xotics.editor.control.model.XepDndEditEvent;
import com.velvotix.xotics.editor.install.XoeProcessAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.EventObject;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * First run of XoEditor: the installer writes the profile through XoeProcessAction, which starts the editor
 * through XoEditor.startup; then the editor edits and saves a document (needs a display, e.g. xvfb-run).
 */
public class XoEditorTest
{
	/**
	 * Set once by install and shared by all tests; the profile directory name contains a space.
	 */
	static File editorDir;
	static File profileDir;
	/**
	 * Stays null until install finds a showing frame titled XoEditor.
	 */
	static JFrame editor;

	/** Runs the installer as XoEditor does on a first run, and waits for the editor window. */
	@BeforeClass
	public static void install() throws Exception
	{
		editorDir = Files.createTempDirectory("xoeditor").toFile();
		profileDir = new File(editorDir, "my profile");
		XoEnvironment env = new XoEnvironment();
		ImlPlayer.initPlayer(env);
		// The installer UI and its style document are loaded into the same environment, and the
		// style is applied to the UI before any value is set.
		final XoDMInstance iml = ImlPlayer.loadAndInit(env, XoEditor.class.getResource("/com/velvotix/xotics/editor/install/XoInstallUI.xml"), null);
		((ImlStyle) ImlPlayer.loadAndInit(env, XoEditor.class.getResource("/com/velvotix/xotics/editor/install/XoInstallStyle.xml"), null).getRoot()).applyStyle(iml);
		((XoeProcessAction) ((ImlController) iml.getXoObjectById("process")).getClassName()).setBaseDir(editorDir);
		((JTextField) iml.getXoObjectById("install.file.tf")).setText(profileDir.toString());
		// The click runs on the event thread. A checked exception is rethrown unchecked, so
		// invokeAndWait reports it as an InvocationTargetException and install fails.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				try
				{
					((AbstractButton) iml.getXoObjectById("install.ok.bt")).doClick();
				}
				catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			}
		});
		// Up to 300 polls of 100 ms, about 30 seconds, for the editor frame to appear.
		for (int i = 0; i < 300 && editor == null; i++)
		{
			Frame[] frames = Frame.getFrames();
			for (int j = 0; j < frames.length; j++)
				if ("XoEditor".equals(frames[j].getTitle()) && frames[j].isShowing())
					editor = (JFrame) frames[j];
			Thread.sleep(100);
		}
		assertNotNull("editor window", editor);
	}

	@Test
	public void installerWritesTheProfile() throws Exception
	{
		// Each of these files must exist as a file in the profile directory.
		String[] files = { "XoDialects.xml", "XoDocTemplates.xml", "XoEditorPanes.xml", "XoRecents.xml", "XoEditor.xml" };
		for (int i = 0; i < files.length; i++)
			assertTrue(files[i], new File(profileDir, files[i]).isFile());
		Properties profile = new Properties();
		// profile.xep is written into the editor directory, and its basedir entry must name the
		// profile directory.
		FileInputStream in = new FileInputStream(new File(editorDir, "profile.xep"));
		profile.load(in);
		in.close();
		assertEquals(profileDir.toString(), profile.getProperty("basedir"));
	}

	@Test
	public void dollarPBUAreReplaced() throws Exception
	{
		// Every $ placeholder in the written configuration must have been replaced. The profile
		// directory must appear as a baseUrl URL and as a quoted path, and the editor directory as
		// a quoted URL.
		String config = new String(Files.readAllBytes(new File(profileDir, "XoEditor.xml").toPath()), "UTF-8");
		assertFalse(config, config.contains("$"));
		assertTrue(config, config.contains("baseUrl=\"" + profileDir.toURL() + "\""));
		assertTrue(config, config.contains("'" + profileDir + "'"));
		assertTrue(config, config.contains("'" + editorDir.toURL() + "'"));
		// File.toURL adds a trailing slash for an existing directory, which the baseUrl check
		// above relies on.
		assertTrue(profileDir.toURL().toString().endsWith("/"));
	}

	/** File > New, a property changed as the customizer does, File > Save as, then File > Open of the saved file, with an empty customizer. */
	@Test
	public void editAndSave() throws Exception
	{
		XoDMInstance doc = newDocument();
		// The root of the history renderer's instance; its child count is the number of recorded
		// edits.
		XoContainer history = (XoContainer) ((XecDMRenderer) find(editor, XecDMRenderer.class, "history.rd")).getRenderer().getDMInstance().getRoot();
		final XoObject label = (XoObject) doc.requestXoNodes("//*:label", null, null)[0];
		// Changes the text through the registry's property, as the customizer would.
		doc.getEnvironment().getRegistry().getProperty(label, "text").setValueAsText("Edited");
		File saved = new File(editorDir, "saved.xml");
		// Waits up to 5 seconds for the edit to reach the history.
		for (int i = 0; i < 50 && history.getXoChildrenCount() == 0; i++)
			Thread.sleep(100);
		assertEquals(1, history.getXoChildrenCount());
		final XecCustomizer customizer = (XecCustomizer) find(editor, XecCustomizer.class, null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				// Customizing the label on the event thread hides the customizer's first child.
				// After File > Open it must be visible again, with the history emptied.
				customizer.customize(label);
			}
		});
		assertFalse(customizer.getComponent(0).isVisible());
		click("file.save");
		chooseFile(saved);
		// Waits up to 10 seconds for the file, then 500 ms more so that the write can finish
		// before it is read.
		for (int i = 0; i < 100 && !saved.isFile(); i++)
			Thread.sleep(100);
		Thread.sleep(500);
		String xml = new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1");
		assertTrue(xml, xml.contains("text=\"Edited\""));
		click("file.open");
		chooseFile(saved);
		// Open must replace doc, so the wait is for any other instance in the editor pane.
		XoDMInstance opened = waitForDocument(doc);
		assertEquals("Edited", opened.request("fn:string(//*:label/@text)", null, null).toString());
		assertEquals(0, history.getXoChildrenCount());
		assertTrue(customizer.getComponent(0).isVisible());
	}

	/** Each look of the Look and feel menu: the editor changes its components on the event thread. */
	@Test
	public void lookAndFeelSwitch() throws Exception
	{
		// A one-element array so that the anonymous handler can store into it.
		final Throwable[] thrown = new Throwable[1];
		// Records any exception that ends a thread with no handler of its own, such as one thrown
		// while components change look.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e)
			{
				thrown[0] = e;
			}
		});
		String first = UIManager.getLookAndFeel().getClass().getName();
		UIManager.LookAndFeelInfo[] installed = UIManager.getInstalledLookAndFeels();
		// Runs one step past the installed looks. The last step switches back to the starting
		// look, so with four installed looks there are five clicks and later tests see the
		// original look.
		for (int i = 0; i <= installed.length; i++)
		{
			String laf = (i < installed.length) ? installed[i].getClassName() : first;
			// Each look has a menu item whose id is lafMenuItem. followed by its class name.
			click("lafMenuItem." + laf);
			for (int j = 0; j < 50 && !laf.equals(UIManager.getLookAndFeel().getClass().getName()); j++)
				Thread.sleep(100);
			assertEquals(laf, UIManager.getLookAndFeel().getClass().getName());
			// Gives the component updates time to finish before the next switch.
			Thread.sleep(500);
		}
		// The handler is removed before the check, and the recorded exception, if any, becomes the
		// failure message.
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertNull(String.valueOf(thrown[0]), thrown[0]);
	}

	/** A palette element dropped on the flowbox: the dnd-edit-event ADD creates a cell. */
	@Test
	public void dndAddCreatesTheElement() throws Exception
	{
		XoDMInstance doc = newDocument();
		XoContainer flowbox = (XoContainer) doc.requestXoNodes("//*:flowbox", null, null)[0];
		int cells = flowbox.getXoChildrenCount();
		// The edit controller's class name object is an XapEventWrapper. Its private runtime
		// environment is read by reflection so that the request can be sent as the editor sends
		// it.
		Object wrapper = ((ImlController) ((XoObject) editor).getXoDMInstance().getXoObjectById("edit")).getClassName();
		Field field = XapEventWrapper.class.getDeclaredField("rtEnv");
		field.setAccessible(true);
		XapRuntimeEnvironment rtEnv = (XapRuntimeEnvironment) field.get(wrapper);
		// The dnd edit event is created through the registry, like any document object.
		XepDndEditEvent event = (XepDndEditEvent) doc.getEnvironment().getRegistry().createXoObject(XepConstants.NS_REF, XepConstants.XEP_DND_EDIT_EVENT_TAG);
		event.setCommand("ADD");
		// Four element steps down from the root of the document named edited; the assertions
		// expect this path to reach the flowbox of the new document.
		event.setTargetPath("doc(edited)/element()[1]/element()[1]/element()[1]/element()[1]");
		event.setNsref("http://www.velvotix.com/IML/iml400.dtd");
		event.setElement("cell");
		rtEnv.sendRequest(XapEventWrapper.createRequestObject(rtEnv, new EventObject(this), event));
		// Waits up to 5 seconds for the flowbox to gain a child.
		for (int i = 0; i < 50 && flowbox.getXoChildrenCount() == cells; i++)
			Thread.sleep(100);
		assertEquals(cells + 1, flowbox.getXoChildrenCount());
		// The new element is appended, so it sits at the old child count.
		assertEquals("cell", flowbox.getXoChildren()[cells].getXmlLocalName());
	}

	/** File > New > IML window; returns the document shown by the editor pane. */
	private static XoDMInstance newDocument() throws Exception
	{
		XecDMRenderer tree = (XecDMRenderer) find(editor, XecDMRenderer.class, "pane.tree.rd");
		// The pane tree is absent before any document is opened, so old is then null.
		XoDMInstance old = (tree == null) ? null : tree.getRenderer().getDMInstance();
		click("new.iml.window");
		return waitForDocument(old);
	}

	/** Waits until the editor pane shows another document than old, and returns it. */
	private static XoDMInstance waitForDocument(XoDMInstance old) throws Exception
	{
		// Up to 100 polls of 100 ms. A document counts as new only if it is non-null and a
		// different instance from old.
		for (int i = 0; i < 100; i++)
		{
			Thread.sleep(100);
			XecDMRenderer tree = (XecDMRenderer) find(editor, XecDMRenderer.class, "pane.tree.rd");
			if (tree != null && tree.getRenderer().getDMInstance() != null && tree.getRenderer().getDMInstance() != old)
				return tree.getRenderer().getDMInstance();
		}
		throw new AssertionError("no document opened");
	}

	/** Waits for the file dialog and chooses the file. */
	private static void chooseFile(final File file) throws Exception
	{
		JFileChooser chooser = null;
		// Polls every 100 ms, for up to 10 seconds, the showing windows for one that holds a file
		// chooser.
		for (int i = 0; i < 100 && chooser == null; i++)
		{
			Thread.sleep(100);
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++)
				if (windows[j].isShowing() && find(windows[j], JFileChooser.class, null) != null)
					chooser = (JFileChooser) find(windows[j], JFileChooser.class, null);
		}
		assertNotNull("file dialog", chooser);
		final JFileChooser fc = chooser;
		// Selecting and approving on the event thread accepts the file as if the user had chosen
		// it.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run()
			{
				fc.setSelectedFile(file);
				fc.approveSelection();
			}
		});
	}

	/**
	 * invokeLater lets the call return while the action, such as an open file dialog, is still
	 * running. chooseFile can then find and answer the dialog.
	 */
	private static void click(final String name) throws Exception
	{
		final AbstractButton item = (AbstractButton) ((XoObject) editor).getXoDMInstance().getXoObjectById(name);
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				item.doClick();
			}
		});
	}

	/**
	 * A null name matches any name. A frame is searched through its root pane only, which also
	 * covers its menu bar.
	 */
	private static Component find(Component c, Class cls, String name)
	{
		if (cls.isInstance(c) && (name == null || name.equals(c.getName())))
			return c;
		Component[] children = (c instanceof JFrame) ? new Component[] { ((JFrame) c).getRootPane() }
			: (c instanceof Container) ? ((Container) c).getComponents() : new Component[0];
		for (int i = 0; i < children.length; i++)
		{
			Component f = find(children[i], cls, name);
			if (f != null)
				return f;
		}
		return null;
	}
}
