package com.velvotix.xotics.datamodel.editor;

/**
This editor is able to create/edit any non-null String.
*/

public class XoStringPropertyEditor extends XoTextualPropertyEditor {
    
    protected Object createValue (String value) throws IllegalArgumentException {
        // Returns the text unchanged, and null stays null.
        return value == null ? null : value;
    }
    
}
