/*
 * Renders the undo history tree as text-only labels. createNodeCellRenderer maps the list root,
 * undo events, undo items and undo objects to four label classes. Three of them compute their text
 * in refresh from the node they were built with, and call refresh once from their constructor so
 * the text exists before the first paint. The list root's label is fixed. Drag gestures are
 * accepted but never start a drag, so history entries cannot be dragged out of this tree.
 */
package com.velvotix.xotics.editor.renderer;

import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.dialect.xape.event.model.XapUndoEvent;
import com.velvotix.xotics.dialect.xape.event.model.XapUndoItem;
import com.velvotix.xotics.dialect.xape.event.model.XapUndoObject;
import com.velvotix.xotics.editing.renderer.XoNodeCellRenderer;
import com.velvotix.xotics.editing.renderer.XoTreeRenderer;
import com.velvotix.xotics.editor.control.model.XepUndoList;

import java.awt.dnd.DragGestureEvent;

import javax.swing.JLabel;

//===========================================================================
//                       XeHistoryRenderer 
//===========================================================================
public final class XeHistoryRenderer
    extends 
        XoTreeRenderer
{
    //-----------------------------------------------------------------------
    //               XeHistoryRenderer : Construction management
    //-----------------------------------------------------------------------            
    public XeHistoryRenderer()
    {
        super();
    }

    //-----------------------------------------------------------------------
    //                XeHistoryRenderer : XoTreeRenderer Protocol
    //-----------------------------------------------------------------------          
    public void select(XoNode xonode)
    {
        XoObject xoobject;
        
        if (xonode instanceof XapUndoObject) {
            xoobject = ((XapUndoObject) xonode).getObjectRef();
            xoobject.getXoDMInstance();
        }
    }           
    
    public XoNodeCellRenderer createNodeCellRenderer(XoNode xonode)
     {
         // The tests run in order and the first match wins. Anything that is not a list, an event
         // or an item is cast to XapUndoObject, which throws ClassCastException for any other node
         // type.
         if (xonode instanceof XepUndoList)
             return new UndoListCellRenderer((XepUndoList) xonode);
         if (xonode instanceof XapUndoEvent)
             return new UndoCellRenderer((XapUndoEvent) xonode);
         if (xonode instanceof XapUndoItem)
             return new UndoItemCellRenderer((XapUndoItem) xonode);
         return new UndoObjectCellRenderer((XapUndoObject) xonode);
     }
     
     //-----------------------------------------------------------------------
     //                     XoDragGestureListener Protocol
     //-----------------------------------------------------------------------
     public void dragGestureRecognized(DragGestureEvent dge,
                                       XoNode           xonode)
     {
     }
    
    
    //=======================================================================
    //                          UndoListCellRenderer
    //=======================================================================
    private static class UndoListCellRenderer
             extends
                JLabel
             implements
                XoNodeCellRenderer
    {
        //-------------------------------------------------------------------
        //              UndoListCellRenderer : Construction
        //-------------------------------------------------------------------
        UndoListCellRenderer(XepUndoList xeplist)
        {
            super();
            // The root's label is the fixed word "History", and refresh leaves it unchanged.
            setText("History");
        }
        
        //-------------------------------------------------------------------
        //           UndoListCellRenderer : XoNodeCellRenderer Protocol
        //-------------------------------------------------------------------
        public void refresh()
        {
        }
    }
    
    //=======================================================================
    //                            UndoCellRenderer
    //=======================================================================
    private static class UndoCellRenderer
                 extends
                    JLabel
                 implements
                    XoNodeCellRenderer
    {
        //-------------------------------------------------------------------
        //                     UndoCellRenderer : Members
        //-------------------------------------------------------------------
        private XapUndoEvent item;
        
        //-------------------------------------------------------------------
        //              UndoCellRenderer : Construction
        //-------------------------------------------------------------------
        UndoCellRenderer(XapUndoEvent xapitem)
        {
            super();
            // The event is kept so that refresh can rebuild the text from its type and document
            // label.
            this.item = xapitem;
            // Called here so the label has its text before the tree first paints it.
            refresh();
        }
        
        //-------------------------------------------------------------------
        //           UndoCellRenderer : XoNodeCellRenderer Protocol
        //-------------------------------------------------------------------
        public void refresh()
        {
            String type = item.getType();
            
            // Only "ADD_OBJECT" and "REMOVE_OBJECT" get their own wording; every other type is
            // shown as a property change. For type "ADD_OBJECT" and document label "a.xml" the
            // text is "object added to a.xml".
            if (type.equals("ADD_OBJECT"))
                setText(new StringBuffer("object added to ")
                            .append(item.getDocLabel())
                            .toString());
            else if (type.equals("REMOVE_OBJECT"))
                setText(new StringBuffer("object removed from ")
                            .append(item.getDocLabel())
                            .toString());
            else
                setText(new StringBuffer("property changed in ")
                            .append(item.getDocLabel())
                            .toString());
        }
    }    
    
    //=======================================================================
    //                           UndoItemCellRenderer
    //=======================================================================
    private static class UndoItemCellRenderer
                 extends
                    JLabel
                 implements
                    XoNodeCellRenderer
    {
        //-------------------------------------------------------------------
        //                     UndoItemCellRenderer : Members
        //-------------------------------------------------------------------
        private XapUndoItem item;
        
        //-------------------------------------------------------------------
        //              UndoItemCellRenderer : Construction
        //-------------------------------------------------------------------
        UndoItemCellRenderer(XapUndoItem xapitem)
        {
            super();
            // The item supplies both the label and the value that refresh formats.
            this.item = xapitem;
            refresh();
        }
        
        //-------------------------------------------------------------------
        //           UndoItemCellRenderer : XoNodeCellRenderer Protocol
        //-------------------------------------------------------------------
        public void refresh()
        {
            String value = item.getValue();
            
            // Values longer than 33 characters are cut to their first 30 plus "...", so the shown
            // value is never longer than 33. A 40-character value becomes 30 characters and the
            // dots, while one of exactly 33 is kept whole.
            if (value.length() > 33)
                value = new StringBuffer(value.substring(0, 30))
                            .append("...")
                            .toString();
            // String.valueOf turns a null label into "null" instead of failing. The text reads
            // label, " : ", then value; label "name" with value "draft" shows "name : draft".
            setText(new StringBuffer(String.valueOf(item.getLabel()))
                        .append(" : ")
                        .append(value)
                        .toString());
        }
    }     
    
    //=======================================================================
    //                           UndoObjectCellRenderer
    //=======================================================================
    private static class UndoObjectCellRenderer
                 extends
                    JLabel
                 implements
                    XoNodeCellRenderer
    {
        //-------------------------------------------------------------------
        //                     UndoObjectCellRenderer : Members
        //-------------------------------------------------------------------
        private XapUndoObject item;
        
        //-------------------------------------------------------------------
        //              UndoObjectCellRenderer : Construction
        //-------------------------------------------------------------------
        UndoObjectCellRenderer(XapUndoObject xapitem)
        {
            super();
            // The undo object is kept so refresh can reach the object it refers to.
            this.item = xapitem;
            refresh();
        }
        
        //-------------------------------------------------------------------
        //           UndoObjectCellRenderer : XoNodeCellRenderer Protocol
        //-------------------------------------------------------------------
        public void refresh()
        {
            // The referenced object supplies the XML local name, which is shown in angle brackets.
            XoObject objectRef = item.getObjectRef();
            // Label "x" with local name "chapter" gives "x : <chapter>".
            setText(new StringBuffer(String.valueOf(item.getLabel()))
                        .append(" : <")
                        .append(objectRef.getXmlLocalName())
                        .append(">")
                        .toString());
        }
    } 
}
