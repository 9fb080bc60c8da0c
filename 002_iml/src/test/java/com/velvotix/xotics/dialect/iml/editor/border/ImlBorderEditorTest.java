package com.velvotix.xotics.dialect.iml.editor.border;

import static org.junit.Assert.assertEquals;

import com.velvotix.xotics.dialect.iml.editor.ImlBorderEditor;
import com.velvotix.xotics.dialect.iml.editor.ImlBorderEditorManager;
import com.velvotix.xotics.dialect.iml.editor.ImlBorderPropertyEditor;

import javax.swing.border.Border;

import org.junit.Test;

/** The text form of each border kind, as the IML documents and ImlBorderPropertyEditor use it. */
public class ImlBorderEditorTest {

	private static final String[] TEXTS = {
		"EmptyBorder;1;2;3;4",
		"EtchedBorder;Raised",
		"BevelBorder;Lowered",
		"LineBorder;255;0;0;2",
		"TitledBorder;Grid;LineBorder;0;0;255;3",
		"TitledBorder;;EtchedBorder;Raised",
		"CompoundBorder;EtchedBorder;Lowered;EmptyBorder;5;5;5;5",
	};

	/** Text to border and back, through the property editor and through each editor's pane. */
	@Test
	public void textRoundTrip() {
		ImlBorderPropertyEditor pe = new ImlBorderPropertyEditor();
		for (int i = 0; i < TEXTS.length; i++) {
			pe.setAsText(TEXTS[i]);
			Border border = (Border) pe.getValue();
			assertEquals(TEXTS[i], pe.getAsText());
			ImlBorderEditor editor = ImlBorderEditorManager.getBorderEditor(border);
			assertEquals(TEXTS[i].substring(0, TEXTS[i].indexOf(';')), editor.getId());
			editor.getEditorPane();
			editor.setEditedValue(border);
			assertEquals(TEXTS[i], editor.getAsText(editor.getEditedValue()));
		}
	}
}
