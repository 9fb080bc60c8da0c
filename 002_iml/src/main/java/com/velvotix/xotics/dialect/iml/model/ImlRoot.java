/*
 * Models the "iml" root element: a container that accepts only resource, display and control
 * children and carries an optional style URL. When xoInitialize runs with a style set, it loads
 * that URL as a separate data-model instance through the environment's factory and, if the loaded
 * root is an ImlStyle, applies it to this root's own data-model instance. Clone copies the
 * children through the inherited clone helper and then copies the style, and both validity checks
 * accept every state.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;
import java.net.URL;


public class ImlRoot extends XoContainerSupport implements XoRoot {
  
  private URL style;
  
  
  
  /**
   * Builds a new ImlRoot instance.
   */
  public ImlRoot() {
    super();
    setXmlNameSpace(ImlConstants.NS_REF);
    setXmlLocalName("iml");
  }
  
  
  
  // --- ImlRoot properties ----------------------------------------------- //
  
  /**
   * Gets the style resource property.
   * 
   * @return   the style resource URL.
   */
  public URL getStyle() {
    return style;
  }

  
  /**
   * Sets the style resource property.
   * 
   * @param   style   the style resource URL.
   */
  public void setStyle(URL style) throws PropertyVetoException {
    URL oldStyle = this.style;
    // The veto runs first, so a rejected style leaves the field unchanged and fires no change
    // event.
    vetoableChangeSupport.fireVetoableChange("style", oldStyle, style);
    this.style = style;
    propertyChangeSupport.firePropertyChange("style", oldStyle, style);
  }
  
  
  // --- XoServer generic methods ----------------------------------------- //

  public void checkXoValidity() throws XoValidityException {
    // nothing
  }
  
  
  public void checkXoDMInstanceValidity() throws XoValidityException {
    // nothing
  }
  
  
  // --- Clonable methods ------------------------------------------------- //
  
  public boolean isXoPropertyToWrite(String propertyLocalName) {
    if( propertyLocalName == null ) {
      return false;
    }
    else if( propertyLocalName.equals("style") ) {
      // The style is written only when set; a null style is left out of the output.
      if(style != null) {
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return false;
    }
  }
  
  
  public Object clone() {
    
    // The inherited clone(Object) helper fills the fresh root before the style is copied onto it.
    ImlRoot copy = (ImlRoot)clone( new ImlRoot() );
    
    try {
      copy.setStyle( getStyle() );
      
    } catch(PropertyVetoException pve) {
    }
    
    return copy;
    
  }

  
  // --- XoRoot methods  -------------------------------------------------- //

  public void xoInitialize(Object arg) throws XoException {
    // the Root loads its style by itself
    try
    {
      // Without a style URL there is nothing to load or apply.
      if(style == null) return;
      // This root must already be attached to a data-model instance, because its environment
      // supplies the factory that loads the style.
      XoDMInstance dmInstance = getXoDMInstance();
      XoRoot styleRoot = dmInstance.getEnvironment().getFactory().loadDMInstance(style, null, null).getRoot();
      // A style document whose root is not an ImlStyle is skipped without error.
      if( (styleRoot != null) && (styleRoot instanceof ImlStyle) )
        ((ImlStyle)styleRoot).applyStyle(dmInstance);
    }
    catch( XoException e )
    {
      // A failed style load is printed and absorbed, so initialization of the root itself still
      // completes.
      e.printStackTrace();
    }
  }

  
  public void xoRelease() {
  }
  
  
  public boolean isXoObjectWelcome(XoObject xObj, int index) {
    // Acceptance depends only on the child's type; the index is not consulted.
    if( (xObj instanceof ImlResource) || (xObj instanceof ImlDisplay) || (xObj instanceof ImlControl) ) {
      return true;
    }
    else {
      return false;
    }
  }
  
  
}
