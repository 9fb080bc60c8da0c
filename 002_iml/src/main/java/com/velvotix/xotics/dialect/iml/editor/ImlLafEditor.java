package com.velvotix.xotics.dialect.iml.editor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.UIManager;

/**
 * Editor for Look And Feel.
 *
 */
public class ImlLafEditor extends ImlAbstractEditor {

    /** The combo for look and feel class names selection. */
    private JComboBox lafCombo = null;

    /**
     * Returns a component which will be used to edit
     * the <code>String</code> editor's value.
     *
     * @return the component used for editing
     */
    public Component getCustomEditor() {
        // The combo is built once and lists the look and feels installed at that moment.
        if( lafCombo == null ) {
            lafCombo = new JComboBox<Object>();
            // Items stay LookAndFeelInfo objects, so the stored value is the class name while the
            // renderer shows the display name.
            lafCombo.setRenderer( new LafComboRenderer( this ) );

            UIManager.LookAndFeelInfo[] lf = UIManager.getInstalledLookAndFeels();
            for( int i = 0; i < lf.length; i++ ) {
                lafCombo.addItem( lf[i] );
            }

            // Each action on the combo copies its current selection into the value through
            // updateValue.
            lafCombo.addActionListener( new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateValue();
                }
            });
        }

        return lafCombo;
    }

    /**
     * Sets the <code>String</code> editor's value from text.
     * Must be one of the installed look and feel classnames.
     *
     * @throws IllegalArgumentException
     *
     * @param text the text to set
     */
    public void setAsText( String text ) throws IllegalArgumentException {
        // A null text leaves the current value unchanged, whereas an unknown class name clears it.
        if( text == null ) return;

        UIManager.LookAndFeelInfo[] lf = UIManager.getInstalledLookAndFeels();
        for( int i = 0; i < lf.length; i++ ) {
            // The text must equal a full class name exactly, case included.
            if( lf[i].getClassName().equals( text ) ) {
                setValue( text );
                return;
            }
        }

        // Unknown look and feel classname, set null value
        setValue( null );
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
     * @param value the value of the look and feel to use
     */
    public void setValue( Object value ) {
        super.setValue( value );

        // Before the combo exists only the value is stored.
        if( lafCombo != null ) {
            // Set the selected item
            if( value instanceof String ) {
                // Find the corresponding item number in the combo
                int nbItems = lafCombo.getItemCount();
                for( int i = 0; i < nbItems; i++ ) {
                    UIManager.LookAndFeelInfo lf = (UIManager.LookAndFeelInfo)lafCombo.getItemAt( i );
                    // Items are matched by class name, not by display name.
                    if( lf.getClassName().equals( value ) ) {
                        lafCombo.setSelectedIndex( i );
                        return;
                    }
                }
            }

            // Set null selected item
            lafCombo.setSelectedItem( null );
        }
    }

    /**
     * Called when the combo switches the value.
     */
    public void updateValue() {
        // With nothing selected the value becomes null.
        UIManager.LookAndFeelInfo info = (UIManager.LookAndFeelInfo)lafCombo.getSelectedItem();
        if( info != null ) {
            super.setValue( info.getClassName() );
        } else {
            super.setValue( null );
        }
    }

    /**
     * Renderer to display the look and feel name in a readable way.
     */
    private static class LafComboRenderer extends DefaultListCellRenderer {

        final ImlLafEditor editor;

        LafComboRenderer( ImlLafEditor editor ) {
            this.editor = editor;
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent( list, value, index, isSelected, cellHasFocus );

            // Any other value keeps the default rendering.
            if( value instanceof UIManager.LookAndFeelInfo ) {
                setText( ((UIManager.LookAndFeelInfo)value).getName() );
            }

            return this;
        }
    }

}
