package com.velvotix.xotics.dialect.iml.editor.border;

import com.velvotix.xotics.dialect.iml.editor.ImlBorderEditor;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Empty border editor.
 */
public class ImlEmptyBorderEditor implements ImlBorderEditor
{
    /**
     * String constant that represents the EmptyBorder.
     */
    public static final String EMPTY_BORDER = "EmptyBorder";

    private JPanel emptyEditor = null;  // The editor.
    private JTextField[] insetTF;       // The top, left, bottom and right text fields.

    private static final String[] LABELS = { "top : ", "left : ", "bottom : ", "right : " };
    private static final int SPACE = 10;
    private static final int LABEL_SIZE = 100;
    private static final int TF_SIZE = 60;

    /**
     * Get the identifier of the border the editor manages.
     * @return the identifier of the border the editor manages.
     * @see ImlBorderEditor#getId
     */
    public String getId() {
        return EMPTY_BORDER;
    }

    /**
     * Get the string representation of a given Empty border.
     * @param border    the border to represent.
     * @return the string representation of the border.
     * @see ImlBorderEditor#getAsText
     */
    public String getAsText(Border border) {
        StringBuffer repr = new StringBuffer(EMPTY_BORDER);
        repr.append(";");
        if (border instanceof EmptyBorder) {
            Insets in = ((EmptyBorder)border).getBorderInsets();
            repr.append(in.top + ";");
            repr.append(in.left + ";");
            repr.append(in.bottom + ";");
            repr.append(in.right);
        }
        return repr.toString();
    }

    /**
     * Parse the string representation of an Empty border.
     * @param value the string containing the representation of the border.
     * @return the parsed border.
     * @see ImlBorderEditor#parse
     */
    public Border parse(String value) {
        StringTokenizer st = new StringTokenizer(value, ";");
        int[] in = new int[4];
        try {
            for (int i = 0; i < in.length && st.hasMoreTokens(); i++)
                in[i] = Integer.parseInt(st.nextToken().trim());
        } catch (NumberFormatException e) {
            // Pass through...
        }
        return BorderFactory.createEmptyBorder(in[0], in[1], in[2], in[3]);
    }

    /**
     * Get the editor pane of the border editor.
     * The editor pane is packaged into a JPanel that contains all the UI components
     * that permit the user to set the various border properties.
     * @return the JPanel containing the editor pane components.
     */
    public JPanel getEditorPane() {
        if (emptyEditor == null) {
            emptyEditor = new JPanel();
            SpringLayout sl = new SpringLayout();
            emptyEditor.setLayout(sl);
            insetTF = new JTextField[LABELS.length];
            JLabel previous = null;
            for (int i = 0; i < LABELS.length; i++) {
                JLabel label = new JLabel(LABELS[i]);
                setupLabelText(label);
                emptyEditor.add(label);
                sl.putConstraint(SpringLayout.WEST, label,
                        0, SpringLayout.WEST, emptyEditor);
                if (previous == null)
                    sl.putConstraint(SpringLayout.NORTH, label,
                            0, SpringLayout.NORTH, emptyEditor);
                else
                    sl.putConstraint(SpringLayout.NORTH, label,
                            (SPACE), SpringLayout.SOUTH, previous);

                insetTF[i] = new JTextField("0");
                setupTF(insetTF[i]);
                emptyEditor.add(insetTF[i]);
                sl.putConstraint(SpringLayout.WEST, insetTF[i],
                        (SPACE), SpringLayout.EAST, label);
                sl.putConstraint(SpringLayout.NORTH, insetTF[i],
                        0, SpringLayout.NORTH, label);
                previous = label;
            }
        }
        return emptyEditor;
    }

    private void setupLabelText(JLabel l) {
        Dimension d = l.getPreferredSize();
        d.width = LABEL_SIZE;
        l.setPreferredSize(d);
    }

    private void setupTF(JTextField tf) {
        Dimension d = tf.getPreferredSize();
        d.width = TF_SIZE;
        tf.setPreferredSize(d);
    }

    /**
     * Get the name of the border editor.
     * The name returned by the method is a user friendly name.
     * @return the name of the border editor as a user friendly name.
     * @see ImlBorderEditor#getTitle
     */
    public String getTitle() {
        return "Empty Border";
    }

    /**
     * Tell the editor to use the value passed as parameter to update it's UI components.
     * "value" is the Border that needs to be edited.
     * @param value the border value to edit.
     * @see ImlBorderEditor#setEditedValue
     */
    public void setEditedValue(Border value) {
        if (value instanceof EmptyBorder) {
            Insets in = ((EmptyBorder)value).getBorderInsets();
            insetTF[0].setText(in.top + "");
            insetTF[1].setText(in.left + "");
            insetTF[2].setText(in.bottom + "");
            insetTF[3].setText(in.right + "");
        }
    }

    /**
     * Get the modified value of the edited border.
     * @return the border modified by the editor.
     * @see ImlBorderEditor#getEditedValue
     */
    public Border getEditedValue() {
        int[] in = new int[4];
        for (int i = 0; i < in.length; i++) {
            try {
                in[i] = Integer.parseInt(insetTF[i].getText().trim());
            } catch (Exception e) {
                // Pass through...
            }
        }
        return BorderFactory.createEmptyBorder(in[0], in[1], in[2], in[3]);
    }

    /**
     * Get the description of the class of border the editor manages.
     * @return the description of the class of border the editor manages.
     * @see ImlBorderEditor#getBorderClass
     */
    public Class getBorderClass() {
        return EmptyBorder.class;
    }
}
