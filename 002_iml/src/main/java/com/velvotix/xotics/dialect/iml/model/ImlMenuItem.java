/*
 * Makes a Swing menu item that is also a leaf in the IML data model, tagged as the "menu-item"
 * element in the ImlConstants.NS_REF namespace. The name and action command setters re-fire
 * property changes. styleId and xmlWhiteSpace go through a vetoable change before they are stored.
 * isXoPropertyToWrite writes name, styleId, action command, text and icon when they are set, and
 * skips colors, font and the state icons. clone copies a wider set of properties, including those
 * state icons, into a new item.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.JMenuItem;

// ===========================================================================
public class ImlMenuItem extends JMenuItem implements XoObject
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
	private String styleId;

    // -----------------------------------------------------------------------
    public ImlMenuItem()
    {
    	super();
        setXmlNameSpace(ImlConstants.NS_REF);
        // The element identity is set here, so clones made by clone carry it as well.
        setXmlLocalName("menu-item");
    }
    
    /**
     * Returns false for any argument, including this item.
     */
    public boolean     equalsXoObject(XoObject iXoObject)                { return false;                               }
    /**
     * Returns null instead of letting the exception from Component.getLocale escape when there is
     * no locale and no parent to inherit one from.
     */
    public Locale      getLocale()                          { try { return super.getLocale();       } catch(Exception ex) { return null; }}
    public void        setName(String iName)                { String oldVal = super.getName();       super.setName(iName);                       firePropertyChange("name"               , oldVal        , iName);           }
    /**
     * The old command is read before the change so listeners get the previous value.
     */
    public void        setActionCommand(String iCommand)    { String oldVal = super.getActionCommand();super.setActionCommand(iCommand);           firePropertyChange("actionCommand"      , oldVal        , iCommand);        }
	public byte        getXmlWhiteSpace()                                                { return xmlWhiteSpace;                                                               }
	/**
	 * If a vetoable listener throws, the method exits before the assignment and the old value
	 * stays.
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

	public String      getStyleId()              { return styleId;                                                      }
	/**
	 * Order is veto, then assign, then notify, so a rejected styleId leaves the field and
	 * listeners untouched.
	 */
	public void        setStyleId(String iValue) throws PropertyVetoException { String oldVal = styleId; fireVetoableChange("styleId", oldVal, iValue); styleId = iValue; firePropertyChange("styleId", oldVal, iValue); }

        // -----------------------------------------------------------------------
    public void checkXoValidity() throws XoValidityException
    {
    }
    
    // -----------------------------------------------------------------------
    public boolean isXoPropertyToWrite(String iXoPropertyName)
    {
        // A null name returns false at once, before any equals call.
        if(iXoPropertyName == null) return false;
        
        if (iXoPropertyName.equals("name"               ))
        {
            if(getName() != null) return true;
            else                  return false;
        }
        else
        if (iXoPropertyName.equals("opaque"             ))
        {
            // Opaque, font, colors and the disabled, pressed, selected and rollover icons are
            // never written, although clone copies them.
            return false;
        }
        else
        if (iXoPropertyName.equals("font"               ))
        {
            return false;
        }
        else
        if (iXoPropertyName.equals("foreground"         ))
        {
            return false;
        }
        else
        if (iXoPropertyName.equals("background"         ))
        {
            return false;
        }
        else
        if (iXoPropertyName.equals("disabledIcon"       ))
        {
            return false;
        }
        else
        if (iXoPropertyName.equals("pressedIcon"        ))
        {
            return false;
        }
        else
        if (iXoPropertyName.equals("selectedIcon"       ))
        {
            return false;
        }
        else
        if (iXoPropertyName.equals("rolloverIcon"       ))
        {
            return false;
        }
        else
        if (iXoPropertyName.equals("styleId"            ))
        {
            // Any non-null styleId is written, even an empty one.
            if(getStyleId() != null) return true;
            else                     return false;
        }
        else
        if (iXoPropertyName.equals("actionCommand"      ))
        {
            // Both null and "" are skipped. AbstractButton.getActionCommand falls back to the item
            // text when no command was set, so set text alone makes this true.
            if(getActionCommand() != null && !getActionCommand().equals("")) return true;
            else                                                             return false;
        }
        else
        if (iXoPropertyName.equals("text"               ))
        {
            // Only null text is skipped, so empty text still counts as set.
            if(getText() != null) return true;
            else                  return false;
        }
        else
        if (iXoPropertyName.equals("icon"               ))
        {
            // Only the main icon is written; the other icons are not.
            if(getIcon() != null) return true;
            else                  return false;
        }
        
        // Names not listed above return false.
        return false;
    }

    // -----------------------------------------------------------------------
    public Object clone()
    {
        // A new item from the constructor, not Object.clone, so listeners, Xo parent, DM instance
        // and xmlWhiteSpace are not copied.
        ImlMenuItem newMenuItem = new ImlMenuItem();
        
        // Only setStyleId declares PropertyVetoException. If it is vetoed, the action command,
        // text and icons are not copied.
        try
        {
            newMenuItem.setName            (getName()            );
            newMenuItem.setOpaque          (isOpaque()           );
            newMenuItem.setFont            (getFont()            );
            newMenuItem.setForeground      (getForeground()      );    
            newMenuItem.setBackground      (getBackground()      );  
            newMenuItem.setStyleId         (getStyleId()         );
            // The value copied is whatever getActionCommand returns, which after the
            // AbstractButton fallback may be the text.
            newMenuItem.setActionCommand   (getActionCommand()   );
            newMenuItem.setText            (getText()            );
            // The state icons are copied even though isXoPropertyToWrite never writes them.
            newMenuItem.setDisabledIcon    (getDisabledIcon()    );
            newMenuItem.setPressedIcon     (getPressedIcon()     );    
            newMenuItem.setSelectedIcon    (getSelectedIcon()    );    
            newMenuItem.setRolloverIcon    (getRolloverIcon()    );  
            newMenuItem.setIcon            (getIcon()            );
        }
        catch(PropertyVetoException ex)
        {
            // should never happen
        }
        
        return newMenuItem;
    }

}
// ===========================================================================
