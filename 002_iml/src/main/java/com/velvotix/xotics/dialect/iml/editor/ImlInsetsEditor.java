package com.velvotix.xotics.dialect.iml.editor;

import java.awt.Component;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor for java.awt.Insets
 *
 */
public class ImlInsetsEditor extends ImlAbstractEditor {

    private JTextField topTF;
    private JTextField leftTF;
    private JTextField bottomTF;
    private JTextField rightTF;

    private JPanel editorPane = null;

    /**
     * Returns a component which will be used to edit
     * the <code>Insets</code> editor's value.
     *
     * @return the component used for editing
     */
    public Component getCustomEditor() {
        // The panel and its four fields are built only on the first call; later calls return the
        // same pane.
        if( editorPane == null ) {
            editorPane = new JPanel();
            editorPane.setLayout( new BoxLayout( editorPane, BoxLayout.X_AXIS ) );

            topTF = new JTextField();
            topTF.setDocument( new NumberDocument( this ) );
            // This editor listens to each field's document, so typing in any of the four fields
            // reaches it.
            topTF.getDocument().addDocumentListener( this );

            leftTF = new JTextField();
            leftTF.setDocument( new NumberDocument( this ) );
            leftTF.getDocument().addDocumentListener( this );

            bottomTF = new JTextField();
            bottomTF.setDocument( new NumberDocument( this ) );
            bottomTF.getDocument().addDocumentListener( this );

            rightTF = new JTextField();
            rightTF.setDocument( new NumberDocument( this ) );
            rightTF.getDocument().addDocumentListener( this );

            editorPane.add( new JLabel( "Top: " ) );
            editorPane.add( topTF );

            editorPane.add( new JLabel( "Left: " ) );
            editorPane.add( leftTF );

            editorPane.add( new JLabel( "Bottom: " ) );
            editorPane.add( bottomTF );

            editorPane.add( new JLabel( "Right: " ) );
            editorPane.add( rightTF );

            // Fills the new fields from a value set earlier, since setValue skips the GUI while
            // the pane is null.
            updateGui();
        }

        return editorPane;
    }

    /**
     * Called when the <code>Insets</code> editor's value is required.
     *
     * @return the current <code>Insets</code> value.
     */
    public String getAsText() {
        String result = null;
        if( getValue() instanceof Insets ) {
            Insets i = (Insets)getValue();
            // The order is top, left, bottom, right, as setAsText reads it: Insets(1,2,3,4) gives
            // "1,2,3,4".
            result = new StringBuffer()
                .append( i.top )
                .append( "," )
                .append( i.left )
                .append( "," )
                .append( i.bottom )
                .append( "," )
                .append( i.right )
                .toString();
        }
        return result;
    }

    /**
     * User has typed a value. Update the property
     * value according to these edited values.
     */
    public void updateValue() {
        // All four fields must parse; an empty or non-numeric field leaves the previous value in
        // place. Negative numbers are accepted here, while setAsText rejects them.
        try {
            int top = Integer.parseInt( topTF.getText() );
            int left = Integer.parseInt( leftTF.getText() );
            int bottom = Integer.parseInt( bottomTF.getText() );
            int right = Integer.parseInt( rightTF.getText() );

            // Calling super.setValue skips this class's setValue, so the fields being typed into
            // are not rewritten by updateGui.
            super.setValue( new Insets( top, left, bottom, right ) );
        } catch( Exception exc ) {
            // Do nothing
        }
    }

    /**
     * Convenience method to directly set the <code>Insets</code>
     * editor's value, must be "top, left, bottom, right".
     *
     * @throws IllegalArgumentException
     *
     * @param text the text to set
     */
    public void setAsText( String text ) throws IllegalArgumentException {
        // Missing trailing parts stay 0 and tokens past the fourth are ignored. Empty tokens are
        // skipped, so "5,,6" gives top 5, left 6, bottom 0, right 0.
        int top = 0;
        int left = 0;
        int bottom = 0;
        int right = 0;

        StringTokenizer st = new StringTokenizer( text, "," );
        if( st.hasMoreTokens() ) {
            top = decodeInsetsPart( st.nextToken(), "top" );
        }
        if( st.hasMoreTokens() ) {
            left = decodeInsetsPart( st.nextToken(), "left" );
        }
        if( st.hasMoreTokens() ) {
            bottom = decodeInsetsPart( st.nextToken(), "bottom" );
        }
        if( st.hasMoreTokens() ) {
            right = decodeInsetsPart( st.nextToken(), "right" );
        }

        Insets i = new Insets( top, left, bottom, right );
        setValue( i );
    }

    /**
     * Sets the <code>Insets</code> value
     * to <code>value</code>.
     *
     * @param value the value to set for the editor
     */
    public void setValue( Object value ) {
        super.setValue( value );

        // Before the pane exists there are no fields to update; only the value is stored.
        if( editorPane == null ) return;
        updateGui();
    }

    /**
     * Update the GUI to reflect the current value.
     */
    public void updateGui() {
        Object o = getValue();

        // Any value that is not an Insets, null included, clears all four fields.
        if( o instanceof Insets ) {
            Insets i = (Insets)o;
            topTF.setText( Integer.toString( i.top ) );
            leftTF.setText( Integer.toString( i.left ) );
            bottomTF.setText( Integer.toString( i.bottom ) );
            rightTF.setText( Integer.toString( i.right ) );
        } else {
            topTF.setText( "" );
            leftTF.setText( "" );
            bottomTF.setText( "" );
            rightTF.setText( "" );
        }
    }

    /**
     * Decode a part of the insets, ensure it is an number.
     *
     * @throws IllegalArgumentException
     *
     * @param part  the part
     * @param name  its role(top/left/bottom/right)
     * @return the value
     */
    private int decodeInsetsPart( String part, String name )
    throws IllegalArgumentException {
        int ret = 0;

        try {
            // Surrounding blanks are allowed: " 3 " parses as 3.
            ret = Integer.parseInt( part.trim() );
        } catch( NumberFormatException nfe ) {
            throw new IllegalArgumentException( "invalid " + name + " component value" );
        }

        // Negative parts are rejected with the same message as unparsable ones.
        if( ret < 0 ) {
            throw new IllegalArgumentException( "invalid " + name + " component value" );
        }

        return ret;
    }

}
