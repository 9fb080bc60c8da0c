package com.velvotix.xotics.dialect.iml.editor;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Editor for java.awt.Rectangle objects.
 *
 */
public class ImlRectangleEditor extends ImlAbstractEditor {

    private JTextField xTF;
    private JTextField yTF;
    private JTextField widthTF;
    private JTextField heightTF;

    private JPanel editorPane = null;

    /**
     * Returns a component which will be used to edit
     * the <code>Rectangle</code> editor's value.
     *
     * @return the component used for editing
     */
    public Component getCustomEditor() {
        // The panel and its four fields are built only on the first call; later calls return the
        // same pane.
        if( editorPane == null ) {
            editorPane = new JPanel();
            editorPane.setLayout( new BoxLayout( editorPane, BoxLayout.X_AXIS ) );

            xTF = new JTextField();
            xTF.setDocument( new NumberDocument( this ) );
            // This editor listens to each field's document, so typing in any of the four fields
            // reaches it.
            xTF.getDocument().addDocumentListener( this );

            yTF = new JTextField();
            yTF.setDocument( new NumberDocument( this ) );
            yTF.getDocument().addDocumentListener( this );

            widthTF = new JTextField();
            widthTF.setDocument( new NumberDocument( this ) );
            widthTF.getDocument().addDocumentListener( this );

            heightTF = new JTextField();
            heightTF.setDocument( new NumberDocument( this ) );
            heightTF.getDocument().addDocumentListener( this );

            editorPane.add( new JLabel( "x: " ) );
            editorPane.add( xTF );

            editorPane.add( new JLabel( "y: " ) );
            editorPane.add( yTF );

            editorPane.add( new JLabel( "Width: " ) );
            editorPane.add( widthTF );

            editorPane.add( new JLabel( "Height: " ) );
            editorPane.add( heightTF );

            // Fills the new fields from a value set earlier, since setValue skips the GUI while
            // the pane is null.
            updateGui();
        }

        return editorPane;
    }

    /**
     * Sets the <code>Rectangle</code> value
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
     * Update the GUI to reflect the current value.
     */
    public void updateGui() {
        Object o = getValue();

        // Any value that is not a Rectangle, null included, clears all four fields.
        if( o instanceof Rectangle ) {
            Rectangle r = (Rectangle)o;
            xTF.setText( Integer.toString( r.x ) );
            yTF.setText( Integer.toString( r.y ) );

            widthTF.setText( Integer.toString( r.width ) );
            heightTF.setText( Integer.toString( r.height ) );
        } else {
            xTF.setText( "" );
            yTF.setText( "" );

            widthTF.setText( "" );
            heightTF.setText( "" );
        }
    }

    /**
     * User has typed a value. Update the property
     * value according to these edited value.
     */
    public void updateValue() {
        // All four fields must parse, otherwise the previous value is kept. Negative numbers pass
        // here, while setAsText rejects them.
        try {
            int x = Integer.parseInt( xTF.getText() );
            int y = Integer.parseInt( yTF.getText() );

            int width = Integer.parseInt( widthTF.getText() );
            int height = Integer.parseInt( heightTF.getText() );

            // Calling super.setValue leaves the fields being typed into untouched.
            super.setValue( new Rectangle( x, y, width, height ) );
        } catch( Exception exc ) {
            // Do nothing
        }
    }

    /**
     * Convenience method to directly set the <code>Rectangle</code>
     * editor's value, must be "x,y,width,height".
     *
     * @throws IllegalArgumentException
     *
     * @param text the text to set
     */
    public void setAsText( String text ) throws IllegalArgumentException {
        int x = 0;
        int y = 0;
        int width = 0;
        int height = 0;
        // Both ',' and ';' separate parts: "1;2,3;4" gives (1,2,3,4). Empty tokens are skipped,
        // missing trailing parts stay 0, and extra parts are ignored.
        StringTokenizer st = new StringTokenizer( text, ",;" );
        if( st.hasMoreTokens() ) {
            x = decodeRectPart( st.nextToken(), "x" );
        }
        if( st.hasMoreTokens() ) {
            y = decodeRectPart( st.nextToken(), "y" );
        }
        if( st.hasMoreTokens() ) {
            width = decodeRectPart( st.nextToken(), "width" );
        }
        if( st.hasMoreTokens() ) {
            height = decodeRectPart( st.nextToken(), "height" );
        }

        setValue( new Rectangle( x, y, width, height ) );
    }

    /**
     * Called when the <code>Rectangle</code> editor's value is
     * required.
     *
     * @return the current <code>Rectangle</code> value.
     */
    public String getAsText() {
        String result = null;
        if( getValue() instanceof Rectangle ) {
            Rectangle r = (Rectangle)getValue();
            // Always written with commas, even when ';' was used on input.
            result = new StringBuffer()
                .append( r.x )
                .append( "," )
                .append( r.y )
                .append( "," )
                .append( r.width )
                .append( "," )
                .append( r.height )
                .toString();
        }
        return result;
    }

    /**
     * Decode a part of the rectangle, ensure it is an number.
     *
     * @throws IllegalArgumentException
     *
     * @param part  the part
     * @param name  its role(x/y/width/height)
     * @return the value
     */
    private int decodeRectPart( String part, String name )
    throws IllegalArgumentException {
        int ret = 0;

        try {
            // Surrounding blanks are allowed: " 7 " parses as 7.
            ret = Integer.parseInt( part.trim() );
        } catch( NumberFormatException nfe ) {
            throw new IllegalArgumentException( "invalid " + name + " component value" );
        }

        // Negative x and y are rejected along with negative width and height.
        if( ret < 0 ) {
            throw new IllegalArgumentException( "invalid " + name + " component value" );
        }

        return ret;
    }

}
