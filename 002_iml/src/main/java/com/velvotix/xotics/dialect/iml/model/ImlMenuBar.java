/*
 * Makes a Swing menu bar that also acts as an IML data-model container, tagged as the "menubar"
 * element in the ImlConstants.NS_REF namespace. The name, alignment and tool-tip setters re-fire
 * property changes. styleId and xmlWhiteSpace first go through a vetoable change, so a listener
 * can reject a value before the field changes. isXoPropertyToWrite decides, by property name,
 * which values are written out, and mostly skips unset or default ones. clone copies the visual
 * properties into a fresh bar. Children are read and changed through ImlUtilities against the
 * Swing component list, and the only children accepted are ImlMenu instances.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.event.XoContainerEventSupport;
import com.velvotix.xotics.datamodel.event.XoContainerListener;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.JMenuBar;

// ===========================================================================
public class ImlMenuBar extends JMenuBar implements XoContainer
{
    // -----------------------------------------------------------------------
    private XoDMInstance dmInstance;
    /**
     * The Xo parent is held apart from the Swing parent returned by getParent; in this class only
     * setXoParent changes it.
     */
    private XoContainer  xoParent;

    private String xmlLocalName;
    private String xmlNameSpace;
    /**
     * Starts at 1. Later changes go through setXmlWhiteSpace, where a vetoable change listener can
     * block them.
     */
    private byte   xmlWhiteSpace = 1;

    /**
     * Built with this bar as the event source. It holds the listeners for the add, remove and get
     * container-listener methods, and it is protected so subclasses can use it too.
     */
    protected XoContainerEventSupport containerSupport = new XoContainerEventSupport(this);

    // -----------------------------------------------------------------------
	private String styleId;

    // -----------------------------------------------------------------------
    public ImlMenuBar()
    {
    	// The namespace and local name are set here and nowhere else in this class, so every
    	// instance, clones included, carries the "menubar" element identity.
    	super();
        setXmlNameSpace(ImlConstants.NS_REF);
        setXmlLocalName("menubar");
    }
    
    /**
     * Returns false for any argument, including this same bar.
     */
    public boolean     equalsXoObject(XoObject iXoObject)                { return false;                               }
    /**
     * Component.getLocale throws IllegalComponentStateException when no locale is set and there is
     * no parent to inherit one from. Here any exception is swallowed and null is returned instead.
     */
    public Locale      getLocale()                          { try { return super.getLocale();       } catch(Exception ex) { return null; }};
    /**
     * The old name is read before the change so the event carries before and after values; setting
     * an equal non-null name fires no listener.
     */
    public void        setName(String iName)                { String oldVal = super.getName();       super.setName(iName);                       firePropertyChange("name"               , oldVal                        , iName);                        }
    /**
     * The old alignment is taken from super before the change, so listeners get the previous value
     * even when super clamps the new one into the 0 to 1 range.
     */
    public void        setAlignmentX(float iX)              { float alignmentX = super.getAlignmentX(); super.setAlignmentX(iX);                    firePropertyChange("alignmentX"         , new Float(alignmentX)         , new Float(iX));                }
    public void        setAlignmentY(float iY)              { float alignmentY = super.getAlignmentY(); super.setAlignmentY(iY);                    firePropertyChange("alignmentY"         , new Float(alignmentY)         , new Float(iY));                }
    public void        setToolTipText(String iText)         { String oldVal = super.getToolTipText();   super.setToolTipText(iText);                firePropertyChange("toolTipText"        , oldVal                        , iText);                        }
	public byte        getXmlWhiteSpace()                                                { return xmlWhiteSpace;                                                               }
	/**
	 * A veto thrown by fireVetoableChange escapes before the assignment, so the field keeps its
	 * old value and no property change fires.
	 */
	public void        setXmlWhiteSpace(byte iXmlWhiteSpace) throws PropertyVetoException { byte oldVal = xmlWhiteSpace; fireVetoableChange("xmlWhiteSpace", new Byte(oldVal), new Byte(iXmlWhiteSpace));
	                                                                                 xmlWhiteSpace = iXmlWhiteSpace; firePropertyChange("xmlWhiteSpace", oldVal, iXmlWhiteSpace); }
	public String      getXmlLocalName()                                               { return xmlLocalName;                                                                      }
	/**
	 * A plain field write with no events; the constructor depends on it to set the element name.
	 */
	public void        setXmlLocalName(String iXmlLocalName)                           { xmlLocalName = iXmlLocalName;                                                             }
	public String      getXmlNameSpace()                                               { return xmlNameSpace;                                                                      }
	public void        setXmlNameSpace(String iXmlNameSpace)                           { xmlNameSpace = iXmlNameSpace;                                                             }
	public XoContainer getXoParent()                                                   { return xoParent;                                                                          }
	public void        setXoParent(XoContainer iXoParent)                              { xoParent = iXoParent;                                                                     }
	public XoDMInstance getXoDMInstance()                                              { return dmInstance;                                                                        }
	public void        setXoDMInstance(XoDMInstance iXoHolder)                         { dmInstance = iXoHolder;                                                                     }
	/**
	 * The flag is ignored, so calling this changes nothing.
	 */
	public void        setIntegrated(boolean iPartOfADocument)                         {                                                                                           }

    public String      getStyleId()              { return styleId;                                                      }
	/**
	 * Same order as setXmlWhiteSpace: veto, then assign, then notify. A rejected value leaves
	 * styleId unchanged.
	 */
	public void        setStyleId(String iValue) throws PropertyVetoException { String oldVal = styleId; fireVetoableChange("styleId", oldVal, iValue); styleId = iValue; firePropertyChange("styleId", oldVal, iValue); }

	    // -----------------------------------------------------------------------
    public void checkXoValidity() throws XoValidityException
    {
    }
    
    // -----------------------------------------------------------------------
    public boolean isXoPropertyToWrite(String iXoPropertyName)
    {
        // A null name is never written, and returning here avoids the NullPointerException the
        // equals calls below would throw.
        if(iXoPropertyName == null) return false;
        
        if (iXoPropertyName.equals("name"               ))
        {
            // The name is written only once it has been set to a non-null value.
            if(getName() != null) return true;
            else                  return false;
        }
        else
        if (iXoPropertyName.equals("opaque"             ))
        {
            // Opaque, font, foreground, background and border are never written, even though clone
            // copies them.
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
        if (iXoPropertyName.equals("border"             ))
        {
            return false;
        }
        else
        if (iXoPropertyName.equals("styleId"))
        {
            // styleId is written whenever it is non-null, even if it is empty.
            if(getStyleId() != null) return true;
            else                     return false;
        }
        else
        if (iXoPropertyName.equals("preferredSize"      ))
        {
            // getPreferredSize is always computed, so the isPreferredSizeSet check is what limits
            // writing to sizes that were set explicitly.
            if(getPreferredSize() != null && isPreferredSizeSet()) return true;
            else                                                   return false;
        }
        else
        if (iXoPropertyName.equals("minimumSize"        ))
        {
            // Written only when set explicitly and different from ImlConstants.MIN_SIZE, so an
            // explicit size equal to that constant is still left out.
            if(getMinimumSize() != null && isMinimumSizeSet() && !getMinimumSize().equals(ImlConstants.MIN_SIZE)) return true;
            else                                                                                                   return false;
        }
        else
        if (iXoPropertyName.equals("maximumSize"        ))
        {
            // Same rule as the minimum size, measured against ImlConstants.MAX_SIZE.
            if(getMaximumSize() != null && isMaximumSizeSet() && !getMaximumSize().equals(ImlConstants.MAX_SIZE)) return true;
            else                                                                                                   return false;
        }
        else
        if (iXoPropertyName.equals("alignmentX"         ))
        {
            // The float is compared exactly with CENTER_ALIGNMENT, which is 0.5f. An alignment of
            // 0.0f is written, and 0.5f is not.
            if(getAlignmentX() != Component.CENTER_ALIGNMENT) return true;
            else                                              return false;
        }
        else
        if (iXoPropertyName.equals("alignmentY"         ))
        {
            // The default here is TOP_ALIGNMENT, which is 0.0f, so 0.0f is skipped and 1.0f is
            // written.
            if(getAlignmentY() != Component.TOP_ALIGNMENT) return true;
            else                                           return false;
        }
        else
        if (iXoPropertyName.equals("toolTipText"        ))
        {
            // Any non-null tool tip is written, even an empty one.
            if(getToolTipText() != null) return true;
            else                         return false;
        }
        
        // Property names not listed above are never written.
        return false;
    }

    // -----------------------------------------------------------------------
    public Object clone()
    {
        // The clone is built with the constructor, not Object.clone. It copies only the properties
        // set below, so children, listeners, Xo parent, DM instance and xmlWhiteSpace are not
        // carried over.
        ImlMenuBar newMenuBar = new ImlMenuBar();
        
        // The try is needed because setStyleId declares PropertyVetoException. A veto there would
        // skip every later copy, leaving sizes, alignments, border and tool tip at their defaults.
        try
        {
            newMenuBar.setName            (getName              ());
            newMenuBar.setOpaque          (isOpaque             ());
            newMenuBar.setFont            (getFont              ());
            newMenuBar.setForeground      (getForeground        ());    
            newMenuBar.setBackground      (getBackground        ());  
            newMenuBar.setStyleId         (getStyleId           ());
            // Sizes are copied only when set explicitly, so the clone keeps computing unset sizes
            // from its UI, just like the source.
            if(isPreferredSizeSet()) newMenuBar.setPreferredSize      (getPreferredSize     ());
            if(isMinimumSizeSet ()) newMenuBar.setMinimumSize       (getMinimumSize       ());
            if(isMaximumSizeSet ()) newMenuBar.setMaximumSize       (getMaximumSize       ());    
            // Alignments are copied unconditionally, so the clone matches even when the source
            // still has its default values.
            newMenuBar.setAlignmentX      (getAlignmentX        ());    
            newMenuBar.setAlignmentY      (getAlignmentY        ());  
            newMenuBar.setBorder          (getBorder            ());
            newMenuBar.setToolTipText     (getToolTipText       ());
        }
        catch(PropertyVetoException ex)
        {
            // should never happen
        }
        
        return newMenuBar;
    }

	    // -----------------------------------------------------------------------
	  	public XoContentModel       getXoContentModel()                  { return null;                        }
	   	/**
	   	 * The listener is only stored in containerSupport; no event is fired here.
	   	 */
	   	public void                 addXoContainerListener   (XoContainerListener iListener) { containerSupport.addXoContainerListener(iListener);    }

	    /**
	     * Children come from ImlUtilities, which works against this bar's Swing components.
	     */
	    public XoObject[]           getXoChildren()                      { return ImlUtilities.getComponentChildren(this);               }
	    /**
	     * An index out of range ends in ArrayIndexOutOfBoundsException, as the declared throws
	     * clause shows.
	     */
	    public XoObject             getXoChildren(int i)                 throws ArrayIndexOutOfBoundsException  { return ImlUtilities.getComponentChildren(this, i);          }
	    /**
	     * Adding is passed on to ImlUtilities, which returns the resulting int and may throw
	     * XoException.
	     */
	    public int                  addXoChild(XoObject iChild, int iIndex) throws XoException        { return ImlUtilities.addComponentChild(this, iChild, iIndex);            }
	    /**
	     * The count is the Swing component count, so any component added to the bar directly also
	     * counts as a child.
	     */
	    public int                  getXoChildrenCount()                 { return getComponentCount();                                   }
	    /**
	     * Removal by index goes through ImlUtilities and returns the removed object.
	     */
	    public XoObject             removeXoChild(int i)                 throws ArrayIndexOutOfBoundsException  { return ImlUtilities.removeComponentChild(this, i);      }
	    
	    /**
	     * Only ImlMenu children are accepted, whatever the index. A null child fails the
	     * instanceof test and is refused.
	     */
	    public boolean isXoObjectWelcome(XoObject iChild, int iIndex) { if(((iChild instanceof ImlMenu))) return true; else return false;      }
    	
	    /**
	     * Returns whatever containerSupport currently holds.
	     */
	    public XoContainerListener[] getXoContainerListeners() {return containerSupport.getXoContainerListeners();                     }
	   	public void                  removeXoContainerListener(XoContainerListener iListener){ containerSupport.removeXoContainerListener(iListener); }
}
// ===========================================================================
