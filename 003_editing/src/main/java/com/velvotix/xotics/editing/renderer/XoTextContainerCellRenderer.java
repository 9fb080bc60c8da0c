/*
 * Combines an open-tag row and a text area for a text container, stacking the object renderer
 * above the text renderer in a border layout. Refresh updates both children, then validates so the
 * layout picks up their new sizes.
 */
package com.velvotix.xotics.editing.renderer;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoTextContainer;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class XoTextContainerCellRenderer
    extends JPanel
    implements XoNodeCellRenderer {
  
  private XoTextCellRenderer textRenderer = null;
  private XoObjectCellRenderer objectRenderer = null;
  
  public XoTextContainerCellRenderer (XoTextContainer xoTextContainer, boolean showPrefix) {
    super();
    
    setLayout (new BorderLayout());
    
    textRenderer = new XoTextCellRenderer ((XoObject)xoTextContainer);
    // Both children are made transparent so the panel's own background shows through.
    textRenderer.setOpaque (false);
    objectRenderer = new XoObjectCellRenderer ((XoObject)xoTextContainer, showPrefix);
    objectRenderer.setOpaque (false);
    add (objectRenderer, BorderLayout.NORTH);
    add (textRenderer, BorderLayout.SOUTH);
    
    refresh();	// update contents shown in the cell
  }
  
  public void refresh() {
    objectRenderer.refresh();
    textRenderer.refresh();
    validate();
  }
}
