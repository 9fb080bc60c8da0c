/*
 * Edits a FlowLayout alignment as one of five named constants, keeping two static maps in step so
 * text converts to its Integer value and back. The base enum editor draws its choices from
 * getEnumSpace and calls createValue and getAsString to convert between the two forms.
 */
package com.velvotix.xotics.dialect.iml.editor;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.editor.XoEnumPropertyEditor;

import java.awt.FlowLayout;
import java.util.HashMap;

public class ImlFlowAlignmentEditor extends XoEnumPropertyEditor {
	private static final Object[] ebEnums =
	{ new Integer(FlowLayout.CENTER), new Integer(FlowLayout.LEADING),
			new Integer(FlowLayout.LEFT), new Integer(FlowLayout.RIGHT),
			new Integer(FlowLayout.TRAILING) };

	private static final HashMap sTov = new HashMap();

	private static final HashMap vTos = new HashMap();

	/**
	 * Runs once at class load, before any lookup can happen, filling both maps from the same value
	 * and name pairs.
	 */
	static
	{
		ImlFlowAlignmentEditor.addConstant(new Integer(FlowLayout.CENTER), "CENTER");
		ImlFlowAlignmentEditor.addConstant(new Integer(FlowLayout.LEADING), "LEADING");
		ImlFlowAlignmentEditor.addConstant(new Integer(FlowLayout.LEFT), "LEFT");
		ImlFlowAlignmentEditor.addConstant(new Integer(FlowLayout.RIGHT), "RIGHT");
		ImlFlowAlignmentEditor.addConstant(new Integer(FlowLayout.TRAILING), "TRAILING");
	}

	protected Object[] getEnumSpace()
	{
		return ImlFlowAlignmentEditor.ebEnums;
	}

	protected boolean isPartEnum()
	{
		return false;
	}

	protected Object createValue( String valueText )
			throws IllegalArgumentException
	{
        // Null or empty text yields a null value instead of an error.
        if (valueText == null || valueText.equals(""))
            return null;

		// Lookup is exact and case-sensitive, so "left" throws while "LEFT" returns the LEFT
		// constant.
		Integer val = (Integer)ImlFlowAlignmentEditor.sTov.get(valueText);
		
		if (val == null)
			throw new IllegalArgumentException(new StringBuffer("Unknown value '").append(
				valueText).append("'").toString());
		
		return val;
	}

	protected String getAsString( Object value )
	{
        // A value absent from the map gives null text.
        if (value != null)
		    return (String)ImlFlowAlignmentEditor.vTos.get(value);
        else
            return null;
	}
	
	public void setProperty( XoProperty prop )
	{
	}
	//---- Helper Methods ---------------------------------

	private static void addConstant( Object value, String str )
	{
		ImlFlowAlignmentEditor.vTos.put(value, str);
		ImlFlowAlignmentEditor.sTov.put(str, value);
	}
}
