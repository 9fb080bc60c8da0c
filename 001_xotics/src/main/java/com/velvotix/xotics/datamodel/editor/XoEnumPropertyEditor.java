package com.velvotix.xotics.datamodel.editor;

import com.velvotix.xotics.datamodel.XoProperty;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;
import java.lang.reflect.Constructor;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A PropertyEditor class for object which value can be only a part of an enumeration.
 */
public class XoEnumPropertyEditor extends XoAbstractPropertyEditor
{

  private Class enumClass;

  /**
   * Starts empty, so the combo can be filled before setProperty or for classes that are not
   * XdtEnum.
   */
  protected Object[] enumSpace= new Object[0];

  private Constructor constructor;
 
  private PropertyEditor contentPropertyEditor;

  protected boolean partEnum;

  protected Object[] getEnumSpace()
  {
    return(enumSpace);
  }

  protected boolean  isPartEnum()
  {
    return(partEnum);
  }

  protected PropertyEditor getContentPropertyEditor()
  {
    return(contentPropertyEditor);
  }

  /**
   * Return a object which will be used to construct or change the object represented by this PropertyEditor instance.
   * This method creates an instance of the enum class by calling its String constructor with the given text. 
   * @param text The string to be used to construct the Object to be returned.
   * @return An Object which will be send as value to the target JavaBean to create or change the target object value. Can be <b>null</b> to indicate that the object is null. 
   */
  protected Object createValue(String text) throws IllegalArgumentException
  {
    // Without a constructor, because setProperty was not called or the class did not qualify,
    // every text is rejected, even an empty one.
    if  (constructor==null)
      throw new IllegalArgumentException("Unknown enum class");

    // Null or empty text means a null value. The constructor only sees non-empty text.
    if  ((text!=null) && (!(text.equals(""))))
      try
      {
        return(constructor.newInstance(new Object[] {text}));
      }
      catch (Exception ex)
      {
        throw new IllegalArgumentException("Unable to create enum object : "+ex.toString());
      }
    else
      return null;
  }

  /**
   * Returns a String that gives a textual representation of the associated object.
   * @param enumVal The object for which a representation is to be returned.
   * @return A String representation of the object.
   */
  protected String getAsString(Object enumVal)
  {
    if  (enumVal!=null)
      return(enumVal.toString());

    return(null);
  }

  /**
   * Set the property to be edited.
   *
   * @param property The property to be edited.
   */
  public void setProperty(XoProperty property)
  {
    enumClass= property.getValueClass();
    // XdtEnum is loaded by name once and cached in a static field.
    Class enumBaseClass= xdtEnumClass;
    if  (enumBaseClass==null)
    {
      try
      {
        enumBaseClass= Class.forName("com.velvotix.xotics.datamodel.datatype.XdtEnum");
      }
      catch (ClassNotFoundException ex)
      {
        throw new NoClassDefFoundError( ex.getMessage());
      }
      xdtEnumClass= enumBaseClass;
    }
    // Classes that are not XdtEnum leave enumSpace empty and constructor null.
    if  (enumBaseClass.isAssignableFrom(enumClass))
      try
      {
        // These methods are invoked as static methods on the value class. Any failure below is
        // swallowed and keeps the fields set so far. For example, if isPartEnum fails, constructor
        // is already set but partEnum keeps its earlier value.
        enumSpace= (Object[]) enumClass.getMethod("getEnumSpace",new Class[] {}).invoke(null, new Object[] {});
        Class stringCl= stringClass;
        if  (stringCl==null)
        {
          try
          {
            stringCl= Class.forName("java.lang.String");
          }
          catch (ClassNotFoundException ex)
          {
            throw new NoClassDefFoundError( ex.getMessage());
          }
          stringClass= stringCl;
        }
        constructor= enumClass.getConstructor(new Class[] { stringCl });
        partEnum= ((Boolean) enumClass.getMethod("isPartEnum",new Class[] {}).invoke(null, new Object[] {})).booleanValue();
        if  (partEnum)
        {
          Class contentPropertyEditorClass= (Class) enumClass.getMethod("getContentPropertyEditorClass",new Class[] {}).invoke(null, new Object[] {});
          if  ((contentPropertyEditorClass!=null))
          {
            contentPropertyEditor= (PropertyEditor) contentPropertyEditorClass.newInstance();
          }
        }
      }
      catch (Exception ex)
      {
      }
  }

  /**
   * Get the property value as a String.
   *
   * @return The property value as a String.
   */
  public String getAsText()
  {
    if  (value!=null)
      return getAsString(value);
    
    return null;
  }

  /**
   * Create the custom editor GUI Componant of this PropertyEditor.
   */
  protected void createCustomEditor()
  {
    customEditor= new JComboBox();
    ((JComboBox) customEditor).addActionListener(new  ActionListener()
      {
        public void actionPerformed(ActionEvent evt)
        {
          Object obj= ((JComboBox) customEditor).getSelectedItem();
          // Text typed into an editable combo arrives as a String and is parsed. Enum items are
          // taken as they are. A parse failure keeps the previous value.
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
    
    // Only partEnum combos accept typed values. The enum renderer is skipped when a content editor
    // exists.
    if  (isPartEnum())
    {
      ((JComboBox) customEditor).setEditable(true);
      if  (getContentPropertyEditor()==null)
        ((JComboBox) customEditor).setRenderer(new EnumCBRenderer(this));
    }
    else
      ((JComboBox) customEditor).setRenderer(new EnumCBRenderer(this));
  }

  protected void initCustomEditor()
  {
    JComboBox combo= (JComboBox) customEditor;
    combo.removeAllItems();
    Object[] enumSpace= getEnumSpace();
    for  (int i=0; i<enumSpace.length; i++)
      combo.addItem(enumSpace[i]);
    
    // The value is selected after the items are refilled so that it can be matched against them.
    setCustomEditorValue();
  }

  protected void setCustomEditorValue()
  {
    JComboBox combo= (JComboBox) customEditor;
    int n= combo.getItemCount();
    if  (value!=null)
    {
      for  (int i=0; i<n; i++)
        if  (combo.getItemAt(i).equals(value))
        {
          combo.setSelectedIndex(i);
          return;
        }
      // At most one extra item is kept. With 3 enum items plus an appended one, n = 4 > 3, so that
      // item is removed before the new value is added.
      if  (n>getEnumSpace().length)
      {
        combo.removeItemAt(n-1);
      }
      combo.addItem(value);
      combo.setSelectedIndex(combo.getItemCount()-1);
    }
    else
    {
      ((JComboBox) customEditor).setSelectedIndex(-1);
    }
  }

  private static class EnumCBRenderer extends DefaultListCellRenderer {
      EnumCBRenderer(XoEnumPropertyEditor owner)
      {
        this.owner= owner;
      }
      
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) 
      {
         JLabel renderer= (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
         // The text comes from getAsString, so subclasses can change what is shown.
         renderer.setText(owner.getAsString(value));
         return(renderer);
      }

      final XoEnumPropertyEditor owner;
  }

  static Class xdtEnumClass= null;

  static Class stringClass= null;

}
