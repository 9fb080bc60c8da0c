/*
 * Wraps a Swing scroll pane as a data-model container that holds at most one child, shown as the
 * viewport view. addXoChild accepts a child only while the box is empty and the child is a
 * Component, makes it the view, refreshes layout and sets this box as its parent; removeXoChild
 * clears both the field and the view. Most setters fire change events, with a vetoable step for
 * whitespace and style id. isXoPropertyToWrite reports which properties differ from their
 * defaults, and clone copies those properties, but not the child, into a new instance.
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

import javax.swing.JScrollPane;


public class ImlScrollBox extends JScrollPane implements XoContainer {
  
  private XoDMInstance dmInstance;
  
  private XoContainer xoParent;
  
  private String xmlLocalName;
  
  private String xmlNameSpace;
  
  /**
   * Starts at 1 and changes only through setXmlWhiteSpace, which can be vetoed.
   */
  private byte xmlWhiteSpace = 1;
  
  /**
   * Registry of container listeners, created with this box as the event source.
   */
  protected XoContainerEventSupport containerSupport = new XoContainerEventSupport(this);
  
  private String styleId;
  
  /**
   * The single child; null means the box is empty, and it is set and cleared together with the
   * viewport view.
   */
  private XoObject theChild;
  
  
  
  /**
   * Builds a new ImlScrollBox instance.
   */
  public ImlScrollBox() {
    super();
    // Fixes the element name to "scrollbox" in the IML namespace at construction.
    setXmlNameSpace(ImlConstants.NS_REF);
    setXmlLocalName("scrollbox");
  }
  
  
  
  // --- XoObject generic properties -------------------------------------- //
  
  /**
   * Tells whether this XoObject instance is equal to the given XoObject instance.
   * 
   * @param   object   the XoObject instance to be compared.
   * @return   true if the instances are equal, false otherwise.
   */
  public boolean equalsXoObject(XoObject object) {
    // TODO: ScrollBox.equals(obj) [XoObject implementation].
    return false;
  }

  
  /**
   * Gets the locale.
   * 
   * @return   the locale.
   */
  public Locale getLocale() {
    try {
      // Component.getLocale throws when neither this component nor any parent has a locale; that
      // case returns null here instead.
      return super.getLocale();
    }
    catch( Exception e ) {
      return null;
    }
  }

  
  // --- JComponent properties -------------------------------------------- //
  
  public void setName(String name) {
    // The old name is read first so the change event carries both old and new values.
    String oldName = super.getName();
    super.setName(name);
    firePropertyChange("name", oldName, name);
  }

  
  public void setToolTipText(String toolTipText) {
    String oldToolTipText = super.getToolTipText();
    super.setToolTipText(toolTipText);
    firePropertyChange("toolTipText", oldToolTipText, toolTipText);
  }

  
  public void setAlignmentX(float alignmentX) {
    float oldAlignmentX = super.getAlignmentX();
    super.setAlignmentX(alignmentX);
    // The float values are boxed to Float for the event; no event is fired when old and new are
    // equal.
    firePropertyChange("alignmentX", oldAlignmentX, alignmentX);
  }

  
  public void setAlignmentY(float alignmentY) {
    float oldAlignmentY = super.getAlignmentY();
    super.setAlignmentY(alignmentY);
    firePropertyChange("alignmentY", oldAlignmentY, alignmentY);
  }

  
  // --- XoElement properties --------------------------------------------- //
  
  public byte getXmlWhiteSpace() {
    return xmlWhiteSpace;
  }
  
  
  public void setXmlWhiteSpace(byte xmlWhiteSpace) throws PropertyVetoException {
    byte oldXmlWhiteSpace = this.xmlWhiteSpace;
    // The veto runs before the assignment, so a rejected value leaves the field unchanged and
    // fires no change event.
    fireVetoableChange("xmlWhiteSpace", new Byte(oldXmlWhiteSpace), new Byte(xmlWhiteSpace));
    this.xmlWhiteSpace = xmlWhiteSpace;
    firePropertyChange("xmlWhiteSpace", oldXmlWhiteSpace, xmlWhiteSpace);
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
  
  
  public XoContainer getXoParent() {
    return xoParent;
  }
  
  
  public void setXoParent(XoContainer xoParent) {
    this.xoParent = xoParent;
  }
  
  
  public XoDMInstance getXoDMInstance() {
    return dmInstance;
  }

  
  public void setXoDMInstance(XoDMInstance dmInstance) {
    this.dmInstance = dmInstance;
  }
  
  
  /**
   * The flag is accepted and has no effect on this box.
   */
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
    // The veto runs first; only an accepted style id is stored and announced.
    fireVetoableChange("styleId", oldStyleId, styleId);
    this.styleId = styleId;
    firePropertyChange("styleId", oldStyleId, styleId);
  }
  
  
  // --- XoServer generic methods ----------------------------------------- //

  public void checkXoValidity() throws XoValidityException {
  }
  
  
  // --- Clonable methods ------------------------------------------------- //
  
  public boolean isXoPropertyToWrite(String propertyLocalName) {
    // A null name and any name not matched below return false.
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
    else if( propertyLocalName.equals("opaque") ) {
      // Opaque, font, foreground, background and border are never reported for writing, although
      // clone still copies them.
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
      // isPreferredSizeSet separates an explicit size from one computed by the layout or UI, so
      // only an explicit size is written.
      if( (getPreferredSize() != null) && isPreferredSizeSet() ) {
        return true;
      }
      else {
        return false;
      }
    }
    else if( propertyLocalName.equals("minimumSize") ) {
      // The size must be explicitly set and also differ from ImlConstants.MIN_SIZE; a value equal
      // to that constant counts as the default.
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
      // The default here is CENTER_ALIGNMENT (0.5f), so 0.5f is not written while 0.0f is.
      if(getAlignmentX() != Component.CENTER_ALIGNMENT) {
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
      // Any non-null tooltip is written, the empty string included.
      if(getToolTipText() != null) {
        return true;
      }
      else {
        return false;
      }
    }
    // JScrollPane properties
    else if( propertyLocalName.equals("horizontalScrollBarPolicy") ) {
      // Only a non-default policy is written; for example HORIZONTAL_SCROLLBAR_NEVER is written
      // and HORIZONTAL_SCROLLBAR_AS_NEEDED is not.
      if(getHorizontalScrollBarPolicy() != JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED) {
        return true;
      }
      else {
        return false;
      }
    }
    else if( propertyLocalName.equals("verticalScrollBarPolicy") ) {
      if(getVerticalScrollBarPolicy() != JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED) {
        return true;
      }
      else {
        return false;
      }
    }
    
    return false;
  }
  
  
  public Object clone() {
    
    // The copy gets the properties but not the child, so it starts empty; because one try block
    // wraps every step, a veto from setStyleId skips all the copies after it.
    ImlScrollBox copy = new ImlScrollBox();
    
    try {
      
      // Component
      copy.setName(getName());
      copy.setOpaque(isOpaque());
      copy.setFont(getFont());
      copy.setForeground(getForeground());
      copy.setBackground(getBackground());
      copy.setStyleId(getStyleId());
      
      // Sizes are copied only when explicitly set, so the copy otherwise keeps computing its own.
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

      copy.setHorizontalScrollBarPolicy( getHorizontalScrollBarPolicy() );
      copy.setVerticalScrollBarPolicy( getVerticalScrollBarPolicy() );
      
    } catch(PropertyVetoException pve) {
    }
    
    return copy;
    
  }
  
  
  // --- XoContainer methods  --------------------------------------------- //
  
  public XoContentModel getXoContentModel() {
    // This container supplies no content model and returns null.
    return null;
  }

  
  public void addXoContainerListener(XoContainerListener lsnr) {
    containerSupport.addXoContainerListener(lsnr);
  }
  
  
  public int addXoChild(XoObject xObj, int index) throws XoException {
    if(xObj == null) {
      // A null child fails with error code 1; a child that is not welcome fails with code 4 and
      // the child's string form.
      throw new XoException((short) 1, "null child argument");
    }
    
    if( !isXoObjectWelcome(xObj, index) ) {
      throw new XoException((short) 4, xObj.toString());
    }
    
    // The cast holds because the welcome check has already required a Component.
    setViewportView((Component)xObj);
    theChild = xObj;
    
    // A failure during layout refresh is caught, so the child stays installed and still gets its
    // parent set.
    try {
      invalidate();
      validate();
      repaint();
    } catch(Exception e) {
    }
    
    // The parent link is set only after the child is installed as the view.
    xObj.setXoParent(this);
    
    return 0; // fake index: the single child has no real position
  }
  
  
  /**
   * The result holds either no elements or just the single child.
   */
  public XoObject[] getXoChildren() {
    if(theChild == null) {
      return new XoObject[0];
    }
    else {
      return new XoObject[]{theChild};
    }
  }
  
  
  public XoObject getXoChildren(int index) throws ArrayIndexOutOfBoundsException {
    // Index 0 is the only valid index, and only while a child is present.
    if(theChild == null) {
      throw new ArrayIndexOutOfBoundsException("invalid index");
    }
    else if(index != 0) {
      throw new ArrayIndexOutOfBoundsException("invalid index");
    }
    else {
      return theChild;
    }
  }
  
  
  public int getXoChildrenCount() {
    return (theChild != null) ? 1 : 0;
  }
  
  
  public XoObject removeXoChild(int index) throws ArrayIndexOutOfBoundsException {
    
    // Removal fails on an empty box or on any index other than 0.
    if( theChild == null ) {
      throw new ArrayIndexOutOfBoundsException("invalid remove index");
    }
    else if(index != 0) {
      throw new ArrayIndexOutOfBoundsException("invalid remove index");
    }
    
    XoObject removedChild = theChild;
    theChild = null;
    // Setting a null view empties the viewport, keeping it in step with the cleared field.
    setViewportView(null);
    
    try {
      invalidate();
      validate();
      repaint();
    } catch(Exception e) {
    }
    
    // The removed child is returned so the caller can place it elsewhere.
    return removedChild;
  }
  
  
  public boolean isXoObjectWelcome(XoObject xObj, int index) {
    // A second child is always refused, so replacing the child means removing it first; the index
    // is not consulted.
    if( (theChild == null) && ( xObj instanceof Component) ) {
      return true;
    }
    else {
      return false;
    }
  }
  
  
  public XoContainerListener[] getXoContainerListeners() {
    return containerSupport.getXoContainerListeners();
  }


  public void removeXoContainerListener(XoContainerListener listener) {
    containerSupport.removeXoContainerListener(listener);
    
  }
  
}
