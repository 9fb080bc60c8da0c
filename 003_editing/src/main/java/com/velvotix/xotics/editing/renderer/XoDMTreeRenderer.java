/*
 * Specializes the tree renderer for a data-model instance. It shows the instance itself as the
 * root, without root handles. It picks a cell renderer for each node type and starts move drags
 * for every node except the root.
 */
package com.velvotix.xotics.editing.renderer;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoText;
import com.velvotix.xotics.datamodel.XoTextContainer;
import com.velvotix.xotics.editing.util.XoObjectSelection;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;

public class XoDMTreeRenderer
    extends XoTreeRenderer 
{
  //CONSTRUCT//
  public XoDMTreeRenderer () {
    super ();
    
    setDisplayDocumentRoot (true);	// show document root of instance
    setShowsRootHandles (false);
  }
  
  //PUBLIC//
  
  public XoNodeCellRenderer createNodeCellRenderer (XoNode node) {
    // Checks run from the most specific type to the most general; any node that is not an
    // instance, text or text container is cast to XoObject and shown with its prefix.
    if (node instanceof XoDMInstance) {
      return new XoDMInstanceCellRenderer((XoDMInstance)node);
    } else if (node instanceof XoText) {
      return new XoTextCellRenderer((XoText)node);
    } else if (node instanceof XoTextContainer) {
      return new XoTextContainerCellRenderer ((XoTextContainer)node, true);
    } else {
      return new XoObjectCellRenderer ((XoObject)node, true);
    }
  }
  
  public void dragGestureRecognized (DragGestureEvent dge, XoNode node) {
    
    // Do not transfer document root
    if (node instanceof XoDMInstance) return;
    
    try {
      dge.startDrag (DragSource.DefaultMoveDrop, new XoObjectSelection ((XoObject)node), this);
    } catch (Exception exception) {}
  }
  
}
