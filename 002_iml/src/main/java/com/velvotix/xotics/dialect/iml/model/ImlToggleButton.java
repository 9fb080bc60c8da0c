/*
 * Wraps a Swing toggle button so that it can take part in the Xo data model as an XoObject named
 * toggle-button. The setters for name, tool tip and alignments are overridden to fire property
 * changes under those names. styleId and xmlWhiteSpace go through a vetoable change first.
 * isXoPropertyToWrite decides which button properties are worth writing, mostly by comparing them
 * with their defaults. clone builds a new button through the constructor and copies the selection
 * state, visual properties, text and icons across.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
* An adapter (decorator for composition) ...
*/
public class ImlToggleButton 
       extends JToggleButton 
       implements XoObject
{
  private XoDMInstance dmInstance;
  private XoContainer  xoParent;
  private String       xmlLocalName;
  private String       xmlNameSpace;
  /**
   * Only setXmlWhiteSpace changes this value, after vetoable listeners have been asked. clone
   * leaves it at 1.
   */
  private byte         xmlWhiteSpace = 1;
  private String       styleId;



  public ImlToggleButton()
  {
    super();
    setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
    // clone does not copy the namespace and local name, so every clone carries these two values
    // whatever the original was later set to.
    setXmlLocalName("toggle-button");
  }



  public   boolean   equalsXoObject(XoObject someXoObject)
  {
    // TODO: not implemented! Method needed?!
    return(false);
  }


  public   Locale   getLocale()
  {
    try
    {
      // Component.getLocale throws when no locale is found on this component or its ancestors.
      // Here that case returns null.
      return(super.getLocale());
    }
    catch(Exception e)
    {
      return(null);
    }
  }


  public   void   setName(String newName)
  {
    String oldName = super.getName();
    super.setName(newName);
    // Fires under "name" so that listeners on this object hear of renames. Equal non-null old and
    // new values send nothing.
    this.firePropertyChange("name", oldName, newName);
  }


  public   void   setToolTipText(String newToolTipText)
  {
    String oldToolTipText = super.getToolTipText();
    super.setToolTipText(newToolTipText);
    this.firePropertyChange("toolTipText", oldToolTipText, newToolTipText);
  }


  public   void   setAlignmentX(float alignmentX)
  {
    float oldX = super.getAlignmentX();
    super.setAlignmentX(alignmentX);
    // The float overload of firePropertyChange skips the event when the alignment does not change,
    // for example 0.5 set on a button already at 0.5.
    this.firePropertyChange("alignmentX", oldX, alignmentX);
  }


  public   void   setAlignmentY(float alignmentY)
  {
    float oldY = super.getAlignmentY();
    super.setAlignmentY(alignmentY);
    this.firePropertyChange("alignmentY", oldY, alignmentY);
  }


  public   byte   getXmlWhiteSpace()
  {
    return(xmlWhiteSpace);
  }


  public   void   setXmlWhiteSpace(byte xmlWhiteSpace)
                 throws PropertyVetoException
  {
    byte oldXmlWhiteSpace = this.xmlWhiteSpace;
    // A veto throws before the assignment, which keeps the old value and fires no plain property
    // change.
    fireVetoableChange("xmlWhiteSpace", Byte.valueOf(oldXmlWhiteSpace), Byte.valueOf(xmlWhiteSpace));
    this.xmlWhiteSpace = xmlWhiteSpace;
    firePropertyChange("xmlWhiteSpace", oldXmlWhiteSpace, xmlWhiteSpace);
  }


  public   String   getXmlLocalName()
  {
    return(xmlLocalName);
  }


  public   void   setXmlLocalName(String xmlLocalName)
  {
    this.xmlLocalName = xmlLocalName; 
  }


  public   String   getXmlNameSpace()
  {
    return(xmlNameSpace);
  }


  public   void   setXmlNameSpace(String xmlNameSpace)
  {
    this.xmlNameSpace = xmlNameSpace; 
  }


  public   XoContainer   getXoParent() 
  {
    return(xoParent);
  }


  public   void   setXoParent(XoContainer container)
  { 
    xoParent = container;
  }
 

  public   XoDMInstance   getXoDMInstance()
  {
    return(dmInstance);
  }


  public   void   setXoDMInstance(XoDMInstance dmInstance)
  {
    this.dmInstance = dmInstance;
  }


  public   void   setIntegrated(boolean integrated)
  {
  }


  public   String   getStyleId()
  {
    return(styleId);
  }


  public   void   setStyleId(String styleId)
                             throws PropertyVetoException
  {
    String oldStyleId = this.styleId;
    // Uses the same veto-then-assign order as setXmlWhiteSpace. A null style id is accepted and
    // makes isXoPropertyToWrite answer false for styleId.
    fireVetoableChange("styleId", oldStyleId, styleId);
    this.styleId = styleId;
    firePropertyChange("styleId", oldStyleId, styleId);
  }


  public   void   checkXoValidity()
                  throws XoValidityException
  {
  }


  /**
   * Decides whether a property should be written. selected always gives true, even for an
   * unselected button. Null and unknown names give false, and so do opaque, font, foreground,
   * background, border, margin and the disabled, pressed and rollover icons. name, styleId,
   * actionCommand, icon and selectedIcon need a non-null value. A size must be set explicitly, and
   * the minimum and maximum must also differ from ImlConstants.MIN_SIZE and MAX_SIZE. An alignment
   * on either axis counts unless it is 0.5.
   */
  public   boolean   isXoPropertyToWrite(String propertyName)
  {
           if(propertyName == null)
             return(false);
           else
           if(propertyName.equals("selected"))
             return(true);
           else
           if(propertyName.equals("name"))
             if(this.getName() != null)
               return(true);
             else
               return(false);
           else
           if(propertyName.equals("opaque"))
             return(false);
           else
           if(propertyName.equals("font"))
             return(false);
           else
           if(propertyName.equals("foreground"))
             return(false);
           else
           if(propertyName.equals("background"))
             return(false);
           else
           if(propertyName.equals("border"))
             return(false);
           else
           if(propertyName.equals("styleId"))
             if(this.getStyleId() != null)
               return(true);
             else
               return(false);
           else
           if(propertyName.equals("preferredSize"))
             if(this.getPreferredSize() != null && this.isPreferredSizeSet())
               return(true);
             else
               return(false);
           else
           if(propertyName.equals("minimumSize"))
             if(this.getMinimumSize() != null && this.isMinimumSizeSet() && !this.getMinimumSize().equals(ImlConstants.MIN_SIZE))
               return(true);
             else
               return(false);
           else
           if(propertyName.equals("maximumSize"))
             if(this.getMaximumSize() != null && this.isMaximumSizeSet() && !this.getMaximumSize().equals(ImlConstants.MAX_SIZE))
               return(true);
             else
               return(false);
           else
           if(propertyName.equals("alignmentX"))
             if(this.getAlignmentX() != 0.5F)
               return(true);
             else
               return(false);
           else
           if(propertyName.equals("alignmentY"))
             if(this.getAlignmentY() != 0.5F)
               return(true);
             else
               return(false);
           // toolTipText and text also need to be non-empty, so an empty string counts as unset.
           // Horizontal and vertical alignment are written only when they are not
           // SwingConstants.CENTER, so LEFT gives true.
           if(propertyName.equals("toolTipText"))
             if(this.getToolTipText() != null && !this.getToolTipText().equals(""))
               return(true);
             else
               return(false);
           else
           if(propertyName.equals("actionCommand"))
             if(this.getActionCommand() != null)
               return(true);
             else
               return(false);
           else
           if(propertyName.equals("text"))
             if(this.getText() != null && !this.getText().equals(""))
               return(true);
             else
               return(false);
           else
           if(propertyName.equals("disabledIcon"))
             return(false);
           else
           if(propertyName.equals("pressedIcon"))
             return(false);
           else
           if(propertyName.equals("selectedIcon"))
             if(this.getSelectedIcon() != null)
               return(true);
             else
               return(false);
           else
           if(propertyName.equals("rolloverIcon"))
             return(false);
           else
           if(propertyName.equals("horizontalAlignment"))
             if(this.getHorizontalAlignment() != SwingConstants.CENTER)
               return(true);
             else
               return(false);
           else
           if(propertyName.equals("verticalAlignment"))
             if(this.getVerticalAlignment() != SwingConstants.CENTER)
               return(true);
             else
               return(false);
           else
           if(propertyName.equals("icon"))
             if(this.getIcon() != null)
               return(true);
             else
               return(false);
           else
           if(propertyName.equals("margin"))
             return(false);
           else
             return(false);
  }


  public   Object   clone()
  { 
    // The clone keeps no link to the parent or data model instance. Everything it copies is set
    // through the public setters on a freshly constructed button.
    ImlToggleButton togButton = new ImlToggleButton();
    try
    {
      togButton.setSelected(this.isSelected());
      togButton.setName(this.getName());
      togButton.setOpaque(this.isOpaque());
      togButton.setFont(this.getFont());
      togButton.setForeground(this.getForeground());
      togButton.setBackground(this.getBackground());
      // setStyleId is the only call in this block that declares a veto. If it throws, every
      // property set after it keeps the new button's default, including text and icons.
      togButton.setStyleId(this.getStyleId());
      // A size is copied only when it was set explicitly, so an unset size on the clone stays
      // computed instead of being fixed at the original's current value.
      if(this.isPreferredSizeSet())
        togButton.setPreferredSize(this.getPreferredSize());
      if(this.isMinimumSizeSet())
        togButton.setMinimumSize(this.getMinimumSize());
      if(this.isMaximumSizeSet())
        togButton.setMaximumSize(this.getMaximumSize());
      togButton.setAlignmentX(this.getAlignmentX());
      togButton.setAlignmentY(this.getAlignmentY());
      togButton.setBorder(this.getBorder());  
      togButton.setToolTipText(this.getToolTipText());
      
      // Text, action command, all icons, alignments and margin are copied even where
      // isXoPropertyToWrite would not write them. The clone therefore matches the button on
      // screen, not only what gets saved.
      togButton.setActionCommand(this.getActionCommand());
      togButton.setText(this.getText());
      togButton.setDisabledIcon(this.getDisabledIcon());
      togButton.setPressedIcon(this.getPressedIcon());
      togButton.setSelectedIcon(this.getSelectedIcon());
      togButton.setRolloverIcon(this.getRolloverIcon());
      togButton.setHorizontalAlignment(this.getHorizontalAlignment());
      togButton.setVerticalAlignment(this.getVerticalAlignment());
      togButton.setIcon(this.getIcon());
      togButton.setMargin(this.getMargin());
    }
    catch(PropertyVetoException pve)
    {
    }
    return(togButton);
  }


}
