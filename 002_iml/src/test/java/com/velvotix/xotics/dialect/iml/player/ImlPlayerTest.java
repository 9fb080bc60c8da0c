/*
 * Exercises the IML player on a real display. It loads the showcase example into a frame and
 * checks which components it holds, types the same example into the selection dialog from a helper
 * thread, and copies an embedded box from one loaded document into another. Each test starts from
 * a fresh environment prepared in setUp. The helpers all and one search the Swing component tree
 * recursively.
 */
package com.velvotix.xotics.dialect.iml.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.dialect.iml.model.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/** The ImlPlayer jobs: showing the example document given as URL, or chosen in the selection dialog. */
public class ImlPlayerTest {

	private XoEnvironment env;

	@Before
	public void setUp() throws Exception {
		// Every test opens windows, so a headless run skips them rather than failing.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		env = new XoEnvironment();
		// initPlayer prepares the environment before any loadAndInit call uses it.
		ImlPlayer.initPlayer(env);
	}

	/** examples/iml/showcase.xml, its style URL made absolute (the example names it relative to the repository root). */
	private static URL example() throws Exception {
		File dir = new File("examples/iml");
		// The working directory may be either the module or the repository root, so the example
		// directory is looked up from both.
		if (!dir.isDirectory()) dir = new File("../examples/iml");
		String text = new String(Files.readAllBytes(new File(dir, "showcase.xml").toPath()), "UTF-8");
		// File.toURI of an existing directory ends in a slash, so a reference such as
		// file:examples/iml/NAME becomes an absolute file URI of the same name. The style then
		// still loads from the temporary copy.
		text = text.replace("file:examples/iml/", dir.getAbsoluteFile().toURI().toString());
		// The rewritten text goes to a temporary file that is deleted when the JVM exits; its URL
		// is what the tests load.
		File f = File.createTempFile("showcase", ".xml");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return f.toURI().toURL();
	}

