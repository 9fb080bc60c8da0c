/*
 * Lets the user edit the text content and CDATA flag of an XoText or XoTextContainer object.
 * setObject binds the object, loads the text area and checkbox from it, and registers the panel as
 * its property change listener. The Update button writes the text area into the object's
 * "xoTextContent" property through its registry, and the checkbox writes the CDATA flag directly.
 * Property change events reload the matching field, except while updateDisabled marks one of the
 * panel's own writes.
 */
package com.velvotix.xotics.editing.customizer;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoText;
import com.velvotix.xotics.datamodel.XoTextContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A JavaBean customizer panel for Text and TextContainer objects.
 */
public final class XeTextCustomizer extends JPanel 
                                    implements Customizer,
                                               PropertyChangeListener {

    //=================== INSTANCE VARIABLES ====================//

    private JTextArea       textArea;
    private JCheckBox       cdataSelect;
    private XoObject         object;
    /**
     * Set only for the duration of a write made by this panel, and cleared in a finally block so a
     * throwing write cannot leave change events suppressed.
     */
    private boolean         updateDisabled = false;
    

    //=================== CONSTRUCTOR ===========================//

    /**
     * The constructor.
     */
    public XeTextCustomizer() {
        setLayout(new BorderLayout());
        
        //Create text area
        textArea = new JTextArea();
        // Starts empty; the area is filled only when setObject binds a text object.
        textArea.setText(null);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        
        //Create cdata section checkbox
        cdataSelect = new JCheckBox("CDATA section");
        add(cdataSelect, BorderLayout.NORTH);
        cdataSelect.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Raised before writing so the cdataSection event sent back by the object does not
                // rerun updateCdata during this action.
                updateDisabled = true;
                try {
                    // With no bound object, or one of another type, nothing is written and the
                    // checkbox just keeps the user's click.
                    if(object instanceof XoText) {
                        ((XoText)object)
                            .setCdataSection(cdataSelect.isSelected());
                    } else if(object instanceof XoTextContainer) {
                        ((XoTextContainer)object)
                            .setCdataSection(cdataSelect.isSelected());
                    }
                } catch(Exception ignore) {
                    // Do nothing
                } finally {
                    updateDisabled = false;
                }
                
            }
        });
        
        //Add text area to customizer with scroll pane
        JScrollPane sPane = new JScrollPane(textArea);
        add(sPane, BorderLayout.CENTER);

        //Add reset and update buttons
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JButton resetButton = new JButton("Reset");
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // Reset only clears the area; the property keeps its value until Update is
                    // pressed.
                    textArea.setText(null);
                } catch(Exception ignore) {
                    // Do nothing
                }
            }
        });
        JButton updateButton = new JButton("Update");
        updateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Keeps the xoTextContent event from this write from reloading the text area while
                // it is being saved.
                updateDisabled = true;
                try {
                    // Without a bound object Update does nothing, and a failing registry lookup or
                    // setValue is swallowed, so the area keeps the unsaved text.
                    if(object != null) {
                        object.getXoDMInstance().getRegistry()
                              .getProperty(object, "xoTextContent")
                              .setValue(textArea.getText());
                    }
                } catch(Exception ignore) {
                    // Do nothing
                } finally {
                    updateDisabled = false;
                }
            }
        });
        panel.add(resetButton);
        panel.add(updateButton);
        add(panel, BorderLayout.SOUTH);
    }


    //==================== METHODS ==========================//

    /**
     * Method that sets the object that the customizer will work with.
     *
     * @param obj The object that the customizer will work with.
     */
    public void setObject(Object obj) {
        // Detached from the previous object first, so its later changes no longer reach this
        // panel.
        if(object != null) {
            object.removePropertyChangeListener(this);
        }
        // For any other type, including null, the object is unbound but the text area and checkbox
        // are left as they were.
        if((obj instanceof XoText) || (obj instanceof XoTextContainer)) {
            object = (XoObject)obj;
            updateText();
            updateCdata();
            // Registered only after both fields are loaded from the new object.
            object.addPropertyChangeListener(this);
        } else {
            object = null;
        }
    }

    private void updateText() {
        try {
            // Cleared first so that a failed lookup leaves the area empty instead of showing the
            // previous object's text.
            textArea.setText(null);
            if(object != null) {
                XoProperty prop 
                        = object.getXoDMInstance().getRegistry()
                               .getProperty(object, "xoTextContent");
                textArea.setText(prop.getValueAsText());
            }
        } catch(Exception ignore) {
            // Do nothing
        }
    }

    private void updateCdata() {
        try {
            // Unchecked by default, which is what remains when no text object is bound or the read
            // throws.
            cdataSelect.setSelected(false);
            if(object instanceof XoText) {
                cdataSelect.setSelected(((XoText)object).isCdataSection());
            } else if(object instanceof XoTextContainer) {
                cdataSelect.setSelected(((XoTextContainer)object)
                                            .isCdataSection());
            }
        } catch(Exception ignore) {
            // Do nothing
        }
    }

    /**
     * Property changed event listener, invoked when a property of the
     * object being customized has changed.
     *
     * @param  evt The property change event.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Events caused by this panel's own writes are ignored.
        if(updateDisabled) return;
        // Only these two property names trigger a reload; all other changes are ignored.
        if(evt.getPropertyName().equals("xoTextContent")) {
            updateText();
        } else if(evt.getPropertyName().equals("cdataSection")) {
            updateCdata();
        }
    }
}
