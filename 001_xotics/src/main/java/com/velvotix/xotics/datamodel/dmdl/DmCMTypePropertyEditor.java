/*
 * Converts content-model kinds between their names and the Byte codes stored on a property. This
 * is used by an enum property editor. A static block fills two maps once, at class load: one from
 * name to code and one from code to name. createValue and getAsString then read these maps.
 * getEnumSpace offers the eight codes as the editor's choices.
 */
package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.editor.XoEnumPropertyEditor;

import java.util.HashMap;

public class DmCMTypePropertyEditor extends XoEnumPropertyEditor {
    
    // ALL, ANY, CHILDREN, CHOICE, ELEMENT_REF, EMPTY, MIXED, SEQUENCE
    private static final Object [] cmTypeValues = new Object []{
        new Byte((byte) 2),
        new Byte((byte) 6),
        new Byte((byte) 4),
        new Byte((byte) 0),
        new Byte((byte) 3),
        new Byte((byte) 7),
        new Byte((byte) 5),
        new Byte((byte) 1),            
    };         

    private static final HashMap valueByName = new HashMap();
    private static final HashMap nameByValue = new HashMap();
    
    private static void register(Object value, String name){
        nameByValue.put(value, name);
        valueByName.put(name, value);
    }

    static{
        register(new Byte((byte) 6), "ANY");
        register(new Byte((byte) 3), "ELEMENT_REF");
        register(new Byte((byte) 5), "MIXED");
        register(new Byte((byte) 4), "CHILDREN");
        register(new Byte((byte) 2), "ALL");
        register(new Byte((byte) 1), "SEQUENCE");
        register(new Byte((byte) 0), "CHOICE");
        register(new Byte((byte) 7), "EMPTY");
    }
    
    /**
     * The choices come in the order of cmTypeValues, which sorts the kinds by name rather than by
     * code.
     */
    protected Object[] getEnumSpace() {
        return cmTypeValues;
    }

    protected boolean isPartEnum() {
        return false;
    }
    

    protected Object createValue(String source) throws IllegalArgumentException {
    
        if (source == null || source.equals("")) {
            return null;
        }
        

        // The lookup is exact and case-sensitive, so "MIXED" gives Byte 5 and "mixed" throws.
        Byte ret = (Byte) valueByName.get(source);

        if (ret == null) {
            throw new IllegalArgumentException("Unknown value '" + source + "'");
        }


        return ret;
    }

    protected String getAsString(Object source) {
        if (source != null) {        
            // Byte equality is by value, so any Byte 5 instance maps to "MIXED". A code that was
            // never registered yields null.
            return (String)nameByValue.get(source);
        }
        else {
            return null;
        }


    }

    public void setProperty(XoProperty property) {
    
    }

}
