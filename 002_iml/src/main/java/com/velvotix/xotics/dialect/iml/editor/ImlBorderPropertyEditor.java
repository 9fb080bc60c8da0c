/*
 * Property editor for Swing borders, shown as a button labelled with the border's text form that
 * opens a dialog for choosing and configuring one. The dialog lists every registered
 * ImlBorderEditor, shows the selected one's panel as a card, and previews its edited border on a
 * label. Text is read and written as "<id>;<rest>", and the editor found by id parses the rest.
 * setValue, updateEditor and updateValue keep the value, the list selection and the button text in
 * step, and the widgets exist only after getCustomEditor has run.
 */
package com.velvotix.xotics.dialect.iml.editor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ImlBorderPropertyEditor extends ImlAbstractEditor {

    /**
     * Standalone preview of the editor in a frame. A failure to set the system look and feel is
     * ignored, and the default one stays.
     */
    public static void main(String args[]) {
        ImlBorderPropertyEditor imlborderpropertyeditor = new ImlBorderPropertyEditor();

        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception exception) {
        }
        JFrame jframe = new JFrame();
        jframe.getContentPane().setLayout(new BorderLayout());
        jframe.getContentPane().add(imlborderpropertyeditor.getCustomEditor(), "North");
        jframe.pack();
        jframe.setVisible(true);
    }

    /**
     * The button, the dialog and all its widgets are built on the first call only.
     */
    public Component getCustomEditor() {
        if (editorPane == null) {
            editorPane = new JButton("Edit Border");
            dialog = new JDialog();
            Container container = dialog.getContentPane();
            container.setLayout(new BorderLayout());
            ImlBorderEditor aimlbordereditor[] = ImlBorderEditorManager.getBorderEditors();
            selector = new BorderEditorSelector(this, aimlbordereditor);
            selector.setBorder(BorderFactory.createEmptyBorder(10, 10, 11, 11));
            borderList = new JList(aimlbordereditor);
            borderList.setBorder(BorderFactory.createEmptyBorder(10, 10, 11, 11));
            borderList.setCellRenderer(new BorderCellRenderer(this));
            borderList.setSelectionMode(0);
            // Selecting an editor switches the card, sets both labels to its title and previews
            // its current edited border. Clearing the selection shows the blank card and removes
            // the preview border.
            borderList.addListSelectionListener(new ListSelectionListener() {

                public void valueChanged(ListSelectionEvent listselectionevent) {
                    ImlBorderEditor imlbordereditor = (ImlBorderEditor) borderList.getSelectedValue();
                    selector.select(imlbordereditor);
                    String s = null;
                    if (imlbordereditor != null) {
                        s = imlbordereditor.getTitle();
                    }
                    borderTitleL.setText(s);
                    borderL.setText(s);
                    if (imlbordereditor != null) {
                        borderL.setBorder(imlbordereditor.getEditedValue());
                    } else {
                        borderL.setBorder(null);
                    }
                }
            });
            JPanel jpanel = new JPanel(new BorderLayout());
            jpanel.setOpaque(true);
            jpanel.setBackground(Color.white);
            borderL = new JLabel();
            borderL.setOpaque(true);
            jpanel.add(borderL);
            jpanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(1), BorderFactory.createEmptyBorder(20, 20, 20, 20)));
            JPanel jpanel1 = new JPanel(new BorderLayout());
            JPanel jpanel2 = new JPanel(new BorderLayout());
            JPanel jpanel3 = new JPanel(new FlowLayout(1, 10, 10));
            JButton jbutton = new JButton("Select");
            // Select hides the dialog and then copies the selected editor's border into the
            // property.
            jbutton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
                    dialog.hide();
                    updateValue();
                }
            });
            JButton jbutton1 = new JButton("Cancel");
            // Cancel only hides the dialog, and the property value is left unchanged.
            jbutton1.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
                    dialog.hide();
                }
            });
            JButton jbutton2 = new JButton("Preview");
            // Preview redraws the sample label with the selected editor's current edited border
            // without touching the property.
            jbutton2.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
                    ImlBorderEditor imlbordereditor = (ImlBorderEditor) borderList.getSelectedValue();
                    if (imlbordereditor != null) {
                        borderL.setBorder(imlbordereditor.getEditedValue());
                    } else {
                        borderL.setBorder(null);
                    }
                }
            });
            jpanel3.add(jbutton2);
            jpanel3.add(jbutton);
            jpanel3.add(jbutton1);
            borderTitleL = new JLabel();
            borderTitleL.setBorder(BorderFactory.createEmptyBorder(10, 10, 11, 11));
            // The list and the preview sit on the left, the title and the editor cards in the
            // centre, and the buttons along the bottom.
            jpanel1.add(new JScrollPane(borderList), "Center");
            jpanel1.add(new JScrollPane(jpanel), "South");
            jpanel2.add(new JScrollPane(selector), "Center");
            jpanel2.add(borderTitleL, "North");
            container.add(jpanel2, "Center");
            container.add(jpanel1, "West");
            container.add(jpanel3, "South");
            editorPane.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent actionevent) {
                    // Each opening resets the dialog to 400x300 and centres it on the screen.
                    dialog.setSize(new Dimension(400, 300));
                    dialog.setLocationRelativeTo(null);
                    dialog.show();
                }
            });
        }
        // Runs on every call, so a reused button reflects the current value.
        updateEditor();
        return editorPane;
    }

    /**
     * Example: "LineBorder;x" takes the trimmed "LineBorder" as the id and passes "x", everything
     * after the first ';', to that editor's parse. With no ';' at all, indexOf returns -1, so the
     * whole string is passed. A null string, or one made only of ';', leaves the value unchanged,
     * and an unknown id throws IllegalArgumentException.
     */
    public void setAsText(String s) throws IllegalArgumentException {
        if (s == null) {
            return;
        }
        StringTokenizer stringtokenizer = new StringTokenizer(s, ";");
        String s1 = "";
        if (stringtokenizer.hasMoreTokens()) {
            String s2 = stringtokenizer.nextToken().trim();
            ImlBorderEditor imlbordereditor = ImlBorderEditorManager.getBorderEditor(s2);
            if (imlbordereditor == null) {
                throw new IllegalArgumentException((new StringBuffer("not supported border : ")).append(s2).toString());
            } else {
                setValue(imlbordereditor.parse(s.substring(s.indexOf(';') + 1)));
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Returns null both for a null value and for a border whose exact class has no registered
     * editor.
     */
    public String getAsText() {
        Border border = (Border) getValue();
        if (border == null) {
            return null;
        }
        ImlBorderEditor imlbordereditor = ImlBorderEditorManager.getBorderEditor((Border) getValue());
        if (imlbordereditor != null) {
            return imlbordereditor.getAsText(border);
        } else {
            return null;
        }
    }

    /**
     * Values set from outside also refresh the button text and the list selection once the widgets
     * exist.
     */
    public void setValue(Object obj) {
        super.setValue(obj);
        if (editorPane != null) {
            updateEditor();
        }
    }

    /**
     * Loads the current border into its matching editor so the dialog opens on it, then sets the
     * button text. It then selects that editor in the list, which fires the selection listener to
     * switch the card and the preview.
     */
    private void updateEditor() {
        Border border = (Border) getValue();
        ImlBorderEditor imlbordereditor = ImlBorderEditorManager.getBorderEditor(border);
        if (imlbordereditor != null) {
            imlbordereditor.setEditedValue(border);
            if (editorPane != null) {
                editorPane.setText(imlbordereditor.getAsText(border));
            }
        }
        borderList.setSelectedValue(imlbordereditor, true);
    }

    /**
     * Called by Select. Using super.setValue skips updateEditor, so the editors are not reloaded
     * from the value just read from them. When nothing is selected, both the value and the button
     * text become null.
     */
    public void updateValue() {
        ImlBorderEditor imlbordereditor = (ImlBorderEditor) borderList.getSelectedValue();
        if (imlbordereditor != null) {
            super.setValue(imlbordereditor.getEditedValue());
        } else {
            super.setValue(null);
        }
        if (editorPane != null) {
            editorPane.setText(imlbordereditor != null ? imlbordereditor.getAsText((Border) super.getValue()) : null);
        }
    }

    public ImlBorderPropertyEditor() {
        editorPane = null;
    }

    public static final String EMPTY_BORDER = "EmptyBorder";
    public static final String LINE_BORDER = "LineBorder";
    public static final String TITLED_BORDER = "TitledBorder";
    public static final String ETCHED_BORDER = "EtchedBorder";
    public static final String BEVEL_BORDER = "BevelBorder";
    public static final String RAISED = "Raised";
    public static final String LOWERED = "Lowered";
    /**
     * Card key of the blank panel. BorderEditorSelector uses the same literal, so the two strings
     * must stay equal.
     */
    private static final String NO_BORDER = "**_no_border_pane_nonono_**";
    private JDialog dialog;
    private JLabel borderL;
    private JLabel borderTitleL;
    private JButton editorPane;
    private JList borderList;
    private BorderEditorSelector selector;

    /**
     * Renders each list entry by its editor's title rather than its toString, and any other value
     * as empty text.
     */
    private static class BorderCellRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(JList jlist, Object obj, int i, boolean flag, boolean flag1) {
            super.getListCellRendererComponent(jlist, obj, i, flag, flag1);
            if (obj instanceof ImlBorderEditor) {
                setText(((ImlBorderEditor) obj).getTitle());
            } else {
                setText("");
            }
            return this;
        }

        final ImlBorderPropertyEditor owner;

        BorderCellRenderer(ImlBorderPropertyEditor editor) {
            owner = editor;
        }
    }

    /**
     * Card panel showing the editor pane of the selected border editor.
     */
    private static class BorderEditorSelector extends JPanel {

        /**
         * Shows the card stored under the editor's id, or the blank card for null.
         */
        private void select(ImlBorderEditor imlbordereditor) {
            if (imlbordereditor == null) {
                card.show(this, "**_no_border_pane_nonono_**");
            } else {
                card.show(this, imlbordereditor.getId());
            }
        }

        final ImlBorderPropertyEditor owner;
        private CardLayout card;

        /**
         * Adds one card per editor keyed by getId, then the blank card, which is shown first, so
         * ids must differ from each other and from the blank key.
         */
        BorderEditorSelector(ImlBorderPropertyEditor editor, ImlBorderEditor aimlbordereditor[]) {
            owner = editor;
            card = new CardLayout();
            setLayout(card);
            for (int i = 0; i < aimlbordereditor.length; i++) {
                add(aimlbordereditor[i].getId(), aimlbordereditor[i].getEditorPane());
            }

            add("**_no_border_pane_nonono_**", new JPanel());
            card.show(this, "**_no_border_pane_nonono_**");
        }
    }
}
