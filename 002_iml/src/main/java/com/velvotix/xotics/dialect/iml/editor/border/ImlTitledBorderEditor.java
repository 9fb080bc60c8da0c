package com.velvotix.xotics.dialect.iml.editor.border;

import com.velvotix.xotics.dialect.iml.editor.ImlBorderEditor;
import com.velvotix.xotics.dialect.iml.editor.ImlBorderEditorManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Titled border editor.
 */
public class ImlTitledBorderEditor implements ImlBorderEditor
{
    /**
     * String constant that represents the TitledBorder.
     */
    public static final String TITLED_BORDER = "TitledBorder";

    private JPanel titledEditor = null; // The titled editor.
    private JTextField titleTF;         // The title text field.
    private JComboBox borderCB;         // The contained border combo.
    private JPanel borderP;             // The contained border panel holder.

    private static final int SPACE = 10;
    private static final int LABEL_SIZE = 100;
    private static final int TF_SIZE = 200;

    /**
     * Get the identifier of the border the editor manages.
     * @return the identifier of the border the editor manages.
     * @see ImlBorderEditor#getId
     */
    public String getId() {
        return TITLED_BORDER;
    }

    /**
     * Get the string representation of a given Titled border.
     * @param border    the border to represent.
     * @return the string representation of the border.
     * @see ImlBorderEditor#getAsText
     */
    public String getAsText(Border border) {
        StringBuffer repr = new StringBuffer(TITLED_BORDER);
        repr.append(";");
        if (border instanceof TitledBorder) {
            TitledBorder tb = (TitledBorder)border;
            String title = tb.getTitle();
            repr.append(title);
            Border contained = tb.getBorder();
            ImlBorderEditor bm = ImlBorderEditorManager.getBorderEditor(contained);
            if (bm != null)
                repr.append(";" + bm.getAsText(contained));
        }
        return repr.toString();
    }

    /**
     * Parse the string representation of a Titled border.
     * @param value the string containing the representation of the border.
     * @return the parsed border.
     * @see ImlBorderEditor#parse
     */
    public Border parse(String value) {
        Border contained = null;
        StringTokenizer st = new StringTokenizer(value, ";");
        String title = "";
        if (st.hasMoreTokens() && !value.startsWith(";")) {
            title = st.nextToken();
        }
        int pos = value.indexOf(';');
        if (pos != -1) {
            String bString = value.substring(pos);
            st = new StringTokenizer(bString, ";");
            if (st.hasMoreTokens()) {
                ImlBorderEditor bm = ImlBorderEditorManager.getBorderEditor(st.nextToken());
                if (bm != null)
                    contained = bm.parse(bString.substring(bString.indexOf(';', 1) + 1));
            }
        }
        if (contained != null)
            return BorderFactory.createTitledBorder(contained, title);
        else
            return BorderFactory.createTitledBorder(title);
    }

