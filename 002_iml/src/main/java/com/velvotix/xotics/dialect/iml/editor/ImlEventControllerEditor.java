package com.velvotix.xotics.dialect.iml.editor;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoPropertyEditor;
import com.velvotix.xotics.dialect.iml.datatype.ImlEventController;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor for a <code>ImlEventController</code>.  At the moment 
 * we don't really have an easy way we know to have a visual way of setting 
 * up event controllers, but this at least shows the value's class name.
 */

public final class ImlEventControllerEditor  extends
        ImlAbstractEditor implements XoPropertyEditor {
	//---- Instance Variables -----------------------------------------------

	/**
	 * The GUI for this editor.
	 */
	private JPanel editorPane = null;

	private XoProperty ownerProperty;
	private JTextField ecClassTF;

	//---- Methods ----------------------------------------------------------

	/**
	 * @see com.velvotix.xotics.datamodel.XoPropertyEditor#getCustomEditor()
	 */

	public Component getCustomEditor() {
		if (editorPane == null) {
			editorPane = new JPanel();
			editorPane.setLayout(new BoxLayout(editorPane, BoxLayout.X_AXIS));

			ecClassTF = new JTextField();
			editorPane.add(ecClassTF);

			Object val = getValue();

			if (val instanceof ImlEventController) {
				ecClassTF.setText(val.getClass().getName());
			}
			
			else
			    ecClassTF.setText("");

			// Added after the initial text is set, so filling the field raises no document events
			// to this editor.
			ecClassTF.getDocument().addDocumentListener(
				this);
		}

		return editorPane;
	}

	public void setValue(Object newValue) {
		super.setValue(newValue);

		if (editorPane == null)
			return;

		if (newValue instanceof ImlEventController) {
			ecClassTF.setText(newValue.getClass().getName());
		}

		else
		    ecClassTF.setText("");
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoPropertyEditor#getAsText()
	 */

	public String getAsText() {
		Object value = getValue();
		
		// The text form of an event controller is its class name.

		if (value instanceof ImlEventController) {
			return value.getClass().getName();
		}

		// Values that are not event controllers, including null, have no text form.
		return null;
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoPropertyEditor#setAsText(java.lang.String)
	 */

	public void setAsText(String text) throws IllegalArgumentException {
		ImlEventController ec = createEventController(text);
		setValue(ec);
	}

	public void setProperty(XoProperty prop) {
		ownerProperty = prop;
	}

	/**
	 * Creates the specified event controller -- through the owner property's
	 * data model if there is one, otherwise through this class's loader or
	 * the system loader.
	 */

	private ImlEventController createEventController(String clsName) throws IllegalArgumentException {
		ImlEventController newEC = null;

		try {
			// Without a property, fall back to this class's loader.

			if (ownerProperty == null) {
				// getClassLoader returns null for classes from the bootstrap loader, so the system
				// loader stands in.
				ClassLoader cl = getClass().getClassLoader();
				if (cl == null)
					cl = ClassLoader.getSystemClassLoader();

				// Needs a public no-argument constructor. A missing class, a failing constructor
				// or a class that is not an ImlEventController all end up as the
				// IllegalArgumentException below, carrying the class name.
				newEC = (ImlEventController)cl.loadClass(clsName).newInstance();
			}
			else
				newEC = (ImlEventController)ownerProperty.getOwnerObject().
					getXoDMInstance().getClassResource(clsName).
					newInstance();
		}

		catch (Exception e) {
			throw new IllegalArgumentException(clsName);
		}

		return newEC;
	}

	/**
	 * Called by the GUI to inform us that the value we are paired with 
	 * needs to be updated based on use action or actions on the GUI.
	 */

	public void updateValue() {
		ImlEventController ec = null;

		try {
			ec = createEventController(ecClassTF.getText());
		} catch (Exception e) {
			ec = null;
		}

		// Text that names no loadable controller leaves the previous value in place.
		if (ec != null)
			super.setValue(ec);
	}
}
