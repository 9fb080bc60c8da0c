/*
 * Modal dialog that edits a working set of text attributes and hands it back through
 * getAttributes. editAttributes builds that set from the caller's attributes, loads either the
 * paragraph or the text-content attribute list into the chooser, and fills a two-column table from
 * the set. Choosing an attribute swaps in a matching value editor: an enumerated list, a number or
 * a color. Add writes the editor's value into both the set and the table, and Remove deletes the
 * selected row from both. The button handlers keep table and set in step, so editAttributes must
 * run before Add or Remove.
 */
package com.velvotix.xotics.dialect.iml.editor;

import com.velvotix.xotics.dialect.iml.datatype.ImlTextAttributes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.font.TextAttribute;
import java.util.Iterator;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class ImlTextAttributesPanel extends JDialog {
	
  /**
   * Modes for editAttributes; any value other than PARAGRAPH_EDIT selects the text-content
   * attribute list.
   */
  public static int PARAGRAPH_EDIT = 0;
  public static int TEXT_EDIT = 1;

  /**
   * Working set built by editAttributes; Add and Remove change this object, and getAttributes
   * returns it.
   */
  private ImlTextAttributes editedAttrs;
  /**
   * Rows hold the TextAttribute key in column 0 and its value in column 1; the renderers and
   * Remove read the key back from column 0.
   */
  private DefaultTableModel model;
  private JTable attrTable;
  private JComboBox attrCB;
  /**
   * Holder for whichever value editor the selected attribute needs; the chooser listener empties
   * and refills it.
   */
  private JPanel editValueP;
  private JComboBox enumValueEditor;
  private ImlColorEditor colorEditor;  
  private ImlNumberEditor sizeEditor;  
  
  public ImlTextAttributesPanel() {
    this.setModal(true);
    this.setTitle("Attributes Editor");
    model = new DefaultTableModel();
    model.addColumn("Attributes");
    model.addColumn("Value");
    attrTable = new JTable(model);
    // Both columns use AttrRenderer, which turns raw keys and values into display strings through
    // ImlTextAttributes.
    attrTable.getColumnModel().getColumn(0).setCellRenderer(new AttrRenderer(this));
    attrTable.getColumnModel().getColumn(1).setCellRenderer(new AttrRenderer(this));

    this.getContentPane().setLayout(new BorderLayout());
    JPanel editP = new JPanel(new BorderLayout());
    attrCB = new JComboBox(new DefaultComboBoxModel());
    attrCB.setRenderer(new AttrCBRenderer(this));
    // The listener reads editValueP and the editor fields only when it fires, after the
    // constructor has assigned them below. It removes the old editor first, so an attribute with
    // no matching editor shows an empty area rather than a stale one.
    attrCB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        TextAttribute attr = (TextAttribute)attrCB.getSelectedItem();
        editValueP.removeAll();
        // Null when the chooser's model is empty, as it is briefly while editAttributes refills
        // it.
        if (attr == null) return;
        // All enumerated attributes share one combo box, whose entries are reloaded from the
        // attribute's string value list on each selection.
        if (ImlTextAttributes.hasEnumeratedValues(attr)) {
          String[] values = ImlTextAttributes.getStringValueList(attr);
          DefaultComboBoxModel model = (DefaultComboBoxModel)enumValueEditor.getModel();
          model.removeAllElements();
          for (int i = 0; i < values.length; i++) {
            model.addElement(values[i]);
          }
          editValueP.add(enumValueEditor,BorderLayout.CENTER);
        }
        else if(attr.equals(TextAttribute.SIZE)) {
          editValueP.add(sizeEditor.getCustomEditor(), BorderLayout.CENTER);
        }
        else if(attr.equals(TextAttribute.BACKGROUND)) {
          // BACKGROUND and FOREGROUND share the single color editor, so its current value carries
          // over when switching between them.
          editValueP.add(colorEditor.getCustomEditor(), BorderLayout.CENTER);
        }
        else if(attr.equals(TextAttribute.FOREGROUND)) {
          editValueP.add(colorEditor.getCustomEditor(), BorderLayout.CENTER);
        }
        // Re-lays out the dialog so the swapped editor shows; any exception from this is ignored.
        try {
          ImlTextAttributesPanel.this.invalidate();
          ImlTextAttributesPanel.this.validate();
          ImlTextAttributesPanel.this.repaint();
        }
        catch(Exception e) {
        }
      }
    });
    editP.add(attrCB, BorderLayout.WEST);
    this.getContentPane().add(new JScrollPane(attrTable), BorderLayout.CENTER);
    this.getContentPane().add(editP, BorderLayout.SOUTH);
    
    editValueP = new JPanel(new BorderLayout());
    enumValueEditor = new JComboBox(new DefaultComboBoxModel());
    colorEditor = new ImlColorEditor();
    sizeEditor = new ImlNumberEditor(); 
    editP.add(editValueP, BorderLayout.CENTER);
    JPanel cntP = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
    JButton okB = new JButton("Add");
    JButton remB = new JButton("Remove");
    JButton closeB = new JButton("Close");
    okB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // Add reads the value from the editor the listener installed. It stores the value only
        // when it has the expected type: a Float for SIZE, or a Color for the two color
        // attributes.
        TextAttribute attr = (TextAttribute)attrCB.getSelectedItem();
        if (ImlTextAttributes.hasEnumeratedValues(attr)) {
          // If createTAValue rejects the string with IllegalArgumentException, nothing is added to
          // the set or the table.
          try {
            String val = (String)enumValueEditor.getSelectedItem();
            Object v = ImlTextAttributes.createTAValue(attr, val);
            editedAttrs.addAttribute(attr, v);
            // setTARow updates the existing row for this key or appends one, so adding the same
            // attribute twice leaves a single row.
            setTARow(attr, v);
          }
          catch(IllegalArgumentException e) {
          }
        }
        else if(attr.equals(TextAttribute.SIZE)) {
          Object v = sizeEditor.getValue();
          if(v instanceof Float) {
            editedAttrs.addAttribute(attr, v);
            setTARow(attr, v);
          }
        }
        else if(attr.equals(TextAttribute.BACKGROUND)) {
          Object v = colorEditor.getValue();
          if(v instanceof Color) {
            editedAttrs.addAttribute(attr, v);
            setTARow(attr, v);
          }
        }
        else if(attr.equals(TextAttribute.FOREGROUND)) {
          Object v = colorEditor.getValue();
          if(v instanceof Color) {
            editedAttrs.addAttribute(attr, v);
            setTARow(attr, v);
          }
        }
      }
    });
    remB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        int row = attrTable.getSelectedRow();
        // -1 means no row is selected.
        if (row == -1) return;
        TextAttribute attr = (TextAttribute)attrTable.getValueAt(row , 0);
        // The row is dropped only when removeAttribute returns a non-null previous value, which
        // keeps the table matching editedAttrs.
        if (editedAttrs.removeAttribute(attr) != null) {
          model.removeRow(row);
        }
      }
    });
    closeB.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // Hiding ends the modal wait, and the edits stay in editedAttrs for getAttributes.
        ImlTextAttributesPanel.this.hide();
      }
    });
    cntP.add(okB);
    cntP.add(remB);
    cntP.add(closeB);
    editP.add(cntP, BorderLayout.SOUTH);
  }
  
  /**
   * Starts a fresh edit, with an empty set when attrs is null. For example, PARAGRAPH_EDIT with
   * two entries in attrs puts the paragraph attribute list in the chooser and gives two table
   * rows; pack then sizes the dialog to that content.
   */
  public void editAttributes(int type, ImlTextAttributes attrs) {
    if (attrs == null) {
      editedAttrs = new ImlTextAttributes();
    }
    else {
      editedAttrs = new ImlTextAttributes(attrs);
    }
    TextAttribute[] attrList = null;
    
    if (type == PARAGRAPH_EDIT) {
      attrList = ImlTextAttributes.getParagraphAttributes();
    }
    else {
      attrList = ImlTextAttributes.getTextContentAttributes();
    }
    // This local model shadows the table model field, so the rows below are added through
    // this.model.
    DefaultComboBoxModel model = (DefaultComboBoxModel)attrCB.getModel();
    model.removeAllElements();
    for (int i = 0; i < attrList.length; i++) {
      model.addElement(attrList[i]);
    }
    // Rows from an earlier call are cleared before reloading.
    removeAllRows();
    Set attributesSet = editedAttrs.keySet();
    Iterator i = attributesSet.iterator();
    while(i.hasNext()) {
      TextAttribute a = (TextAttribute)i.next();
      this.model.addRow(new Object[]{a, editedAttrs.get(a)});
    }
    this.pack();
  }
  
  public ImlTextAttributes getAttributes() {
    return editedAttrs;
  }
  
  private void removeAllRows() {
     // Counts down from the last row so each removal leaves the remaining indices valid.
     for(int row = model.getRowCount() - 1; row >= 0; --row)
         model.removeRow(row);
  }
  
  /**
   * Searches column 0 for ta. On a match it replaces column 1 and returns; otherwise it appends a
   * new row at the end.
   */
  private void setTARow(TextAttribute ta, Object newValue) {
    int rows = model.getRowCount();
    for (int i = 0; i < rows;++i) {
      TextAttribute test = (TextAttribute)model.getValueAt(i, 0);
      if (test.equals(ta)) {
        model.setValueAt(newValue, i, 1);
        return;
      }
    }
    model.addRow(new Object[]{ta, newValue});
  }

  /**
   * Shows each attribute in the chooser by the name from ImlTextAttributes.toString.
   */
  private static class AttrCBRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
      JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index,
          isSelected, cellHasFocus);
      label.setText(ImlTextAttributes.toString((TextAttribute)value));
      return label;
    }
    
    final ImlTextAttributesPanel owner;
    AttrCBRenderer(ImlTextAttributesPanel owner) {
      this.owner = owner;
    }
  }

  private static class AttrRenderer extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
      JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, 
          row, column);
      // Column 0 shows the key's name. Column 1 looks up its row's key so getStringValue can
      // format the value for that attribute.
      if (column == 0) {
        c.setText(ImlTextAttributes.toString((TextAttribute)value));
      }
      else {
        TextAttribute attr = (TextAttribute)table.getValueAt(row, 0);
        c.setText(ImlTextAttributes.getStringValue(attr, value));
      }
      return c;
    }
    final ImlTextAttributesPanel owner;
    AttrRenderer(ImlTextAttributesPanel owner) {
      this.owner = owner;
    }
    
  }
  
  
}
