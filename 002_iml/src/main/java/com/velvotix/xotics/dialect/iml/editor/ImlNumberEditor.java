package com.velvotix.xotics.dialect.iml.editor;

import java.awt.Component;

import javax.swing.JTextField;

/**
 * Editor for only numeric values.
 *
 */
public class ImlNumberEditor extends ImlAbstractEditor {

    private JTextField textField = null;

    /**
     * Called to set the property initial value.
     *
     * @param value the initial value for the property.
     */
    public void setValue( Object value ) {
        super.setValue( value );

        // Before the text field exists only the value is stored.
        if( textField == null ) return;
        if( value != null ) {
            textField.setText( value.toString() );
        } else {
            // A null value empties the field.
            textField.setText( null );
        }
    }

    /**
     * Returns a component which will be used to edit
     * the editor's numeric value.
     *
     * @return the component used for editing
     */
    public Component getCustomEditor() {
        if( textField == null ) {
            textField = new JTextField();
            NumberDocument doc = new NumberDocument( this );
            textField.setDocument( doc );
            doc.addDocumentListener( this );
        }

        return textField;
    }

    /**
     * User has typed a value. Update the property
     * value according to these edited value.
     */
    public void updateValue() {
        try {
            // The value is always stored as a Float, whatever number type was set: "12" becomes
            // 12.0f. Empty or unparsable text keeps the previous value.
            super.setValue( new Float( textField.getText() ) );
        } catch( Exception exc ) {
            // Do nothing
        }
    }

}
