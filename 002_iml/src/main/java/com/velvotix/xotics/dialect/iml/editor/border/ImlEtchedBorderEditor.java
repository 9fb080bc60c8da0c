package com.velvotix.xotics.dialect.iml.editor.border;

import com.velvotix.xotics.dialect.iml.editor.ImlBorderEditor;
import com.velvotix.xotics.dialect.iml.editor.ImlBorderPropertyEditor;

import java.awt.Dimension;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * Etched border editor.
 */
public class ImlEtchedBorderEditor implements ImlBorderEditor
{
    /**
     * String constant that represents the EtchedBorder.
     */
    public static final String ETCHED_BORDER = "EtchedBorder";

    private JPanel etchedEditor = null; // The editor.
    private JComboBox typeCB;           // The etch type combo.

    private static final int SPACE = 10;
    private static final int LABEL_SIZE = 100;

    /**
     * Get the identifier of the border the editor manages.
     * @return the identifier of the border the editor manages.
     * @see ImlBorderEditor#getId
     */
    public String getId() {
        return ETCHED_BORDER;
    }

    /**
     * Get the string representation of a given Etched border.
     * @param border    the border to represent.
     * @return the string representation of the border.
     * @see ImlBorderEditor#getAsText
     */
    public String getAsText(Border border) {
        StringBuffer repr = new StringBuffer(ETCHED_BORDER);
        repr.append(";");
        if (border instanceof EtchedBorder) {
            int type = ((EtchedBorder)border).getEtchType();
            repr.append(type == EtchedBorder.RAISED ? ImlBorderPropertyEditor.RAISED : ImlBorderPropertyEditor.LOWERED);
        }
        return repr.toString();
    }

    /**
     * Parse the string representation of an Etched border.
     * @param value the string containing the representation of the border.
     * @return the parsed border.
     * @see ImlBorderEditor#parse
     */
    public Border parse(String value) {
        StringTokenizer st = new StringTokenizer(value, ";");
        int type = EtchedBorder.LOWERED;
        while (st.hasMoreTokens()) {
            if (ImlBorderPropertyEditor.RAISED.equalsIgnoreCase(st.nextToken().trim()))
                type = EtchedBorder.RAISED;
        }
        return BorderFactory.createEtchedBorder(type);
    }

    /**
     * Get the editor pane of the border editor.
     * The editor pane is packaged into a JPanel that contains all the UI components
     * that permit the user to set the various border properties.
     * @return the JPanel containing the editor pane components.
     */
    public JPanel getEditorPane() {
        if (etchedEditor == null) {
            etchedEditor = new JPanel();
            SpringLayout sl = new SpringLayout();
            etchedEditor.setLayout(sl);

            JLabel typeLabel = new JLabel("type : ");
            Dimension d = typeLabel.getPreferredSize();
            d.width = LABEL_SIZE;
            typeLabel.setPreferredSize(d);
            etchedEditor.add(typeLabel);
            sl.putConstraint(SpringLayout.WEST, typeLabel,
                    0, SpringLayout.WEST, etchedEditor);
            sl.putConstraint(SpringLayout.NORTH, typeLabel,
                    0, SpringLayout.NORTH, etchedEditor);

            typeCB = new JComboBox(new String[] { ImlBorderPropertyEditor.RAISED, ImlBorderPropertyEditor.LOWERED });
            typeCB.setSelectedItem(ImlBorderPropertyEditor.LOWERED);
            etchedEditor.add(typeCB);
            sl.putConstraint(SpringLayout.WEST, typeCB,
                    (SPACE), SpringLayout.EAST, typeLabel);
            sl.putConstraint(SpringLayout.NORTH, typeCB,
                    0, SpringLayout.NORTH, etchedEditor);
        }
        return etchedEditor;
    }

    /**
     * Get the name of the border editor.
     * The name returned by the method is a user friendly name.
     * @return the name of the border editor as a user friendly name.
     * @see ImlBorderEditor#getTitle
     */
    public String getTitle() {
        return "Etched Border";
    }

    /**
     * Tell the editor to use the value passed as parameter to update it's UI components.
     * "value" is the Border that needs to be edited.
     * @param value the border value to edit.
     * @see ImlBorderEditor#setEditedValue
     */
    public void setEditedValue(Border value) {
        if (value instanceof EtchedBorder) {
            int type = ((EtchedBorder)value).getEtchType();
            typeCB.setSelectedItem(type == EtchedBorder.RAISED ? ImlBorderPropertyEditor.RAISED : ImlBorderPropertyEditor.LOWERED);
        }
    }

    /**
     * Get the modified value of the edited border.
     * @return the border modified by the editor.
     * @see ImlBorderEditor#getEditedValue
     */
    public Border getEditedValue() {
        if (ImlBorderPropertyEditor.RAISED.equals(typeCB.getSelectedItem()))
            return BorderFactory.createEtchedBorder(EtchedBorder.RAISED);
        return BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
    }

    /**
     * Get the description of the class of border the editor manages.
     * @return the description of the class of border the editor manages.
     * @see ImlBorderEditor#getBorderClass
     */
    public Class getBorderClass() {
        return EtchedBorder.class;
    }
}
