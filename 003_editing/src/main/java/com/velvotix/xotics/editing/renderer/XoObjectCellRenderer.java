/*
 * Renders a data-model object as a single row of labels shaped like an XML open tag. The row holds
 * the local name, optionally prefixed, in black, then each written property as a gray name="..."
 * with its value in red, then a closing ">". Refresh clears the panel and rebuilds it from the
 * object's instance, namespace prefix and registry properties. The constructor calls refresh once.
 */
package com.velvotix.xotics.editing.renderer;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoTextContainer;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class XoObjectCellRenderer
    extends JPanel
    implements XoNodeCellRenderer {
  
  private XoObject object = null;
  private boolean showPrefix = true;
  
  //CONSTRUCT//
  public XoObjectCellRenderer (XoObject xoObject, boolean displayPrefix) {
    
    super();
    
    setLayout (new BoxLayout (this,BoxLayout.X_AXIS));
    object = xoObject;
    showPrefix = displayPrefix;
    
    refresh();	// populate renderer with labels
  }
  
  public void refresh() {
    removeAll();	// remove any previous components
    
    // Add labels for open tag for Xo component and
    // get properties using registry
    
    XoDMInstance dmInstance = object.getXoDMInstance();
    
    String ns = null;
    try {
      ns = dmInstance.getNSPrefix (object.getXmlNameSpace());
    } catch (XoException xoExp) {}
    String openXotic;
    // No prefix is shown when the lookup fails, returns null or returns empty, or when showPrefix
    // is false; for example, prefix "x" and local name "item" give "<x:item", otherwise "<item".
    if (ns == null || ns.equals("") || showPrefix == false) {
      openXotic = "<";
    } else {
      openXotic = "<"+ns+":";
    }
    JLabel el = new JLabel (openXotic+object.getXmlLocalName());
    el.setForeground (Color.black);
    add (el);
    
    XoProperty[] properties = null;
    // If the registry cannot list the properties, an error label and a closing ">" are added and
    // refresh returns early, so the row still reads as a closed tag.
    try {
      properties = dmInstance.getRegistry().getProperties (object);
    } catch (XoException xoExp) {
      el = new JLabel (" ## Error getting properties : "+xoExp.toString()+" ##");
      el.setForeground (Color.red);
      add (el);
      
      el = new JLabel(">");
      el.setForeground (Color.black);
      add (el);
      
      return;
    }
    
    for (int i=0; i<properties.length; i++) {
      
      // info about property to write
      if (object.isXoPropertyToWrite(properties[i].getJavaName()) == false) continue;
      // Text content is skipped for text containers, because XoTextContainerCellRenderer shows it
      // in its own text area below this row.
      if (properties[i].getJavaName().equals("xoTextContent") &&
          object instanceof XoTextContainer) continue;
      
      el = new JLabel(" "+properties[i].getXmlName()+" = \"");
      el.setForeground (Color.gray);
      add (el);
      
      try {
        String propValue = properties[i].getValueAsText();
        if (propValue != null) el = new JLabel(propValue);
        else el = new JLabel();
        el.setForeground (Color.red);
        add (el);
      } catch (Exception exp) {}
      
      el = new JLabel("\"");
      el.setForeground (Color.gray);
      add (el);
    }
    
    el = new JLabel(">");
    el.setForeground (Color.black);
    add (el);
  }
  
  
}
