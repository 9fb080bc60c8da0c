/*
 * Skipped on a headless display, these tests read example files from examples/editing. The first
 * loads Form.xml twice with opposite insert-location settings and customizes each in turn; it
 * checks that the customizer's checkbox shows the last document's setting and that rollover writes
 * nothing back. It then removes a frame under an IML display. The second builds the editing UI and
 * makes tree edit events select in the path. It presses a tree row, edits the text property in the
 * customizer's table, and checks the label, the saved XML and the tree cell.
 */
package com.velvotix.xotics.editing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.dialect.iml.model.ImlFrame;
import com.velvotix.xotics.dialect.iml.model.ImlFrameContent;
import com.velvotix.xotics.dialect.iml.player.ImlPlayer;
import com.velvotix.xotics.dialect.iml.renderer.ImlDisplayRenderer;
import com.velvotix.xotics.editing.customizer.XePropertyTableModel;
import com.velvotix.xotics.editing.model.XecCustomizer;
import com.velvotix.xotics.editing.model.XecDMRenderer;
import com.velvotix.xotics.editing.renderer.XoDMRenderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.StringWriter;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;

import org.junit.Assume;
import org.junit.Test;

/** The editing example (examples/editing) as its program joins it. */
public class EditingExampleTest {

	/**
	 * Depth-first: the component itself is tested before its children, and the first visible match
	 * wins. A hidden match is passed over, but its children are still searched. Returns null when
	 * nothing matches.
	 */
	private static Component find(Component c, Class cls) {
		if (cls.isInstance(c) && c.isVisible()) return c;
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents()) {
				Component found = find(child, cls);
				if (found != null) return found;
			}
		return null;
	}

	/** examples/editing, from the repository root or from the module. */
	private static File exampleDir() {
		File dir = new File("examples/editing");
		// Resolved against the working directory: the repository root first, otherwise one level
		// up, for a run from the module.
		return dir.isDirectory() ? dir : new File("../examples/editing");
	}

	/**
	 * Joins, with no separator, the texts of direct JLabel children only; nested labels are not
	 * read.
	 */
	private static String texts(Container c) {
		StringBuilder b = new StringBuilder();
		for (Component child : c.getComponents()) if (child instanceof JLabel) b.append(((JLabel) child).getText());
		return b.toString();
	}

	/** The document card of the customizer shows each document's own setting, and the IML display gives a removed frame its content back. */
	@Test
	public void documentCardAndRemovedFrame() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File dir = exampleDir();
		XoEnvironment env = new XoEnvironment();
		ImlPlayer.initPlayer(env);
		XoDMInstance first = env.getFactory().loadDMInstance(new File(dir, "Form.xml").toURI().toURL(), null, null);
		XoDMInstance second = env.getFactory().loadDMInstance(new File(dir, "Form.xml").toURI().toURL(), null, null);
		// The two documents get opposite settings, so the card shows which document it reflects.
		first.setInsertDMLocation(true);
		second.setInsertDMLocation(false);
		XecCustomizer customizer = new XecCustomizer();
		customizer.customize(first);
		customizer.customize(second);
		JCheckBox insert = (JCheckBox) find(customizer, JCheckBox.class);
		// Rollover changes the button model; the assertions check that this neither selects the
		// box nor changes the second document's setting.
		insert.getModel().setRollover(true);
		assertFalse(insert.isSelected());
		assertFalse(second.isInsertDMLocation());

		ImlDisplayRenderer display = new ImlDisplayRenderer();
		// The display shows second before the frame is removed from it.
		display.setDMInstance(second);
		ImlFrame frame = (ImlFrame) second.getXoObjectById("form");
		second.remove(frame);
		// After removal the frame's content pane is again an ImlFrameContent.
		assertTrue(frame.getContentPane() instanceof ImlFrameContent);
	}

	/** Pressing a node of the tree shows it in the path and the customizer; a property edited there changes the document and the tree. */
	@Test
	public void selectThenEditAProperty() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		File dir = exampleDir();
		XoEnvironment env = new XoEnvironment();
		ImlPlayer.initPlayer(env);
		// The editing definition is loaded first, so the UI's tree, path and properties elements
		// become XecDMRenderer and XecCustomizer objects.
		env.getRegistry().loadDataModel(env.getFactory().loadDMInstance(XecDMRenderer.class.getResource("XOEDef.xml"), null, null));
		XoDMInstance ui = ImlPlayer.loadAndInit(env, new File(dir, "EditingUI.xml").toURI().toURL(), null);
		XoDMInstance doc = env.getFactory().loadDMInstance(new File(dir, "Form.xml").toURI().toURL(), null, null);
		XoDMRenderer tree = ((XecDMRenderer) ui.getXoObjectById("tree")).getRenderer();
		XoDMRenderer path = ((XecDMRenderer) ui.getXoObjectById("path")).getRenderer();
		tree.setDMInstance(doc);
		path.setDMInstance(doc);
		// Each edit event from the tree selects its target in the path renderer, so the press
		// below must raise one.
		tree.addXoDMEditListener(e -> path.select(e.getTarget()));

		XoObject label = doc.getXoObjectById("nameLabel");
		JTree jtree = (JTree) tree;
		// Selecting first gives a selection path, whose row bounds locate where to press.
		tree.select(label);
		Rectangle row = jtree.getPathBounds(jtree.getSelectionPath());
		// A button-1 press, one click, two pixels inside the label's row.
		jtree.dispatchEvent(new MouseEvent(jtree, MouseEvent.MOUSE_PRESSED, 0, 0, row.x + 2, row.y + 2, 1, false, MouseEvent.BUTTON1));
		assertSame(label, path.getSelected());

		JTabbedPane tabs = (JTabbedPane) find((XecCustomizer) ui.getXoObjectById("properties"), JTabbedPane.class);
		JTable table = (JTable) find(tabs.getComponentAt(0), JTable.class);
		// Scans rows for the property named text; if there is none, getValueAt runs past the last
		// row and throws.
		int text = 0;
		while (!((XoProperty) table.getValueAt(text, 0)).getXmlName().equals("text")) text++;
		// Column 1 holds the property, owned by the pressed label, so the customizer lists the
		// selected object's properties.
		assertSame(label, ((XoProperty) table.getValueAt(text, 1)).getOwnerObject());
		assertTrue(table.editCellAt(text, 1));
		((XePropertyTableModel) table.getModel()).getPropertyEditors()[text].setAsText("Full name");
		table.getCellEditor().stopCellEditing();

		// The label object is itself a JLabel, so its text shows the committed value.
		assertEquals("Full name", ((JLabel) label).getText());
		StringWriter saved = new StringWriter();
		doc.save(saved);
		assertTrue(saved.toString().contains("text=\"Full name\""));
		// The renderer component for the selected row must show the new label text.
		Container cell = (Container) jtree.getCellRenderer().getTreeCellRendererComponent(jtree,
			jtree.getSelectionPath().getLastPathComponent(), true, false, true, 0, false);
		assertTrue(texts(cell).contains("Full name"));
	}
}
