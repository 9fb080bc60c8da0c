package com.velvotix.xotics.editing.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import org.junit.Test;

/** What a drop target reads from the two drag payloads of the editing API. */
public class DropRulesTest {

	/** A dragged object gives itself (move or copy), and its element reference (create a new one like it). */
	@Test
	public void dropOfAnObject() throws Exception {
		XoEnvironment env = new XoEnvironment();
		XoObject object = env.getFactory().loadDMInstance(getClass().getResource("/com/velvotix/xotics/editing/model/XOEDef.xml"), null, null).getRoot();
		Transferable dropped = new XoObjectSelection(object);
		assertSame(object, dropped.getTransferData(XoObjectSelection.xoObjectFlavor));
		assertEquals(new XoElementRef("http://www.velvotix.com/xotics/v4/dmdl.dtd", "definition"),
			dropped.getTransferData(XoElementRefSelection.elementRefFlavor));
		assertEquals("definition", dropped.getTransferData(DataFlavor.stringFlavor));
	}

	/** A dragged element reference ("namespace:element") gives only the reference, never an object. */
	@Test
	public void dropOfAnElementRef() throws Exception {
		Transferable dropped = new XoElementRefSelection(new XoElementRef("http://www.velvotix.com/IML/iml400.dtd:button"));
		assertFalse(dropped.isDataFlavorSupported(XoObjectSelection.xoObjectFlavor));
		XoElementRef ref = (XoElementRef) dropped.getTransferData(XoElementRefSelection.elementRefFlavor);
		assertEquals("http://www.velvotix.com/IML/iml400.dtd", ref.getNSRef());
		assertEquals("button", ref.getElement());
		assertEquals("button", dropped.getTransferData(DataFlavor.stringFlavor));
	}
}
