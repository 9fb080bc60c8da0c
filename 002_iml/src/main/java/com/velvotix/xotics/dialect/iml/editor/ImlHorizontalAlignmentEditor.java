/*
 * Edits a Swing horizontal alignment as one of five SwingConstants values, converting between each
 * constant's name and its Integer. Two static maps filled from the same pairs at class load give
 * the lookups in each direction. getEnumSpace fixes the choices and their order for the base enum
 * editor.
 */
package com.velvotix.xotics.dialect.iml.editor;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.editor.XoEnumPropertyEditor;

import java.util.HashMap;

import javax.swing.SwingConstants;

public class ImlHorizontalAlignmentEditor extends XoEnumPropertyEditor {
    private static final Object[] ebEnums =
    { new Integer(SwingConstants.CENTER), new Integer(SwingConstants.LEADING),
            new Integer(SwingConstants.LEFT), new Integer(SwingConstants.RIGHT),
            new Integer(SwingConstants.TRAILING) };

    private static final HashMap sTov = new HashMap();

    private static final HashMap vTos = new HashMap();

    /**
     * The maps must be filled here, before the first createValue or getAsString call, since
     * nothing else adds to them.
     */
    static
    {
        ImlHorizontalAlignmentEditor.addConstant(new Integer(SwingConstants.CENTER), "CENTER");
        ImlHorizontalAlignmentEditor.addConstant(new Integer(SwingConstants.LEADING), "LEADING");
        ImlHorizontalAlignmentEditor.addConstant(new Integer(SwingConstants.LEFT), "LEFT");
        ImlHorizontalAlignmentEditor.addConstant(new Integer(SwingConstants.RIGHT), "RIGHT");
        ImlHorizontalAlignmentEditor.addConstant(new Integer(SwingConstants.TRAILING), "TRAILING");
    }

    protected Object[] getEnumSpace()
    {
        return ImlHorizontalAlignmentEditor.ebEnums;
    }

    protected boolean isPartEnum()
    {
        return false;
    }

    protected Object createValue( String valueText )
            throws IllegalArgumentException
    {
        // Null or empty text gives a null value rather than an error.
        if (valueText == null || valueText.equals(""))
            return null;

        // Matching is exact: "RIGHT" returns the RIGHT constant, while "Right" or " RIGHT" falls
        // through to the Unknown value error.
        Integer val = (Integer)ImlHorizontalAlignmentEditor.sTov.get(valueText);
        
        if (val == null)
            throw new IllegalArgumentException(new StringBuffer("Unknown value '").append(
                valueText).append("'").toString());
        
        return val;
    }

    protected String getAsString( Object value )
    {
        // A value with no entry in vTos yields null text.
        if (value != null)
            return (String)ImlHorizontalAlignmentEditor.vTos.get(value);
        else
            return null;
    }
    
    /**
     * The property is not stored, since the mapping depends only on the static tables.
     */
    public void setProperty( XoProperty prop )
    {
    }
    //---- Helper Methods ---------------------------------

    private static void addConstant( Object value, String str )
    {
        ImlHorizontalAlignmentEditor.vTos.put(value, str);
        ImlHorizontalAlignmentEditor.sTov.put(str, value);
    }
}
