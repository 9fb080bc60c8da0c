package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoPolymorph;
import com.velvotix.xotics.datamodel.XoPolymorphWrapper;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.iml.datatype.ImlDataContainer;

import java.beans.PropertyVetoException;

/**
* The model of a cell of an IML List.
* A cell holds an <code>ImlDataContainer</code> and a selection flag.
*/
public class ImlListItemCell extends XoContainerSupport implements XoPolymorph {
    
    // PRIVATE ATTRIBUTES
    
    private XoPolymorphWrapper xoPolymorphWrapper;
    private boolean selected;
    private boolean defaultSelected;
    private String name;
    
   
    // PUBLIC CONSTRUCTOR
    
    public ImlListItemCell () {
        
        super ();
        
        // Set Name Space and Local Name Xotic properties values
        this.setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
        this.setXmlLocalName("cell");
        try {
            // The default is kept in a field so isXoPropertyToWrite can compare against it.
            defaultSelected = new Boolean ("false").booleanValue();
            // Any failure becomes a RuntimeException, so the constructor declares no checked
            // exception. Since the field is already false, no change event is fired.
            this.setSelected (defaultSelected);
        }
        catch (Throwable theException) {
            throw new RuntimeException("unable to init 'selected' property to value 'false' : " + theException.toString());
        }
    }
    
    /**
     * Getter for property selected.
     * @return Value of property selected.
     */
    public boolean isSelected() {
        return this.selected;
    }
    
    /**
    * Overidden in order to specify the abality to include an <code>ImlDataContainer</code>.
    */
    public boolean isXoObjectWelcome(XoObject anXoObject, int anIndex) {
        
        // Only data containers are accepted. The renderer draws a cell through its container only
        // when it holds exactly one.
        return anXoObject instanceof ImlDataContainer;
    }
    

    /**
     * Setter for property selected.
     * @param selected New value of property selected.
     */
    public void setSelected (boolean selected) 
            throws PropertyVetoException {
        
        boolean old = this.selected;
        // The veto comes before the assignment; a veto leaves the flag unchanged. ImlList listens
        // for "selected" to keep its selection in step.
        vetoableChangeSupport.fireVetoableChange ("selected", old, selected);
        this.selected = selected;
        propertyChangeSupport.firePropertyChange ("selected", old, selected);
    }
    
   
    // IMPLEMENTING THE abstract XoObject METHODS
    
    // PUBLIC CHECKER METHOD
    
    public void checkXoValidity ()
    throws XoValidityException {
    } 
    
    
    public boolean isXoPropertyToWrite(String aPropertyName) {
        
        if (aPropertyName == null) {
            return false; 
        } else if (aPropertyName.equals ("selected")) {
            
            // Written only when the flag differs from its default of false.
            if (this.isSelected() != defaultSelected) {
                return true;
            } else {
                return false;
            }
        } else if (aPropertyName.equals ("name")) {
            
            if (this.name!=null) {
                return true;
            } else {
                return false;
            }
        } else {            
            return false;
        }
    }
    
    
    // PUBLIC INSTANCE CLONING METHOD
    
    public Object clone() {
        
        // Only the flag and name are copied; children and the polymorph wrapper are not.
        ImlListItemCell theClone = new ImlListItemCell();
        
        try {
            theClone.setSelected (this.isSelected());
            theClone.setName (getName());
        } catch (PropertyVetoException theException) {
            
            // Should never happen
        }
        return theClone;
    }
    
    
    // IMPLEMENTING THE XoPolymorph INTERFACE
    
    // PUBLIC METHODS
    
    public XoPolymorphWrapper getXoPolymorphWrapper() {
        
        return xoPolymorphWrapper;
    }
    
    
    public void setXoPolymorphWrapper(XoPolymorphWrapper aWrapper) {
        
        xoPolymorphWrapper = aWrapper;
    }
    
    
    // USER DEFINED PROPERTIES
    
    public String getName() {
        
        return name;
    }
    
    
    public void setName(String aName)
    throws PropertyVetoException {
        
        String old = this.name;
        vetoableChangeSupport.fireVetoableChange ("name", old, aName);
        this.name = aName;
        propertyChangeSupport.firePropertyChange ("name", old, aName);
    }
}
