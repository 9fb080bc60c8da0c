package com.velvotix.xotics.datamodel.editor;

import com.velvotix.xotics.datamodel.datatype.XsdBoolean;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Editor for XSD boolean properties: a check box plus an "R" button that lists the XSD
 * restrictions of the property.
 */
public class XoBooleanXsdPropertyEditor
      extends XoXsdPropertyEditor {

  private JCheckBox checkBox;
  /**
   * Starts empty, so the restrictions dialog never receives null before initCustomEditor runs.
   */
  private Object[] restrictions = new Object[0];

  /**
   * Crée le composant d'édition visuelle.
   */
  protected void createCustomEditor() {

    JPanel composite = new JPanel(new BorderLayout());

    // Création de la checkBox
    checkBox = new JCheckBox();
    checkBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.SELECTED) {
          checkBox.setText("true");
          // The label is set first because commitCheckBoxValue parses the label text, not the
          // selection state.
          commitCheckBoxValue();
        }
        else {
          checkBox.setText("false");
          commitCheckBoxValue();
        }
      }
    });

    // Création du bouton qui permet de consulter les restrictions
    JButton restrictionButton = new JButton("R");
    restrictionButton.setMargin(new Insets(1,1,1,1));
    restrictionButton.setToolTipText("XSD restrictions details");
    restrictionButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(customEditor,
                                      restrictions,
                                      "Restrictions",
                                      JOptionPane.INFORMATION_MESSAGE);
      }
    });

    composite.add(checkBox, BorderLayout.CENTER);
    composite.add(restrictionButton, BorderLayout.EAST);
    customEditor = composite;
  }

  /**
   * Initialise le component visuel d'édition en fonction des restrictions
   * de la propriété.
   * Cette méthode doit être utilisé à la place de la methode setValue pour représenter
   * la correspondance de la valeur de Java dans un component d'édition de type swing.
   */
  protected void initCustomEditor() {
    // info restrictions
    restrictions = new Object[3];
    // Type XSD de la propertity
    restrictions[0] = new StringBuffer("Base XSD type : ").append(getXsdTypeLabel()).toString();
    // conversion of regex pattern into string pattern
    Pattern xsdPattern = getPattern();
    if (xsdPattern != null) {
      restrictions[1] = new StringBuffer("Pattern : ").append(xsdPattern.toString()).toString();
    }
    else {
      restrictions[1] = "No pattern";
    }
    // White space : 2 = preserve, 1 = collapse, sinon replace
    byte whiteSpace = getWhiteSpace();
    if (whiteSpace == 2) {
      restrictions[2] = "Preserve white spaces";
    }
    else if (whiteSpace == 1) {
      restrictions[2] = "Collapse white spaces";
    }
    else {
      restrictions[2] = "Replace '\\n, \\r, \\t' by white space";
    }
    // Called last, after the restrictions are rebuilt, to push the current value into the check
    // box.
    setCustomEditorValue();
  }

  /**
   * Affecte la valeur au composant d'édition.
   */
  protected void setCustomEditorValue() {
    // XsdBoolean is tested before plain Boolean. A null or unknown value shows as unchecked
    // "false".
    if (value instanceof XsdBoolean) {
      checkBox.setText(getAsText());
      // setSelected fires the item listener when the state changes, which re-parses the label back
      // into value.
      checkBox.setSelected(((Boolean)((XsdBoolean)value).getJavaTypeValue()).booleanValue());
    }
    else if (value instanceof Boolean) {
      checkBox.setText(getAsText());
      checkBox.setSelected(((Boolean)value).booleanValue());
    }
    else {
      checkBox.setText("false");
      checkBox.setSelected(false);
    }
  }

  // Reporter le contenu du composant d'édition vers value

  private void commitCheckBoxValue() {
    try {
      // If conversion fails, value keeps its old content, so the check box and value can disagree.
      value = createValue(checkBox.getText());
    }
    catch (Exception e) {
      // Erreur de conversion en xsd
    }
  }


} // fin de la classe XoBooleanXsdPropertyEditor
