/*
 * Property editor for java.awt.Color. Its custom editor is a small swatch beside a button that
 * opens the standard colour chooser, it paints the value as a swatch followed by its text, and it
 * reads and writes colours as "r,g,b". setValue keeps the swatch in step once the panel exists,
 * and updateValue does nothing.
 */
package com.velvotix.xotics.dialect.iml.editor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

public class ImlColorEditor extends ImlAbstractEditor {

    public Component getCustomEditor() {
        // Built once, with the swatch starting from the current value. Cancelling the chooser
        // returns null, which leaves the value unchanged.
        if (editorPane == null) {
            colorArea = new ColorArea(this);
            colorArea.setBackground((Color) getValue());
            JButton jbutton = new JButton("Select ...");
            jbutton.setMargin(new Insets(1, 1, 1, 1));
            jbutton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
                    Color color = (Color) getValue();
                    Color color1 = JColorChooser.showDialog(editorPane, "New Color Selection :", color);
                    if (color1 != null) {
                        setValue(color1);
                    }
                }
            });
            editorPane = new JPanel();
            // Axis 0 is BoxLayout.X_AXIS, so the swatch, a 5-pixel gap and the button sit in one
            // row.
            editorPane.setLayout(new BoxLayout(editorPane, 0));
            editorPane.add(colorArea);
            editorPane.add(Box.createRigidArea(new Dimension(5, 0)));
            editorPane.add(jbutton);
        }
        return editorPane;
    }

    public boolean isPaintable() {
        return true;
    }

    /**
     * Draws nothing for null. Otherwise it draws a 20x12 swatch with a black 1-pixel outline and
     * the text 5 pixels to its right, then restores the caller's colour and stroke. Example: for a
     * 20-pixel cell the swatch top is (20-12)/2=4, and with a font ascent of 12 the baseline is
     * 20-(20-12)/2=16.
     */
    public void paintValue(Graphics g, Rectangle rectangle) {
        Color c = g.getColor();
        Color color = (Color) getValue();
        if (color != null) {
            Rectangle rectanglea = new Rectangle(0, (rectangle.height - 12) / 2, 20, 12);
            g.setColor(color);
            g.fillRect(rectanglea.x, rectanglea.y, rectanglea.width, rectanglea.height);
            g.setColor(Color.black);
            Stroke stroke = ((Graphics2D) g).getStroke();
            ((Graphics2D) g).setStroke(new BasicStroke(1.0F));
            g.drawRect(rectanglea.x, rectanglea.y, rectanglea.width, rectanglea.height);
            FontMetrics fontmetrics = g.getFontMetrics();
            int i = (rectangle.height - fontmetrics.getAscent()) / 2;
            ((Graphics2D) g).setStroke(stroke);
            g.drawString(getAsText(), (rectanglea.x + rectanglea.width) + 5, rectangle.height - i);
        }
        g.setColor(c);
    }

    /**
     * Alpha is dropped, since only red, green and blue are written: Color(255,200,0) gives
     * "255,200,0".
     */
    public String getAsText() {
        Color color = (Color) getValue();
        if (color != null) {
            return (new StringBuffer()).append(color.getRed()).append(",").append(color.getGreen()).append(",").append(color.getBlue()).toString();
        } else {
            return null;
        }
    }

    /**
     * Null or blank clears the value. Otherwise the text is cut at its first two commas and each
     * part is trimmed, so " 10, 20 ,30" gives Color(10,20,30). A missing comma, a non-number
     * (including extra commas in the last part) or a component outside 0-255, which Color's
     * constructor rejects, becomes an IllegalArgumentException carrying the input.
     */
    public void setAsText(String s) throws IllegalArgumentException {
        if (s == null || s.trim().equals("")) {
            setValue(null);
            return;
        }
        int i = s.indexOf(',');
        int j = s.indexOf(',', i + 1);
        if (i < 0 || j < 0) {
            throw new IllegalArgumentException(s);
        }
        try {
            int k = Integer.parseInt(s.substring(0, i).trim());
            int l = Integer.parseInt(s.substring(i + 1, j).trim());
            int i1 = Integer.parseInt(s.substring(j + 1).trim());
            setValue(new Color(k, l, i1));
        } catch (Exception exception) {
            throw new IllegalArgumentException(s);
        }
    }

    /**
     * Any value that is not a Color, null included, resets the swatch to the panel's own
     * background.
     */
    public void setValue(Object obj) {
        super.setValue(obj);
        if (editorPane == null) {
            return;
        }
        if (obj instanceof Color) {
            colorArea.setBackground((Color) obj);
        } else {
            colorArea.setBackground(editorPane.getBackground());
        }
    }

    /**
     * Left empty because this editor attaches itself to no document, so no typing event calls it.
     */
    public void updateValue() {
    }

    private static final int CWIDTH = 20;
    private static final int CHEIGHT = 12;
    private ColorArea colorArea;
    private JPanel editorPane;

    private static class ColorArea extends JPanel {

        final ImlColorEditor owner;

        ColorArea(ImlColorEditor editor) {
            owner = editor;
            setMinimumSize(new Dimension(20, 12));
            setPreferredSize(new Dimension(20, 12));
            setMaximumSize(new Dimension(20, 12));
            setBorder(BorderFactory.createLineBorder(Color.black, 1));
        }
    }

    public ImlColorEditor() {
        editorPane = null;
    }
}
