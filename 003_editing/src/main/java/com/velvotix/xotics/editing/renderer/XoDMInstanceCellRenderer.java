/*
 * Builds a one-row Swing panel that shows a data-model instance as the document root. The row
 * starts with a black "Document Root" label. When they can be read, it adds gray/red label pairs
 * for the instance's source location and for its instance name. The constructor stores the
 * instance and calls refresh. Refresh clears and rebuilds the labels, so it can be called again to
 * show changed values.
 */
package com.velvotix.xotics.editing.renderer;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;

import java.awt.Color;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class XoDMInstanceCellRenderer
    extends JPanel
    implements XoNodeCellRenderer 
{
  private XoDMInstance instance = null;
  
  //CONSTRUCT//
  public XoDMInstanceCellRenderer (XoDMInstance dmInstance) {
    
    super();
    
    setLayout (new BoxLayout (this, BoxLayout.X_AXIS));
    instance = dmInstance;
    
    refresh();	// populate renderer with labels
  }
  
  public void refresh() {
    removeAll();		// remove any previous components
    
    // Add label
    JLabel dRoot = new JLabel ("Document Root ");
    dRoot.setForeground (Color.black);
    add (dRoot);
    
    URL location = null;
    // If getSourceLocation throws, location stays null and the location pair is left out; the
    // instance name is handled the same way below.
    try {
      location = instance.getSourceLocation();
    } catch (XoException xoExp) {}
    if (location != null) {
      JLabel label = new JLabel (" location = ");
      label.setForeground (Color.gray);
      add (label);
      
      label = new JLabel (location.toString());
      label.setForeground (Color.red);
      add (label);
    }
    
    String docname = null;
    try {
      docname = instance.getInstanceName();
    } catch (XoException xoExp) {}
    if (docname != null) {
      JLabel label = new JLabel (" instance = ");
      label.setForeground (Color.gray);
      add (label);
      
      label = new JLabel (docname);
      label.setForeground (Color.red);
      add (label);
    }
    
  }
  
}
