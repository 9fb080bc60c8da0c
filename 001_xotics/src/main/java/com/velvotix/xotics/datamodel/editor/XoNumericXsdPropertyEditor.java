/*
 * Edits a numeric XSD property as free text in a text field, plus a button that lists the numeric
 * restriction facets in a message dialog. Every change to the field's document runs onTextEdited,
 * which parses the whole text with createValue and keeps the previous value whenever parsing
 * fails. initCustomEditor builds the nine restriction lines, and both it and setCustomEditorValue
 * copy getAsText into the field.
 */
package com.velvotix.xotics.datamodel.editor;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class XoNumericXsdPropertyEditor extends XoXsdPropertyEditor {
    
    private JTextField textField;
    /**
     * Empty until initCustomEditor fills it, so the button shows an empty dialog before then.
     */
    private Object[] restrictionDetails = new Object[0];
    
    protected void createCustomEditor() {
        JPanel p = new JPanel(new BorderLayout());
        this.textField = new JTextField();
        // Listens to the document rather than to action events, so value follows each keystroke
        // without the user pressing Enter.
        this.textField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate (DocumentEvent e) {XoNumericXsdPropertyEditor.this.onTextEdited();}
            public void insertUpdate (DocumentEvent e) {XoNumericXsdPropertyEditor.this.onTextEdited();}
            public void removeUpdate (DocumentEvent e) {XoNumericXsdPropertyEditor.this.onTextEdited();}
        });
        JButton b = new JButton("R");
        b.setMargin(new Insets(1,1,1,1));
        b.setToolTipText("XSD restrictions details");
        b.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                JOptionPane.showMessageDialog(XoNumericXsdPropertyEditor.this.customEditor,XoNumericXsdPropertyEditor.this.restrictionDetails,"Restrictions",JOptionPane.INFORMATION_MESSAGE);
            }
        });
        p.add(this.textField, BorderLayout.CENTER);
        p.add(b, BorderLayout.EAST);
        this.customEditor = p;
    }
    
    
    /**
     * Must run after createCustomEditor, which creates textField. A bound that is null is reported
     * as absent, and a present bound is formatted with getAsString.
     */
    protected void initCustomEditor() {
        this.restrictionDetails = new Object[9];
        this.restrictionDetails[0] = new StringBuffer("Base XSD type : ").append(this.getXsdTypeLabel()).toString();
        this.restrictionDetails[1] = new StringBuffer("Max digit number : ").append(this.getTotalDigit()).toString();
        this.restrictionDetails[2] = new StringBuffer("Max fraction digit number : ").append(this.getFractionDigit()).toString();
        Object temp0 = this.getMinInclusive();
        if (temp0 != null) this.restrictionDetails[3] = new StringBuffer("Min inclusive Value : ").append(this.getAsString(temp0)).toString();
        else this.restrictionDetails[3] = "No Min inclusive Value";
        temp0 = this.getMinExclusive();
        if (temp0 != null) this.restrictionDetails[4] = new StringBuffer("Min exclusive Value : ").append(this.getAsString(temp0)).toString();
        else this.restrictionDetails[4] = "No Min exclusive Value";
        temp0 = this.getMaxInclusive();
        if (temp0 != null) this.restrictionDetails[5] = new StringBuffer("Max inclusive Value : ").append(this.getAsString(temp0)).toString();
        else this.restrictionDetails[5] = "No Max inclusive Value";
        temp0 = this.getMaxExclusive();
        if (temp0 != null) this.restrictionDetails[6] = new StringBuffer("Max Exclusive Value : ").append(this.getAsString(temp0)).toString();
        else this.restrictionDetails[6] = "No Max Exclusive Value";
        Pattern p = this.getPattern();
        if (p != null) this.restrictionDetails[7] = new StringBuffer("Pattern : ").append(p.toString()).toString();
        else this.restrictionDetails[7] = "No pattern";
        byte ws = this.getWhiteSpace();
        if (ws == 2) this.restrictionDetails[8] ="Preserve white spaces";
        else if (ws == 1) this.restrictionDetails[8] ="Collapse white spaces";
        else this.restrictionDetails[8] ="Replace '\\n, \\r, \\t' by white space";
        // setText fires the document listener, so onTextEdited creates value again from the text
        // just written.
        this.textField.setText(this.getAsText());
    }
    
    
    protected void setCustomEditorValue() {
        this.textField.setText(this.getAsText());
    }
    
    /**
     * Any exception from createValue is swallowed, so input it rejects leaves value as it was.
     */
    private void onTextEdited() {
        try {this.value = this.createValue(this.textField.getText());}
        catch (Exception ex) {}
    }
    
    
}
