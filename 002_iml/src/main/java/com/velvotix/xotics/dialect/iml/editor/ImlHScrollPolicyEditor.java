/*
 * Edits a scroll pane's horizontal scrollbar policy as one of three named constants. Two static
 * maps, filled together at class load, convert each name to its Integer constant and back. The
 * base enum editor offers the entries of getEnumSpace and calls createValue and getAsString for
 * the conversions.
 */
package com.velvotix.xotics.dialect.iml.editor;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.editor.XoEnumPropertyEditor;

import java.util.HashMap;

import javax.swing.ScrollPaneConstants;

public class ImlHScrollPolicyEditor extends XoEnumPropertyEditor {
    private static final Object[] ebEnums =
    { new Integer(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED),
        new Integer(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS),
        new Integer(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER) };

    private static final HashMap sTov = new HashMap();

    private static final HashMap vTos = new HashMap();

    static
    {
        // The name contains a space, so only the exact text "AS NEEDED" maps to this policy;
        // "AS_NEEDED" or "as needed" is rejected by createValue.
        ImlHScrollPolicyEditor.addConstant(new Integer(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED), "AS NEEDED");
        ImlHScrollPolicyEditor.addConstant(new Integer(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS), "ALWAYS");
        ImlHScrollPolicyEditor.addConstant(new Integer(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), "NEVER");
    }

    protected Object[] getEnumSpace()
    {
        return ImlHScrollPolicyEditor.ebEnums;
    }

    protected boolean isPartEnum()
    {
        return false;
    }

    protected Object createValue( String valueText )
            throws IllegalArgumentException
    {
        // Null or empty text clears the value to null rather than throwing.
        if (valueText == null || valueText.equals(""))
            return null;

        Integer val = (Integer)ImlHScrollPolicyEditor.sTov.get(valueText);
        
        if (val == null)
            throw new IllegalArgumentException(new StringBuffer("Unknown value '").append(
                valueText).append("'").toString());
        
        return val;
    }

    protected String getAsString( Object value )
    {
        // Any Integer that is not one of the three constants has no name and gives null.
        if (value != null)
            return (String)ImlHScrollPolicyEditor.vTos.get(value);
        else
            return null;
    }
    
    public void setProperty( XoProperty prop )
    {
    }
    //---- Helper Methods ---------------------------------

    private static void addConstant( Object value, String str )
    {
        // Both maps are written from one pair, so each stays the inverse of the other.
        ImlHScrollPolicyEditor.vTos.put(value, str);
        ImlHScrollPolicyEditor.sTov.put(str, value);
    }
}