    /**
     * Get the editor pane of the border editor.
     * The editor pane is packaged into a JPanel that contains all the UI components
     * that permit the user to set the various border properties.
     * @return the JPanel containing the editor pane components.
     */
    public JPanel getEditorPane() {
        if (titledEditor == null) {
            titledEditor = new JPanel(new BorderLayout(SPACE, SPACE));
            JLabel titleLabel = new JLabel("title : ");
            setupLabelText(titleLabel);
            JLabel borderLabel = new JLabel("border : ");
            setupLabelText(borderLabel);

            SpringLayout sl = new SpringLayout();
            JPanel headP = new JPanel();
            headP.setLayout(sl);
            headP.add(titleLabel);
            sl.putConstraint(SpringLayout.WEST, titleLabel,
                    0, SpringLayout.WEST, headP);
            sl.putConstraint(SpringLayout.NORTH, titleLabel,
                    0, SpringLayout.NORTH, headP);

            titleTF = new JTextField();
            setupTF(titleTF);
            headP.add(titleTF);
            sl.putConstraint(SpringLayout.WEST, titleTF,
                    (SPACE), SpringLayout.EAST, titleLabel);
            sl.putConstraint(SpringLayout.NORTH, titleTF,
                    0, SpringLayout.NORTH, headP);

            headP.add(borderLabel);
            sl.putConstraint(SpringLayout.WEST, borderLabel,
                    0, SpringLayout.WEST, headP);
            sl.putConstraint(SpringLayout.NORTH, borderLabel,
                    (SPACE), SpringLayout.SOUTH, titleLabel);

            ImlBorderEditor[] borderModels = ImlBorderEditorManager.getBorderEditors();
            ImlBorderEditor[] toInclude = new ImlBorderEditor[borderModels.length];
            for (int i = 0; i < borderModels.length; i++) {
                try {
                    toInclude[i] = (ImlBorderEditor)borderModels[i].getClass().newInstance();
                } catch (Exception e) {
                    // Pass through...
                }
            }
            borderCB = new JComboBox(toInclude);
            borderCB.setRenderer(new BorderCellRenderer(this));
            borderCB.setSelectedItem(null);
            borderCB.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    ImlBorderEditor bm = (ImlBorderEditor)borderCB.getSelectedItem();
                    borderP.removeAll();
                    if (bm != null) {
                        borderP.add(bm.getEditorPane(), BorderLayout.CENTER);
                        borderP.validate();
                    }
                }
            });
            headP.add(borderCB);
            sl.putConstraint(SpringLayout.WEST, borderCB,
                    (SPACE), SpringLayout.EAST, borderLabel);
            sl.putConstraint(SpringLayout.NORTH, borderCB,
                    (SPACE), SpringLayout.SOUTH, titleTF);
            headP.setPreferredSize(new Dimension(250, 60));

            borderP = new JPanel(new BorderLayout());
            borderP.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createEtchedBorder(),
                    BorderFactory.createEmptyBorder(10, 10, 11, 11)));
            titledEditor.add(headP, BorderLayout.NORTH);
            titledEditor.add(borderP, BorderLayout.CENTER);
        }
        return titledEditor;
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
        return "Titled Border";
    }

    /**
     * Tell the editor to use the value passed as parameter to update it's UI components.
     * "value" is the Border that needs to be edited.
     * @param value the border value to edit.
     * @see ImlBorderEditor#setEditedValue
     */
    public void setEditedValue(Border value) {
        if (value instanceof TitledBorder) {
            TitledBorder tb = (TitledBorder)value;
            titleTF.setText(tb.getTitle());
            int nIt = borderCB.getItemCount();
            ImlBorderEditor sel = null;
            Border contained = tb.getBorder();
            for (int i = 0; i < nIt; i++) {
                ImlBorderEditor bm = (ImlBorderEditor)borderCB.getItemAt(i);
                if (contained != null && bm.getBorderClass().equals(contained.getClass())) {
                    sel = bm;
                    break;
                }
            }
            borderP.removeAll();
            if (sel != null) {
                borderP.add(sel.getEditorPane(), BorderLayout.CENTER);
                sel.setEditedValue(tb.getBorder());
                borderCB.setSelectedItem(sel);
            }
        }
    }

    /**
     * Get the modified value of the edited border.
     * @return the border modified by the editor.
     * @see ImlBorderEditor#getEditedValue
     */
    public Border getEditedValue() {
        String title = titleTF.getText();
        Border contained = null;
        ImlBorderEditor bm = (ImlBorderEditor)borderCB.getSelectedItem();
        if (bm != null)
            contained = bm.getEditedValue();
        if (contained != null)
            return BorderFactory.createTitledBorder(contained, title);
        else
            return BorderFactory.createTitledBorder(title);
    }

    static Class cachedBorderClass;
    /**
     * Get the description of the class of border the editor manages.
     * @return the description of the class of border the editor manages.
     * @see ImlBorderEditor#getBorderClass
     */
    public Class getBorderClass() {
        Class cl = cachedBorderClass;

        if (cl == null)
        {
            try
            {
                cl = Class.forName("javax.swing.border.TitledBorder");
            }
            catch (ClassNotFoundException e)
            {
                throw new NoClassDefFoundError (e.getMessage());
            }
            cachedBorderClass = cl;
        }
        return cl;
    }

    private static class BorderCellRenderer
        extends DefaultListCellRenderer
    {
        final ImlTitledBorderEditor owner;

        BorderCellRenderer(ImlTitledBorderEditor owner) {
            this.owner = owner;
        }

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
