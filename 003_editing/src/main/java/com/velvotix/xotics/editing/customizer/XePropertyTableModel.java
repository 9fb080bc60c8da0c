package com.velvotix.xotics.editing.customizer;

import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;

import java.beans.PropertyEditor;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

/**
 * A table model for showing the properties of an object in a table.
 */
public final class XePropertyTableModel extends AbstractTableModel {

    //=================== INSTANCE VARIABLES ====================//

    private static final String COL_NAME  = "Attribute";
    private static final String COL_VALUE = "Value";

    private XoProperty[]   properties;
    private PropertyEditor[] editors;
    private int nameWidth;

    //=================== CONSTRUCTOR ===========================//

    /**
     * The constructor.
     *
     * @param xobject The object that the property table will hold.
     *
     * @exception com.velvotix.xotics.datamodel.XoException
     *         if a problem occurs while accessing the properties.
     */
    public XePropertyTableModel(XoObject xobject) throws XoException {
        // Without an object or its data model instance, the table has zero rows and no editors.
        if((xobject == null) || (xobject.getXoDMInstance() == null)) {
            properties = new XoProperty[0];
        } else {
            properties = xobject.getXoDMInstance().getRegistry()
                                .getProperties(xobject);
            // Rows are shown in XML-name order. The editors array built below follows this same
            // order, index for index.
            Arrays.sort(properties, new PropertyComparator());
        }
        // editors[i] always belongs to properties[i]. A null entry means that row has no editor.
        editors = new PropertyEditor[properties.length];
        nameWidth = 0;
        for(int i = 0; i < properties.length; i++) {
            try {
                editors[i] = properties[i].createPropertyEditor();
                // A name is measured only when its editor was created without error, so rows whose
                // editor failed do not widen the column.
                nameWidth = Math.max(nameWidth, 
                                     new JLabel(properties[i].getXmlName())
                                     .getPreferredSize().width);
            } catch(Exception xe) {
                // A null editor makes the row read-only and makes the renderer show its
                // placeholder.
                editors[i] = null;
            }
        }
    }



    //=================== METHODS ===========================//

    /**
     * Returns the class of the values in the given column.
     *
     * @param col The column.
     * @return The class of the given column.
     * @see javax.swing.table.TableModel
     */
    public Class getColumnClass(int col) {
        // Every cell holds the XoProperty itself. The renderers decide whether to show its name or
        // its value.
        return XoProperty.class;
    }

    /**
     * Returns the name of the column.
     *
     * @param col The column.
     * @return The name of the column.
     * @see javax.swing.table.TableModel
     */
    public String getColumnName(int col) {
        if(col == 0) {
            return COL_NAME;
        } else {
            return COL_VALUE;
        }
    }

    /**
     * Returns the column width for the name column.
     *
     * @return Column size in pixels.
     */
    public int getNameColWidth() {
        return nameWidth;
    }

    /**
     * Returns the property editors.
     *
     * @return The PropertyEditor for each property in the property table.
     */
    public PropertyEditor[] getPropertyEditors() {
        // The internal array itself is returned. The customizer's renderer and cell editor share
        // it, so changes to an editor are seen by all of them.
        return editors;
    }

    /**
     * Returns the number of columns in the table.
     *
     * @return The number of columns in the table.
     * @see javax.swing.table.TableModel
     */
    public int getColumnCount() {
        return 2;
    }

    /**
     * Returns the number of rows in the table.
     *
     * @return The number of rows in the table.
     * @see javax.swing.table.TableModel
     */
    public int getRowCount() {
        return properties.length;
    }

    /**
     * Returns the value of the object at the indicated cell.
     *
     * @param row The row.
     * @param col The column.
     * @return The value of the given cell.
     * @see javax.swing.table.TableModel
     */
    public Object getValueAt(int row, int col) {
        // The column is ignored, because both columns carry the same property object.
        return properties[row];
    }

    /**
     * Returns <b>true</b> when the cell is editable, iff the column is
     * the value column and the editor can be gotten.
     *
     * @param row The row of the cell.
     * @param col The column of the cell.
     * @return Whether the cell can be edited.
     * @see javax.swing.table.TableModel
     */
    public boolean isCellEditable(int row, int col) {
        if(col == 0) {
            return false;
        }
        if(editors[row] == null) {
            return false;
        }
        return true;
    }


    //=================== PRIVATE INNER CLASS =================//

    private class PropertyComparator implements Comparator {

        /**
         * Compares two given properties by their XML names.
         *
         * @param a The first given object.
         * @param b The second given object.
         *
         * @return an int < 0 if a is less than b, 0 if they are equal, and > 0
         *         if a is greater than b.
         */
        public int compare(Object a, Object b) {
            // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
            return ((XoProperty)a).getXmlName().compareTo(((XoProperty)b).getXmlName());
        }

        /**
         * Determines if this object and the given object are equivalent.
         *
         * @param obj The given object.
         *
         * @return True if this object and the given object are equivalent,
         *         false otherwise.
         */
        public boolean equals(Object obj) {
            return(obj instanceof PropertyComparator);
        }

    } //Private inner class
}
