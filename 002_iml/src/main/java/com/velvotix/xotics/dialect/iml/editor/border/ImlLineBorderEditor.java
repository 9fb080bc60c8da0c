package com.velvotix.xotics.dialect.iml.editor.border;

import com.velvotix.xotics.dialect.iml.editor.ImlBorderEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Line border editor.
 */
public class ImlLineBorderEditor implements ImlBorderEditor
{
    /**
     * String constant that represents the LineBorder.
     */
    public static final String LINE_BORDER = "LineBorder";

    private JPanel lineEditor = null;   // The editor.
    private JTextField thickTF;         // The border thickness text field.
    private JPanel colorP;              // The border color panel.

    private static final int SPACE = 10;
    private static final int LABEL_SIZE = 100;
    private static final int TF_SIZE = 60;

    /**
     * Get the identifier of the border the editor manages.
     * @return the identifier of the border the editor manages.
     * @see ImlBorderEditor#getId
     */
    public String getId() {
        return LINE_BORDER;
    }

    /**
     * Get the string representation of a given Line border.
     * @param border    the border to represent.
     * @return the string representation of the border.
     * @see ImlBorderEditor#getAsText
     */
    public String getAsText(Border border) {
        // Output is "LineBorder;r;g;b;thickness". For example, a red 2-pixel line gives
        // "LineBorder;255;0;0;2". A border that is not a LineBorder yields just "LineBorder;".
        // Alpha is not written.
        StringBuffer repr = new StringBuffer(LINE_BORDER);
        repr.append(";");
        if (border instanceof LineBorder) {
            LineBorder lb = (LineBorder)border;
            Color color = lb.getLineColor();
            int thick = lb.getThickness();
            repr.append(color.getRed() + ";");
            repr.append(color.getGreen() + ";");
            repr.append(color.getBlue() + ";");
            repr.append(thick);
        }
        return repr.toString();
    }

    /**
     * Parse the string representation of a Line border.
     * @param value the string containing the representation of the border.
     * @return the parsed border.
     * @see ImlBorderEditor#parse
     */
    public Border parse(String value) {
        // parse receives only the fields after the id, such as "255;0;0;2", as the titled editor
        // passes them. StringTokenizer collapses empty fields, so "255;;0;2" reads as red 255,
        // green 0, blue 2, thickness 0.
        StringTokenizer st = new StringTokenizer(value, ";");
        int red = 0;
        int green = 0;
        int blue = 0;
        int thickness = 0;
        // Missing tokens leave the remaining values at 0. A non-numeric token stops reading there
        // and keeps what was already parsed, so "255;x;0;2" gives red 255 and 0 for everything
        // else.
        try {
            if (st.hasMoreTokens())
                red = Integer.parseInt(st.nextToken());
            if (st.hasMoreTokens())
                green = Integer.parseInt(st.nextToken());
            if (st.hasMoreTokens())
                blue = Integer.parseInt(st.nextToken());
            if (st.hasMoreTokens())
                thickness = Integer.parseInt(st.nextToken());
        } catch (NumberFormatException e) {
            // Pass through...
        }
        // Components outside 0..255 make the Color constructor throw IllegalArgumentException,
        // which is not caught here.
        return BorderFactory.createLineBorder(new Color(red, green, blue), thickness);
    }

