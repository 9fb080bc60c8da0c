/*
 * A box that lays out its children with an ImlGridLayout and accepts only ImlGridCell children. It
 * has six int properties (cols, rows, colSize, rowSize, hgap, vgap), each set through a vetoable
 * setter. The property-change event each setter fires is caught by a listener the constructor
 * installs, which copies the new value into the layout and refreshes the box. A property is
 * written to XML only when it is non-zero. clone copies the values through the same setters, so
 * the copy's layout is updated too.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.iml.model.layout.ImlGridLayout;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;

/**
 * IML grid box.
 */
public class ImlGridBox extends ImlAbstractBox {
    
    /**
     * All six grid fields start at 0, which isXoPropertyToWrite treats as unset.
     */
    private int cols; // number of columns
    private int rows; // number of rows
    private int colSize; // column default size
    private int rowSize; // row default size
    private int hgap; // horizontal gap between columns
    private int vgap; // vertical gap between rows
    
    public ImlGridBox () {
        super();
        // set localname & namespace
        setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
        setXmlLocalName("gridbox");
        // The listener below casts getLayout() to ImlGridLayout, so it depends on this layout
        // staying in place.
        setLayout(new ImlGridLayout());
        // The setters only update fields, and this listener is what pushes each change into the
        // layout; a layout setting changes only after the matching property event has fired.
        addPropertyChangeListener(
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    boolean updateNeeded = false;
                    // The Integer casts hold because the setters fire the int form of
                    // firePropertyChange, which boxes both values. Any other property name falls
                    // through with no layout change.
                    if (evt.getPropertyName().equals("cols")) {
                        updateNeeded = true;
                        ((ImlGridLayout)getLayout()).setCols(((Integer)evt.getNewValue()).intValue());
                    } else if (evt.getPropertyName().equals("rows")) {
                        updateNeeded = true;
                        ((ImlGridLayout)getLayout()).setRows(((Integer)evt.getNewValue()).intValue());
                    } else if (evt.getPropertyName().equals("colSize")) {
                        updateNeeded = true;
                        ((ImlGridLayout)getLayout()).setColSize(((Integer)evt.getNewValue()).intValue());
                    } else if (evt.getPropertyName().equals("rowSize")) {
                        updateNeeded = true;
                        ((ImlGridLayout)getLayout()).setRowSize(((Integer)evt.getNewValue()).intValue());
                    } else if (evt.getPropertyName().equals("hgap")) {
                        updateNeeded = true;
                        ((ImlGridLayout)getLayout()).setHgap(((Integer)evt.getNewValue()).intValue());
                    } else if (evt.getPropertyName().equals("vgap")) {
                        updateNeeded = true;
                        ((ImlGridLayout)getLayout()).setVgap(((Integer)evt.getNewValue()).intValue());
                    }
                    // invalidate then validate makes the layout recompute with the new value, and
                    // repaint shows the result; a failure here is dropped, so the property change
                    // still stands.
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
    
    // Handling of hgap property
    public int getHgap() { return hgap; }
    
    public void setHgap(int hgap)
        throws PropertyVetoException {
        int oldValue = this.hgap;
        // A listener may veto here, and the exception then leaves both the field and the layout
        // unchanged.
        fireVetoableChange("hgap", new Integer(oldValue), new Integer(hgap));
        this.hgap = hgap;
        // Fired after the field is set; the int form sends nothing when the old and new values are
        // equal, so calling setHgap(5) twice refreshes the layout only once.
        firePropertyChange("hgap", oldValue, hgap);
    }
    
    // Handling of vgap property
    public int getVgap() { return vgap; }
    
    public void setVgap(int vgap)
        throws PropertyVetoException {
        int oldValue = this.vgap;
        fireVetoableChange("vgap", new Integer(oldValue), new Integer(vgap));
        this.vgap = vgap;
        firePropertyChange("vgap", oldValue, vgap);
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
    
    // Handling of colSize property
    public int getColSize() { return colSize; }
    
    public void setColSize(int colSize)
        throws PropertyVetoException {
        int oldValue = this.colSize;
        fireVetoableChange("colSize", new Integer(oldValue), new Integer(colSize));
        this.colSize = colSize;
        firePropertyChange("colSize", oldValue, colSize);
    }
    
    // Handling of rowSize property
    public int getRowSize() { return rowSize; }
    
    public void setRowSize(int rowSize)
        throws PropertyVetoException {
        int oldValue = this.rowSize;
        fireVetoableChange("rowSize", new Integer(oldValue), new Integer(rowSize));
        this.rowSize = rowSize;
        firePropertyChange("rowSize", oldValue, rowSize);
    }
    
    /* javadoc in interface */
    public void checkXoValidity() throws XoValidityException {
        // first delegate to upper validation process
        super.checkXoValidity();
    }
    
    /* javadoc in interface */
    public boolean isXoObjectWelcome(XoObject child, int pos) {
        // Only grid cells are accepted, at any position; a null child fails the instanceof test.
        if (child instanceof ImlGridCell) {
            return true;
        } else {
            return false;
        }
    }
    
    /* javadoc in interface */
    public boolean isXoPropertyToWrite(String propertyName) {
        if (propertyName == null) return false;
        // Zero counts as the default, so only non-zero values are written: hgap 4 is written, hgap
        // 0 is left out. Names not handled here go to the superclass.
        if (propertyName.equals("hgap")) {
            if (hgap != 0) return true;
            return false;
        } else if (propertyName.equals("vgap")) {
            if (vgap != 0) return true;
            return false;
        } else if (propertyName.equals("cols")) {
            if (cols != 0) return true;
            return false;
        } else if (propertyName.equals("rows")) {
            if (rows != 0) return true;
            return false;
        } else if (propertyName.equals("colSize")) {
            if (colSize != 0) return true;
            return false;
        } else if (propertyName.equals("rowSize")) {
            if (rowSize != 0) return true;
            return false;
        }
        // delegate to superclass
        return super.isXoPropertyToWrite(propertyName);
    }
    
    /* javadoc in interface */
    public Object clone() {
        // The superclass clone fills in inherited state on a fresh grid box, and the grid
        // properties are copied after it.
        ImlGridBox cobj = (ImlGridBox)clone(new ImlGridBox());
        // its own properties
        try {
            // Each setter fires a property event on the copy, so the copy's own listener updates
            // its ImlGridLayout to match this box.
            cobj.setVgap(getVgap());
            cobj.setHgap(getHgap());
            cobj.setCols(getCols());
            cobj.setRows(getRows());
            cobj.setColSize(getColSize());
            cobj.setRowSize(getRowSize());
        } catch (PropertyVetoException pe) {
            // should not happen ...
        }
        return cobj;
    }
}
