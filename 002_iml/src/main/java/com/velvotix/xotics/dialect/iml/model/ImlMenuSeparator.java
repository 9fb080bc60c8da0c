/*
 * Makes a Swing separator that is an IML leaf object, tagged as the "separator" element in the
 * ImlConstants.NS_REF namespace. It is also an XoPolymorph and holds a wrapper reference that it
 * only stores and returns. It writes no properties, and its validity check accepts any state.
 * clone returns a fresh separator with only the identity the constructor gives it. The setName
 * override and the vetoable xmlWhiteSpace setter follow the same pattern as the menu classes.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoPolymorph;
import com.velvotix.xotics.datamodel.XoPolymorphWrapper;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.JSeparator;

// ===========================================================================
public class ImlMenuSeparator extends JSeparator implements XoPolymorph, XoObject
{
    // -----------------------------------------------------------------------
    private XoDMInstance dmInstance;
    /**
     * The Xo parent is held apart from the Swing parent; only setXoParent changes it.
     */
    private XoContainer  xoParent;

    private String xmlLocalName;
    private String xmlNameSpace;
    /**
     * Starts at 1 and changes only through the vetoable setXmlWhiteSpace.
     */
    private byte   xmlWhiteSpace = 1;

    // -----------------------------------------------------------------------
    private XoPolymorphWrapper xoPolymorphWrapper;
    
    // -----------------------------------------------------------------------
    public ImlMenuSeparator()
    {
    	super();
        setXmlNameSpace(ImlConstants.NS_REF);
        // Sets the element identity, which is the only state clone carries over.
        setXmlLocalName("separator");
    }
    
    /**
     * Returns false for any argument, including this separator.
     */
    public boolean     equalsXoObject(XoObject iXoObject)                { return false;                               }
    /**
     * Returns null instead of the exception Component.getLocale throws when there is no locale and
     * no parent.
     */
    public Locale      getLocale()                          { try { return super.getLocale();       } catch(Exception ex) { return null; }};
    /**
     * Reads the old name first so the change event has both values.
     */
    public void        setName(String iName)                { String oldVal = super.getName(); super.setName(iName); firePropertyChange("name", oldVal, iName); }

	public byte        getXmlWhiteSpace()                                                { return xmlWhiteSpace;                                                               }
	/**
	 * A veto escapes before the assignment, so the old value is kept.
	 */
	public void        setXmlWhiteSpace(byte iXmlWhiteSpace) throws PropertyVetoException { byte oldVal = xmlWhiteSpace; fireVetoableChange("xmlWhiteSpace", new Byte(oldVal), new Byte(iXmlWhiteSpace));
	                                                                                 xmlWhiteSpace = iXmlWhiteSpace; firePropertyChange("xmlWhiteSpace", oldVal, iXmlWhiteSpace); }
	public String      getXmlLocalName()                                               { return xmlLocalName;                                                                      }
	public void        setXmlLocalName(String iXmlLocalName)                           { xmlLocalName = iXmlLocalName;                                                             }
	public String      getXmlNameSpace()                                               { return xmlNameSpace;                                                                      }
	public void        setXmlNameSpace(String iXmlNameSpace)                           { xmlNameSpace = iXmlNameSpace;                                                             }
	public XoContainer getXoParent()                                                   { return xoParent;                                                                          }
	public void        setXoParent(XoContainer iXoParent)                              { xoParent = iXoParent;                                                                     }
	public XoDMInstance getXoDMInstance()                                              { return dmInstance;                                                                        }
	public void        setXoDMInstance(XoDMInstance iXoHolder)                         { dmInstance = iXoHolder;                                                                     }
	/**
	 * The argument is ignored.
	 */
	public void        setIntegrated(boolean iPartOfADocument)                         {                                                                                           }

	    // -----------------------------------------------------------------------
    public void checkXoValidity() throws XoValidityException
    {
    }
    
    // -----------------------------------------------------------------------
    public boolean isXoPropertyToWrite(String iXoPropertyName)
    {
        // Returns false for every name, null included, so no property of a separator is ever
        // written.
        return false;
    }

    // -----------------------------------------------------------------------
    public Object clone()
    {
        // Nothing is copied. The name, wrapper, Xo parent and DM instance stay unset, and the
        // orientation stays at the JSeparator default.
        ImlMenuSeparator newMenuSeparator = new ImlMenuSeparator();
        return newMenuSeparator;
    }

	/**
	 * Null until setXoPolymorphWrapper is called.
	 */
	public XoPolymorphWrapper getXoPolymorphWrapper() { return xoPolymorphWrapper; }
	/**
	 * Only stores the reference; no event fires.
	 */
	public void setXoPolymorphWrapper(XoPolymorphWrapper iWrapper) { xoPolymorphWrapper = iWrapper; }
}
// ===========================================================================
