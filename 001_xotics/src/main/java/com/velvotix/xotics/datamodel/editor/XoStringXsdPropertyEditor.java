package com.velvotix.xotics.datamodel.editor;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Xotics property editor for property of string XSD datatypes.
 * This editor displays a text field to manage the value, and a button
 * that shows the XSD restrictions of the type.
 */
public class XoStringXsdPropertyEditor extends XoXsdPropertyEditor {
  // The text field shown
  private JTextField textField;
  
	// The labels of the XSD restrictions
  private Object[] restrictionMessages = new Object[0];
	
  /*
	 * Constructor method.
	 * Do nothing for JavaBean specifications
	 */
	public XoStringXsdPropertyEditor() {
	  super();
	}
	
  /**
   * Create the custom editor. The custom editor is a panel holding a text field
   * and a button showing the restrictions.
   * The editor is built but should be customized when it's return to the client.
   * @see XoXsdPropertyEditor#createCustomEditor().
   */
  protected void createCustomEditor() {
    final JPanel editor = new JPanel(new BorderLayout());
    
    this.textField = new JTextField();
    // Insert, remove and attribute changes all rebuild the value from the whole text. The setText
    // calls in initCustomEditor and setCustomEditorValue also pass through here.
    this.textField.getDocument().addDocumentListener(new DocumentListener() {
      public void changedUpdate(DocumentEvent e) {
        XoStringXsdPropertyEditor.this.updateValueFromText();
      }
	    public void insertUpdate(DocumentEvent e) {
        XoStringXsdPropertyEditor.this.updateValueFromText();
      };
	    public void removeUpdate(DocumentEvent e) {
        XoStringXsdPropertyEditor.this.updateValueFromText();
      };
    });
	  
		JButton logicR = new JButton("R");
		logicR.setMargin(new Insets(1,1,1,1));
    logicR.setToolTipText("XSD restrictions details");
		logicR.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			  // The dialog is parented to customEditor. That field is only assigned at the end of
			  // this method, so the button is used after construction.
			  JOptionPane.showMessageDialog(XoStringXsdPropertyEditor.this.customEditor,
                                      XoStringXsdPropertyEditor.this.restrictionMessages,
                                      "Restrictions",
                                      JOptionPane.INFORMATION_MESSAGE
		                               );
		  }
		});
		
		editor.add(textField, BorderLayout.CENTER);
		editor.add(logicR, BorderLayout.EAST);
    this.customEditor = editor;
  }
  
  /**
     * Set the text field with the correct value. 
     * The custom editor GUI is set with information given by the superclass.
     * More, we fill the strings that will be used if the restriction information
     * dialog box is invoked.
     */
  protected void initCustomEditor() {
    // The dialog shows these six entries in this order. Until this method runs, the array is empty
    // and the dialog lists nothing.
    this.restrictionMessages = new Object[6];
    this.restrictionMessages[0]
      = new StringBuffer().append("Base XSD type : ")
          .append(getXsdTypeLabel())
          .toString();
    this.restrictionMessages[1]
      = new StringBuffer().append("Min length : ").append(getMinLength()).toString();
    this.restrictionMessages[2]
      = new StringBuffer().append("Max length : ").append(getMaxLength()).toString();
    // A length of -1 means there is no fixed-length facet. Any other value is shown as the
    // required length.
    int len = getLength();
    if (len != -1) {
      this.restrictionMessages[3]
        = new StringBuffer().append("Fixed length : ").append(len).toString();
    } else {
      this.restrictionMessages[3] = "No fixed length";
    }
    Pattern pat = getPattern();
    if (pat != null) {
      this.restrictionMessages[4]
        = new StringBuffer().append("Pattern : ")
            .append(pat.toString())
            .toString();
    } else {
      this.restrictionMessages[4] = "No pattern";
    }
    byte wsType = getWhiteSpace();
    // 2 : preserve, 1 : collapse, otherwise replace
    if (wsType == 2) {
      this.restrictionMessages[5] = "Preserve white spaces";
    } else if (wsType == 1) {
      this.restrictionMessages[5] = "Collapse white spaces";
    } else {
      this.restrictionMessages[5] = "Replace '\\n, \\r, \\t' by white space";
    }
    // This setText fires the document listener, so value is rebuilt from the text just written.
    this.textField.setText(getAsText());
  }
  
  /**
   * Invoked when the value of the property is set. This value may be the null value.
   */
  protected void setCustomEditorValue() {
    textField.setText(getAsText());
  }
  
  /**
   * To update the internal value of the property when the text field
   * content is changed. The value is not changed while the text
   * can't be converted.
   */
  private void updateValueFromText() {
    try {
      // Text that cannot be converted is ignored silently. value keeps the result of the last
      // convertible text, so the field and value can disagree while typing.
      this.value = createValue(this.textField.getText());
    } catch (Exception e) {}
  } 
}
