package com.velvotix.xotics.datamodel.editor;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Set the value of a textual property. This property can also be empty
 * The custom editor is a JTextField. When the text changes the value
 * is set immediately if the text can be converted in the correct value.
 */
public abstract class XoTextualPropertyEditor extends XoAbstractPropertyEditor {
  
  /**
   * Create the custom editor. A textual property uses a text field editor.
   */
  protected void createCustomEditor() {
    // Every document change converts the whole text again, so value follows each keystroke
    // whenever the text is convertible.
    customEditor = new JTextField();
    ((JTextField) customEditor).getDocument().addDocumentListener(new DocumentListener() {
      public void changedUpdate(DocumentEvent e) {
        XoTextualPropertyEditor.this.updateValueFromText();
      }
	    public void insertUpdate(DocumentEvent e) {
        XoTextualPropertyEditor.this.updateValueFromText();
      };
	    public void removeUpdate(DocumentEvent e) {
        XoTextualPropertyEditor.this.updateValueFromText();
      };
    });
  }
  
  /**
   * Initialize the custom editor with the text that represents the value.
   */
  protected void initCustomEditor() {
    ((JTextField) customEditor).setText(getAsText());
  }
  
  /**
   * Set the value of the custom editor. The text of the editor is changed with the
   * text that represents the value.
   */
  public void setCustomEditorValue() {
    ((JTextField) customEditor).setText(getAsText());
  }
  
  /**
   * Return true to indicate that a custom editor can be found for this editor
   * in the Xotics context.
   */
  public boolean supportsCustomEditor() {
    return true;
  }
  
  /**
   * To update the internal value of the property when the text field
   * content is changed. If the text can't be converted, the exception
   * is ignored and the value is left unchanged.
   */
  private void updateValueFromText() {
    try {
      // Conversion failures are swallowed. An empty or partly typed field leaves the previous
      // value in place.
      this.value = createValue(((JTextField) this.customEditor).getText());
    } catch (Exception e) {}
  } 
}
