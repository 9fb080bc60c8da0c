package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.JRadioButton;
import javax.swing.SwingConstants;


/**
 * The "radio" element of the IML namespace as a Swing radio button. The setters for written
 * properties fire property change events so listeners see edits. group, styleId and xmlWhiteSpace
 * can also be vetoed.
 */
public class ImlRadioBox extends JRadioButton implements XoObject {
  
  private String group;
  
  private XoDMInstance dmInstance;
  
  private XoContainer xoParent;
  
  private String xmlLocalName;
  
  private String xmlNameSpace;
  
  private byte xmlWhiteSpace = 1;
  
  private String styleId;
  
  
  
  /**
   * Builds a new ImlRadioBox instance.
   */
  public ImlRadioBox() {
    super();
    setXmlNameSpace(ImlConstants.NS_REF);
    setXmlLocalName("radio");
  }
  
  
  
  // --- XoObject generic properties -------------------------------------- //
  
  /**
   * Tells whether this XoObject instance is equal to the given XoObject instance.
   * 
   * @param   object   the XoObject instance to be compared.
   * @return   true if the instances are equal, false otherwise.
   */
  public boolean equalsXoObject(XoObject object) {
    // TODO: RadioBox.equals(obj) [XoObject implementation].
    return false;
  }

  
  /**
   * Component.getLocale throws IllegalComponentStateException when no locale is set and the
   * component has no parent yet. This turns that case into null, so a detached box can still be
   * asked.
   */
  public Locale getLocale() {
    try {
      return super.getLocale();
    }
    catch( Exception e ) {
      return null;
    }
  }

  
  // --- Component properties --------------------------------------------- //
  
  /**
   * Sets/removes the name of this RadioBox.
   * 
   * @param   name   the name of the RadioBox.
   */
  public void setName(String name) {
    String oldName = super.getName();
    super.setName(name);
    // Fires nothing when the old and new names are equal and non-null.
    firePropertyChange("name", oldName, name);
  }

  
  /**
   * Gets the group of this RadioBox.
   * 
   * @return   the group of this RadioBox.
   */
  public String getGroup() {
    return group;
  }
  
  
  /**
   * Sets the group property.
   * 
   * @param   group   the group of this RadioBox.
   */
  public void setGroup(String group) throws PropertyVetoException {
    String oldGroup = this.group;
    // The veto check runs before the field changes. A listener that throws leaves the old group in
    // place, and no change event is fired.
    fireVetoableChange("group", oldGroup, group);
    this.group = group;
    firePropertyChange("group", oldGroup, group);
  }
  
  
  public void setActionCommand(String actionCommand) {
    String oldActionCommand = super.getActionCommand();
    super.setActionCommand(actionCommand);
    firePropertyChange("actionCommand", oldActionCommand, actionCommand);
  }

  
  /**
   * Sets whether the RadioBox is selected.
   * 
   * @param   selected   true if the RadioBox is selected, false otherwise.
   */
  public void setSelected(boolean selected) {
    boolean oldSelected = super.isSelected();
    super.setSelected(selected);
    firePropertyChange("selected", oldSelected, selected);
  }

  
  public void setAlignmentX(float alignmentX) {
    float oldAlignmentX = super.getAlignmentX();
    super.setAlignmentX(alignmentX);
    firePropertyChange("alignmentX", new Float(oldAlignmentX), new Float(alignmentX));
  }
  
  
  public void setAlignmentY(float alignmentY) {
    float oldAlignmentY = super.getAlignmentY();
    super.setAlignmentY(alignmentY);
    firePropertyChange("alignmentY", new Float(oldAlignmentY), new Float(alignmentY));
  }

  
  public void setToolTipText(String toolTipText) {
    String oldToolTipText = super.getToolTipText();
    super.setToolTipText(toolTipText);
    firePropertyChange("toolTipText", oldToolTipText, toolTipText);
  }

  
  // --- XoElement properties --------------------------------------------- //
  
