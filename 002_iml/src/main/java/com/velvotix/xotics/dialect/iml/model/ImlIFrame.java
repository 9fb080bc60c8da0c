/*
 * Models the IML frame element as a Swing internal frame whose content pane is an ImlFrameContent
 * delegate. Parent, data-model instance and child operations of the XoObject and XoContainer
 * interfaces are all forwarded to that delegate, while container listeners are kept in a separate
 * XoContainerEventSupport. The constructor fixes the XML namespace and local name and turns on
 * maximizable, iconifiable and resizable, recording each default in a field that
 * isXoPropertyToWrite later compares against. Several setters fire property change events, and
 * setStyleId and setXmlWhiteSpace first fire a vetoable change so a listener can refuse the new
 * value. detach and attach swap the visible content pane without dropping the delegate.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoPolymorph;
import com.velvotix.xotics.datamodel.XoPolymorphWrapper;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.event.XoContainerEventSupport;
import com.velvotix.xotics.datamodel.event.XoContainerListener;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * Represents the &lt;frame&gt; IML tag.
 */
public class ImlIFrame
  extends JInternalFrame
  implements XoPolymorph, XoContainer, ImlFrameComponent {
  
  /**
   * Holds the children and XO state; it stays referenced here even while detach has swapped it out
   * of the content pane, so forwarding keeps working.
   */
  private ImlFrameContent contentDelegate;
  
  private String xmlLocalName;
  private String xmlNameSpace;
  /**
   * Starts at 1 and changes only through setXmlWhiteSpace, which listeners may veto.
   */
  private byte xmlWhiteSpace = 1;
  private String styleId;

  // XoContainer stuff.
  protected XoContainerEventSupport containerSupport;
  
  private XoPolymorphWrapper xoPolymorphWrapper;
  
  /**  Constructor */
  public ImlIFrame() {
    super();
    // Created before anything else in the constructor, so every forwarding method has a delegate
    // from construction on.
    contentDelegate = new ImlFrameContent();    
    this.setContentPane(contentDelegate);      
    
    // XoContainer stuff.
    containerSupport = new XoContainerEventSupport(this);
    
    this.setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
    this.setXmlLocalName("frame");

    {
      try {
        // Each default is stored before it is applied, so isXoPropertyToWrite can tell a changed
        // value from the initial one; any failure is rethrown unchecked with the property name in
        // the message.
        __defaultMilIFrame_maximizable = true;
        this.setMaximizable(__defaultMilIFrame_maximizable);
      }
      catch(Throwable e) {
        throw new RuntimeException("unable to init 'maximizable' property to value 'true' : "+e.toString());
      }
    }
    {
      try {
        __defaultMilIFrame_iconifiable = true;
        this.setIconifiable(__defaultMilIFrame_iconifiable);
      }
      catch(Throwable e) {
        throw new RuntimeException("unable to init 'iconifiable' property to value 'true' : "+e.toString());
      }
    }
    {
      try {
        __defaultMilIFrame_resizable = true;
        this.setResizable(__defaultMilIFrame_resizable);
      }
      catch(Throwable e) {
        throw new RuntimeException("unable to init 'resizable' property to value 'true' : "+e.toString());
      }
    }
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
    // Component.getLocale throws when neither this frame nor any ancestor has a locale; that case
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
  
  public byte getXmlWhiteSpace() {
    return xmlWhiteSpace;
  }
  public void setXmlWhiteSpace(byte whiteSpace) throws java.beans.PropertyVetoException {
    // The vetoable event fires before assignment, so a veto raises PropertyVetoException to the
    // caller and leaves the old value; the field is set and listeners notified only after every
    // vetoer accepts.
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
    return contentDelegate.getXoParent();
  }
  public void setXoParent(XoContainer p) {
    contentDelegate.setXoParent(p);
  }
  
  public XoDMInstance getXoDMInstance() {
    return contentDelegate.getXoDMInstance();
  }
  public void setXoDMInstance(XoDMInstance instance) {
    contentDelegate.setXoDMInstance(instance);
  }
  
  public void setIntegrated(boolean value) {}
  
  public void checkXoValidity() throws XoValidityException {}
  
  public String getStyleId() {
    return styleId;
  }
  public void setStyleId(String styleId) throws java.beans.PropertyVetoException {
    String oldStyleId = this.styleId;
    // Same order as setXmlWhiteSpace: a veto stops here with styleId unchanged.
    fireVetoableChange("styleId", oldStyleId, styleId);
    this.styleId = styleId;
    firePropertyChange("styleId", oldStyleId, styleId);
  }
  
  public void setBounds(Rectangle r) {
    // The old bounds are read before the change so the event carries both values; only this
    // Rectangle overload fires a bounds event here.
    Rectangle old_bounds = super.getBounds();
    super.setBounds(r);
    firePropertyChange("bounds", old_bounds, r);
  }
  
  public Rectangle getBounds() {
    return super.getBounds();
  }
  
  public void setIconifiable(boolean value) {
    // Also reached from the constructor, so the initial iconifiable setting already fires an
    // event.
    boolean oldIconifiable = super.isIconifiable();
    super.setIconifiable(value);
    firePropertyChange("iconifiable", oldIconifiable, value);
  }
  
  public boolean isXoPropertyToWrite(String prop) {
    // References are written when non-null, and the three booleans only when they differ from
    // their constructor defaults: after setResizable(false), false != true gives true, while a
    // fresh frame gives false. Null or unknown names give false.
    if(prop == null)
      return false;
    
    if(prop.equals("name")) {
      if(getName() != null)
        return true;
      return false;
    }
      
    if(prop.equals("styleId")) {
      if(getStyleId() != null)
        return true;
      return false;
    }
      
    if(prop.equals("maximizable")) {
      if(isMaximizable() != __defaultMilIFrame_maximizable)
        return true;
      return false;
    }
      
    if(prop.equals("iconifiable")) {
      if(isIconifiable() != __defaultMilIFrame_iconifiable)
        return true;
      return false;
    }
      
    if(prop.equals("bounds")) {
      // Component.getBounds returns a new rectangle, so this test passes for every frame and
      // bounds is always written.
      if(getBounds() != null)
        return true;
      return false;
    }
      
    if(prop.equals("resizable")) {
      if(isResizable() != __defaultMilIFrame_resizable)
        return true;
      return false;
    }
      
    if(prop.equals("title")) {
      if(getTitle() != null)
        return true;
      return false;
    }
      
    if(prop.equals("frameIcon")) {
      if(getFrameIcon() != null)
        return true;
      return false;
    }
      
    return false;
  }
  
  public Object clone() {
    // The copy gets its own fresh delegate, so children, parent and data-model instance are not
    // carried over; only the eight listed properties are.
    ImlIFrame copy = new ImlIFrame();
    try {
      copy.setMaximizable(this.isMaximizable());
      copy.setName(this.getName());
      copy.setStyleId(this.getStyleId());
      copy.setIconifiable(this.isIconifiable());
      copy.setBounds(this.getBounds());
      copy.setResizable(this.isResizable());
      copy.setTitle(this.getTitle());
      copy.setFrameIcon(this.getFrameIcon());
    }
    catch(java.beans.PropertyVetoException exc) {}
    
    return copy;
  }
  
  public XoPolymorphWrapper getXoPolymorphWrapper() {
    return xoPolymorphWrapper;
  }
  public void setXoPolymorphWrapper(XoPolymorphWrapper xoPW) {
    xoPolymorphWrapper = xoPW;
  }
  
  public XoContentModel getXoContentModel() {
    return null;
  }
  
  public int addXoChild(XoObject xoChild, int index) throws XoException {
    return contentDelegate.addXoChild(xoChild,index);
  }
  public XoObject[] getXoChildren() {
    return contentDelegate.getXoChildren();
  }
  public XoObject getXoChildren(int index) throws ArrayIndexOutOfBoundsException {
    return contentDelegate.getXoChildren(index);
  }
  public int getXoChildrenCount() {
    return contentDelegate.getXoChildrenCount();
  }
  public XoObject removeXoChild(int index) throws ArrayIndexOutOfBoundsException {
    return contentDelegate.removeXoChild(index);
  }
  public boolean isXoObjectWelcome(XoObject xoObj, int index) {
    return contentDelegate.isXoObjectWelcome(xoObj,index);
  }
  
  public void addXoContainerListener(XoContainerListener l) {
    containerSupport.addXoContainerListener(l);
  }
  public XoContainerListener[] getXoContainerListeners() {
    return containerSupport.getXoContainerListeners();
  }
  public void removeXoContainerListener(XoContainerListener l) {
    containerSupport.removeXoContainerListener(l);
  }
  
  public ImlFrameContent detach() {
    // An empty panel takes the delegate's place so the returned delegate can be shown elsewhere;
    // the forwarding methods still reach it through the field.
    setContentPane(new JPanel());
    return contentDelegate;
  }
  public void attach() {
    // Restores the same delegate; calling it without a prior detach just reinstalls the current
    // pane.
    setContentPane(contentDelegate);
  }
  
  /**
   * Set to true in the constructor before use; isXoPropertyToWrite compares the live value against
   * it.
   */
  private boolean __defaultMilIFrame_maximizable;
  
  private boolean __defaultMilIFrame_iconifiable;
  
  private boolean __defaultMilIFrame_resizable;
}
