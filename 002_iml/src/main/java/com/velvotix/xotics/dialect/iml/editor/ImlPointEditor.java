package com.velvotix.xotics.dialect.iml.editor;

import java.awt.Component;
import java.awt.Point;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor for java.awt.Point.
 *
 */
public class ImlPointEditor extends ImlAbstractEditor {

    private JTextField xTF;
    private JTextField yTF;

    private JPanel editorPane = null;

    /**
     * Returns a component which will be used to edit
     * the <code>Point</code> editor's value.
     *
     * @return the component used for editing
     */
    public Component getCustomEditor() {
        // The panel and both fields are built only on the first call; later calls return the same
        // pane.
        if( editorPane == null ) {
            editorPane = new JPanel();
            editorPane.setLayout( new BoxLayout( editorPane, BoxLayout.X_AXIS ) );

            xTF = new JTextField();
            NumberDocument xDoc = new NumberDocument( this );
            xTF.setDocument( xDoc );
            // This editor listens to both documents, so typing in either field reaches it.
            xDoc.addDocumentListener( this );

            yTF = new JTextField();
            NumberDocument yDoc = new NumberDocument( this );
            yTF.setDocument( yDoc );
            yDoc.addDocumentListener( this );

            JLabel lb1 = new JLabel( " x: " );
            JLabel lb2 = new JLabel( " y: " );

            editorPane.add( lb1 );
            editorPane.add( xTF );
            editorPane.add( lb2 );
            editorPane.add( yTF );
        }

        return editorPane;
    }

    /**
     * Sets the <code>Point</code> value
     * to <code>value</code>.
     *
     * @param value the value to set for the editor
     */
    public void setValue( Object value ) {
        super.setValue( value );

        // Before the pane exists only the value is stored.
        if( editorPane == null ) return;
        updateGui();
    }

    /**
     * Update the gui according to the internal point.
     */
    public void updateGui() {
        Object o = getValue();

        // Any value that is not a Point, null included, clears both fields.
        if( o instanceof Point ) {
            Point i = (Point)o;
            xTF.setText( Integer.toString( i.x ) );
            yTF.setText( Integer.toString( i.y ) );
        } else {
            xTF.setText( "" );
            yTF.setText( "" );
        }

    }

    /**
     * User has typed a value. Update the property
     * value according to these edited value.
     */
    public void updateValue() {
        // Both fields must parse, otherwise the previous value is kept. Calling super.setValue
        // leaves the fields being typed into untouched.
        try {
            int x = Integer.parseInt( xTF.getText() );
            int y = Integer.parseInt( yTF.getText() );

            super.setValue( new Point( x,  y ) );
        } catch( Exception exc ) {
            // Do nothing
        }
    }

    /**
     * Called when the <code>Point</code> editor's value is
     * required.
     *
     * @return the current <code>Point</code> value.
     */
    public String getAsText() {
        String result = null;
        if( getValue() instanceof Point ) {
            Point i = (Point)getValue();
            // Written as "x,y", the form setAsText reads: Point(3,-4) gives "3,-4".
            result = new StringBuffer()
                .append( i.x )
                .append( "," )
                .append( i.y )
                .toString();
        }
        return result;
    }

    /**
     * Convenience method to directly set the <code>Point</code>
     * editor's value, must be "x,y".
     *
     * @throws IllegalArgumentException
     *
     * @param text the text to set
     */
    public void setAsText( String text ) throws IllegalArgumentException {
        int x = 0;
        int y = 0;

        // The split is at the first comma. Nothing is trimmed, so "1, 2" fails on the blank, and
        // "1,2,3" fails because y is read from "2,3". Negative values are accepted.
        int sepIndex = text.indexOf( ',' );
        // Without a comma the whole text is the exception message.
        if( sepIndex == -1 ) {
            throw new IllegalArgumentException( text );
        }

        try {
            x = Integer.parseInt( text.substring( 0, sepIndex ) );
        } catch( NumberFormatException nfe ) {
            throw new IllegalArgumentException( "invalid x : " + text.substring( 0, sepIndex ) );
        }

        try {
            y = Integer.parseInt( text.substring( sepIndex + 1 ) );
        } catch( NumberFormatException nfe ) {
            throw new IllegalArgumentException( "invalid y : " + text.substring( sepIndex + 1 ) );
        }

        setValue( new Point( x, y ) );
    }

}