  public byte getXmlWhiteSpace() {
    return xmlWhiteSpace;
  }
  
  
  public void setXmlWhiteSpace(byte xmlWhiteSpace) throws PropertyVetoException {
    byte oldXmlWhiteSpace = this.xmlWhiteSpace;
    // fireVetoableChange takes objects, hence the boxing. The change event below uses the byte
    // overload.
    fireVetoableChange("xmlWhiteSpace", new Byte(oldXmlWhiteSpace), new Byte(xmlWhiteSpace));
    this.xmlWhiteSpace = xmlWhiteSpace;
    firePropertyChange("xmlWhiteSpace", oldXmlWhiteSpace, xmlWhiteSpace);
  }
  
  
  /**
   * Gets the local name of the XML tag for this ImlRadioBox instance.
   *
   * @return   the local name.
   */
  public String getXmlLocalName() {
    return xmlLocalName;
  }
  
  
  /**
   * Sets the local name of the XML tag for this ImlRadioBox instance.
   *
   * @param   xmlLocalName   the local name.
   */
  public void setXmlLocalName(String xmlLocalName) {
    this.xmlLocalName = xmlLocalName;
  }
  
  
  /**
   * Gets the name space of the XML tag for this ImlRadioBox instance.
   *
   * @return   the name space.
   */
  public String getXmlNameSpace() {
    return xmlNameSpace;
  }
  
  
  /**
   * Sets the name space of the XML tag for this ImlRadioBox instance.
   *
   * @param   xmlNameSpace   the name space.
   */
  public void setXmlNameSpace(String xmlNameSpace) {
    this.xmlNameSpace = xmlNameSpace;
  }
  
  
  /**
   * The XoContainer instance holding this XoChild instance.
   *
   * @return   the XoContainer parent.
   */
  public XoContainer getXoParent() {
    return xoParent;
  }
  
  
  /**
   * Sets the XoContainer parent property.
   *
   * @param   xoParent   the XoContainer parent.
   */
  public void setXoParent(XoContainer xoParent) {
    this.xoParent = xoParent;
  }
  
  
  /**
   * Gets the DMInstance.
   *
   * @return   the DMInstance.
   */
  public XoDMInstance getXoDMInstance() {
    return dmInstance;
  }

  
  /**
   * Sets the DMInstance.
   *
   * @param   dmInstance   the DMInstance.
   */
  public void setXoDMInstance(XoDMInstance dmInstance) {
    this.dmInstance = dmInstance;
  }
  
  
  public void setIntegrated(boolean isIntegrated) {
  }
  
  
  // --- ImlChild properties ---------------------------------------------- //
  
  /**
   * Gets the style identifier.
   *
   * @return   the style identifier.
   */
  public String getStyleId() {
    return styleId;
  }
  
  
  /**
   * Sets the style identifier.
   *
   * @param   styleId   the style identifier.
   */
  public void setStyleId(String styleId) throws PropertyVetoException {
    String oldStyleId = this.styleId;
    fireVetoableChange("styleId", oldStyleId, styleId);
    this.styleId = styleId;
    firePropertyChange("styleId", oldStyleId, styleId);
  }
  
  
  // --- XoServer generic methods ----------------------------------------- //

  public void checkXoValidity() throws XoValidityException {
    // nothing to do
  }
  
  
  // --- Clonable methods ------------------------------------------------- //
  
