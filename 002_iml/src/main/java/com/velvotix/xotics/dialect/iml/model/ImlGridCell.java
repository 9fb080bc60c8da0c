/*
 * Holds a cell's xpos, ypos, column and row span, and its hflex and vflex flags, each set through
 * a vetoable setter. The constructor sets them to 1, 1, 1, 1 and true, and keeps each default in a
 * default_ field so that isXoPropertyToWrite writes only values that differ. Changes to hflex and
 * vflex reach the cell's ImlSingleLayout through a property-change listener. The position and span
 * values are only stored and announced by events.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.iml.model.layout.ImlSingleLayout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

/**
 * GridCell.
 */
public class ImlGridCell extends ImlAbstractCell {
    
    private int xpos; // x position of the cell in the grid
    /**
     * The default_ fields keep the constructor's values and are the baseline that
     * isXoPropertyToWrite compares against.
     */
    private int default_x; // initial cell x position
    private int ypos; // y position of the cell in the grid
    private int default_y; // initial cell y position
    private int cols; // number of columns spanned by the cell
    private int default_cols; // initial cell cols
    private int rows; // number of rows spanned by the cell
    private int default_rows; // initial cell rows
    private boolean default_flexible; // initial flexibility
    private boolean hflex; // flexible in x-axis
    private boolean vflex; // flexible in y-axis
    
    public ImlGridCell () {
        super();
        // Each default is saved in its default_ field before its setter runs, so the baseline and
        // the live value start out equal.
        try {
            // set the initial position
            default_x = 1;
            setXpos(default_x);
            default_y = 1;
            setYpos(default_y);
            // initial span
            default_cols = 1;
            setCols(default_cols);
            default_rows = 1;
            setRows(default_rows);
            // initial flexibility
            default_flexible = true;
            // The listener is only added further down, so these flex events are not forwarded; the
            // layout gets the defaults from the two direct calls that follow.
            setHflex(default_flexible);
            setVflex(default_flexible);
            ((ImlSingleLayout)getLayout()).setHflex(default_flexible);
            ((ImlSingleLayout)getLayout()).setVflex(default_flexible);
        } catch (PropertyVetoException pve) {
            // should never happen here ...
        }
        // Only hflex and vflex are forwarded to the layout; xpos, ypos, cols and rows events pass
        // by with no layout change.
        addPropertyChangeListener(
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    boolean updateNeeded = false;
                    // The Boolean cast holds because setHflex and setVflex fire Boolean objects.
                    if (evt.getPropertyName().equals("hflex")) {
                        updateNeeded = true;
                        ((ImlSingleLayout)getLayout()).setHflex(((Boolean)evt.getNewValue()).booleanValue());
                    } else if (evt.getPropertyName().equals("vflex")) {
                        updateNeeded = true;
                        ((ImlSingleLayout)getLayout()).setVflex(((Boolean)evt.getNewValue()).booleanValue());
                    }
                    // invalidate and validate make the layout recompute with the new flex value,
                    // and repaint shows it; refresh failures are ignored.
                    if (updateNeeded) {
                        try {
                            invalidate();
                            validate();
                            repaint();
                        } catch (Exception e) {
                            // ignore layout refresh failures
                        }
                    }
                }
            }
        );
    }
    
    // Handling of xpos property
    public int getXpos() { return xpos; }
    
    public void setXpos(int xpos)
        throws PropertyVetoException {
        int oldValue = this.xpos;
        // A veto stops the change before the field is set, so the stored position stays as it was.
        fireVetoableChange("xpos", new Integer(oldValue), new Integer(xpos));
        this.xpos = xpos;
        firePropertyChange("xpos", oldValue, xpos);
    }
    
    // Handling of ypos property
    public int getYpos() { return ypos; }
    
    public void setYpos(int ypos)
        throws PropertyVetoException {
        int oldValue = this.ypos;
        fireVetoableChange("ypos", new Integer(oldValue), new Integer(ypos));
        this.ypos = ypos;
        firePropertyChange("ypos", oldValue, ypos);
    }
    
    // Handling of cols property
    public int getCols() { return cols; }
    
    public void setCols(int cols)
        throws PropertyVetoException {
        int oldValue = this.cols;
        fireVetoableChange("cols", new Integer(oldValue), new Integer(cols));
        this.cols = cols;
        firePropertyChange("cols", oldValue, cols);
    }
    
    // Handling of rows property
    public int getRows() { return rows; }
    
    public void setRows(int rows)
        throws PropertyVetoException {
        int oldValue = this.rows;
        fireVetoableChange("rows", new Integer(oldValue), new Integer(rows));
        this.rows = rows;
        firePropertyChange("rows", oldValue, rows);
    }
    
    /* javadoc in interface */
    public void checkXoValidity() throws XoValidityException {
        // first delegate to upper validation process
        super.checkXoValidity();
    }
    
    /* javadoc in interface */
    public boolean isXoPropertyToWrite(String propertyName) {
        if (propertyName == null) return false;
        // Each value is compared with its saved default: a cell at xpos 3 writes xpos, while one
        // at xpos 1 leaves it out. Unknown names go to the superclass.
        if (propertyName.equals("xpos")) {
            if (getXpos() != default_x) return true;
            return false;
        } else if (propertyName.equals("ypos")) {
            if (getYpos() != default_y) return true;
            return false;
        } else if (propertyName.equals("cols")) {
            if (getCols() != default_cols) return true;
            return false;
        } else if (propertyName.equals("rows")) {
            if (getRows() != default_rows) return true;
            return false;
        } else if (propertyName.equals("hflex")) {
            if (isHflex() != default_flexible) return true;
            return false;
        } else if (propertyName.equals("vflex")) {
            if (isVflex() != default_flexible) return true;
            return false;
        }
        // delegate to superclass
        return super.isXoPropertyToWrite(propertyName);
    }
    
    /* javadoc in interface */
    public Object clone() {
        // The superclass clone fills in inherited state on a new cell, whose own constructor has
        // already set the defaults.
        ImlGridCell cobj = (ImlGridCell)clone(new ImlGridCell());
        // its own properties
        try {
            cobj.setXpos(getXpos());
            cobj.setYpos(getYpos());
            cobj.setCols(getCols());
            cobj.setRows(getRows());
            // These setters fire events on the copy, so its listener updates its layout. When a
            // value equals the copy's default nothing fires, and none is needed, because the
            // copy's layout already holds that value.
            cobj.setHflex(isHflex());
            cobj.setVflex(isVflex());
        } catch (PropertyVetoException pe) {
            // should not happen ...
        }
        return cobj;
    }
    
    // Handling of hflex property
    public boolean isHflex() { return hflex; }
    
    public void setHflex (boolean hflex) throws PropertyVetoException {
        boolean oldValue = this.hflex;
        // Both values are boxed so the listener's Boolean cast works; the standard support skips
        // the event when the old and new values are equal.
        fireVetoableChange("hflex", new Boolean(oldValue), new Boolean(hflex));
        this.hflex = hflex;
        firePropertyChange("hflex", new Boolean(oldValue), new Boolean(hflex));
    }
    
    // Handling of vflex property
    public boolean isVflex() { return vflex; }
    
    public void setVflex (boolean vflex) throws PropertyVetoException {
        boolean oldValue = this.vflex;
        fireVetoableChange("vflex", new Boolean(oldValue), new Boolean(vflex));
        this.vflex = vflex;
        firePropertyChange("vflex", new Boolean(oldValue), new Boolean(vflex));
    }
}
