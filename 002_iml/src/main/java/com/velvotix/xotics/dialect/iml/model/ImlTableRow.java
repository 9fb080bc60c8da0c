package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;

/**
 * One table row. Each ImlTableCell child is one cell, and its child position is the column index
 * used by ImlTableModel.
 */
public class ImlTableRow
extends XoContainerSupport
{
    // ----------------------------------------------- constructors

    public ImlTableRow()
    {
        super();

        setXmlNameSpace( "http://www.velvotix.com/IML/iml400.dtd" );
        setXmlLocalName( "row" );
    }



    // ==================================================
    // Interface XoValidityCheck
    // ==================================================


    /**
     * Check if the object as something really meaningful. For example, does a mandatory
     * property has a value?
     */
    public void checkXoValidity()
    throws XoValidityException
    {
        // nothing, a row can be void
    }


    // ==================================================
    // Interface XoObject. (xo level)
    // ==================================================


    public boolean isXoPropertyToWrite(String propertyLocalName)
    {
        // A row has no attributes of its own, so no property name is ever written.
        if(propertyLocalName == null)
            return false;
        return false;
    }


    public Object clone()
    {
        // Only an empty row is created here. The cells are not copied.
        ImlTableRow t = new ImlTableRow();

        // clone proprietary properties
        // nothing

        return t;
    }


    // ------------------- authorization to be child of an object

    /**
     * Check if the child object is welcome.
     */
    public boolean isXoObjectWelcome(XoObject object, int index)
    {
        //refuser d'autres objets qu'un ImlTableCell
        return( object instanceof ImlTableCell );
    }


}
