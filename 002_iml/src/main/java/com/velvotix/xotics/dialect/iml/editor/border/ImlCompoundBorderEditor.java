package com.velvotix.xotics.dialect.iml.editor.border;

import com.velvotix.xotics.dialect.iml.editor.ImlBorderEditor;
import com.velvotix.xotics.dialect.iml.editor.ImlBorderEditorManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Compound border editor.
 * The string representation is <CODE>CompoundBorder;outer border;inner border</CODE>.
 */
public class ImlCompoundBorderEditor implements ImlBorderEditor
{
    /**
     * String constant that represents the CompoundBorder.
     */
    public static final String COMPOUND_BORDER = "CompoundBorder";

    private JPanel compoundEditor = null;   // The editor.
    private JComboBox outerCB;              // The outside border combo.
    private JComboBox innerCB;              // The inside border combo.
    private JPanel outerP;                  // The outside border panel holder.
    private JPanel innerP;                  // The inside border panel holder.

    private static final int SPACE = 10;
    private static final int LABEL_SIZE = 100;

    /**
     * Get the identifier of the border the editor manages.
     * @return the identifier of the border the editor manages.
     * @see ImlBorderEditor#getId
     */
    public String getId() {
        return COMPOUND_BORDER;
    }

    /**
     * Get the string representation of a given Compound border.
     * @param border    the border to represent.
     * @return the string representation of the border.
     * @see ImlBorderEditor#getAsText
     */
    public String getAsText(Border border) {
        StringBuffer repr = new StringBuffer(COMPOUND_BORDER);
        if (border instanceof CompoundBorder) {
            CompoundBorder cb = (CompoundBorder)border;
            Border[] parts = { cb.getOutsideBorder(), cb.getInsideBorder() };
            for (int i = 0; i < parts.length; i++) {
                ImlBorderEditor bm = ImlBorderEditorManager.getBorderEditor(parts[i]);
                if (bm != null)
                    repr.append(";" + bm.getAsText(parts[i]));
            }
        }
        return repr.toString();
    }

