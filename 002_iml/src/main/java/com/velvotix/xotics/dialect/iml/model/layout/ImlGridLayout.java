package com.velvotix.xotics.dialect.iml.model.layout;

import com.velvotix.xotics.dialect.iml.model.ImlGridCell;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;

/**
 * The layout of the IML grid box.
 * Each ImlGridCell is placed at (xpos, ypos), 1-based, spanning cols x rows
 * tracks of a uniform grid. A grid dimension smaller than the cells need
 * (e.g. 0) is derived from the cells. colSize and rowSize give the preferred
 * track size; 0 means the largest preferred size of a one-span cell.
 *
 */
public class ImlGridLayout implements LayoutManager2 {

    private int cols;       // number of columns
    private int rows;       // number of rows
    private int colSize;    // preferred column size, 0 = derived
    private int rowSize;    // preferred row size, 0 = derived
    private int hgap;       // horizontal gap between columns
    private int vgap;       // vertical gap between rows

    public void setCols (int cols) {
        this.cols = cols;
    } //setCols

    public void setRows (int rows) {
        this.rows = rows;
    } //setRows

    public void setColSize (int colSize) {
        this.colSize = colSize;
    } //setColSize

    public void setRowSize (int rowSize) {
        this.rowSize = rowSize;
    } //setRowSize

    public void setHgap (int hgap) {
        this.hgap = hgap;
    } //setHgap

    public void setVgap (int vgap) {
        this.vgap = vgap;
    } //setVgap

    /**
     * Returns the grid dimension: the given one, or more if the cells need it.
     */
    private Dimension getGridSize (Container parent) {
        Dimension grid = new Dimension (cols, rows);
        for (int i = 0; i < parent.getComponentCount (); i++) {
            if (parent.getComponent (i) instanceof ImlGridCell) {
                ImlGridCell cell = (ImlGridCell) parent.getComponent (i);
                grid.width = Math.max (grid.width, cell.getXpos () + cell.getCols () - 1);
                grid.height = Math.max (grid.height, cell.getYpos () + cell.getRows () - 1);
            }
        }
        return grid;
    } //getGridSize

    /**
     * Computes the size of the grid from the track sizes.
     */
    private Dimension layoutSize (Container parent, boolean preferred) {
        Dimension grid = getGridSize (parent);
        int colW = 0;
        int rowH = 0;
        for (int i = 0; i < parent.getComponentCount (); i++) {
            if (parent.getComponent (i) instanceof ImlGridCell) {
                ImlGridCell cell = (ImlGridCell) parent.getComponent (i);
                Dimension d = preferred ? cell.getPreferredSize () : cell.getMinimumSize ();
                int span = Math.max (cell.getCols (), 1);
                colW = Math.max (colW, (d.width - (span - 1) * hgap + span - 1) / span);
                span = Math.max (cell.getRows (), 1);
                rowH = Math.max (rowH, (d.height - (span - 1) * vgap + span - 1) / span);
            }
        }
        if (preferred && colSize > 0) {
            colW = colSize;
        }
        if (preferred && rowSize > 0) {
            rowH = rowSize;
        }
        Insets insets = parent.getInsets ();
        return new Dimension (
            insets.left + insets.right + grid.width * colW + Math.max (grid.width - 1, 0) * hgap,
            insets.top + insets.bottom + grid.height * rowH + Math.max (grid.height - 1, 0) * vgap);
    } //layoutSize

    public void layoutContainer (Container parent) {
        Dimension grid = getGridSize (parent);
        if (grid.width == 0 || grid.height == 0) {
            return;
        }
        Insets insets = parent.getInsets ();
        double colW = (parent.getWidth () - insets.left - insets.right - (grid.width - 1) * hgap) / (double) grid.width;
        double rowH = (parent.getHeight () - insets.top - insets.bottom - (grid.height - 1) * vgap) / (double) grid.height;
        for (int i = 0; i < parent.getComponentCount (); i++) {
            if (parent.getComponent (i) instanceof ImlGridCell) {
                ImlGridCell cell = (ImlGridCell) parent.getComponent (i);
                int x = insets.left + (int) Math.round ((cell.getXpos () - 1) * (colW + hgap));
                int y = insets.top + (int) Math.round ((cell.getYpos () - 1) * (rowH + vgap));
                int x2 = insets.left + (int) Math.round ((cell.getXpos () - 1 + cell.getCols ()) * (colW + hgap) - hgap);
                int y2 = insets.top + (int) Math.round ((cell.getYpos () - 1 + cell.getRows ()) * (rowH + vgap) - vgap);
                cell.setBounds (x, y, Math.max (x2 - x, 0), Math.max (y2 - y, 0));
            }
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
