/*
 * Drives a data-model document the way a caller does: the test loads a definition into the
 * environment's registry and then a document typed by it. It reads the document by id and XPath,
 * edits a property, steps undo and redo, and checks validity. It then saves the document as plain
 * XML and through an xop: URL, reloads it, and compares the saved texts. Smaller tests build
 * one-element definitions from text to cover validity failure, undo of add and remove, a full
 * history and a read-only document.
 */
package com.velvotix.xotics.datamodel;

import static org.junit.Assert.*;

import com.velvotix.xotics.datamodel.dmdl.DmElement;
import com.velvotix.xotics.dialect.xape.model.app.AppComment;

import java.beans.PropertyVetoException;
import java.io.File;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The library job as a caller runs it, and the rules it rests on.
 */
public class LibraryJobTest {
	private static final String DMDL = "http://www.velvotix.com/xotics/v4/dmdl.dtd";

	/**
	 * Init parameters for loadDMInstance, as strings; params("false", "5") gives a writable
	 * document with a history size of 5, which the undo steps below need.
	 */
	private static Map params(String readOnly, String historySize) {
		Map params = new HashMap();
		params.put(XoConstants.INIT_READ_ONLY, readOnly);
		params.put(XoConstants.INIT_HISTORY_SIZE, historySize);
		return params;
	}

	/**
	 * Compares documents by their saved text rather than by object identity.
	 */
	private static String xml(XoDMInstance dm) throws Exception {
		StringWriter w = new StringWriter();
		dm.save(w);
		return w.toString();
	}

	/** A DMDL document of one element: the caller's own definition, as a text. */
	private static XoDMInstance definition(XoEnvironment env, String element, Map params) throws Exception {
		// Wraps the element markup in a DMDL definition root; an empty string gives a definition
		// with no elements.
		return env.getFactory().loadDMInstance("<definition xmlns=\"" + DMDL + "\" refURI=\"urn:t\"><elements>"
				+ element + "</elements></definition>", params, null);
	}

	@Test
	public void libraryJob() throws Exception {
		XoEnvironment env = new XoEnvironment();
		// The application definition goes into the registry first, so the objects of hello-app.xml
		// come back as its classes; greet is cast to AppComment.
		env.getRegistry().loadDataModel(env.getFactory().loadDMInstance(new URL("cp:com/velvotix/xotics/dialect/xape/model/app/XapAppDef.xml"), null, null));
		XoDMInstance dm = env.getFactory().loadDMInstance(new URL("cp:com/velvotix/xotics/datamodel/hello-app.xml"), params("false", "5"), null);

		AppComment greet = (AppComment) dm.getXoObjectById("greet");
		assertEquals("Hello", greet.getXoTextContent());
		// The XPath query must return the very object that getXoObjectById returned.
		assertSame(greet, dm.requestXoNodes("//*:comment[. = 'Hello']", null, null)[0]);
		assertEquals("2", dm.request("fn:count(/*:application/*)", null, null).toString());

		// The edit goes through the registry's property, which records it in the history that undo
		// and redo step through.
		dm.getRegistry().getProperty(greet, "xoTextContent").setValue("Bye");
		dm.undo();
		assertEquals("Hello", greet.getXoTextContent());
		dm.redo();
		assertEquals("Bye", greet.getXoTextContent());
		dm.checkValidity();

		File file = File.createTempFile("hello-app", ".xml");
		file.deleteOnExit();
		dm.save(file.toURI().toURL());
		// The file round trip must keep the saved text unchanged.
		assertEquals(xml(dm), xml(env.getFactory().loadDMInstance(file.toURI().toURL(), null, null)));

		File xop = File.createTempFile("hello-app", ".xop");
		xop.deleteOnExit();
		// The xop: prefix on the file URL is used for both save and load.
		URL xopUrl = new URL("xop:" + xop.toURI().toURL());
		dm.save(xopUrl);
		XoDMInstance back = env.getFactory().loadDMInstance(xopUrl, null, null);
		assertEquals("Bye", ((AppComment) back.getXoObjectById("greet")).getXoTextContent());
		// xop keeps no prefixes: the default namespace comes back as ns1
		assertEquals(xml(dm), xml(back).replace("ns1:", "").replace("xmlns:ns1", "xmlns"));
		// a text that takes more bytes than characters in the encoding
		String accents = new String(new char[100]).replace('\0', '\u00e9');
		dm.getRegistry().getProperty(greet, "xoTextContent").setValue(accents);
		// In UTF-8 each é takes two bytes, so the reload must still yield exactly the 100
		// characters.
		dm.setEncoding("UTF-8");
		dm.save(xopUrl);
		assertEquals(accents, ((AppComment) env.getFactory().loadDMInstance(xopUrl, null, null).getXoObjectById("greet")).getXoTextContent());
	}

	@Test
	public void contentModelViolationFailsValidity() throws Exception {
		// The element has no object child, so checkValidity throws and points at the offending
		// DmElement.
		XoDMInstance dm = definition(new XoEnvironment(), "<element name=\"e\" order=\"1\"/>", null);
		try {
			dm.checkValidity();
			fail("an element without object passed");
		} catch (XoValidityException e) {
			assertTrue(e.getInvalidXoNode() instanceof DmElement);
		}
	}

	@Test
	public void undoRedoAddRemoveChild() throws Exception {
		XoDMInstance dm = definition(new XoEnvironment(), "<element name=\"e\" order=\"1\"><object name=\"java.lang.Object\"/></element>", params("false", "5"));
		XoContainer elements = (XoContainer) dm.requestXoNodes("/*:definition/*:elements", null, null)[0];
		// Appends after the one existing element; redo must put the same instance back at index 1.
		XoObject added = dm.addChild(dm.getRegistry().createXoObject(DMDL, "element"), elements);
		assertEquals(2, elements.getXoChildrenCount());
		dm.undo();
		assertEquals(1, elements.getXoChildrenCount());
		dm.redo();
		assertSame(added, elements.getXoChildren()[1]);
		// remove is also one undoable step, and undo restores the same instance to its old index.
		dm.remove(added);
		assertEquals(1, elements.getXoChildrenCount());
		dm.undo();
		assertSame(added, elements.getXoChildren()[1]);
		dm.redo();
		assertEquals(1, elements.getXoChildrenCount());
	}

	/** A full undo history drops its oldest edit: the newest ones stay undoable. */
	@Test
	public void fullHistoryKeepsNewestEdits() throws Exception {
		// History size 2 and three edits (one, two, three): the oldest drops out, and one undo
		// turns three back into two.
		XoDMInstance dm = definition(new XoEnvironment(), "", params("false", "2"));
		XoProperty title = dm.getRegistry().getProperty(dm.getRoot(), "title");
		title.setValue("one");
		title.setValue("two");
		title.setValue("three");
		dm.undo();
		assertEquals("two", title.getValue());
	}

	@Test
	public void readOnlyRefusesEdit() throws Exception {
		XoDMInstance dm = new XoEnvironment().getFactory().loadDMInstance(new URL("cp:com/velvotix/xotics/datamodel/dmdl/DmdlDef.xml"), null, null);
		assertTrue(dm.isReadOnly());
		try {
			// The veto leaves the title as DMDL, which is read back through XPath rather than
			// through the property.
			dm.getRegistry().getProperty(dm.getRoot(), "title").setValue("changed");
			fail("a read-only document was changed");
		} catch (PropertyVetoException e) {
			assertEquals("DMDL", dm.request("fn:string(/*:definition/@title)", null, null).toString());
		}
	}
}
