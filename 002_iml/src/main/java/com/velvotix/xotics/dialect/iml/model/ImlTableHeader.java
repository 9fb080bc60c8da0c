package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;

/**
 * Container for the table's columns. Each ImlTableColumn child is one column, and its child
 * position is the column index seen by ImlTableModel.
 */
public class ImlTableHeader
extends XoContainerSupport
{
    // ----------------------------------------------- constructors

    public ImlTableHeader()
    {
        super();

        setXmlNameSpace( "http://www.velvotix.com/IML/iml400.dtd" );
        setXmlLocalName( "header" );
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
        // nothing, a header can be void
    }


    // ==================================================
    // Interface XoObject.
    // ==================================================


    public boolean isXoPropertyToWrite(String propertyLocalName)
    {
        // A header has no attributes of its own, so no property name is ever written.
        if(propertyLocalName == null)
            return false;
        return false;
    }


    public Object clone()
    {
        // Only an empty header is created here. Child columns are not copied.
        ImlTableHeader t = new ImlTableHeader();

        // clone proprietary properties
        // nothing

        return t;
    }


    // ------------------- authorize to be child of an object

    /**
     * Check if the child object is welcome.
     */
    public boolean isXoObjectWelcome(XoObject object, int index)
    {
        //refuser d'autres objets qu'un ImlTableColumn
        return( object instanceof ImlTableColumn );
    }


}
