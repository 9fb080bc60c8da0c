/*
 * Declares what a data-model view must offer: holding the instance it shows, reading and setting
 * the selected node, and selecting the node at a point. It also registers drop-target listeners
 * and edit listeners.
 */
package com.velvotix.xotics.editing.renderer;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.editing.event.XoDMEditListener;

import java.awt.dnd.DropTargetListener;
import java.util.TooManyListenersException;

public interface XoDMRenderer {
  public void setDMInstance (XoDMInstance dmInstance);
  public XoDMInstance getDMInstance ();
  public XoNode getSelected();
  public void select (XoNode node);
  public void selectOver (int x, int y);
  public void addDropTargetListener (DropTargetListener listener)
    throws TooManyListenersException;
  public void removeDropTargetListener (DropTargetListener listener);
  public void addXoDMEditListener (XoDMEditListener listener);
  public void removeXoDMEditListener (XoDMEditListener listener);
}
