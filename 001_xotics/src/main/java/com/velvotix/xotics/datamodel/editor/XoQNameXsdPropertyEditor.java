/*
 * Edits a QName XSD property as two text fields, a prefix and a local name on either side of a
 * colon label, plus a button that lists the restriction facets in a message dialog.
 * setCustomEditorValue splits the current text at its first colon into the two fields. Any
 * document change in either field runs updateValueFromFields, which joins the fields again and
 * parses the result with createValue. initCustomEditor builds the six restriction lines and then
 * fills the fields.
 */
package com.velvotix.xotics.datamodel.editor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
This editor edits QName XSD data types as a prefix and a local name.
*/

public class XoQNameXsdPropertyEditor extends XoXsdPropertyEditor {
    
    /**
     * Both fields feed updateValueFromFields through identical document listeners, so an edit in
     * either one rebuilds the whole QName.
     */
    private JTextField prefixField;
    private JTextField localNameField;
    private Object[] restrictionDetails = new Object[0];
    
    protected void createCustomEditor() {
        JPanel p = new JPanel(new BorderLayout());
        this.prefixField = new JTextField();
        this.prefixField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate (DocumentEvent e) {XoQNameXsdPropertyEditor.this.updateValueFromFields();}
            public void insertUpdate (DocumentEvent e) {XoQNameXsdPropertyEditor.this.updateValueFromFields();}
            public void removeUpdate (DocumentEvent e) {XoQNameXsdPropertyEditor.this.updateValueFromFields();}
        });
        this.localNameField = new JTextField();
        this.localNameField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate (DocumentEvent e) {XoQNameXsdPropertyEditor.this.updateValueFromFields();}
            public void insertUpdate (DocumentEvent e) {XoQNameXsdPropertyEditor.this.updateValueFromFields();}
            public void removeUpdate (DocumentEvent e) {XoQNameXsdPropertyEditor.this.updateValueFromFields();}
        });
        JButton b = new JButton("R");
        b.setMargin(new Insets(1,1,1,1));
        b.setToolTipText("XSD restrictions details");
        b.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                JOptionPane.showMessageDialog(XoQNameXsdPropertyEditor.this.customEditor,XoQNameXsdPropertyEditor.this.restrictionDetails,"Restrictions",JOptionPane.INFORMATION_MESSAGE);
            }
        });
        // Lays out the prefix, the colon and the local name in one left-aligned row with 2-pixel
        // gaps.
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        p2.add(this.prefixField); p2.add(new JLabel(":")); p2.add(this.localNameField);
        p.add(p2, BorderLayout.CENTER);
        p.add(b, BorderLayout.EAST);
        this.customEditor = p;
    }
    
    
    /**
     * Must run after createCustomEditor because setCustomEditorValue writes into the two fields it
     * creates.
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
        byte ws = this.getWhiteSpace();
        if (ws == 2) restrictionDetails[5] ="Preserve white spaces";
        else if (ws == 1) restrictionDetails[5] ="Collapse white spaces";
        else restrictionDetails[5] ="Replace '\\n, \\r, \\t' by white space";
        this.setCustomEditorValue();
    }
    
    
    /**
     * Splits at the first colon, so "xs:string" gives prefix xs and local name string. "item" has
     * no colon, so i is -1, prefix stays null and substring(0) gives the whole text. A null text
     * leaves both parts null, and setText(null) empties a field.
     */
    protected void setCustomEditorValue() {
        String v = this.getAsText();
        String prefix = null;
        String localName = null;
        if (v != null) {
            int i = v.indexOf(':');
            if (i != -1) prefix = v.substring(0, i);
            localName = v.substring(i+1);
        }
        // Each setText fires updateValueFromFields, so after the prefix is set, value briefly
        // joins the new prefix with the old local name; the second call brings it into line with
        // both fields.
        this.prefixField.setText(prefix);
        this.localNameField.setText(localName);
    }
    
    private void updateValueFromFields() {
        try {
            String prefix = this.prefixField.getText();
            String localName = this.localNameField.getText();
            String v;
            // An empty prefix yields just the local name, so clearing the prefix of "xs:string"
            // gives "string"; otherwise the two parts are joined with a colon.
            if ((prefix == null) || (prefix.equals(""))) v = localName;
            else v = new StringBuffer(prefix).append(":").append(localName).toString();
            // Whatever createValue rejects leaves value unchanged, because the exception is
            // swallowed.
            this.value = this.createValue(v);
        }
        catch (Exception e) {
        }
    }
    
    
}
