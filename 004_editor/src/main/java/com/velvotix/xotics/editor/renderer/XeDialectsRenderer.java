/*
 * Renders the dialects tree and lets its elements be dragged out as element references. Every
 * XoObject node gets a DialectCellRenderer, which labels it as the root, a dialect or an element.
 * Nodes of any other kind get no renderer. A drag on a DmElement builds an XoElementRef from the
 * namespace reference of the element's parent dialect plus the element's name, then starts a move
 * drag carrying that reference, with this renderer as the drag-source listener.
 */
package com.velvotix.xotics.editor.renderer;

import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.dmdl.DmElement;
import com.velvotix.xotics.editing.renderer.XoNodeCellRenderer;
import com.velvotix.xotics.editing.renderer.XoTreeRenderer;
import com.velvotix.xotics.editing.util.XoElementRef;
import com.velvotix.xotics.editing.util.XoElementRefSelection;
import com.velvotix.xotics.editor.control.model.XepDialect;
import com.velvotix.xotics.editor.control.model.XepRoot;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;

import javax.swing.JLabel;

//===========================================================================
//                          XeDialectsRenderer 
//===========================================================================
public class XeDialectsRenderer 
    extends 
      XoTreeRenderer 
{
    //-----------------------------------------------------------------------
    //               XeDialectsRenderer : Construction management
    //-----------------------------------------------------------------------            
    public XeDialectsRenderer()
    {
        super();
    }

    //-----------------------------------------------------------------------
    //                XeDialectsRenderer : XoTreeRenderer Protocol
    //-----------------------------------------------------------------------
    public XoNodeCellRenderer createNodeCellRenderer(XoNode xonode)
    {
        if (xonode instanceof XoObject)
            return new DialectCellRenderer((XoObject) xonode);
        // Non-object nodes get null, which leaves the caller without a renderer for them.
        return null;
    }
    
    //-----------------------------------------------------------------------
    //                     XoDragGestureListener Protocol
    //-----------------------------------------------------------------------
    public void dragGestureRecognized(DragGestureEvent dge,
                                      XoNode           xonode)
    {
        XepDialect              dialectInstance;
        XoElementRef            elRef;
        
        // Only elements can be dragged; gestures on the root or on a dialect do nothing.
        if (xonode instanceof DmElement) {
            // The element's tree parent is taken to be its owning dialect, whose namespace
            // reference goes into the drag payload.
            dialectInstance = 
                    (XepDialect) ((DmElement) xonode).getXoParent();
            // Any exception while building the reference or starting the drag is swallowed, so the
            // gesture simply produces no drag.
            try {
                elRef = new XoElementRef
                                (dialectInstance.getNsRef(),
                                 ((DmElement) xonode).getName());
                dge.startDrag
                    (DragSource.DefaultMoveDrop,
                     new XoElementRefSelection(elRef),
                     this);
            } catch (Exception e) {
            }
        }
    }    
    
    //=======================================================================
    //                            DialectCellRenderer
    //=======================================================================
    private static class DialectCellRenderer
            extends
                JLabel
            implements
                XoNodeCellRenderer
    {
        //-------------------------------------------------------------------
        //                     DialectCellRenderer : Members
        //-------------------------------------------------------------------
        XoObject xobject;
        
        //-------------------------------------------------------------------
        //                  DialectCellRenderer : Construction
        //-------------------------------------------------------------------
        public DialectCellRenderer(XoObject xobject)
        {
            super();
            this.xobject = xobject;
            // Opaque, so the label paints its own background.
            setOpaque(true);
            // Sets the initial text. Call refresh again after the node's title or names change.
            refresh();
        }

        //-------------------------------------------------------------------
        //            DialectCellRenderer : XoNodeCellRenderer Protocol
        //-------------------------------------------------------------------
        public void refresh()
        {
            String      name;
            
            // The checks run in order and the first match wins. Any other object shows the fixed
            // text "Unknown Element".
            if (xobject instanceof XepRoot) {
                setText("Dialects");
            } else if (xobject instanceof XepDialect) {
                setText(((XepDialect) xobject).getTitle());
            } else if (xobject instanceof DmElement) {
                name = ((DmElement) xobject).getDisplayName();
                // A null or empty display name falls back to the element name. For example,
                // display name "" with name "item" shows "item".
                if ((name == null) || (name.equals(""))) {
                    name = ((DmElement) xobject).getName();
                }
                setText(name);
            } else {
                setText("Unknown Element");
            }
        }
    }

}
