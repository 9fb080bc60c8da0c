package com.velvotix.xotics.dialect.iml.model.layout;

import com.velvotix.xotics.dialect.iml.model.ImlBoxCell;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * The layout of the IML box.
 * It lines up the visible children along the axis (0 horizontal, 1 vertical)
 * at their preferred length; the space left over is shared among the
 * flexible ImlBoxCells. Across the axis each child takes the full breadth.
 *
 */
public class ImlBoxLayout implements LayoutManager2 {

    /**
     * The axis: 0 for horizontal, 1 for vertical.
     * @see #setAxis
     */
    private int axis;

    /**
     * Constructs a box layout along the given axis.
     * @param axis The axis, 0 for horizontal, 1 for vertical.
     */
    public ImlBoxLayout (int axis) {
        this.axis = axis;
    } //ImlBoxLayout

    public void setAxis (int axis) {
        this.axis = axis;
    } //setAxis

    /** The length of a size along the axis. */
    private int along (Dimension d) {
        return axis == 0 ? d.width : d.height;
    } //along

    /** The length of a size across the axis. */
    private int across (Dimension d) {
        return axis == 0 ? d.height : d.width;
    } //across

    /**
     * Sums the sizes along the axis and takes the largest one across.
     */
    private Dimension layoutSize (Container parent, boolean preferred) {
        int length = 0;
        int breadth = 0;
        for (int i = 0; i < parent.getComponentCount (); i++) {
            Component c = parent.getComponent (i);
            if (c.isVisible ()) {
                Dimension d = preferred ? c.getPreferredSize () : c.getMinimumSize ();
                length += along (d);
                breadth = Math.max (breadth, across (d));
            }
        }
        Insets insets = parent.getInsets ();
        Dimension size = axis == 0 ? new Dimension (length, breadth) : new Dimension (breadth, length);
        size.width += insets.left + insets.right;
        size.height += insets.top + insets.bottom;
        return size;
    } //layoutSize

    public void layoutContainer (Container parent) {
        Insets insets = parent.getInsets ();
        Dimension inner = new Dimension (parent.getWidth () - insets.left - insets.right,
                                         parent.getHeight () - insets.top - insets.bottom);
        int count = parent.getComponentCount ();
        int extra = along (inner);
        int flexibles = 0;
        for (int i = 0; i < count; i++) {
            Component c = parent.getComponent (i);
            if (c.isVisible ()) {
                extra -= along (c.getPreferredSize ());
                if (c instanceof ImlBoxCell && ((ImlBoxCell) c).isFlexible ()) {
                    flexibles++;
                }
            }
        }
        int pos = 0;
        for (int i = 0; i < count; i++) {
            Component c = parent.getComponent (i);
            if (!c.isVisible ()) {
                continue;
            }
            int length = along (c.getPreferredSize ());
            if (flexibles > 0 && c instanceof ImlBoxCell && ((ImlBoxCell) c).isFlexible ()) {
                int share = extra / flexibles;
                extra -= share;
                flexibles--;
                length = Math.max (length + share, along (c.getMinimumSize ()));
            }
            if (axis == 0) {
                c.setBounds (insets.left + pos, insets.top, length, inner.height);
            } else {
                c.setBounds (insets.left, insets.top + pos, inner.width, length);
            }
            pos += length;
        }
    } //layoutContainer

    public Dimension preferredLayoutSize (Container parent) {
        return layoutSize (parent, true);
    } //preferredLayoutSize

    public Dimension minimumLayoutSize (Container parent) {
        return layoutSize (parent, false);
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
