/*
 * Edits a language property through a combo box filled with the platform's available locales, plus
 * a button that lists the XSD restriction facets in a message dialog. createCustomEditor builds
 * the widgets. initCustomEditor fills the restriction text and the locale list and then calls
 * setCustomEditorValue to select the current value. The combo's listener writes each selection
 * back into the inherited value field, and a nested renderer draws items through getAsString.
 */
package com.velvotix.xotics.datamodel.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class XoLanguageXsdPropertyEditor extends XoXsdPropertyEditor {
    
    private JComboBox localeCombo;
    private Object[] restrictionDetails = new Object[0];
    
    /**
     * Converts the toString form of each Locale, such as fr_FR for French in France, with
     * createValue; there is no catch here, so a locale string that createValue rejects makes the
     * whole call throw.
     */
    protected Object[] getLocales () {
        Object[] tmpArray = Locale.getAvailableLocales();
        Object[] a = new Object[tmpArray.length];
        for (int i = 0; i < tmpArray.length; i++) a[i] = this.createValue(tmpArray[i].toString());
        return a;
    }
    
    protected void createCustomEditor() {
        JPanel p = new JPanel(new BorderLayout());
        this.localeCombo = new JComboBox();
        this.localeCombo.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                Object i = XoLanguageXsdPropertyEditor.this.localeCombo.getSelectedItem();
                // A String item goes through createValue again, and a failed conversion leaves
                // value unchanged; any other item is stored directly because getLocales already
                // converted it.
                if (i instanceof String) {
                    try {XoLanguageXsdPropertyEditor.this.value = XoLanguageXsdPropertyEditor.this.createValue((String) i);}
                    catch (Exception ex) {}
                }
                else XoLanguageXsdPropertyEditor.this.value = i;
            }
        });
        // The combo is not made editable, so every selection comes from the list built by
        // getLocales.
        this.localeCombo.setRenderer(new CBRenderer(this));
        JButton b = new JButton("R");
        b.setMargin(new Insets(1,1,1,1));
        b.setToolTipText("XSD restrictions details");
        b.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                JOptionPane.showMessageDialog(XoLanguageXsdPropertyEditor.this.customEditor,XoLanguageXsdPropertyEditor.this.restrictionDetails,"Restrictions",JOptionPane.INFORMATION_MESSAGE);
            }
        });
        p.add(this.localeCombo, BorderLayout.CENTER);
        p.add(b, BorderLayout.EAST);
        this.customEditor = p;
    }
    
    
    /**
     * Must run after createCustomEditor because it clears and refills localeCombo; the full locale
     * list is rebuilt on every call.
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
        if (ws == 2) this.restrictionDetails[5] ="Preserve white spaces";
        else if (ws == 1) this.restrictionDetails[5] ="Collapse white spaces";
        else this.restrictionDetails[5] ="Replace '\\n, \\r, \\t' by white space";
        this.localeCombo.removeAllItems();
        Object[] cb = this.getLocales();
        for (i = 0; i < cb.length; i++) this.localeCombo.addItem(cb[i]);
        this.setCustomEditorValue();
    }
    
    
    /**
     * Selects the first item equal to value; a null value, or one that is not in the list, leaves
     * no item selected instead of being added.
     */
    protected void setCustomEditorValue() {
        int i, l = this.localeCombo.getItemCount();
        if (this.value != null) {
            for (i = 0; i < l; i++) {
                if (this.localeCombo.getItemAt(i).equals(this.value)) {
                    this.localeCombo.setSelectedIndex(i);
                    return;
                }
            }
            this.localeCombo.setSelectedIndex(-1);
        }
        else this.localeCombo.setSelectedIndex(-1);
    }
    
    /**
     * Draws each locale item with the editor's getAsString instead of its toString.
     */
    private static class CBRenderer extends DefaultListCellRenderer {
        
        final XoLanguageXsdPropertyEditor owner;
        
        CBRenderer (XoLanguageXsdPropertyEditor o) {
            this.owner = o;
        }
        
        public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JLabel l = (JLabel) super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
            l.setText(this.owner.getAsString(value));
            return l;
        }
    }
    
    
}
