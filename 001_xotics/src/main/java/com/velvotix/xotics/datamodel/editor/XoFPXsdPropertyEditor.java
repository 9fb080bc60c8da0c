/*
 * Provides the Swing editor for floating point XSD values: a panel with an editable combo box and
 * an "R" button that shows the XSD restrictions in a dialog. createCustomEditor must run before
 * initCustomEditor, because the latter fills the combo box it builds. initCustomEditor writes the
 * restriction text, loads the special values into the combo box and then calls
 * setCustomEditorValue to select the current value. The combo box listener and the renderer both
 * go through this editor's createValue and getAsString.
 */
package com.velvotix.xotics.datamodel.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A PropertyEditor class for float point XSD object values.
 * Use a javax.swing.JComboBox to input data and access XSD restrictions.
 * Note that this PropertyEditor automatically add 'Inf', '-Inf' and 'NaN' perculiar values to list of values.
 */
public class XoFPXsdPropertyEditor extends XoXsdPropertyEditor
{

  private JComboBox valueComboBox;

  /**
   * Stays empty until initCustomEditor runs, so pressing "R" before that shows an empty dialog.
   */
  private Object[] restrictionDetails= new Object[0];

  /**
   * Retreive the values which is to be handle a specific values by this Propertyeditor.
   */
  protected Object[] getSpecialValues()
  {
    // Each special value is added only if createValue accepts its text, and rejected ones are
    // skipped silently, so the array holds zero to three values in that order.
    ArrayList arrayList= new ArrayList();
    try
    {
      arrayList.add(createValue("Inf"));
    }
    catch (Exception ex)
    {
    }

    try
    {
      arrayList.add(createValue("-Inf"));
    }
    catch (Exception ex)
    {
    }

    try
    {
      arrayList.add(createValue("NaN"));
    }
    catch (Exception ex)
    {
    }
    return(arrayList.toArray());
  }
  
  /**
   * Create the custom editor GUI Componant of this PropertyEditor.
   */
  protected void createCustomEditor()
  {
    JPanel panel= new JPanel(new BorderLayout());
     
    valueComboBox= new JComboBox();
    valueComboBox.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          Object obj= valueComboBox.getSelectedItem();
          // Typed text arrives as a String and is parsed; if parsing fails, value keeps its
          // previous content. A non-String selection is an item already in the list and is used as
          // it is.
          if  (obj instanceof String)
            try
            {
              value= createValue((String) obj);
            }
            catch (Exception ex)
            {
            }
          else
            value= obj;
        }
      }
    );
    
    valueComboBox.setEditable(true);
    valueComboBox.setRenderer(new FPCBRenderer(this));

    JButton restrictionButton= new JButton("R");
    restrictionButton.setMargin(new Insets(1,1,1,1));
    restrictionButton.setToolTipText("XSD restrictions details");
    restrictionButton.addActionListener
      (
       new ActionListener()
       {
         public void actionPerformed(ActionEvent evt)
         {
          // JOptionPane shows an Object[] message as one line per element, so each restriction
          // appears on its own line.
          JOptionPane.showMessageDialog
            (
             customEditor, 
             restrictionDetails, 
             "Restrictions", 
             JOptionPane.INFORMATION_MESSAGE
            );
         }
       }
      );
    
    panel.add(valueComboBox, BorderLayout.CENTER);
    panel.add(restrictionButton, BorderLayout.EAST);
    customEditor= panel;
  }

  protected void initCustomEditor()
  {
    // There are seven slots: the base type, four bounds, the pattern and the white space rule.
    restrictionDetails= new Object[7];
    restrictionDetails[0]= "Base XSD type : "+getXsdTypeLabel();
    
    Object value= getMinInclusive();
    if  (value!=null)
      restrictionDetails[1]= "Min inclusive Value : "+getAsString(value);
    else
      restrictionDetails[1]= "No Min inclusive Value";
        
    value= getMinExclusive();
    if  (value!=null)
      restrictionDetails[2]= "Min exclusive Value : "+getAsString(value);
    else
      restrictionDetails[2]= "No Min exclusive Value";

    value= getMaxInclusive();
    if  (value!=null)
      restrictionDetails[3]= "Max inclusive Value : "+getAsString(value);
    else
      restrictionDetails[3]= "No Max inclusive Value";

    value= getMaxExclusive();
    if  (value!=null)
      restrictionDetails[4]= "Max Exclusive Value : "+getAsString(value);
    else
      restrictionDetails[4]= "No Max Exclusive Value";

    Pattern pattern= getPattern();
    if  (pattern!=null)
      restrictionDetails[5]= "Pattern : "+pattern.toString();
    else
      restrictionDetails[5]= "No pattern";

    // 2: preserve, 1: collapse, anything else: replace
    byte whiteSpaces= getWhiteSpace();
    if  (whiteSpaces== 2)
      restrictionDetails[6]= "Preserve white spaces";
    else if ( whiteSpaces== 1)
      restrictionDetails[6]= "Collapse white spaces";
    else
      restrictionDetails[6]= "Replace '\\n, \\r, \\t' by white space";

    // Finally fill the combo box with all special values
    
    valueComboBox.removeAllItems();
    // valueComboBox is created in createCustomEditor, so this must not run before it.
    Object[] specialValues= getSpecialValues();
    for  (int i=0; i<specialValues.length; i++)
      valueComboBox.addItem(specialValues[i]);
    
    setCustomEditorValue();
  }

  protected void setCustomEditorValue()
  {
    JComboBox combo= valueComboBox;
    int n= combo.getItemCount();
    if  (value!=null)
    {
      for  (int i=0; i<n; i++)
        if  (combo.getItemAt(i).equals(value))
        {
          combo.setSelectedIndex(i);
          return;
        }
      // Items beyond the special values can only be the single extra value added on an earlier
      // call, and it is replaced so the list keeps at most one. For example, with three special
      // values and four items, the item at index 3 is removed and the new value takes index 3.
      // getSpecialValues is called again here, so this count check relies on it returning the same
      // count.
      if  (n>getSpecialValues().length)
      {
        combo.removeItemAt(n-1);
      }
      combo.addItem(value);
      combo.setSelectedIndex(combo.getItemCount()-1);
    }
    else
    {
      // Index -1 clears the selection when the value is null.
      valueComboBox.setSelectedIndex(-1);
    }
  }

  private static class FPCBRenderer extends DefaultListCellRenderer
  {

      FPCBRenderer(XoFPXsdPropertyEditor owner)
      {
        this.owner= owner;
      }
      
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) 
      {
         JLabel renderer= (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         // The text comes from getAsString rather than toString, so the list items are shown the
         // same way as the restriction bounds.
         renderer.setText(owner.getAsString(value));
         return(renderer);
      }

      final XoFPXsdPropertyEditor owner;
  }

}
