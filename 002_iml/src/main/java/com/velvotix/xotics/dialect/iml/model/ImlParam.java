/*
 * Holds a name and a text value as an IML "param" element in the ImlConstants.NS_REF namespace,
 * built on XoTextContainerSupport. Both setters go through veto, assign, then notify, using the
 * support objects inherited from that base. The validity check needs a non-empty name and non-null
 * text. Both properties are always written, and clone copies both into a new param.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoTextContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

// ===========================================================================
public class ImlParam extends XoTextContainerSupport
{
    // -----------------------------------------------------------------------
	private String name;
	/**
	 * Holds the element text, which the base class's text handling reaches through
	 * getXoTextContent and setXoTextContent.
	 */
	private String xoTextContent;

    // -----------------------------------------------------------------------
    public ImlParam()
    {
    	super();
        setXmlNameSpace(ImlConstants.NS_REF);
        setXmlLocalName("param");
    }
	
	public String getName() { return name; }
	/**
	 * Uses the inherited vetoableChangeSupport and propertyChangeSupport. A veto leaves the name
	 * unchanged and skips the property event.
	 */
	public void setName(String iValue) throws PropertyVetoException { String oldVal = name; vetoableChangeSupport.fireVetoableChange("name", oldVal, iValue); name = iValue; propertyChangeSupport.firePropertyChange("name", oldVal, iValue); }

	public String getXoTextContent() { return xoTextContent; }
	/**
	 * Same veto, assign, notify order as setName.
	 */
	public void setXoTextContent(String iValue) throws PropertyVetoException { String oldVal = xoTextContent; vetoableChangeSupport.fireVetoableChange("xoTextContent", oldVal, iValue); xoTextContent = iValue; propertyChangeSupport.firePropertyChange("xoTextContent", oldVal, iValue); }

    // -----------------------------------------------------------------------
    public void checkXoValidity() throws XoValidityException
    {
        // Null and "" both fail, so a param must have a real name.
        if(getName() == null || getName().equals("")) throw new XoValidityException(this, "'name' property is not set");
        // Only null fails here, so empty text "" passes.
        if(getXoTextContent() == null) throw new XoValidityException(this, "'xoTextContent' property is not set");
    }
    
    // -----------------------------------------------------------------------
    public boolean isXoPropertyToWrite(String iXoPropertyName)
    {
        if(iXoPropertyName == null) return false;
        
        if (iXoPropertyName.equals("name"))
        {
            // Written even when null; the validity check, not this method, enforces that it is
            // present.
            return true;
        }
        else
        if (iXoPropertyName.equals("xoTextContent"))
        {
            return true;
        }
        
        return false;
    }

    // -----------------------------------------------------------------------
    public Object clone()
    {
        // If setName is vetoed, the copy of the text content is skipped and the clone keeps null
        // text.
        ImlParam newParam = new ImlParam();
        
        try
        {
            newParam.setName        (getName()        );
            newParam.setXoTextContent(getXoTextContent());
        }
        catch(PropertyVetoException ex)
        {
            // Should never happen
        }
        
        return newParam;
    }
    
}
// ===========================================================================
