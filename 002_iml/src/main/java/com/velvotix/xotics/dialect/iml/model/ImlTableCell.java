package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoPolymorph;
import com.velvotix.xotics.datamodel.XoPolymorphWrapper;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.iml.datatype.ImlDataContainer;

import java.beans.PropertyVetoException;

/**
 * A table cell that holds at most one ImlDataContainer, its value, plus an 'editable' flag that
 * ImlTableModel consults when the model itself is editable.
 */
public class ImlTableCell
extends XoContainerSupport
implements XoPolymorph
{
    // ----------------------------------------------- private fields

    private boolean editable;


    // ----------------------------------------------- constructors

    public ImlTableCell()
    {
        super();
        setXmlNameSpace( "http://www.velvotix.com/IML/iml400.dtd" );
        setXmlLocalName( "cell" );
        // Cells start editable. isXoPropertyToWrite relies on this default and writes the
        // attribute only when it is false.
        editable = true;
    }



    // --------------------------------------------------------------------------------
    // XoValidityCheckSupport
    // --------------------------------------------------------------------------------

    /**
     * Check if the object as something really meaningful. For example, is a mandatory
     * property initialized?
     */
    public void checkXoValidity()
    throws XoValidityException
    {
        // nothing
    }


    // ----------------------------------------------- accessors


    public boolean isEditable()
    {
        return editable;
    }

    public void setEditable(boolean editable)
    throws PropertyVetoException
    {
        // -- property : Editable --
        boolean oldValue = this.editable;
        // The veto fires before the field changes, so a vetoed change leaves the old value in
        // place and sends no property change event.
        vetoableChangeSupport.fireVetoableChange("editable",oldValue,editable);
        this.editable = editable;
        propertyChangeSupport.firePropertyChange("editable",oldValue,editable);
    }


    // ------------------- XoObjectSupport

    /** 'editable' is only written when it differs from its default value (true). */
    public boolean isXoPropertyToWrite(String propertyLocalName)
    {
        // Only 'editable' is ever written, and only when it is false. Any other name, or null,
        // gives false.
        if(propertyLocalName == null)
            return false;
        if(propertyLocalName.equals("editable"))
            return ( !editable );
        return false;
    }


    public Object clone()
    {
        ImlTableCell t = new ImlTableCell();

        // clone proprietary properties
        try{
            t.setEditable(isEditable());
        }catch(PropertyVetoException pve){
        }

        return t;
    }


    // ------------------- from polymorph

    public XoPolymorphWrapper getXoPolymorphWrapper()
    {
        return xoPolymorphWrapper;
    }
    public void setXoPolymorphWrapper(XoPolymorphWrapper pm)
    {
        xoPolymorphWrapper = pm;
    }
    private XoPolymorphWrapper xoPolymorphWrapper;


    // ------------------- authorize to be child of an object


    /**
     * Accepts a single ImlDataContainer child.
     */
    public boolean isXoObjectWelcome(XoObject object, int index)
    {
        // verify there is no child (an iml cell has not 2 children!)
        if(getXoChildrenCount() > 0)
            return false;
        // refuse if it is not a persistent IML data
        if( !(object instanceof ImlDataContainer) )
            return false;
        return true;
    }



}
