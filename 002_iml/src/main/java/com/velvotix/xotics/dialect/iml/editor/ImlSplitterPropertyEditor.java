package com.velvotix.xotics.dialect.iml.editor;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.editor.XoEnumPropertyEditor;

import java.util.HashMap;

/**
 * Editor for the "orientation" property.
 *
 */
public class ImlSplitterPropertyEditor extends XoEnumPropertyEditor {

    /** The enumeration values: 1 is horizontal, 0 is vertical. */
    private final static Object[] ENUM_SPACE = new Object[] {
        new Integer( 1 ),
        new Integer( 0 )
    };

    /** String to Int relation constant */
    private static final HashMap sTov;
    private static final HashMap vTos;

    static {
        // Both maps are filled once, when the class loads, and then only read.
        sTov = new HashMap();
        vTos = new HashMap();

        // 1 is "HORIZONTAL" and 0 is "VERTICAL", the opposite of ImlOrientationEditor.
        addConstant(  new Integer( 1 ), "HORIZONTAL" );
        addConstant(  new Integer( 0 ), "VERTICAL" );
    }

    /**
     * Get the complete list of possible values for the property
     * editor.
     *
     * @return the space of enumerated values, the types must be consistent with outputs of
     * methods <code>getAsString</code> and <code>createValue</code>
     */
    protected Object[] getEnumSpace() {
        // The same array is returned on every call and shared by all instances.
        return ENUM_SPACE;
    }

    /**
     * Specify if the editor accepts any value outside of the
     * enumeration space. For example, for an integer editor,
     * this might return <code>true</code>. For a <code>BeanInfo</code>
     * editor, this would return <code>false</code>.
     *
     * @return true if new values can be entered
     */
    protected boolean isPartEnum() {
        // Only the two enumerated values are accepted.
        return false;
    }

    /**
     * Create a new value from its external representation.
     * For example, create a <code>Color</code> from the r, g, b string format.
     *
     * @throws IllegalArgumentException if the <code>user</code> parameter does not match the expected format
     *
     * @param user the external representation
     * @return the internal representation of the new value
     */
    protected Object createValue( String user ) throws IllegalArgumentException {
        // Null or empty text gives a null value instead of an error. Labels must match exactly, so
        // "vertical" throws.
        if( user != null && !user.equals( "" ) ) {
            Integer value = (Integer)sTov.get( user );
            if( value == null ) {
                throw new IllegalArgumentException( "Unknown value '" + user + "'" );
            }
            return value;
        } else {
            return null;
        }
    }

    /**
     * Get the external representation of a value.
     * For example, get the r, g, b representation of a <code>Color</code> object.
     *
     * @param value the value to represent externally
     * @return its external representation
     */
    protected String getAsString( Object value ) {
        String ret = null;
        if( value != null ) {
            // A value outside the map, such as Integer 2, gives null.
            ret = (String)vTos.get( value );
        }
        return ret;
    }

    /**
     * Unused.
     *
     * @param property particular
     */
    public void setProperty( XoProperty property ) {

    }

    /**
     * Bind the string representation of values to the enumeration
     * value. Must not override existing entries.
     *
     * @param value the enumeration const value
     * @param label the label to bind to
     */
    private static void addConstant( Object value, String label ) {
        // put replaces existing entries, so each label and each value must appear once for the two
        // maps to stay inverse.
        vTos.put( value, label );
        sTov.put( label, value );
    }

}