  public boolean isXoPropertyToWrite(String propertyLocalName) {
    // Decides which properties are written out for this element. Most are written only when they
    // differ from what a new box holds, so a box with default values writes little. A null or
    // unknown name gives false.
    if( propertyLocalName == null ) {
      return false;
    }
    else if( propertyLocalName.equals("name") ) {
      if(getName() != null) {
        return true;
      }
      else {
        return false;
      }
    }
    else if( propertyLocalName.equals("group") ) {
      if(getGroup() != null) {
        return true;
      }
      else {
        return false;
      }
    }
    else if( propertyLocalName.equals("selected") ) {
      // Written only when true, since false is the default.
      return isSelected();
    }
    else if( propertyLocalName.equals("opaque") ) {
      // opaque through rolloverIcon are never written, even though clone copies several of them.
      return false;
    }
    else if( propertyLocalName.equals("font") ) {
      return false;
    }
    else if( propertyLocalName.equals("foreground") ) {
      return false;
    }
    else if( propertyLocalName.equals("background") ) {
      return false;
    }
    else if( propertyLocalName.equals("border") ) {
      return false;
    }
    else if( propertyLocalName.equals("enabled") ) {
      // Written only for a disabled box, since enabled is the default.
      return !isEnabled();
    }
    else if( propertyLocalName.equals("visible") ) {
      return false;
    }
    else if( propertyLocalName.equals("margin") ) {
      return false;
    }
    else if( propertyLocalName.equals("disabledIcon") ) {
      return false;
    }
    else if( propertyLocalName.equals("pressedIcon") ) {
      return false;
    }
    else if( propertyLocalName.equals("rolloverIcon") ) {
      return false;
    }
    // ImlChild
    else if( propertyLocalName.equals("styleId") ) {
      if(getStyleId() != null) {
        return true;
      }
      else {
        return false;
      }
    }
    // BaseComponent properties
    else if( propertyLocalName.equals("preferredSize") ) {
      if( (getPreferredSize() != null) && isPreferredSizeSet() ) {
        return true;
      }
      else {
        return false;
      }
    }
    else if( propertyLocalName.equals("minimumSize") ) {
      // Written only when set explicitly and not equal to ImlConstants.MIN_SIZE. A computed size
      // alone is never written.
      if( (getMinimumSize() != null) && isMinimumSizeSet() && !(getMinimumSize().equals(ImlConstants.MIN_SIZE)) ) {
        return true;
      }
      else {
        return false;
      }
    }
    else if( propertyLocalName.equals("maximumSize") ) {
      if( (getMaximumSize() != null) && isMaximumSizeSet() && !(getMaximumSize().equals(ImlConstants.MAX_SIZE)) ) {
        return true;
      }
      else {
        return false;
      }
    }
    else if( propertyLocalName.equals("alignmentX") ) {
      // The default here is LEFT_ALIGNMENT (0.0f). Any other stored value is written, however
      // close it is.
      if(getAlignmentX() != Component.LEFT_ALIGNMENT) {
        return true;
      }
      else {
        return false;
      }
    }
    else if( propertyLocalName.equals("alignmentY") ) {
      if(getAlignmentY() != Component.CENTER_ALIGNMENT) {
        return true;
      }
      else {
        return false;
      }
    }
    // JComponent properties
    else if( propertyLocalName.equals("toolTipText") ) {
      // An empty tooltip counts as unset and is not written.
      if( (getToolTipText() != null) && !(getToolTipText().equals("")) ) {
        return true;
      }
      else {
        return false;
      }
    }
    // JRadioButton properties
    else if( propertyLocalName.equals("actionCommand") ) {
      if( (getActionCommand() != null) && !(getActionCommand().equals("")) ) {
        return true;
      }
      else {
        return false;
      }
    }
    // AbstractButton properties
    else if( propertyLocalName.equals("text") ) {
      if( (getText() != null) && !(getText().equals("")) ) {
        return true;
      }
      else {
        return false;
      }
    }
    else if( propertyLocalName.equals("horizontalAlignment") ) {
      if(getHorizontalAlignment() != SwingConstants.LEADING) {
        return true;
      }
      else {
        return false;
      }
    }
    else if( propertyLocalName.equals("verticalAlignment") ) {
      if(getVerticalAlignment() != SwingConstants.CENTER) {
        return true;
      }
      else {
        return false;
      }
    }
    else if( propertyLocalName.equals("horizontalTextPosition") ) {
      if(getHorizontalTextPosition() != SwingConstants.TRAILING) {
        return true;
      }
      else {
        return false;
      }
    }
    else if( propertyLocalName.equals("verticalTextPosition") ) {
      if(getVerticalTextPosition() != SwingConstants.CENTER) {
        return true;
      }
      else {
        return false;
      }
    }
    else if( propertyLocalName.equals("icon") ) {
      if(getIcon() != null) {
        return true;
      }
      else {
        return false;
      }
    }
    else if( propertyLocalName.equals("iconTextGap") ) {
      // 4 is the gap a new button starts with, so only other gaps are written.
      if(getIconTextGap() != 4) {
        return true;
      }
      else {
        return false;
      }
    }
    
    return false;
  }
  
  
  /**
   * Builds a fresh box and copies properties through the setters. The copy has no parent and no DM
   * instance, and its xmlWhiteSpace stays at the initial 1. A veto on any setter stops the copying
   * there, and the partly filled copy is still returned.
   */
  public Object clone() {
    
    ImlRadioBox copy = new ImlRadioBox();
    
    try {
      
      // Component
      copy.setSelected(isSelected());
      copy.setName(getName());
      copy.setGroup(getGroup());
      copy.setOpaque(isOpaque());
      copy.setFont(getFont());
      copy.setForeground(getForeground());
      copy.setBackground(getBackground());
      copy.setStyleId(getStyleId());
      
      // Sizes are copied only when set explicitly. Passing a computed size to the setter would fix
      // that size on the copy and mark it as set.
      if( isPreferredSizeSet() ) {
        copy.setPreferredSize(getPreferredSize());
      }
      
      if( isMinimumSizeSet() ) {
        copy.setMinimumSize(getMinimumSize());
      }
      
      if( isMaximumSizeSet() ) {
        copy.setMaximumSize(getMaximumSize());
      }
      
      copy.setAlignmentX(getAlignmentX());
      copy.setAlignmentY(getAlignmentY());
      
      copy.setBorder(getBorder());
      copy.setToolTipText(getToolTipText());
      copy.setActionCommand(getActionCommand());
      
      // AbstractButton
      copy.setText(getText());
      
      copy.setDisabledIcon(getDisabledIcon());
      copy.setPressedIcon(getPressedIcon());
      copy.setSelectedIcon(getSelectedIcon());
      copy.setRolloverIcon(getRolloverIcon());
      
      copy.setHorizontalAlignment(getHorizontalAlignment());
      copy.setVerticalAlignment(getVerticalAlignment());
      copy.setHorizontalTextPosition(getHorizontalTextPosition());
      copy.setVerticalTextPosition(getVerticalTextPosition());
      
      copy.setIcon(getIcon());
      copy.setIconTextGap(getIconTextGap());
      copy.setEnabled( isEnabled() );
      
      copy.setMargin( getMargin() );
      
    } catch(PropertyVetoException pve) {
    }
    
    
    return copy;
    
  }
  
}
