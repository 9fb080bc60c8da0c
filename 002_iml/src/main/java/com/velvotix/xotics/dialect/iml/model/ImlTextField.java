/*
 * Wraps a Swing formatted text field so that it can take part in the Xo data model as an XoObject
 * and an ImlDataContainer. The text moves in and out as plain strings through getTransferableData
 * and setTransferableData. Several Swing setters are overridden so that they fire property changes
 * under the names that isXoPropertyToWrite checks. isXoPropertyToWrite then skips any value still
 * at its default. The parent, data model instance, XML name and style id are plain fields set from
 * outside. clone builds a new field through the constructor and copies the visual properties
 * across.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.iml.datatype.ImlDataContainer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.JFormattedTextField;

/**
* An adapter (decorator for composition) for attaching a {@link com.velvotix.xotics.datamodel.XoObject} interface to a {@link javax.swing.JFormattedTextField}
*/
public class ImlTextField 
       extends JFormattedTextField 
       implements XoObject,
                  ImlDataContainer
{
  private XoDMInstance  dmInstance;
  private XoContainer   xoParent;
  private String        xmlLocalName;
  private String        xmlNameSpace;
  /**
   * Only setXmlWhiteSpace changes this value, and it asks vetoable listeners first. clone does not
   * copy it, so a clone starts again at 1.
   */
  private byte          xmlWhiteSpace = 1;
  private String        styleId;



  public ImlTextField()
  {
    super();
    // clone does not copy the namespace and local name, so a clone always starts with these two
    // values, even if the original's were changed later through the setters.
    setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
    setXmlLocalName("textfield");
  }



  public   Transferable   getTransferableData()
  {
    // The selection carries whatever getText returns, so the text as it is shown is what gets
    // transferred.
    return(new StringSelection(getText()));
  }


  public   void   setTransferableData(Transferable transferable)
  {
    try
    {
      // Only the string flavor is read. Any other transferable leaves the text untouched, and an
      // exception while reading the data is caught, so the text also stays as it was.
      if(transferable.isDataFlavorSupported(DataFlavor.stringFlavor))
        this.setText((String)transferable.getTransferData(DataFlavor.stringFlavor));
    }
    catch(Exception e)
    {
    }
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
      // Component.getLocale throws when neither this component nor any ancestor has a locale. That
      // case becomes a null return instead.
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
    // Announces the change under the plain name "name" so that listeners on this object see it. As
    // with any firePropertyChange, nothing is sent when the old and new values are equal and
    // non-null.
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
    // The float overload of firePropertyChange sends nothing when the old and new values are
    // equal. For example, setting 0.5 on a field that is already at 0.5 fires no event.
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
    // Listeners may veto before the field is assigned. A PropertyVetoException leaves the old
    // value in place, so only an accepted value reaches the plain property change.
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
    fireVetoableChange("styleId", oldStyleId, styleId);
    this.styleId = styleId;
    firePropertyChange("styleId", oldStyleId, styleId);
  }


  public   void   checkXoValidity()
                  throws XoValidityException
  {
  }


  /**
   * Decides whether a property differs enough from its default to be written. Null and unknown
   * names give false, and so do opaque, font, foreground, background and border. name, styleId and
   * toolTipText need a non-null value. A size must have been set explicitly, and the minimum and
   * maximum must also differ from ImlConstants.MIN_SIZE and MAX_SIZE. An alignment counts only
   * when it is not 0.5, so alignmentX 0.0 gives true.
   */
  public   boolean   isXoPropertyToWrite(String propertyName)
  {
           if(propertyName == null)
             return(false);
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
           if(propertyName.equals("toolTipText"))
             if(this.getToolTipText() != null)
               return(true);
             else
               return(false);
           return(false);
  }


  public   Object   clone()
  { 
    // The clone keeps no link to the parent or data model instance and does not copy the text.
    // Only the name, style id, tool tip and visual properties are copied.
    ImlTextField  textField = new ImlTextField();
    try
    {
      textField.setName(this.getName());
      textField.setOpaque(this.isOpaque());
      textField.setFont(this.getFont());
      textField.setForeground(this.getForeground());
      textField.setBackground(this.getBackground());
      // setStyleId is the only call in this block that declares a veto. If it throws, the sizes,
      // alignments, border and tool tip below keep their defaults.
      textField.setStyleId(this.getStyleId());
      // A size is copied only when it was set explicitly. An unset size on the clone is therefore
      // still computed, instead of being fixed at the original's current value.
      if(this.isPreferredSizeSet())
        textField.setPreferredSize(this.getPreferredSize());
      if(this.isMinimumSizeSet())
        textField.setMinimumSize(this.getMinimumSize());
      if(this.isMaximumSizeSet())
        textField.setMaximumSize(this.getMaximumSize());
      textField.setAlignmentX(this.getAlignmentX());
      textField.setAlignmentY(this.getAlignmentY());
      textField.setBorder(this.getBorder());  
      textField.setToolTipText(this.getToolTipText());
    }
    catch(PropertyVetoException pve)
    {
    }
    return(textField);
  }


}
