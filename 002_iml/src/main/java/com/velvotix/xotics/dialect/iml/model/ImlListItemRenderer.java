/*
 * Draws list entries. A cell holding exactly one child is shown by the component ImlUtilities
 * returns for that child, given the colours and font the default renderer picked for the row;
 * anything else is drawn as the default label.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.dialect.iml.datatype.ImlDataContainer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;

/**
 * The renderer for the cells of an <code>ImlList</code>.
 * A cell holding a single data container is rendered by that container's component.
 */
public class ImlListItemRenderer extends DefaultListCellRenderer{
    
    /** Creates a new instance of ImlListItemRenderer */
    public ImlListItemRenderer() {
        
        super();
    }
    
    public Component getListCellRendererComponent(JList paramSet, Object value, int index, boolean isSelected, boolean cellHasFocus){
        // Called first so that the label's font and its selection-dependent colours are set before
        // they are copied onto the child's component.
        super.getListCellRendererComponent(paramSet, value, index, isSelected, cellHasFocus);
        if (value instanceof ImlListItemCell) {
            ImlListItemCell cell = (ImlListItemCell) value;
            if (cell.getXoChildrenCount() == 1) {
                ImlDataContainer idc = (ImlDataContainer) cell.getXoChildren (0);
                JComponent theComponent = ImlUtilities.getDataContainerComponent(idc);
                // Made opaque so that the copied background, which marks selection, is painted.
                theComponent.setOpaque(true);
                theComponent.setFont (getFont());
                theComponent.setBackground (getBackground());
                theComponent.setForeground (getForeground());
                return theComponent;
            } else {
                return this;
            }
        } else {
            return this;
        }
    }
}
