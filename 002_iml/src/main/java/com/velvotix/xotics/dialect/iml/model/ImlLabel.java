/*
 * Models the IML label element as a Swing label that also acts as an XO data-model object and can
 * exchange its contents as plain text. Unlike the frame, it keeps its parent and data-model
 * instance in its own fields instead of forwarding them. Text leaves through getTransferableData
 * and comes back through setTransferableData, with FIELD_SEP between the icon string and the text
 * when an ImlIcon is present. isXoPropertyToWrite picks which properties are serialized by
 * comparing current values with null, explicit-set flags or fixed defaults, and the two clone
 * methods copy the properties onto a new label.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.iml.datatype.ImlDataContainer;
import com.velvotix.xotics.dialect.iml.datatype.ImlIcon;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Represents the &lt;label&gt; IML (addition to Swing) tag.
 */
public class ImlLabel
  extends JLabel
  implements XoObject, ImlDataContainer {
  
  /**
   * Separates the icon string from the label text in transferred data; the reader splits at its
   * first occurrence.
   */
  public static final String FIELD_SEP = "***";
  
  private XoDMInstance dmInstance;
  private XoContainer xoParent;
  private String xmlLocalName;
  private String xmlNameSpace;
  private byte xmlWhiteSpace = 1;
  private String styleId;
  
  /**
   * @see ImlDataContainer
   */
  public Transferable getTransferableData() {
    // The result is the icon's toString, FIELD_SEP, then the text when the icon is an ImlIcon,
    // otherwise just the text; other icon types are left out, and a label with no text and no such
    // icon gives an empty string.
    StringBuffer strVal = new StringBuffer("");
    Icon i = getIcon();
    if(i instanceof ImlIcon) {
      strVal.append(i.toString());
      strVal.append(FIELD_SEP);
    }
    if(getText() != null)
      strVal.append(getText());
    
    return new StringSelection(strVal.toString());
  }
  
  /**
   * @see ImlDataContainer
   */
  public void setTransferableData(Transferable transferable) {
    // Only string data is accepted; other flavors return with the label unchanged, and any
    // exception, including one from a null transferable, is swallowed, leaving the text as it was.
    String strData = null;
    try {
      if(transferable.isDataFlavorSupported(DataFlavor.stringFlavor))
        strData = (String)transferable.getTransferData(DataFlavor.stringFlavor);
      else
        return;
      
      // For "pic***Hello" the index is 3, so the text starts at 3 + 3 = 6 and becomes "Hello";
      // without the separator the whole string becomes the text. A text that itself holds
      // FIELD_SEP with no icon, such as "a***b", comes back as just "b".
      int labelSepIndex = strData.indexOf(FIELD_SEP);
      String strLbl = null;
      if(labelSepIndex != -1) {
        String strIcon = null;
        // The part before the separator is trimmed and tested but does not change the label's
        // icon.
        strIcon = strData.substring(0, labelSepIndex).trim();
        if(!strIcon.equals("")) {
          // TODO Build Icon template from strIcon.
        }
        
        strLbl = strData.substring(labelSepIndex + FIELD_SEP.length());
      }
      else
        strLbl = strData;
      
      setText(strLbl);
    }
    catch(Exception exc) {
      
    }
  }
  
  /**  Constructor */
  public ImlLabel() {
    super();
    
    this.setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
    this.setXmlLocalName("label");
  }
  
  /**
   * @see XoObject#equalsXoObject(XoObject)
   */
  public boolean equalsXoObject(XoObject o) {
    return false;
  }
  
  /**
   * @see java.awt.Component#getLocale
   */
  public java.util.Locale getLocale() {
    // Component.getLocale throws when neither this label nor any ancestor has a locale; that case
    // yields null instead.
    try {
      return super.getLocale();
    }
    catch(Exception exc) {
      return null;
    }
  }
  
  public void setName(String name) {
    String oldName = super.getName();
    super.setName(name);
    firePropertyChange("name",oldName,name);
  }
  
  public void setAlignmentX(float alignmentX) {
    // The old value is read first so listeners receive both, boxed as Float.
    float oldAlignmentX = super.getAlignmentX();
    super.setAlignmentX(alignmentX);
    firePropertyChange("alignmentX", new Float(oldAlignmentX), new Float(alignmentX));
  }  
  
  public void setAlignmentY(float alignmentY) {
    float oldAlignmentY = super.getAlignmentY();
    super.setAlignmentY(alignmentY);
    firePropertyChange("alignmentY", new Float(oldAlignmentY), new Float(alignmentY));
  }
  
  public void setToolTipText(String text) {
    String oldToolTipText = super.getToolTipText();
    super.setToolTipText(text);
    firePropertyChange("toolTipText", oldToolTipText, text);
  }
  
  public byte getXmlWhiteSpace() {
    return xmlWhiteSpace;
  }
  public void setXmlWhiteSpace(byte whiteSpace) throws java.beans.PropertyVetoException {
    // The vetoable event fires before assignment, so a veto raises PropertyVetoException and
    // leaves the old value in place.
    byte oldXmlWhiteSpace = this.xmlWhiteSpace;
    this.fireVetoableChange("xmlWhiteSpace",new Byte(oldXmlWhiteSpace),new Byte(whiteSpace));
    this.xmlWhiteSpace = whiteSpace;
    this.firePropertyChange("xmlWhiteSpace",oldXmlWhiteSpace,whiteSpace);
  }
  
  public String getXmlLocalName() {
    return xmlLocalName;
  }
  public void setXmlLocalName(String xmlLocalName) {
    this.xmlLocalName = xmlLocalName;
  }
  
  public String getXmlNameSpace() {
    return xmlNameSpace;
  }
  public void setXmlNameSpace(String xmlNameSpace) {
    this.xmlNameSpace = xmlNameSpace;
  }
  
  // XoObject interface.
  public XoContainer getXoParent() {
    // Stored directly here, whereas the frame forwards these to its delegate.
    return xoParent;
  }
  public void setXoParent(XoContainer p) {
    xoParent = p;
  }
  public XoDMInstance getXoDMInstance() {
    return dmInstance;
  }
  public void setXoDMInstance(XoDMInstance instance) {
    dmInstance = instance;
  }
  
  public void setIntegrated(boolean value) {}
  
  public String getStyleId() {
    return styleId;
  }
  public void setStyleId(String styleId) throws java.beans.PropertyVetoException {
    String oldStyleId = this.styleId;
    fireVetoableChange("styleId", oldStyleId, styleId);
    this.styleId = styleId;
    firePropertyChange("styleId", oldStyleId, styleId);
  }
  
  public void checkXoValidity() throws XoValidityException {}
  
  public boolean isXoPropertyToWrite(String prop) {
    // Null and unknown names give false, as do opaque, font, foreground, background and border,
    // which are never written even though clone copies them.
    if(prop == null)
      return false;
    
    // Special : text.
    if(prop.equals("text")) {
      if(this.getText() != null)
        return true;
      return false;
    }
    
    if(prop.equals("name")) {
      if(this.getName() != null)
        return true;
      return false;
    }

    if(prop.equals("icon")) {
      if(this.getIcon() != null)
        return true;
      return false;
    }

    if(prop.equals("opaque")) {
      return false;
    }

    if(prop.equals("font")) {
      return false;
    }

    if(prop.equals("foreground")) {
      return false;
    }

    if(prop.equals("background")) {
      return false;
    }

    if(prop.equals("border")) {
      return false;
    }

    if(prop.equals("styleId")) {
      if(this.getStyleId() != null)
        return true;
      return false;
    }

    if(prop.equals("preferredSize")) {
      // Only explicitly set sizes count, so a size Swing computes from the content is not written.
      if((this.getPreferredSize() != null) && this.isPreferredSizeSet())
        return true;
      return false;
    }

    if(prop.equals("minimumSize")) {
      // Minimum and maximum sizes are also skipped when they equal the ImlConstants limits.
      if((this.getMinimumSize() != null) && this.isMinimumSizeSet() && !this.getMinimumSize().equals(ImlConstants.MIN_SIZE)  )
        return true;
      return false;
    }

    if(prop.equals("maximumSize")) {
      if( (this.getMaximumSize() != null) && this.isMaximumSizeSet() && !this.getMaximumSize().equals(ImlConstants.MAX_SIZE) )
        return true;
      return false;
    }

    if(prop.equals("alignmentX")) {
      // Alignments and positions are written only when they differ from the fixed value compared
      // here; for example alignmentX 0.5f differs from LEFT_ALIGNMENT (0.0f) and is written.
      if(this.getAlignmentX() != JLabel.LEFT_ALIGNMENT)
        return true;
      return false;
    }

    if(prop.equals("alignmentY")) {
      if(this.getAlignmentY() != JLabel.CENTER_ALIGNMENT)
        return true;
      return false;
    }

    if(prop.equals("toolTipText")) {
      if(this.getToolTipText() != null)
        return true;
      return false;
    }

    if(prop.equals("horizontalAlignment")) {
      if(this.getHorizontalAlignment() != JLabel.LEADING)
        return true;
      return false;
    }

    if(prop.equals("verticalAlignment")) {
      if(this.getVerticalAlignment() != JLabel.CENTER)
        return true;
      return false;
    }
    if(prop.equals("horizontalTextPosition")) {
      if(this.getHorizontalTextPosition() != JLabel.TRAILING)
        return true;
      return false;
    }
    if(prop.equals("verticalTextPosition")) {
      if(this.getVerticalTextPosition() != JLabel.CENTER)
        return true;
      return false;
    }

    return false;
  }
  
  /**
   * Copies properties onto the given label and returns it, with clone() supplying a fresh
   * ImlLabel; parent, data-model instance and xmlWhiteSpace are not copied. Sizes are copied only
   * when explicitly set, so the copy keeps computing the others.
   */
  protected Object clone(ImlLabel clone) {
    try {
      clone.setText(this.getText());
      clone.setIcon(this.getIcon());
      clone.setName(this.getName());
      clone.setOpaque(this.isOpaque());
      clone.setFont(this.getFont());
      clone.setForeground(this.getForeground());
      clone.setBackground(this.getBackground());      
      clone.setStyleId(this.getStyleId());
      if(this.isPreferredSizeSet())
        clone.setPreferredSize(this.getPreferredSize());
      if(this.isMinimumSizeSet())
        clone.setMinimumSize(this.getMinimumSize());
      if(this.isMaximumSizeSet())
        clone.setMaximumSize(this.getMaximumSize());
      clone.setAlignmentX(this.getAlignmentX());
      clone.setAlignmentY(this.getAlignmentY());
      clone.setBorder(this.getBorder());
      clone.setToolTipText(this.getToolTipText());      
      clone.setHorizontalAlignment(this.getHorizontalAlignment());
      clone.setVerticalAlignment(this.getVerticalAlignment());
      clone.setHorizontalTextPosition(this.getHorizontalTextPosition());
      clone.setVerticalTextPosition(this.getVerticalTextPosition());
    }
    catch(java.beans.PropertyVetoException exc) {}
    
    return clone;
  }
  
  public Object clone() {
    return clone(new ImlLabel());
  }
  
}
