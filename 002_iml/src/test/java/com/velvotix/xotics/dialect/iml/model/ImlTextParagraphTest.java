package com.velvotix.xotics.dialect.iml.model;

import static org.junit.Assert.assertEquals;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.dialect.iml.player.ImlPlayer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/** The text of a textbox paragraph, put together from its styled texts. */
public class ImlTextParagraphTest {

	/** An empty styled text between two others, as loaded and as added: each text keeps its place. */
	@Test
	public void emptyTextKeepsTheOrder() throws Exception {
		File f = File.createTempFile("paragraph", ".xml");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		out.write(("<iml xmlns='http://www.velvotix.com/IML/iml400.dtd'><display><box><cell><textbox editable='true'>"
			+ "<paragraph><text>ab</text><text></text><text>cd</text></paragraph></textbox></cell></box></display></iml>").getBytes("UTF-8"));
		out.close();
		XoEnvironment env = new XoEnvironment();
		ImlPlayer.initPlayer(env);
		XoDMInstance dm = ImlPlayer.loadAndInit(env, f.toURI().toURL(), null);
		ImlTextParagraph paragraph = (ImlTextParagraph) dm.requestXoNodes("//*:paragraph", null, null)[0];
		assertEquals("abcd", paragraph.getTContent());
		dm.addChild(new ImlStyledText(), paragraph, 3);
		ImlStyledText added = new ImlStyledText();
		dm.addChild(added, paragraph, 4);
		added.setXoTextContent("ef");
		assertEquals("abcdef", paragraph.getTContent());
	}
}
