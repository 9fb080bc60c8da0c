/*
 * Edits an ImlIcon as text in a single field, given either as an absolute URL or as a cp: prefixed
 * resource path. Typing only sets the textChanged flag; the text is parsed lazily the next time
 * getValue is called, via updateValue and createIcon. createIcon is the one parser, shared by
 * setAsText, which passes its errors on, and by updateValue, which swallows them.
 */
package com.velvotix.xotics.dialect.iml.editor;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoPropertyEditor;
import com.velvotix.xotics.dialect.iml.datatype.ImlIcon;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Text editor for icon values, given either as a URL or as a 
 * <code>cp:</code> prefixed resource path.
 */

public class ImlIconEditor extends ImlAbstractEditor implements XoPropertyEditor {
	//---- Instance Variables -----------------------------------------------

	private XoProperty ownerProperty;

	private JTextField iconUrlTF;

	/**
	 * The GUI for this editor.
	 */
	private JPanel editorPane = null;

	/**
	 * True once the field's text has been edited since getCustomEditor last loaded it, meaning the
	 * stored value may be stale.
	 */
	private boolean textChanged;

	//---- Methods ----------------------------------------------------------

	/**
	 * @see com.velvotix.xotics.datamodel.XoPropertyEditor#getCustomEditor()
	 */

	public Component getCustomEditor() {
		if (editorPane == null) {
			editorPane = new JPanel();
			editorPane.setLayout(new BoxLayout(editorPane, BoxLayout.X_AXIS));

			iconUrlTF = new JTextField();
			editorPane.add(iconUrlTF);

			iconUrlTF.getDocument().addDocumentListener(new DocumentListener() {
				public void changedUpdate( DocumentEvent e ) {
					textChanged = true;
				}

				public void insertUpdate( DocumentEvent e ) {
					textChanged = true;
				}

				public void removeUpdate( DocumentEvent e ) {
					textChanged = true;
				}
			});
		}

		Object val = super.getValue();

		if (val instanceof ImlIcon)
			iconUrlTF.setText(val.toString());
		else
			iconUrlTF.setText("");

		// Cleared after setText, because setText itself fires the document listener and would
		// otherwise mark the loaded text as an edit.
		textChanged = false;

		return editorPane;
	}

	public boolean isPaintable() {
		return true;
	}

	public void paintValue( Graphics g, Rectangle box ) {
		// Goes through the overriding getValue, so pending edits are parsed before painting.
		Icon val = (Icon)getValue();

		if (val == null)
			return;

		// Draw the icon.

		val.paintIcon(editorPane, g, 1, 1);

		// Draw the name that goes with the icon.

		if (val instanceof ImlIcon) {
			FontMetrics fm = g.getFontMetrics();

			int vSpan = box.height - fm.getAscent();
			int yOffset = vSpan / 2;

			// The name starts at x equal to the icon's width, beside the icon drawn from x 1.
			g.drawString(val.toString(), val.getIconWidth(), box.height
					- yOffset);
		}
	}

	public Object getValue() {
		// The flag is not cleared here, so each later call parses the text again until
		// getCustomEditor resets it.
		if (textChanged)
			updateValue();

		return super.getValue();
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoPropertyEditor#setAsText(java.lang.String)
	 */

	public void setAsText( String text ) throws IllegalArgumentException {
		setValue(createIcon(text));
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoPropertyEditor#getAsText()
	 */

	public String getAsText() {
		Object value = getValue();

		if (value instanceof ImlIcon) {
			return value.toString();
		}

		return null;
	}

	public void setProperty( XoProperty prop ) {
		ownerProperty = prop;
	}

	/**
	 * Called by the GUI to inform us that the value we are paired with needs to
	 * be updated based on use action or actions on the GUI.
	 */

	public void updateValue() {
		// Text that cannot be loaded leaves the previous value in place, since the exception is
		// dropped.
		try {
			super.setValue(createIcon(iconUrlTF.getText()));
		} catch (Exception e) {
		}
	}

	private ImlIcon createIcon( String resStr ) throws IllegalArgumentException {
		// Null or blank text means no icon.
		if (resStr == null || resStr.trim().equals(""))
			return null;

		if (resStr.startsWith("cp:")) {
			// For "cp:images/open.gif" the path is "images/open.gif", looked up through the
			// owner's data model when a property is set, otherwise through this class's loader or
			// the system loader.
			String path = resStr.substring("cp:".length());
			URL resURL;

			try {
				if (ownerProperty == null) {
					ClassLoader cl = getClass().getClassLoader();
					if (cl == null)
						cl = ClassLoader.getSystemClassLoader();
					resURL = cl.getResource(path);
				}
				else
					resURL = ownerProperty.getOwnerObject().getXoDMInstance().getResourceURL(
						path);
			} catch (Throwable e) {
				throw new IllegalArgumentException(new StringBuffer("Unable to load icon '").append(
						path).append("'").toString());
			}

			if (resURL == null)
				throw new IllegalArgumentException(new StringBuffer("Unable to load icon '").append(
					path).append("'").toString());

			return new ImlIcon(resURL, path);
		}
		else {
			try {
				// A malformed URL is caught here and reaches the error thrown below.
				URL url = new URL(resStr);
				return new ImlIcon(url);
			} catch (Exception e) {
			}
		}

		throw new IllegalArgumentException(new StringBuffer("Unable to load icon '").append(
				resStr).append("'").toString());
	}
}
