package com.velvotix.xotics.datamodel.editor;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoPropertyEditor;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

/**
 * PropertyEditor de propriété de XoObject.
 */
public abstract class XoAbstractPropertyEditor
      extends PropertyEditorSupport
      implements XoPropertyEditor {

  /**
   * Valeur de la propriété instancié conformément à la classe de données et à sa représentation Java.
   */
  protected Object value;

  /**
   * Null until the first getCustomEditor call creates it.
   */
  protected Component customEditor;

  public XoAbstractPropertyEditor() {
    super();
    customEditor = null;
    value = null;
  }

  /**
   * Crée la valeur de la propriété à partir de sa représentation Properties.
   * @param asText java.lang.String - représentation Properties
   * @throws IllegalArgumentException
   * @return Object - valeur de la propriété
   */
  protected abstract Object createValue(String asText)
      throws IllegalArgumentException;

  protected abstract void createCustomEditor();

  protected abstract void initCustomEditor();

  protected abstract void setCustomEditorValue();

  /**
   * Retourne la valeur de la propriété dans sa représentation Properties.
   * @return String
   */
  public String getAsText() {
    // A null value gives null text, not the string "null".
    if (value != null) {
      return value.toString();
    }
    else {
      return null;
    }
  }

  /**
   * Affecte la propriété que l'on veut éditer.
   * Cette implémentation n'en fait rien.
   * @param property XoProperty
   */
  public void setProperty(XoProperty property) {

  }

  /**
   * Retourne le composant d'édition propre à l'éditeur.
   * @return Component (renseigné avec la valeur de la property).
   */
  public Component getCustomEditor() {
    // instanciation du composant d'édition si nécessaire
    if (customEditor == null) {
      createCustomEditor();
    }
    // This runs on every call, not only after creation, so the returned component always shows the
    // current value and property.
    initCustomEditor();
    // return du composant d'édition renseigné
    return customEditor;
  }

  /**
   * Retourne la valeur courante de la propriété
   * @return Object
   */
  public Object getValue() {
    return value;
  }

  /**
   * Toujours retourner false.
   * @return boolean
   */
  public boolean isPaintable() {
    return false;
  }

  /**
   * Redéfinir la valeur courante de la propriété à partir de sa représentation Properties.
   * @param text String
   */
  public void setAsText(String text) throws IllegalArgumentException {
    // When createValue throws IllegalArgumentException, the current value is left unchanged.
    setValue(createValue(text));
  }

  /**
   * Redéfinir la valeur courante de la propriété.
   * value n'est pas de classe Object mais du réelle classe de données de type de Xot.
   * @param v Object
   */
  public void setValue(Object v) {
    value = v;
    // Before the component exists, only the value is stored; initCustomEditor picks it up when the
    // component is first fetched.
    if (customEditor != null) {
      // Chaque établissement de la valeur met à jour le composant d'édition
      setCustomEditorValue();
    }
  }

  /**
   * Toujours retourner true.
   * @return boolean
   */
  public boolean supportsCustomEditor() {
    return true;
  }

} // fin de la classe XoAbstractPropertyEditor
