package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;

/**
 * Container for the table's rows. Each ImlTableRow child's position is the row index seen by
 * ImlTableModel.
 */
public class ImlTableRows
extends XoContainerSupport
{
    // ----------------------------------------------- constructors

    public ImlTableRows()
    {
        super();

        setXmlNameSpace( "http://www.velvotix.com/IML/iml400.dtd" );
        setXmlLocalName( "rows" );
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
        // nothing, the rows can be void
    }


    // ==================================================
    // Interface XoObject. (xo level)
    // ==================================================


    public boolean isXoPropertyToWrite(String propertyLocalName)
    {
        // This container has no attributes of its own, so no property name is ever written.
        if(propertyLocalName == null)
            return false;
        return false;
    }


    public Object clone()
    {
        // Only an empty container is created here. The rows are not copied.
        ImlTableRows t = new ImlTableRows();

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
        //refuser d'autres objets qu'un ImlTableRow
        return( object instanceof ImlTableRow );
    }


}
