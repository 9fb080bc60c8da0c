package com.velvotix.xotics.datamodel.editor;

import com.velvotix.xotics.datamodel.XoProperty;

/**
This editor is only able to create new instances (using their default constructor).
This editor cannot edit a value.
*/

public class XoObjectPropertyEditor extends XoTextualPropertyEditor {
    
    private XoProperty property;
    
    /**
     * The text form is the class name, so getAsText and createValue match up by class.
     */
    public String getAsText() {
        return this.value != null ? this.value.getClass().getName() : null;
    }
    
    public void setProperty (XoProperty p) {this.property = p;}
    
    /**
     * Treats the text as a class name resolved by the data model and builds it with the
     * no-argument constructor. Any failure is printed and rethrown carrying that name.
     */
    protected Object createValue (String value) throws IllegalArgumentException {
        try {return this.property.getOwnerObject().getXoDMInstance().getClassResource(value).newInstance();}
        catch (Exception e) {e.printStackTrace(); throw new IllegalArgumentException(value);}
    }
    
}