    /**
     * Get the editor pane of the border editor.
     * The editor pane is packaged into a JPanel that contains all the UI components
     * that permit the user to set the various border properties.
     * @return the JPanel containing the editor pane components.
     */
    public JPanel getEditorPane() {
        // The pane is built once and reused. thickTF and colorP exist only after this runs, so
        // getEditorPane must be called before setEditedValue or getEditedValue.
        if (lineEditor == null) {
            lineEditor = new JPanel();
            SpringLayout sl = new SpringLayout();
            lineEditor.setLayout(sl);

            JLabel thickLabel = new JLabel("thickness : ");
            setupLabelText(thickLabel);
            JLabel colorLabel = new JLabel("color : ");
            setupLabelText(colorLabel);

            lineEditor.add(thickLabel);
            sl.putConstraint(SpringLayout.WEST, thickLabel,
                    0, SpringLayout.WEST, lineEditor);
            sl.putConstraint(SpringLayout.NORTH, thickLabel,
                    0, SpringLayout.NORTH, lineEditor);

            thickTF = new JTextField();
            setupTF(thickTF);
            lineEditor.add(thickTF);
            sl.putConstraint(SpringLayout.WEST, thickTF,
                    (SPACE), SpringLayout.EAST, thickLabel);
            sl.putConstraint(SpringLayout.NORTH, thickTF,
                    0, SpringLayout.NORTH, lineEditor);

            lineEditor.add(colorLabel);
            sl.putConstraint(SpringLayout.WEST, colorLabel,
                    0, SpringLayout.WEST, lineEditor);
            sl.putConstraint(SpringLayout.NORTH, colorLabel,
                    (SPACE), SpringLayout.SOUTH, thickLabel);

            JPanel colorPane = new JPanel(new FlowLayout(FlowLayout.LEADING, SPACE, 0));
            // The background of this swatch is the only place the chosen color is kept, and
            // getEditedValue reads it back.
            colorP = new JPanel();
            colorP.setPreferredSize(new Dimension(20, 20));
            colorP.setOpaque(true);
            colorP.setBorder(BorderFactory.createLineBorder(Color.black, 1));
            colorPane.add(colorP);
            JButton button = new JButton("select ...");
            button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    Color color = colorP.getBackground();
                    color = JColorChooser.showDialog(lineEditor, "New Color Selection :", color);
                    // showDialog returns null when the dialog is cancelled, and the previous color
                    // is kept.
                    if (color != null)
                        colorP.setBackground(color);
                }
            });
            colorPane.add(button);
            lineEditor.add(colorPane);
            sl.putConstraint(SpringLayout.WEST, colorPane,
                    (SPACE), SpringLayout.EAST, colorLabel);
            sl.putConstraint(SpringLayout.NORTH, colorPane,
                    (SPACE), SpringLayout.SOUTH, thickTF);
        }
        return lineEditor;
    }

    private void setupLabelText(JLabel l) {
        // Keeps the preferred height but fixes the width, so the labels line up in one column.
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
        return "Line Border";
    }

    /**
     * Tell the editor to use the value passed as parameter to update it's UI components.
     * "value" is the Border that needs to be edited.
     * @param value the border value to edit.
     * @see ImlBorderEditor#setEditedValue
     */
    public void setEditedValue(Border value) {
        // Values that are not a LineBorder leave the fields as they were.
        if (value instanceof LineBorder) {
            LineBorder lb = (LineBorder)value;
            thickTF.setText(lb.getThickness() + "");
            colorP.setBackground(lb.getLineColor());
        }
    }

    /**
     * Get the modified value of the edited border.
     * @return the border modified by the editor.
     * @see ImlBorderEditor#getEditedValue
     */
    public Border getEditedValue() {
        int thick = 0;
        Color col = Color.black;
        try {
            // Empty or non-integer text gives thickness 0.
            thick = Integer.parseInt(thickTF.getText());
        } catch (Exception e) {
            // Pass through...
        }
        try {
            col = colorP.getBackground();
        } catch (Exception e) {
            // Pass through...
        }
        return BorderFactory.createLineBorder(col, thick);
    }

    static Class cachedBorderClass;
    /**
     * Get the description of the class of border the editor manages.
     * @return the description of the class of border the editor manages.
     * @see ImlBorderEditor#getBorderClass
     */
    public Class getBorderClass() {
        // The class is cached in a static field shared by all instances. Concurrent first calls
        // may each look it up, but they store the same Class. A lookup failure is rethrown as
        // NoClassDefFoundError because the method declares no checked exception.
        Class cl = cachedBorderClass;
        if (cl == null)
        {
            try
            {
                cl = Class.forName("javax.swing.border.LineBorder");
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError (e.getMessage());
            }
            cachedBorderClass = cl;
        }
        return cl;
    }
}
