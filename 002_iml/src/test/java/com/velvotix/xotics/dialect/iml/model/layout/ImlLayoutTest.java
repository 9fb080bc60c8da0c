package com.velvotix.xotics.dialect.iml.model.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.dialect.iml.model.ImlBox;
import com.velvotix.xotics.dialect.iml.model.ImlBoxCell;
import com.velvotix.xotics.dialect.iml.model.ImlGridBox;
import com.velvotix.xotics.dialect.iml.model.ImlGridCell;
import com.velvotix.xotics.dialect.iml.model.ImlSplitter;
import com.velvotix.xotics.dialect.iml.player.ImlPlayer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The IML layouts, through real IML boxes loaded from a document. */
public class ImlLayoutTest {

	/**
	 * The gridbox has two cells in row 1 and one cell spanning both columns in row 2, with an hgap
	 * of 10. The second cell is not horizontally flexible, and its button is right-aligned.
	 */
	private static final String DOC = "<iml xmlns='http://www.velvotix.com/IML/iml400.dtd'><display>"
		+ "<box name='row'><cell><button text='Fixed'/></cell><cell flexible='true'><button text='Stretched'/></cell></box>"
		+ "<gridbox name='grid' hgap='10'>"
		+ "<cell xpos='1' ypos='1'><label text='a'/></cell>"
		+ "<cell xpos='2' ypos='1' hflex='false'><button text='b' alignmentX='1'/></cell>"
		+ "<cell xpos='1' ypos='2' cols='2'><label text='wide'/></cell>"
		+ "</gridbox></display></iml>";

	private static XoDMInstance dm;

	@BeforeClass
	public static void load() throws Exception {
		// loadAndInit takes a URL, so the document is written to a temporary file first.
		File f = File.createTempFile("layout", ".xml");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		out.write(DOC.getBytes("UTF-8"));
		out.close();
		XoEnvironment env = new XoEnvironment();
		ImlPlayer.initPlayer(env);
		dm = ImlPlayer.loadAndInit(env, f.toURI().toURL(), null);
	}

	private static Component child(Container c, int i) {
		return c.getComponent(i);
	}

	/** A polymorph cell is resolved by its parent: the box cell under a box, the grid cell under a gridbox. */
	@Test
	public void cellResolvedByParent() throws Exception {
		// The same element name, cell, gives a different class depending on its parent.
		assertEquals(ImlBoxCell.class, dm.requestXoNodes("//*:box/*:cell", null, null)[0].getClass());
		assertEquals(ImlGridCell.class, dm.requestXoNodes("//*:gridbox/*:cell", null, null)[0].getClass());
	}

	/** ImlBoxLayout: preferred length along the axis, the rest to the flexible cell, full breadth across. */
	@Test
	public void boxLayout() throws Exception {
		ImlBox box = (ImlBox) dm.requestXoNodes("//*:box", null, null)[0];
		box.setSize(400, 50);
		box.doLayout();
		// The fixed cell keeps its preferred width. The flexible cell gets the rest, 400 - fixed.
		int fixed = child(box, 0).getPreferredSize().width;
		assertEquals(new Rectangle(0, 0, fixed, 50), child(box, 0).getBounds());
		assertEquals(new Rectangle(fixed, 0, 400 - fixed, 50), child(box, 1).getBounds());
	}

	/** ImlGridLayout: a uniform grid derived from the cells (2 x 2), spans and gaps;
	 * ImlSingleLayout: a flexible cell stretches its child, a non flexible one places it at its preferred width by its alignment. */
	@Test
	public void gridAndSingleLayout() throws Exception {
		ImlGridBox grid = (ImlGridBox) dm.requestXoNodes("//*:gridbox", null, null)[0];
		// The width of 210 is two columns of 100 plus the hgap of 10. The height of 100 is two
		// rows of 50 with no vertical gap.
		grid.setSize(210, 100);
		grid.doLayout();
		assertEquals(new Rectangle(0, 0, 100, 50), child(grid, 0).getBounds());
		// The second column starts at 100 + 10 = 110.
		assertEquals(new Rectangle(110, 0, 100, 50), child(grid, 1).getBounds());
		// The cell spanning two columns covers both columns and the gap: 210.
		assertEquals(new Rectangle(0, 50, 210, 50), child(grid, 2).getBounds());

		Container stretching = (Container) child(grid, 0), aligned = (Container) child(grid, 1);
		// The grid's layout only sizes the cells, so each cell lays out its own child.
		stretching.doLayout();
		aligned.doLayout();
		assertEquals(new Rectangle(0, 0, 100, 50), child(stretching, 0).getBounds());
		Component button = child(aligned, 0);
		int w = button.getPreferredSize().width;
		// The button must be narrower than the cell for its alignment to show.
		assertTrue(w < 100);
		// alignmentX 1 places the button at the right edge: x = 100 - w.
		assertEquals(new Rectangle(100 - w, 0, w, 50), button.getBounds());
	}

	/** Taking the left pane out of a splitter leaves the right one as its only child. */
	@Test
	public void splitterKeepsRightPane() throws Exception {
		ImlSplitter splitter = new ImlSplitter();
		ImlBox right = new ImlBox();
		// The assertions below take the unnamed box as child 0 and right as child 1.
		splitter.addXoChild(new ImlBox(), -1);
		splitter.addXoChild(right, -1);
		splitter.removeXoChild(0);
		assertEquals(1, splitter.getXoChildrenCount());
		assertSame(right, splitter.getXoChildren(0));
	}
}
