/*
 * Edits an ID-reference property through an editable combo box that lists the IDs reported by the
 * owning data model, plus a button that shows the XSD restriction facets in a message dialog.
 * setProperty captures the data model from the property's owner object. createCustomEditor builds
 * the combo and the button, and initCustomEditor fills the restriction text and the combo and then
 * selects the current value through setCustomEditorValue. Selections and typed text become values
 * through createValue and are stored in the inherited value field. A nested renderer draws each
 * entry through getAsString.
 */
package com.velvotix.xotics.datamodel.editor;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoProperty;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class XoIdRefXsdPropertyEditor extends XoXsdPropertyEditor{
    
    private JComboBox idCombo;
    /**
     * Empty until initCustomEditor fills it, so the button shows an empty dialog before then;
     * JOptionPane shows each array element on its own line.
     */
    private Object[] restrictionDetails = new Object[0];
    
    /**
     * Set by setProperty and read by getReferencedIds, so a property must be set before the combo
     * is filled.
     */
    protected XoDMInstance dataModel;
    
    public void setProperty (XoProperty p) {
        super.setProperty(p);
        this.dataModel = p.getOwnerObject().getXoDMInstance();
    }
    
    /**
     * Converts each ID string from the data model with createValue and drops any it rejects, so
     * five IDs with one invalid give four entries; if the data model call throws, the result is
     * empty. The data model is queried again on every call.
     */
    protected Object[] getReferencedIds () {
        ArrayList l = new ArrayList();
        String[] ids;
        Object o;
        try {ids = this.dataModel.getReferencedIds();}
        catch (Exception e) {ids = new String[0];}
        for (int i = 0; i < ids.length; i++) {
            try {o = createValue(ids[i]);}
            catch (Exception e) {continue;}
            l.add(o);
        }
        return l.toArray();
    }
    
    protected void createCustomEditor() {
        JPanel p = new JPanel(new BorderLayout());
        this.idCombo = new JComboBox();
        // A String selection is text typed into the editable combo and goes through createValue,
        // and the old value is kept if that throws; any other item was already converted by
        // getReferencedIds and is stored as it is.
        this.idCombo.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                Object i = XoIdRefXsdPropertyEditor.this.idCombo.getSelectedItem();
                if (i instanceof String) {
                    try {XoIdRefXsdPropertyEditor.this.value = XoIdRefXsdPropertyEditor.this.createValue((String) i);}
                    catch (Exception ex) {}
                }
                else XoIdRefXsdPropertyEditor.this.value = i;
            }
        });
        this.idCombo.setEditable(true);
        this.idCombo.setRenderer(new IDRCBRenderer(this));
        JButton b = new JButton("R");
        b.setMargin(new Insets(1,1,1,1));
        b.setToolTipText("XSD restrictions details");
        b.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                JOptionPane.showMessageDialog(XoIdRefXsdPropertyEditor.this.customEditor,XoIdRefXsdPropertyEditor.this.restrictionDetails,"Restrictions",JOptionPane.INFORMATION_MESSAGE);
            }
        });
        p.add(this.idCombo, BorderLayout.CENTER);
        p.add(b, BorderLayout.EAST);
        this.customEditor = p;
    }
    
    
    /**
     * Must run after createCustomEditor because it clears and refills idCombo; the list is rebuilt
     * from the data model each time, so IDs added since the last call appear.
     */
    protected void initCustomEditor() {
        this.restrictionDetails = new Object[6];
        this.restrictionDetails[0] = new StringBuffer("Base XSD type : ").append(this.getXsdTypeLabel()).toString();
        this.restrictionDetails[1] = new StringBuffer("Min length : ").append(this.getMinLength()).toString();
        this.restrictionDetails[2] = new StringBuffer("Max length : ").append(this.getMaxLength()).toString();
        int i = this.getLength();
        if (i != -1) this.restrictionDetails[3] = new StringBuffer("Fixed length : ").append(i).toString();
        else this.restrictionDetails[3] = "No fixed length";
        Pattern p = this.getPattern();
        if (p != null) this.restrictionDetails[4] = new StringBuffer("Pattern : ").append(p.toString()).toString();
        else this.restrictionDetails[4] = "No pattern";
        // The whitespace code picks the text line: 2 gives preserve, 1 gives collapse, and any
        // other value gives the replace line.
        byte ws = this.getWhiteSpace();
        if (ws == 2) restrictionDetails[5] ="Preserve white spaces";
        else if (ws == 1) restrictionDetails[5] ="Collapse white spaces";
        else restrictionDetails[5] ="Replace '\\n, \\r, \\t' by white space";
        
        this.idCombo.removeAllItems();
        Object[] cb = this.getReferencedIds();
        for (i = 0; i < cb.length; i++) this.idCombo.addItem(cb[i]);
        this.setCustomEditorValue();
    }
    
    
    /**
     * Selects the first item equal to value; a value that is not in the list is appended as an
     * extra item and selected.
     */
    protected void setCustomEditorValue() {
        int i, l = this.idCombo.getItemCount();
        if (this.value != null) {
            for (i = 0; i < l; i++) {
                if (this.idCombo.getItemAt(i).equals(this.value)) {
                    this.idCombo.setSelectedIndex(i);
                    return;
                }
            }
            // new item
            if (l > this.getReferencedIds().length) this.idCombo.removeItemAt(l-1);
            this.idCombo.addItem(this.value);
            this.idCombo.setSelectedIndex(this.idCombo.getItemCount()-1);
        }
        else this.idCombo.setSelectedIndex(-1);
    }
    
    /**
     * Draws each item with the editor's getAsString instead of its toString, so converted ID
     * objects appear in their text form.
     */
    private static class IDRCBRenderer extends DefaultListCellRenderer {
        
        final XoIdRefXsdPropertyEditor owner;
        
        IDRCBRenderer (XoIdRefXsdPropertyEditor o) {
            this.owner = o;
        }
        
        public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel l = (JLabel) super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
            l.setText(this.owner.getAsString(value));
            return l;
        }
    }
    
    
}
