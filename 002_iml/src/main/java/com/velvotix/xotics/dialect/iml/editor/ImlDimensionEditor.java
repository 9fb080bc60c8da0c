/*
 * Property editor for java.awt.Dimension with two digit-filtered text fields whose documents it
 * listens to, so each edit tries to rebuild the value from both fields. Its text form is
 * "width,height", and setValue writes values back into the fields once they exist.
 */
package com.velvotix.xotics.dialect.iml.editor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ImlDimensionEditor extends ImlAbstractEditor {

    public ImlDimensionEditor() {
        editorPane = null;
    }

    public Component getCustomEditor() {
        if (editorPane == null) {
            editorPane = new JPanel();
            editorPane.setLayout(new BoxLayout(editorPane, 0));
            widthTF = new JTextField();
            // Each field gets its own NumberDocument with this editor as listener, so every
            // insertion or removal calls updateValue.
            javax.swing.text.Document document = new NumberDocument(this);
            widthTF.setDocument(document);
            document.addDocumentListener(this);
            heightTF = new JTextField();
            document = new NumberDocument(this);
            heightTF.setDocument(document);
            document.addDocumentListener(this);
            // Filling the fields here already fires updateValue through the listeners.
            Dimension dimension = (Dimension) getValue();
            if (dimension != null) {
                widthTF.setText(Integer.toString(dimension.width));
                heightTF.setText(Integer.toString(dimension.height));
            }
            JLabel jlabel = new JLabel(" Width: ");
            JLabel jlabel1 = new JLabel(" Height: ");
            editorPane.add(jlabel);
            editorPane.add(widthTF);
            editorPane.add(jlabel1);
            editorPane.add(heightTF);
        }
        return editorPane;
    }

    /**
     * Each setText fires a removal and an insertion, so updateValue runs along the way and can
     * briefly set mixed values, such as the new width with the old height, before the final one.
     */
    public void setValue(Object obj) {
        super.setValue(obj);
        if (editorPane == null) {
            return;
        }
        if (obj instanceof Dimension) {
            Dimension dimension = (Dimension) obj;
            widthTF.setText(Integer.toString(dimension.width));
            heightTF.setText(Integer.toString(dimension.height));
        } else {
            widthTF.setText("");
            heightTF.setText("");
        }
    }

    /**
     * Splits at the first comma without trimming, so "10,20" gives Dimension(10,20) while "10, 20"
     * fails as an invalid height. A string without a comma throws with the whole input.
     */
    public void setAsText(String s) throws IllegalArgumentException {
        int i = 0;
        int j = 0;
        int k = s.indexOf(',');
        if (k == -1) {
            throw new IllegalArgumentException(s);
        }
        try {
            i = Integer.parseInt(s.substring(0, k));
        } catch (NumberFormatException numberformatexception) {
            throw new IllegalArgumentException((new StringBuffer("invalid width : ")).append(s.substring(0, k)).toString());
        }
        try {
            j = Integer.parseInt(s.substring(k + 1));
        } catch (NumberFormatException numberformatexception1) {
            throw new IllegalArgumentException((new StringBuffer("invalid height : ")).append(s.substring(k + 1)).toString());
        }
        setValue(new Dimension(i, j));
    }

    public String getAsText() {
        Object obj = getValue();
        if (obj instanceof Dimension) {
            Dimension dimension = (Dimension) obj;
            return (new StringBuffer()).append(dimension.width).append(",").append(dimension.height).toString();
        } else {
            return null;
        }
    }

    /**
     * super.setValue keeps the fields, which are the source here, from being rewritten. If either
     * field is empty or not a number, the exception is swallowed and the value stays as it was.
     */
    public void updateValue() {
        try {
            super.setValue(new Dimension(Integer.parseInt(widthTF.getText()), Integer.parseInt(heightTF.getText())));
        } catch (Exception exception) {
        }
    }

    private JTextField widthTF;
    private JTextField heightTF;
    private JPanel editorPane;
}