	/**
	 * Depth-first walk. A matching container is still searched, so nested matches are all added.
	 * The list passed in is filled and returned.
	 */
	private static List all(Container c, Class cls, List found) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (cls.isInstance(child)) found.add(child);
			if (child instanceof Container) all((Container) child, cls, found);
		}
		return found;
	}

	private static Object one(JFrame frame, Class cls) {
		List found = all(frame.getContentPane(), cls, new ArrayList());
		// The class name is the failure message, so a missing or duplicated component reports
		// which class.
		assertEquals(cls.getName(), 1, found.size());
		return found.get(0);
	}

	/** ImlPlayer file:examples/iml/showcase.xml: its frame with the boxes, the controls, the style applied. */
	@Test
	public void showsExampleDocument() throws Exception {
		XoDMInstance dm = ImlPlayer.loadAndInit(env, example(), null);
		JFrame frame = ImlPlayer.display(dm);
		try {
			// display is expected to return the document's ImlFrame already showing.
			assertTrue(frame instanceof ImlFrame && frame.isShowing());
			assertEquals("IML showcase", frame.getTitle());
			Class[] single = { ImlMenuBar.class, ImlFlowBox.class, ImlGridBox.class, ImlSplitter.class, ImlTabBox.class,
				ImlTree.class, ImlTable.class, ImlList.class, ImlTextBox.class, ImlSpinner.class, ImlComboBox.class,
				ImlTextField.class, ImlToggleButton.class, ImlCheckBox.class };
			// one fails unless each of these classes occurs exactly once under the content pane.
			for (int i = 0; i < single.length; i++) one(frame, single[i]);
			assertEquals(3, all(frame.getContentPane(), ImlScrollBox.class, new ArrayList()).size());
			assertEquals(2, all(frame.getContentPane(), ImlRadioBox.class, new ArrayList()).size());
			assertEquals(2, ((ImlMenuBar) one(frame, ImlMenuBar.class)).getMenuCount());
			assertEquals(2, ((ImlTable) one(frame, ImlTable.class)).getRowCount());
			assertEquals(2, ((ImlComboBox) one(frame, ImlComboBox.class)).getItemCount());
			assertEquals(3, ((ImlTabBox) one(frame, ImlTabBox.class)).getTabCount());

			// the style document colours the caption labels
			Object[] captions = dm.requestXoNodes("//*:label[@styleId='caption']", null, null);
			// Both labels with styleId caption must get the colour from the style document.
			assertEquals(2, captions.length);
			for (int i = 0; i < captions.length; i++)
				assertEquals(new Color(0, 0, 160), ((Component) captions[i]).getForeground());
			// the text attributes of the textbox
			ImlStyledText red = (ImlStyledText) dm.requestXoNodes("//*:paragraph/*:text", null, null)[1];
			assertEquals(Color.red, red.getAttributes().get(TextAttribute.FOREGROUND));
		} finally {
			frame.dispose();
		}
	}

	/** ImlPlayer with no argument: the selection dialog (splash, URL field, File, Load, Exit), then the window. */
	@Test
	public void selectionDialogThenWindow() throws Exception {
		// The splash image must be on the class path next to ImlPlayer.
		URL splash = ImlPlayer.class.getResource("images/xotics_iml_player.png");
		assertNotNull(splash);
		final ImlPlayer.ImlDialog dialog = new ImlPlayer.ImlDialog(new ImageIcon(splash));
		assertEquals("IML document selection", dialog.getTitle());
		List buttons = all(dialog.getContentPane(), AbstractButton.class, new ArrayList());
		assertEquals(3, buttons.size());
		// The buttons come back in tree order: File, Load, Exit, so index 1 is Load.
		final AbstractButton load = (AbstractButton) buttons.get(1);
		assertEquals("File ...|Load|Exit", ((AbstractButton) buttons.get(0)).getText() + "|" + load.getText()
			+ "|" + ((AbstractButton) buttons.get(2)).getText());
		final String url = example().toString();
		// The helper thread polls every 50 ms until the dialog shows. It then sets the URL and
		// presses Load on the event thread, while the test thread sits in show.
		new Thread() {
			public void run() {
				try {
					while (!dialog.isShowing()) Thread.sleep(50);
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							dialog.urlTF.setText(url);
							load.doClick();
						}
					});
				} catch (Exception e) {}
			}
		}.start();
		// Load is expected to close the dialog so that show returns. The URL field keeps its text
		// afterwards and is read back below.
		dialog.show();
		dialog.dispose();
		JFrame frame = ImlPlayer.display(ImlPlayer.loadAndInit(env, new URL(dialog.urlTF.getText()), null));
		try {
			assertEquals("IML showcase", frame.getTitle());
		} finally {
			frame.dispose();
		}
	}

	/** An ebox copied as XoEditor's Copy and Paste do it: the copy loads its document and joins another one. */
	@Test
	public void embeddedBoxCopy() throws Exception {
		// A document whose display holds only an ebox whose dmUrl is the rewritten showcase
		// example.
		File f = File.createTempFile("ebox", ".xml");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		out.write(("<iml xmlns='http://www.velvotix.com/IML/iml400.dtd'><display><ebox dmUrl='" + example() + "'/></display></iml>").getBytes("UTF-8"));
		out.close();
		XoDMInstance dm = ImlPlayer.loadAndInit(env, f.toURI().toURL(), null);
		// A second, separate instance of the same file receives the copy.
		XoDMInstance other = ImlPlayer.loadAndInit(env, f.toURI().toURL(), null);
		// The copy is taken from dm but added under other's display element.
		XoObject copy = dm.cloneXoObject((XoObject) dm.requestXoNodes("//*:ebox", null, null)[0], false);
		other.addChild(copy, (XoContainer) other.requestXoNodes("/*:iml/*:display", null, null)[0]);
		// One child means the copy loaded the embedded document once it joined the other instance.
		assertEquals(1, ((ImlEBox) copy).getComponentCount());
	}
}
