package com.velvotix.xotics.editing.customizer;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A JavaBean customizer panel for XO properties.
 */
public final class XePropertyCustomizer extends JPanel 
                                        implements Customizer,
                                                   PropertyChangeListener {

    //================= INSTANCE VARIABLES ==================//

    private PropertyTable propTable;
    private XoObject      object;



    //=================== CONSTRUCTOR =======================//

    /**
     * The constructor.
     */
    public XePropertyCustomizer() {
        // The table starts with an empty model and no columns; setObject later replaces the model
        // and column setup.
        setLayout(new BorderLayout());
        propTable = new PropertyTable();
        propTable.setModel(new DefaultTableModel());
        propTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        JScrollPane sPane = new JScrollPane(propTable);
        add(sPane, BorderLayout.CENTER);
    }



    //==================== METHODS ==========================//

    /**
     * Method that sets the object that the customizer will work with.
     *
     * @param obj The object that the customizer will work with.
     */
    public void setObject(Object obj) {
        try {
            // Detach from the previous object first so its change events stop reaching this panel
            // once the table shows another object.
            if(object != null) {
                object.removePropertyChangeListener(this);
            }
            if(obj instanceof XoObject) {
                object = (XoObject)obj;
            }
            // The model constructor can throw. Any failure in this block falls through to the
            // catch, which leaves an empty table.
            XePropertyTableModel propModel = new XePropertyTableModel(object);
            propTable.setModel(propModel);
            // setModel rebuilds the table columns from the new model, so the renderers, editors
            // and widths below must be set after it, or they are lost.
            propTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

            //Setup the first column cells
            TableColumn nameCol = propTable.getColumnModel().getColumn(0);
            // Column 0 is the name column. The model measures its width as the widest XML-name
            // label.
            nameCol.setPreferredWidth(propModel.getNameColWidth());
            nameCol.setCellRenderer(new PropertyNameRenderer());

            //Setup the second column cells
            TableColumn valCol = propTable.getColumnModel().getColumn(1);
            // One array is shared by the model, the renderer and the cell editor. Index i belongs
            // to row i, in the model's sorted order, so the three stay in step only because they
            // hold the same array.
            PropertyEditor[] editors = propModel.getPropertyEditors();
            valCol.setCellRenderer(new PropertyValueRenderer(editors));
            valCol.setCellEditor(new PropertyValueEditor(editors));
            
            //Set the height of the rows so that custom editors can show up
            //inside a table.
            for (int row=0; row<editors.length; row++) {
                if (editors[row] != null) {
                    Component c = editors[row].getCustomEditor();
                    if (c != null) propTable.setRowHeight(row, c.getPreferredSize().height);
                }
            }

            // The listener is added only after the whole setup succeeds. If anything above throws,
            // this panel stays unregistered.
            object.addPropertyChangeListener(this);
        } catch(Exception ex) {
            // Any failure, including having no object at this point, falls back to a table with no
            // columns.
            propTable.setModel(new DefaultTableModel());
        }
    }

    /**
     * Property changed event listener, invoked when a property of the
     * object being customized has changed.
     *
     * @param  evt The property change event.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        int rowCount = propTable.getRowCount();
        // The cast holds while this listener is registered, because registration happens only
        // after a XePropertyTableModel is installed.
        PropertyEditor[] editors
            = ((XePropertyTableModel)propTable.getModel()).getPropertyEditors();

        for(int i = 0; i < rowCount; i++) {
            // Every cell of the model holds the XoProperty itself, so column 0 gives the property
            // to match against the event name.
            if(((XoProperty)propTable.getValueAt(i, 0))
                         .getJavaName().equals(evt.getPropertyName())) {
                if(editors[i] != null) {
                    try {
                        // This updates the shared editor, which both the renderer and the cell
                        // editor read. The cached renderer picks up the new text on the next
                        // paint, hence the repaint.
                        editors[i].setValue(evt.getNewValue());
                    } catch(Exception ignore) {
                        // Do nothing
                    }
                    propTable.repaint();
                }
                // Only the first row with a matching Java name is updated.
                break;
            }
        }
    }



    //==================== PRIVATE INNER CLASSES =====================//

    /**
     * A table cell renderer for a property name.
     */
    private static class PropertyNameRenderer extends DefaultTableCellRenderer {
        /**
         * Puts the name of a property into the JLabel. The id property
         * is shown in red.
         *
         * @param table The table for which to render the cell.
         * @param val The value to use when rendering the cell.
         * @param isSel Whether the cell should be rendered as an
         *        item which is selected.
         * @param hasFocus Whether the cell should be rendered with focus.
         * @param row The row within which to render.
         * @param col The column within which to render.
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object val,
                                                       boolean isSel,
                                                       boolean hasFocus,
                                                       int row,
                                                       int col) {
            // The superclass applies the selection and focus colours. The foreground is then
            // overridden, so even a selected row keeps red or black text.
            JLabel label = (JLabel) super.getTableCellRendererComponent(
                                                              table, 
                                                              val, 
                                                              isSel,
                                                              hasFocus, 
                                                              row, 
                                                              col);
            XoProperty rp = (XoProperty)val;
            String javaName = rp.getJavaName();
            XoObject xobject = rp.getOwnerObject();
            // The registry names the owner object's id property. The row whose Java name equals
            // that name is the id and is drawn in red.
            String registeredName = xobject.getXoDMInstance().getRegistry()
                                           .getIdName(xobject);
            if(registeredName != null && registeredName.equals(javaName)) {
                label.setForeground(Color.red);
            } else {
                label.setForeground(Color.black);
            }
            // The text-content property has no useful XML name, so it gets a fixed label.
            if(javaName.equals("xoTextContent")) {
                label.setText("Text Content");
            } else {
                label.setText(rp.getXmlName());
            }
            return label;
        }
    }

    /**
     * The renderer component for the property value column.
     * @see PropertyValueRenderer
     *
     * Shows the text of the property editor, or lets the property editor
     * paint the value when it is paintable.
     */
    private static class PaintablePanel extends JLabel {
        private PropertyEditor propEditor;
        private Font           font;

        /**
         * The constructor for the Renderer.
         *
         * @param pe The property editor.
         * @param f The font to use when rendering the text name of the value.
         */
        PaintablePanel(PropertyEditor pe, Font f) {
            propEditor = pe;
            setFont(f);
            setForeground(Color.black);
            // The text is captured from the editor here. PropertyValueRenderer refreshes it each
            // time it hands out the cached instance.
            setText(propEditor.getAsText());
        }

        // Paints the value.
        // If the editor is paintable, it paints the value over the bounds
        // of this component.
        // If the property is not paintable then we'll just render a textual
        // representation in the cell.
        public void paint(Graphics g) {
            if(propEditor.isPaintable()) {
                // A paintable editor draws over the whole component from its own origin, replacing
                // the label's text and normal painting.
                propEditor.paintValue(g, new Rectangle(0, 0, getWidth(), getHeight()));
            } else {
                super.paint(g);
            }
        }
    }

    /**
     * A class that holds the renderer component for the property value column.
     * @see PaintablePanel
     *
     * This class renders the property value to a table cell.  The renderers
     * are stored in a map per property for later use.
     */
    private static class PropertyValueRenderer implements TableCellRenderer {
        private PropertyEditor[] editors;
        /**
         * The cache is keyed by property and lives only as long as this renderer. setObject
         * creates a new renderer, so the cache never spans two objects.
         */
        private HashMap          rendererCache;

        /**
         * The constructor for the Renderer.
         * 
         * @param edits The property editors.
         */
        PropertyValueRenderer(PropertyEditor[] edits) {
            editors = edits;
            rendererCache = new HashMap();
        }

        /**
         * Gets the component that will be used for painting in the cell.
         *
         * @param table The table for which to get the Component.
         * @param val The value to use when rendering the cell.
         * @param isSelected Whether the cell should be rendered as an
         *        item which is selected.
         * @param hasFocus Whether the cell should be rendered with focus.
         * @param row The row within which to render.
         * @param col The column within which to render.
         */
        public Component getTableCellRendererComponent(JTable table,
                                                       Object val,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int col) {
            XoProperty rp = (XoProperty)val;
            // Editors are indexed by row directly, with no view-to-model conversion. This relies
            // on the table never being sorted or filtered.
            PropertyEditor editor = editors[row];
            if(editor == null) {  //No property editor?
                // Rows without an editor get a new placeholder label on every paint and are never
                // cached.
                JLabel label = new JLabel("No Property Editor");
                label.setFont(table.getFont());
                label.setForeground(Color.black);
                label.setBackground(Color.orange);
                return label;
            }
            PaintablePanel pp 
                        = (PaintablePanel)rendererCache.get(rp);
            // On a cache hit the value is not re-read from the property. The shared editor is kept
            // current by propertyChange and by the cell editor.
            if(pp != null) {
                try {
                    pp.setText(editor.getAsText());
                } catch(Exception ignore) {
                    // Do nothing
                }
                return pp;
            } else {
                // Set the editor with the property value before the
                // renderer is created
                try {
                    // The first render seeds the editor from the property. If that fails, the
                    // editor keeps whatever value it already had.
                    editor.setValue(rp.getValue());
                } catch(Exception ignore) {
                    // Do nothing
                }
                pp = new PaintablePanel(editor, table.getFont());
                rendererCache.put(rp, pp);
                return pp;
            }
        }
    }

    /**
     * A table cell editor for property values.  The cell editor is a single
     * panel instance holding the custom editor of the edited property
     * together with nullify, validate and cancel buttons.
     */
    static class PropertyValueEditor extends AbstractCellEditor implements TableCellEditor {
        /**
         * This is the custom editor component currently placed in the centre of the panel. The
         * buttons stay on the east side.
         */
        private Component      content;
        private JPanel         editorComponent;
        private XoProperty      currentProperty;
        PropertyEditor   editor;
        private PropertyEditor[] editors;

        PropertyValueEditor(PropertyEditor[] editors) {
            this.editors = editors;
            editorComponent = new JPanel(new BorderLayout());

            JButton nullButton = new JButton("N");
            nullButton.setToolTipText("Nullify");
            nullButton.setMargin(new Insets(1, 1, 1, 1));
            nullButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        // Nullify changes only the editor's value. The property is written only
                        // when Validate calls stopCellEditing.
                        editor.setValue(null);
                    } catch(Exception ignore) {}
                }
            });

            JButton okButton = new JButton("V");
            okButton.setToolTipText("Validate");
            okButton.setMargin(new Insets(1, 1, 1, 1));
            okButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    stopCellEditing();
                }
            });

            JButton cancelButton = new JButton("C");
            cancelButton.setToolTipText("Cancel");
            cancelButton.setMargin(new Insets(1, 1, 1, 1));
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cancelCellEditing();
                }
            });

            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            buttons.add(nullButton);
            buttons.add(okButton);
            buttons.add(cancelButton);

            editorComponent.add(buttons, BorderLayout.EAST);
        }

        /**
         * Returns the property currently being edited.
         *
         * @return The current property.
         */
        public Object getCellEditorValue() {
            // This returns the property, not a new value. JTable passes it to the model's
            // setValueAt, which the model does not override, so the real write-back happens in
            // stopCellEditing.
            return currentProperty;
        }

        /**
         * Returns <b>false</b> for mouse drag events, otherwise <b>true</b>
         * to indicate that the editing cell may be selected.
         *
         * @param evt The event.
         */
        public boolean shouldSelectCell(EventObject evt) {
            if(evt instanceof MouseEvent) {
                // Mouse drags do not select the cell, so dragging inside a custom editor leaves
                // the table selection unchanged.
                if(((MouseEvent)evt).getID() != MouseEvent.MOUSE_DRAGGED) {
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        }

        /**
         * If the property has changed then initialize the property editor in
         * the cell with the property of the current row.
         *
         * After the properties are set, the editor component is built from
         * the appropriate PropertyEditor.
         *
         * @param table The JTable that is asking for the editor.
         * @param val The value of the cell to be edited
         * @param isSelected is <b>true</b> if the cell is to be rendered
         *        with highlighting.
         * @param row The row of the table being edited.
         * @param column The column of the table being edited.
         * @return The component for editing.
         *
         * @see #getCellEditorValue
         */
        public Component getTableCellEditorComponent(JTable table,
                                                     Object val,
                                                     boolean isSelected,
                                                     int row,
                                                     int column) {
            XoProperty rp = (XoProperty)val;
            // For the same property the panel is reused without reseeding the editor, so an edit
            // in progress, such as a nullified value, is kept.
            if(rp == currentProperty) {
                return editorComponent;
            } else {
                currentProperty = rp;
            }

            this.editor = editors[row];

            // Remove the old editor component from the view.
            if(content != null) {
                editorComponent.remove(content);
            }
            // editors[row] is non-null here, because the model marks rows without an editor as not
            // editable. getCustomEditor may still return null, leaving only the buttons.
            content = editors[row].getCustomEditor();
            // Set the editor with the property value
            try {
                editors[row].setValue(currentProperty.getValue());
            } catch(Exception ignore) {
                // Do nothing
            }
            if(content != null) {
                editorComponent.add(content, BorderLayout.CENTER);
            }
            // The panel's children changed while it may already be displayed, so it is laid out
            // again.
            editorComponent.validate();
            return editorComponent;
        }

        /**
         * Writes the value of the property editor back to the property,
         * then resets the editor from the property and stops editing.
         *
         * @return The result of the superclass' stopCellEditing.
         */
        public boolean stopCellEditing() {
            if(currentProperty != null && editor != null) {
                try {
                    // A value the property rejects is dropped silently. The next step then shows
                    // what the property actually holds.
                    currentProperty.setValue(editor.getValue());
                } catch(final Exception ignore) {
                    // Do nothing
                }  
                try {
                    // Re-reading makes the editor show the property's value after the write,
                    // whether or not the write took effect.
                    editor.setValue(currentProperty.getValue());
                } catch(Exception ignore2) {
                    // Do nothing
                }  
            }
            // The superclass notifies the table, which then removes the editor panel.
            return super.stopCellEditing();
        }

        /**
         * Cancel the CellEditor, resetting the property editor from the
         * current property value.
         */
        public void cancelCellEditing() {
            if(currentProperty != null && editor != null) {
                try {
                    // Discards any pending edit, including a nullify, by reloading the property's
                    // value.
                    editor.setValue(currentProperty.getValue());
                } catch(Exception ignore) {
                    // Do nothing
                }
            }
            super.cancelCellEditing();
        }
    }

    /**
     * Create our own Table because we need to allow the custom
     * renderers to be able to render themselves properly.
     */
    private static class PropertyTable extends JTable {
        PropertyTable() {
            super();
        }

        /**
         * Override the editCellAt JTable method so that the editor
         * component is repainted once editing has started.
         *
         * @param row, column and event same as the super's.
         * @return boolean
         */
        public boolean editCellAt(int row, int column, EventObject e) {
            boolean val = super.editCellAt(row, column, e);
            Component editorComp = getEditorComponent();
            // The editor component is null when editing did not start, for example on a
            // non-editable row.
            if(editorComp != null) {
                editorComp.repaint();
            }
            return val;
        }
    }
}
