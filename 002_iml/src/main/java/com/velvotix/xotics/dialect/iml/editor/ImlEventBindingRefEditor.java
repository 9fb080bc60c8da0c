package com.velvotix.xotics.dialect.iml.editor;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoPropertyEditor;
import com.velvotix.xotics.dialect.iml.model.ImlEventBinding;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Base for reference editors: subclasses supply the choices, and this class keeps the combo
 * selection and the stored value in step.
 */
public abstract class ImlEventBindingRefEditor extends ImlAbstractEditor implements XoPropertyEditor {
	//---- Instance Variables -----------------------------------------------

	/**
	 * Stores the GUI <code>JComponent</code> used to represent this editor to the user. 
	 */

	private JComboBox refCombo = null;

	/**
	 * Set while the combo box is being refilled, so its events leave the value alone.
	 */

	private boolean refilling = false;

	/**
	 * Stores the property associated with this editor.
	 */

	private XoProperty property;

	//---- Methods ----------------------------------------------------------

	/**
	 * @see com.velvotix.xotics.datamodel.XoPropertyEditor#getCustomEditor()
	 */

	public Component getCustomEditor() {
		// The custom editor for this will pull down the list of 
		// possible nodes from the source document, and give each of
		// them to a <code>JComboBox</code> as options.

		if (refCombo == null) {
			// The combo box and its action listener are built on first use.

			refCombo = new JComboBox();
			// Editable, so a name that is not in the list can still be typed in.
			refCombo.setEditable(true);
			// Clearing and refilling the combo fires action events. Without the refilling check
			// they would overwrite the value with whatever the emptied or half-filled combo
			// selects.
			refCombo.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					if (!refilling) {
						updateValue();
					}
				}
			});
		}

		// Read before clearing, since removing the items can change the selection.
		Object currentValue = getValue();
		refilling = true;

		try {
			refCombo.removeAllItems();

			if (property != null) {
				XoObject ownerObj = property.getOwnerObject();

				if (ownerObj instanceof ImlEventBinding) {
					populateCombo(refCombo, (ImlEventBinding)ownerObj);
				}
			}

			setValue(currentValue);
		} finally {
			// In finally, so a failing populateCombo does not leave later user selections ignored.
			refilling = false;
		}

		return refCombo;
	}

	/**
	 * Populates the specified <code>JComboBox</code> with that possible 
	 * entries for selecting. 
	 * 
	 * @param comboBox
	 *            The combo box to fill in with values.
	 * @param eventBinding
	 *            The EventBinding within the DOM of interest to the editor...
	 */

	public abstract void populateCombo(JComboBox comboBox, ImlEventBinding eventBinding);

	/**
	 * @see com.velvotix.xotics.datamodel.XoPropertyEditor#setAsText(java.lang.String)
	 */

	public void setAsText(String text) throws IllegalArgumentException {
		// For reference properties, we just do this.
		// If the value doesn't look like its in the combo box, its still fair game.
		setValue(text);
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoPropertyEditor#getAsText()
	 */

	public String getAsText() {
		return (String)getValue();
	}

	public void setValue(Object newValue) {
		super.setValue(newValue);

		if (refCombo != null) {
			// Select the matching entry, or clear the selection if none matches.
		
			if (newValue instanceof String) {
				int count = refCombo.getItemCount();

				for (int i = 0; i < count; i++) {
					// Items are compared with equals, so the match is exact and case-sensitive.
					if (refCombo.getItemAt(i).equals(newValue)) {
						refCombo.setSelectedIndex(i);
						return;
					}
				}
			} 
			
			refCombo.setSelectedItem(null);
		}
	}

	/**
	 * Called by the GUI to inform us that the value we are paired with 
	 * needs to be updated based on use action or actions on the GUI.
	 */

	public void updateValue() {
		// Goes to super.setValue so the combo is not reselected from its own selection.
		super.setValue(refCombo.getSelectedItem());
	}

	public void setProperty(XoProperty prop) {
		property = prop;
	}
}
