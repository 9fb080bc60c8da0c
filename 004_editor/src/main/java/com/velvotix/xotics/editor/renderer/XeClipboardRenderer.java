/*
 * Supplies the clipboard tree's cell renderers and its drag start. createNodeCellRenderer tests a
 * node against XepRoot, XoText and XoTextContainer in that order and uses the first match, so a
 * node that passes several tests gets the earliest renderer. Any other node is cast to XoObject
 * and gets a plain object renderer. dragGestureRecognized turns a drag on a node into a move drag
 * whose payload wraps that node in an XoObjectSelection, with this renderer as the drag-source
 * listener.
 */
package com.velvotix.xotics.editor.renderer;

import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoText;
import com.velvotix.xotics.datamodel.XoTextContainer;
import com.velvotix.xotics.editing.renderer.XoNodeCellRenderer;
import com.velvotix.xotics.editing.renderer.XoObjectCellRenderer;
import com.velvotix.xotics.editing.renderer.XoTextCellRenderer;
import com.velvotix.xotics.editing.renderer.XoTextContainerCellRenderer;
import com.velvotix.xotics.editing.renderer.XoTreeRenderer;
import com.velvotix.xotics.editing.util.XoObjectSelection;
import com.velvotix.xotics.editor.control.model.XepRoot;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;

import javax.swing.JLabel;

public final class XeClipboardRenderer extends XoTreeRenderer
{
    public XeClipboardRenderer()
    {
        super();
    }

    public XoNodeCellRenderer createNodeCellRenderer(XoNode xonode)
    {
        // The clipboard root gets a fixed label instead of an object renderer.
        if (xonode instanceof XepRoot)
            return new ClipboardCellRenderer((XepRoot) xonode);
        if (xonode instanceof XoText)
            return new XoTextCellRenderer((XoText) xonode);
        if (xonode instanceof XoTextContainer)
            return new XoTextContainerCellRenderer((XoTextContainer) xonode,
                                                   false);
        // This is the fallback branch, so the cast throws ClassCastException for a node that is
        // not an XoObject.
        return new XoObjectCellRenderer((XoObject) xonode,
                                        false);
    }

    //-----------------------------------------------------------------------
    //                     XoDragGestureListener Protocol
    //-----------------------------------------------------------------------
    public void dragGestureRecognized(DragGestureEvent dge,
                                      XoNode           xonode)
    {
        XoObject             xobject;

        // The cast and the drag start share one try block. A non-XoObject node or a refused drag
        // therefore ends the gesture silently, with no drag started.
        try {
            xobject = (XoObject) xonode;
            // DefaultMoveDrop is the standard move cursor, and the selection carries the dragged
            // object as the transferable.
            dge.startDrag
                (DragSource.DefaultMoveDrop,
                 new XoObjectSelection(xobject),
                 this);
        } catch (Exception e) {
        }
    }
    
    
    //=======================================================================
    //                           ClipboardCellRenderer
    //=======================================================================
    private static class ClipboardCellRenderer 
        extends
            JLabel
        implements
            XoNodeCellRenderer
    {
        //-------------------------------------------------------------------
        //              ClipboardCellRenderer : Construction
        //-------------------------------------------------------------------
        ClipboardCellRenderer(XepRoot xeproot)
        {
            super();
            // The text is fixed when the renderer is built, so refresh has nothing to recompute.
            setText("Clipboard");
        }
        
        //-------------------------------------------------------------------
        //           ClipboardCellRenderer : XoNodeCellRenderer Protocol
        //-------------------------------------------------------------------
        public void refresh()
        {
        }
    }
    
}