    /**
     * Parse the string representation of a Compound border.
     * The value is split at the tokens that name a registered border editor:
     * the first part is the outside border, the second one the inside border.
     * @param value the string containing the representation of the border.
     * @return the parsed border.
     * @see ImlBorderEditor#parse
     */
    public Border parse(String value) {
        StringTokenizer st = new StringTokenizer(value, ";");
        String[] texts = new String[2];
        int part = -1;
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            String id = token.trim();
            if (ImlBorderEditorManager.getBorderEditor(id) != null
                    && !(part == -1 && COMPOUND_BORDER.equals(id))) {
                if (++part > 1)
                    break;
                texts[part] = id;
            } else if (part >= 0) {
                texts[part] += ";" + token;
            }
        }
        return BorderFactory.createCompoundBorder(parsePart(texts[0]), parsePart(texts[1]));
    }

    /**
     * Parse one part (id and arguments) of the representation.
     */
    private Border parsePart(String text) {
        if (text == null)
            return null;
        int pos = text.indexOf(';');
        ImlBorderEditor bm = ImlBorderEditorManager.getBorderEditor(pos == -1 ? text : text.substring(0, pos));
        return bm.parse(text.substring(pos + 1));
    }

    /**
     * Get the editor pane of the border editor.
     * The editor pane is packaged into a JPanel that contains all the UI components
     * that permit the user to set the various border properties.
     * @return the JPanel containing the editor pane components.
     */
    public JPanel getEditorPane() {
        if (compoundEditor == null) {
            compoundEditor = new JPanel(new BorderLayout(SPACE, SPACE));
            SpringLayout sl = new SpringLayout();
            JPanel headP = new JPanel();
            headP.setLayout(sl);

            JLabel outerLabel = new JLabel("outside : ");
            setupLabelText(outerLabel);
            JLabel innerLabel = new JLabel("inside : ");
            setupLabelText(innerLabel);
            outerP = createHolder();
            innerP = createHolder();
            outerCB = createCombo(outerP);
            innerCB = createCombo(innerP);

            headP.add(outerLabel);
            sl.putConstraint(SpringLayout.WEST, outerLabel,
                    0, SpringLayout.WEST, headP);
            sl.putConstraint(SpringLayout.NORTH, outerLabel,
                    0, SpringLayout.NORTH, headP);
            headP.add(outerCB);
            sl.putConstraint(SpringLayout.WEST, outerCB,
                    (SPACE), SpringLayout.EAST, outerLabel);
            sl.putConstraint(SpringLayout.NORTH, outerCB,
                    0, SpringLayout.NORTH, headP);
            headP.add(innerLabel);
            sl.putConstraint(SpringLayout.WEST, innerLabel,
                    0, SpringLayout.WEST, headP);
            sl.putConstraint(SpringLayout.NORTH, innerLabel,
                    (SPACE), SpringLayout.SOUTH, outerCB);
            headP.add(innerCB);
            sl.putConstraint(SpringLayout.WEST, innerCB,
                    (SPACE), SpringLayout.EAST, innerLabel);
            sl.putConstraint(SpringLayout.NORTH, innerCB,
                    (SPACE), SpringLayout.SOUTH, outerCB);
            headP.setPreferredSize(new Dimension(250, 60));

            JPanel bordersP = new JPanel(new GridLayout(2, 1, SPACE, SPACE));
            bordersP.add(outerP);
            bordersP.add(innerP);
            compoundEditor.add(headP, BorderLayout.NORTH);
            compoundEditor.add(bordersP, BorderLayout.CENTER);
        }
        return compoundEditor;
    }

    private JPanel createHolder() {
        JPanel holder = new JPanel(new BorderLayout());
        holder.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEtchedBorder(),
                BorderFactory.createEmptyBorder(10, 10, 11, 11)));
        return holder;
    }

    private JComboBox createCombo(final JPanel holder) {
        ImlBorderEditor[] borderModels = ImlBorderEditorManager.getBorderEditors();
        ImlBorderEditor[] toInclude = new ImlBorderEditor[borderModels.length];
        for (int i = 0; i < borderModels.length; i++) {
            try {
                toInclude[i] = (ImlBorderEditor)borderModels[i].getClass().newInstance();
            } catch (Exception e) {
                // Pass through...
            }
        }
        final JComboBox combo = new JComboBox(toInclude);
        combo.setRenderer(new BorderCellRenderer());
        combo.setSelectedItem(null);
        combo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                show((ImlBorderEditor)combo.getSelectedItem(), holder);
            }
        });
        return combo;
    }

    private void show(ImlBorderEditor bm, JPanel holder) {
        holder.removeAll();
        if (bm != null) {
            holder.add(bm.getEditorPane(), BorderLayout.CENTER);
            holder.validate();
        }
        holder.repaint();
    }

    private void setupLabelText(JLabel l) {
        Dimension d = l.getPreferredSize();
        d.width = LABEL_SIZE;
        l.setPreferredSize(d);
    }

    /**
     * Get the name of the border editor.
     * The name returned by the method is a user friendly name.
     * @return the name of the border editor as a user friendly name.
     * @see ImlBorderEditor#getTitle
     */
    public String getTitle() {
        return "Compound Border";
    }

    /**
     * Tell the editor to use the value passed as parameter to update it's UI components.
     * "value" is the Border that needs to be edited.
     * @param value the border value to edit.
     * @see ImlBorderEditor#setEditedValue
     */
    public void setEditedValue(Border value) {
        if (value instanceof CompoundBorder) {
            CompoundBorder cb = (CompoundBorder)value;
            select(outerCB, outerP, cb.getOutsideBorder());
            select(innerCB, innerP, cb.getInsideBorder());
        }
    }

    private void select(JComboBox combo, JPanel holder, Border border) {
        ImlBorderEditor sel = null;
        for (int i = 0; i < combo.getItemCount(); i++) {
            ImlBorderEditor bm = (ImlBorderEditor)combo.getItemAt(i);
            if (border != null && bm.getBorderClass().equals(border.getClass())) {
                sel = bm;
                break;
            }
        }
        combo.setSelectedItem(sel);
        show(sel, holder);
        if (sel != null)
            sel.setEditedValue(border);
    }

    /**
     * Get the modified value of the edited border.
     * @return the border modified by the editor.
     * @see ImlBorderEditor#getEditedValue
     */
    public Border getEditedValue() {
        ImlBorderEditor outer = (ImlBorderEditor)outerCB.getSelectedItem();
        ImlBorderEditor inner = (ImlBorderEditor)innerCB.getSelectedItem();
        return BorderFactory.createCompoundBorder(
                outer != null ? outer.getEditedValue() : null,
                inner != null ? inner.getEditedValue() : null);
    }

    /**
     * Get the description of the class of border the editor manages.
     * @return the description of the class of border the editor manages.
     * @see ImlBorderEditor#getBorderClass
     */
    public Class getBorderClass() {
        return CompoundBorder.class;
    }

    private static class BorderCellRenderer
        extends DefaultListCellRenderer
    {
        public Component getListCellRendererComponent(JList list, Object value,
                        int index, boolean isSelected, boolean hasFocus)
        {
            super.getListCellRendererComponent (list, value, index, isSelected, hasFocus);
            if (value instanceof ImlBorderEditor) {
                setText(((ImlBorderEditor)value).getTitle());
            } else {
                setText("");
            }
            return this;
        }
    }
}
