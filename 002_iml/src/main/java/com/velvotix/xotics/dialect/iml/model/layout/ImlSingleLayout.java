package com.velvotix.xotics.dialect.iml.model.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * The layout of the IML cells.
 * It lays out the single visible child of a cell inside the cell insets.
 * On a flexible axis the child is stretched, otherwise it gets its
 * preferred size and is placed according to its alignment.
 *
 */
public class ImlSingleLayout implements LayoutManager2 {

    /**
     * True if the child is stretched horizontally.
     * @see #setHflex
     */
    private boolean hflex = true;

    /**
     * True if the child is stretched vertically.
     * @see #setVflex
     */
    private boolean vflex = true;

    /**
     * The default constructor: flexible in both axis.
     */
    public ImlSingleLayout () {
    } //ImlSingleLayout

    public void setHflex (boolean hflex) {
        this.hflex = hflex;
    } //setHflex

    public void setVflex (boolean vflex) {
        this.vflex = vflex;
    } //setVflex

    /**
     * Returns the first visible child of the container or null.
     */
    private Component getChild (Container parent) {
        for (int i = 0; i < parent.getComponentCount (); i++) {
            if (parent.getComponent (i).isVisible ()) {
                return parent.getComponent (i);
            }
        }
        return null;
    } //getChild

    /**
     * Adds the insets of the container to the given size of the child.
     */
    private Dimension addInsets (Container parent, Dimension size) {
        Insets insets = parent.getInsets ();
        return new Dimension (size.width + insets.left + insets.right,
                              size.height + insets.top + insets.bottom);
    } //addInsets

    public void layoutContainer (Container parent) {
        Component child = getChild (parent);
        if (child == null) {
            return;
        }
        Insets insets = parent.getInsets ();
        int width = parent.getWidth () - insets.left - insets.right;
        int height = parent.getHeight () - insets.top - insets.bottom;
        Dimension pref = child.getPreferredSize ();
        int w = hflex ? width : Math.min (pref.width, width);
        int h = vflex ? height : Math.min (pref.height, height);
        int x = insets.left + (int) ((width - w) * child.getAlignmentX ());
        int y = insets.top + (int) ((height - h) * child.getAlignmentY ());
        child.setBounds (x, y, w, h);
    } //layoutContainer

    public Dimension preferredLayoutSize (Container parent) {
        Component child = getChild (parent);
        return addInsets (parent, child == null ? new Dimension () : child.getPreferredSize ());
    } //preferredLayoutSize

    public Dimension minimumLayoutSize (Container parent) {
        Component child = getChild (parent);
        return addInsets (parent, child == null ? new Dimension () : child.getMinimumSize ());
    } //minimumLayoutSize

    public Dimension maximumLayoutSize (Container parent) {
        return new Dimension (Integer.MAX_VALUE, Integer.MAX_VALUE);
    } //maximumLayoutSize

    public float getLayoutAlignmentX (Container parent) {
        return 0.5f;
    } //getLayoutAlignmentX

    public float getLayoutAlignmentY (Container parent) {
        return 0.5f;
    } //getLayoutAlignmentY

    public void invalidateLayout (Container parent) {
    } //invalidateLayout

    public void addLayoutComponent (Component comp, Object constraints) {
    } //addLayoutComponent

    public void addLayoutComponent (String name, Component comp) {
    } //addLayoutComponent

    public void removeLayoutComponent (Component comp) {
    } //removeLayoutComponent
}
