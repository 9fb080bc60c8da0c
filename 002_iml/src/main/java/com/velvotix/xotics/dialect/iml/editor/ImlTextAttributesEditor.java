package com.velvotix.xotics.dialect.iml.editor;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoPropertyEditor;
import com.velvotix.xotics.dialect.iml.datatype.ImlTextAttributes;
import com.velvotix.xotics.dialect.iml.model.ImlTextParagraph;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Editor for text attributes.
 *
 */
public final class ImlTextAttributesEditor extends ImlAbstractEditor implements XoPropertyEditor {

    /** Editor pane. */
    private JPanel editorPane = null;

    /** The attribute selection panel. */
    private ImlTextAttributesPanel attrPane;

    /** If the properties owner component is a text paragraph
     * the editor use the paragraph edition mode. */
    private XoProperty ownerProperty;

    /**
     * Returns a component which will be used to edit
     * the editor's value.
     *
     * @return the component used for editing
     */
    public Component getCustomEditor() {
        // The panel and button are built only on the first call; later calls return the same pane.
        if( editorPane == null ) {
            editorPane = new JPanel();
            editorPane.setLayout( new BoxLayout( editorPane, BoxLayout.X_AXIS ) );

            // Create the attributes popup
            attrPane = new ImlTextAttributesPanel();

            JButton editBtn = new JButton( "edit" );
            editBtn.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    // The edit mode is chosen at each click from the current owner property.
                    attrPane.editAttributes(
                        getEditType(),
                        (ImlTextAttributes)ImlTextAttributesEditor.this.getValue() );
                    attrPane.setLocationRelativeTo( editorPane );
                    attrPane.show();
                    // Read back right after show returns; passing through setValue turns anything
                    // that is not an ImlTextAttributes into null.
                    setValue( attrPane.getAttributes() );
                }
            });

            editorPane.add( editBtn );
        }

        return editorPane;
    }

    /**
     * Returns the text representation of the attributes.
     *
     * @return returns the String representation of the attributes
     */
    public String getAsText() {
        // The text form is the attributes' toString.
        return getValue() != null ? getValue().toString() : null;
    }

    /**
     * Convenience method to directly set the <code>ImlTextAttributes</code>
     * editor's value, must be a valid instance of the attributes text format.
     *
     * @throws IllegalArgumentException
     *
     * @param text the text to set
     */
    public void setAsText( String text ) throws IllegalArgumentException {
        // Set from a string value
        setValue( new ImlTextAttributes( text ) );
    }

    /**
     * Sets the controlled property current value.
     * Accept only an instance of <code>ImlTextAttributes</code>,
     * anything else sets a null value.
     *
     * @param value the value to set
     */
    public void setValue( Object value ) {
        // Any other type, a String included, stores null rather than throwing.
        if( value instanceof ImlTextAttributes ) {
            super.setValue( value );
        } else {
            super.setValue( null );
        }
    }

    /**
     * Called to set the property instance which this
     * editor belongs to.
     *
     * @param owner the property
     */
    public void setProperty( XoProperty owner ) {
        // Read at each click of the edit button to choose between paragraph and text editing.
        ownerProperty = owner;
    }

    /**
     * Accept to paint the current attributes.
     *
     * @return true
     */
    public boolean isPaintable() {
        return true;
    }

    /**
     * Paint the attributes.
     *
     * @param g the graphical context used for painting
     * @param r available place
     */
    public void paintValue( Graphics g, Rectangle r ) {
        // Nothing is drawn for a null value.
        if( getAsText() != null ) {
            FontMetrics fm = g.getFontMetrics();
            // Centers the ascent vertically: a height of 20 and an ascent of 12 give an offset of
            // 4 and a baseline at 16, drawn 5 pixels from the left.
            int offset = (r.height - fm.getAscent()) / 2;
            g.drawString( getAsText(), 5, r.height - offset );
        }
    }

    /**
     * Determines the type of editing that will be displayed
     * from the properties owner instance.
     *
     * @return TEXT_EDIT or PARAGRAPH_EDIT
     */
    private int getEditType() {
        // Without an owner property the plain text edit mode is used.
        if( ownerProperty != null && ownerProperty.getOwnerObject() instanceof ImlTextParagraph ) {
            return ImlTextAttributesPanel.PARAGRAPH_EDIT;
        } else {
            return ImlTextAttributesPanel.TEXT_EDIT;
        }
    }

    /**
     * Unused.
     */
    public void updateValue() {

    }

}
