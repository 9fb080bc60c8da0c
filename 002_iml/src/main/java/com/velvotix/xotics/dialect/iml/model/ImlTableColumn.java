/*
 * Holds a table column's name, four width values, resizable flag and renderer and editor classes
 * as constrained, bound properties under the "column" XML element. Each setter first fires a
 * vetoable change, so a veto exception leaves the field untouched; it then stores the value and
 * fires a property change. When the column sits in a header watched by ImlTableModel, those
 * property changes become column-update table events. isXoPropertyToWrite chooses which properties
 * are written out, checkXoValidity demands a name, and clone copies every property into a new
 * column.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public class ImlTableColumn
    extends XoObjectSupport
{
    // ----------------------------------------------- private fields


    private String name;
    private int width;
    private int minWidth;
    private int maxWidth;
    private int preferredWidth;
    private boolean resizable;

    private Class renderer;
    private Class editor;



    // ----------------------------------------------- constructors

    public ImlTableColumn()
    {
        super();

        setXmlNameSpace( "http://www.velvotix.com/IML/iml400.dtd" );
        setXmlLocalName( "column" );

        // -- default value for 'resizable' --
		try{
			// The default is kept in a field so that isXoPropertyToWrite can compare the current
			// value with it; any failure here, including a veto, is turned into a RuntimeException
			// and the column is not built.
			__defaultMilTableColumn_resizable = new Boolean("true");
			setResizable(__defaultMilTableColumn_resizable);
		}catch(Throwable t){
			throw new RuntimeException("unable to init 'resizable' property to value 'true' : "+t.toString());
		}
    }



    // ----------------------------------------------- accessors


    public String getName()
    {
        return this.name;
    }
    public void setName(String name)
    throws PropertyVetoException
    {
        // -- property : Name --
        String oldValue = this.name;
        // The veto comes before the assignment, so a rejected name keeps the old value and no
        // property change is fired.
        vetoableChangeSupport.fireVetoableChange("name",oldValue,name);
        this.name = name;
        // PropertyChangeSupport skips the event when old and new values are equal and non-null, so
        // setting the same name twice notifies only once.
        propertyChangeSupport.firePropertyChange("name",oldValue,name);
    }


    /* the width values are not checked here */
    public int getWidth()
    {
        return this.width;
    }
    public void setWidth(int width)
    throws PropertyVetoException
    {
        // -- property : Width --
        int oldValue = this.width;
        // No range checks are made, either here or between the widths: minWidth 50 with maxWidth
        // 20 is accepted as is.
        vetoableChangeSupport.fireVetoableChange("width",oldValue,width);
        this.width = width;
        propertyChangeSupport.firePropertyChange("width",oldValue,width);
    }

    public int getMinWidth()
    {
        return this.minWidth;
    }
    public void setMinWidth(int minWidth)
    throws PropertyVetoException
    {
        // -- property : MinWidth --
        int oldValue = this.minWidth;
        vetoableChangeSupport.fireVetoableChange("minWidth",oldValue,minWidth);
        this.minWidth = minWidth;
        propertyChangeSupport.firePropertyChange("minWidth",oldValue,minWidth);
    }

    public int getMaxWidth()
    {
        return this.maxWidth;
    }
    public void setMaxWidth(int maxWidth)
    throws PropertyVetoException
    {
        // -- property : MaxWidth --
        int oldValue = this.maxWidth;
        vetoableChangeSupport.fireVetoableChange("maxWidth",oldValue,maxWidth);
        this.maxWidth = maxWidth;
        propertyChangeSupport.firePropertyChange("maxWidth",oldValue,maxWidth);
	}

	public int getPreferredWidth()
	{
		return this.preferredWidth;
	}
	public void setPreferredWidth(int preferredWidth)
    throws PropertyVetoException
    {
        // -- property : PreferredWidth --
        int oldValue = this.preferredWidth;
        vetoableChangeSupport.fireVetoableChange("preferredWidth",oldValue,preferredWidth);
        this.preferredWidth = preferredWidth;
        propertyChangeSupport.firePropertyChange("preferredWidth",oldValue,preferredWidth);
	}

	public boolean isResizable()
	{
		return this.resizable;
	}
	public void setResizable( boolean resizable )
    throws PropertyVetoException
    {
        // -- property : Resizable --
        boolean oldValue = this.resizable;
        vetoableChangeSupport.fireVetoableChange("resizable",oldValue,resizable);
        this.resizable = resizable;
        propertyChangeSupport.firePropertyChange("resizable",oldValue,resizable);
	}
    /**
     * Set only in the constructor, to true.
     */
    private boolean __defaultMilTableColumn_resizable;


	public Class getRenderer()
	{
	    return this.renderer;
	}
	public void setRenderer( Class renderer )
    throws PropertyVetoException
	{
        // -- property : Renderer --
        Class oldValue = this.renderer;
        vetoableChangeSupport.fireVetoableChange("renderer",oldValue,renderer);
        this.renderer = renderer;
        propertyChangeSupport.firePropertyChange("renderer",oldValue,renderer);
	}

	public Class getEditor()
	{
	    return this.editor;
	}
	public void setEditor( Class editor )
    throws PropertyVetoException
	{
        // -- property : Editor --
        Class oldValue = this.editor;
        vetoableChangeSupport.fireVetoableChange("editor",oldValue,editor);
        this.editor = editor;
        propertyChangeSupport.firePropertyChange("editor",oldValue,editor);
	}



    // --------------------------------------------------------------------------------
    // XoValidityCheckSupport
    // --------------------------------------------------------------------------------

    /**
     * Check if the object as something really meaningful. For example, is a mandatory
     * property set?
     */
    public void checkXoValidity()
    throws XoValidityException
    {
        // Only null fails; an empty name passes.
        if(getName()==null)
            throw new XoValidityException(this,"'name' property is not set");
    }


    // ------------------- XoObjectSupport

    public boolean isXoPropertyToWrite(String propertyLocalName)
    {
        if(propertyLocalName == null)
            return false;
        // The name and the four widths are always written, even when their value is zero or null.
        if(propertyLocalName.equals("name"))
            return true;
        if(propertyLocalName.equals("width"))
            return true;
        if(propertyLocalName.equals("minWidth"))
            return true;
        if(propertyLocalName.equals("maxWidth"))
            return true;
        if(propertyLocalName.equals("preferredWidth"))
            return true;
        // Written only when it differs from the default: after setResizable(false) this returns
        // true, while true returns false.
        if(propertyLocalName.equals("resizable"))
            return ( this.isResizable() != __defaultMilTableColumn_resizable ) ? true : false;
        // Renderer and editor are left out while they are null.
        if(propertyLocalName.equals("renderer"))
            return ( this.getRenderer() != null  ) ? true : false;
        if(propertyLocalName.equals("editor"))
            return ( this.getEditor() != null  ) ? true : false;
        // Any other name, and a null name, is not written.
        return false;
    }


    public Object clone()
    {
        // The new column already has resizable set to true by its constructor before the copy
        // starts.
        ImlTableColumn t = new ImlTableColumn();

        // clone proprietary properties
        try{
    		// If a listener on the copy vetoes a setter, copying stops there, the remaining
    		// properties keep the constructor's values, and that partial copy is still returned.
    		t.setName(getName());
    	    t.setWidth(getWidth());
    		t.setMinWidth(getMinWidth());
    		t.setMaxWidth(getMaxWidth());
    		t.setPreferredWidth(getPreferredWidth());
    		t.setResizable(isResizable());
    		// The same Class objects are referenced by both columns.
    		t.setRenderer(getRenderer());
    		t.setEditor(getEditor());
        }catch(PropertyVetoException pve){
        }

        return t;
    }


}
