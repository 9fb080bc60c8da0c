package com.velvotix.xotics.dialect.iml.editor;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoPropertyEditor;
import com.velvotix.xotics.dialect.iml.model.ImlSwitchBox;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Editor selecting which named child of a switch box is showing.
 * The combo lists the names of the switch box children.
 *
 */
public class ImlSwitchShowingEditor extends ImlAbstractEditor implements XoPropertyEditor {

    /** The combo listing the children names. */
    private JComboBox showingCombo = null;

    /**
     * Set through setProperty; while it is null the combo stays empty.
     */
    private XoProperty property;

    /** True while the combo content is being rebuilt. */
    private boolean refreshing = false;

    /**
     * Returns a component which will be used to edit
     * the <code>String</code> editor's value.
     *
     * @return the component used for editing
     */
    public Component getCustomEditor() {
        // The combo is created once, but its items are rebuilt on every call.
        if( showingCombo == null ) {
            showingCombo = new JComboBox();
            showingCombo.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    // While the items are rebuilt, combo events must not write a passing selection
                    // back as the value.
                    if( !refreshing ) {
                        updateValue();
                    }
                }
            });
        }

        // Saved so the same value can be selected again after the items are rebuilt.
        Object currentValue = getValue();
        refreshing = true;
        showingCombo.removeAllItems();

        // Update the combo content
        if( property != null ) {
            XoObject obj = property.getOwnerObject();
            if( obj instanceof ImlSwitchBox ) {
                XoObject[] children = ((ImlSwitchBox)obj).getXoChildren();
                for( int i=0; i<children.length; i++ ) {
                    // Every child must be a Component or the cast throws. Children with a null or
                    // blank name are left out, so they cannot be chosen.
                    String tmp = ((Component)children[i]).getName();
                    if( tmp != null && !tmp.trim().equals( "" ) ) {
                        showingCombo.addItem( tmp );
                    }
                }
            }
        }

        // If the saved name is no longer among the children, it stays stored but nothing is
        // selected.
        setValue( currentValue );
        refreshing = false;

        return showingCombo;
    }

    /**
     * Sets the <code>String</code> editor's value from text.
     *
     * @throws IllegalArgumentException
     *
     * @param text the text to set
     */
    public void setAsText( String text ) throws IllegalArgumentException {
        // The text is not checked against the children's names.
        setValue( text );
    }


    /**
     * Called when the <code>String</code> editor's value is required.
     *
     * @return the current <code>String</code> value.
     */
    public String getAsText() {
        return (String)getValue();
    }

    /**
     * Sets the <code>String</code> value to <code>value</code>
     * and selects it in the combo.
     *
     * @param value the name of the child to show
     */
    public void setValue( Object value ) {
        super.setValue( value );

        if( showingCombo != null ) {
            // Set the selected item
            if( value instanceof String ) {
                // Find the corresponding item number in the combo
                int nbItems = showingCombo.getItemCount();
                for( int i = 0; i < nbItems; i++ ) {
                    Object current = showingCombo.getItemAt( i );
                    if( current.equals( value ) ) {
                        showingCombo.setSelectedIndex( i );
                        return;
                    }
                }
            }

            // Set null selected item
            showingCombo.setSelectedItem( null );
        }
    }

    /**
     * Called when the combo switches the value.
     */
    public void updateValue() {
        // With nothing selected the value becomes null.
        super.setValue( showingCombo.getSelectedItem() );
    }

    /**
     * Set the property instance to edit.
     *
     * @param property the property which will be edited.
     */
    public void setProperty( XoProperty property ) {
        this.property = property;
    }

}
