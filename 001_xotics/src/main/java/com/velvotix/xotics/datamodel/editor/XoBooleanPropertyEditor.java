package com.velvotix.xotics.datamodel.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class XoBooleanPropertyEditor
      extends XoAbstractPropertyEditor {

  private ItemListener itemListener;

  public XoBooleanPropertyEditor() {
    super();
    // Starts at false rather than null, so getAsText returns "false" before any value is set.
    value = new Boolean(false);
  }

  /**
   * Crée le composant d'édition visuelle.
   * Un ancien composant éventuel est désactivé par un message d'avertissement.
   */
  protected void createCustomEditor() {
    // A previous check box may still be shown elsewhere. It loses the listener that writes value,
    // and any further click only shows a warning.
    if (customEditor != null) {
      try {
      ((JCheckBox)customEditor).removeItemListener(itemListener);
      ((JCheckBox)customEditor).addItemListener(new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          JOptionPane.showMessageDialog(null,
                                        "This editor is no longer valid, but used anywhere else in GUI",
                                        "Warning : don't use this editor",
                                        JOptionPane.WARNING_MESSAGE);
        }
      });
      }
      catch(Exception ex) {
        // exception : customEditor n'est pas de classe JCheckBox
        // dans ce cas il n'y a pas de pb.
      }
    }
    customEditor = new JCheckBox();
    // A click writes value directly rather than through setValue. setSelected triggers this
    // listener only when the state actually changes.
    itemListener = new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.SELECTED) {
          ((JCheckBox)customEditor).setText("true");
          value = new Boolean(true);
        }
        else {
          ((JCheckBox)customEditor).setText("false");
          value = new Boolean(false);
        }
      }
    };
    ((JCheckBox)customEditor).addItemListener(itemListener);
  }

  /**
   * Initialise le component visuel d'édition selon la richesse de contenu de Java.
   *
   * Cette méthode doit être utilisé à la place de la methode setValue pour représenter
   * la correspondance de la valeur de Java dans un component d'édition de type swing.
   */
  protected void initCustomEditor() {
    setCustomEditorValue();
  }

  /**
   * Affecte la valeur au composant d'édition de type JCheckBox.
   */
  public void setCustomEditorValue() {
    boolean b = false;
    if(value instanceof Boolean) {
      b = ((Boolean)value).booleanValue();
    }
    ((JCheckBox)customEditor).setSelected(b);
  }

  protected Object createValue(String asText) throws IllegalArgumentException {
    if(asText != null && !asText.equals("")) {
      // new Boolean(String) is true only for "true", ignoring case; any other text, like null and
      // empty text, gives false.
      return new Boolean(asText);
    }
    else {
      return new Boolean(false);
    }
  }


} // fin de la classe XoBooleanPropertyEditor
