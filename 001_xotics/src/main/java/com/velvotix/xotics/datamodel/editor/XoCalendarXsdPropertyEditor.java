/*
 * Property editor for XSD date and time types, driven by the XoXsdPropertyEditor base. setProperty
 * maps the property's XSD class to an XoCalendarDialog mode and finds that class's
 * GregorianCalendar constructor by reflection. The custom editor is a button showing the value as
 * text, which opens the modal dialog, and an "R" button that lists the XSD restrictions. When the
 * dialog closes, its calendar is converted back into an XSD value through that constructor.
 * setProperty must run before the custom editor is created, because the dialog is built with the
 * mode known at that moment.
 */
package com.velvotix.xotics.datamodel.editor;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.CalendarDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDate;
import com.velvotix.xotics.datamodel.datatype.XsdDateTime;
import com.velvotix.xotics.datamodel.datatype.XsdTime;
import com.velvotix.xotics.datamodel.datatype.XsdgDay;
import com.velvotix.xotics.datamodel.datatype.XsdgMonth;
import com.velvotix.xotics.datamodel.datatype.XsdgMonthDay;
import com.velvotix.xotics.datamodel.datatype.XsdgYear;
import com.velvotix.xotics.datamodel.datatype.XsdgYearMonth;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class XoCalendarXsdPropertyEditor
      extends XoXsdPropertyEditor {

  private JButton editButton;
  /**
   * Starts empty, so the "R" button shows nothing until initCustomEditor fills the array.
   */
  private Object[] restrictions = new Object[0];
  // mode de fonctionnement, sera déterminé à partir du type XSD
  protected int calendarMode;
  private XoCalendarDialog calendarDialog;
  /**
   * Constructor of the XSD class that takes a single GregorianCalendar; null when the lookup
   * failed or the property is not an XSD type.
   */
  private Constructor constructor;

  public void setProperty(XoProperty property) {
    super.setProperty(property);
    // For a non-XSD property this returns before anything below runs, so calendarMode keeps its
    // current value (0, M_DATE, on a fresh editor) and constructor stays unchanged.
    if (!isXsdType) {
      return;
    }
    // The first class that matches wins. If none matches, calendarMode keeps its previous value.
    if (XsdDate.class.isAssignableFrom(xsdClass)) {
      calendarMode = XoCalendarDialog.M_DATE;
    }
    else {

      if (XsdDateTime.class.isAssignableFrom(xsdClass)) {
        calendarMode = XoCalendarDialog.M_DATETIME;
      }
      else {

        if (XsdTime.class.isAssignableFrom(xsdClass)) {
          calendarMode = XoCalendarDialog.M_TIME;
        }
        else {

          if (XsdgDay.class.isAssignableFrom(xsdClass)) {
            calendarMode = XoCalendarDialog.G_DAY;
          }
          else {

            if (XsdgMonth.class.isAssignableFrom(xsdClass)) {
              calendarMode = XoCalendarDialog.G_MONTH;
            }
            else {

              if (XsdgMonthDay.class.isAssignableFrom(xsdClass)) {
                calendarMode = XoCalendarDialog.G_MONTHDAY;
              }
              else {

                if (XsdgYear.class.isAssignableFrom(xsdClass)) {
                  calendarMode = XoCalendarDialog.G_YEAR;
                }
                else {

                  if (XsdgYearMonth.class.isAssignableFrom(xsdClass)) {
                    calendarMode = XoCalendarDialog.G_YEARMONTH;
                  }
                }
              }
            }
          }
        }
      }
    }

    try {
      // Any failure of the lookup, such as the class having no such constructor, leaves
      // constructor null; createValue then rejects every XSD conversion.
      constructor = xsdClass.getConstructor(new Class[] {GregorianCalendar.class});
    }
    catch (Throwable t) {
      constructor = null;
    }
  }

  /**
   * Crée le composant d'édition visuelle.
   */
  protected void createCustomEditor() {

    JPanel composite = new JPanel(new BorderLayout());

    // Calendar pour l'édition des dates
    calendarDialog = new XoCalendarDialog(calendarMode);

    // Création du bloc d'appel au calendar
    editButton = new JButton();
    editButton.setToolTipText("click to edit property");
    editButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent) {
        calendarDialog.setLocationRelativeTo(editButton);
        // The dialog is modal, so show() blocks until it is closed, and the commit below reads the
        // calendar as it was left at closing.
        calendarDialog.show();
        commitDialogValue();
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

    composite.add(editButton, BorderLayout.CENTER);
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
    restrictions = new Object[7];
    // Type XSD de la propertity
    restrictions[0] = new StringBuffer("Base XSD type : ").append(getXsdTypeLabel()).toString();
    // Surcharge min inclusive
    Object minInclusive = getMinInclusive();
    if (minInclusive != null) {
      // getAsString formats the bound; each of the seven slots always gets a line, either the
      // bound or a "No ..." text.
      restrictions[1] = new StringBuffer("Min inclusive Value : ").append(getAsString(minInclusive)).toString();
    }
    else {
      restrictions[1] = "No Min inclusive Value";
    }
    // Surcharge min exclusive
    Object minExclusive = getMinExclusive();
    if (minExclusive != null) {
      restrictions[2] = new StringBuffer("Min exclusive Value : ").append(getAsString(minExclusive)).toString();
    }
    else {
      restrictions[2] = "No Min exclusive Value";
    }
    // Surcharge max inclusive
    Object maxInclusive = getMaxInclusive();
    if (maxInclusive != null) {
      restrictions[3] = new StringBuffer("Max inclusive Value : ").append(getAsString(maxInclusive)).toString();
    }
    else {
      restrictions[3] = "No Max inclusive Value";
    }
    // Surcharge max exclusive
    Object maxExclusive = getMaxExclusive();
    if (maxExclusive != null) {
      restrictions[4] = new StringBuffer("Max Exclusive Value : ").append(getAsString(maxExclusive)).toString();
    }
    else {
      restrictions[4] = "No Max Exclusive Value";
    }
    // conversion of regex pattern into string pattern
    Pattern xsdPattern = getPattern();
    if (xsdPattern != null) {
      restrictions[5] = new StringBuffer("Pattern : ").append(xsdPattern.toString()).toString();
    }
    else {
      restrictions[5] = "No pattern";
    }
    // White space : 2 = preserve, 1 = collapse, sinon replace
    byte whiteSpace = getWhiteSpace();
    if (whiteSpace == 2) {
      restrictions[6] = "Preserve white spaces";
    }
    else if (whiteSpace == 1) {
      restrictions[6] = "Collapse white spaces";
    }
    else {
      restrictions[6] = "Replace '\\n, \\r, \\t' by white space";
    }
    // Called last, so the button text and the dialog calendar reflect the current value each time
    // the editor is fetched.
    setCustomEditorValue();
  }

  /**
   * Affecte la valeur au composant d'édition.
   */
  protected void setCustomEditorValue() {
    // Requires createCustomEditor to have run, since editButton and calendarDialog are created
    // there.
    editButton.setText(getAsText());
    GregorianCalendar gc = null;
    if (value instanceof CalendarDataType) {
      gc = (GregorianCalendar)((CalendarDataType)value).getJavaTypeValue();
    }
    else if (value instanceof GregorianCalendar) {
      gc = (GregorianCalendar)value;
    }
    if (gc != null) {
      // A clone is passed so that edits in the dialog do not change the calendar inside value
      // until commitDialogValue replaces value. If value is neither type, the dialog keeps its
      // previous calendar.
      calendarDialog.setCalendar((GregorianCalendar)gc.clone());
    }
  }

  // Reporter le contenu du composant d'édition vers value

  private void commitDialogValue() {
    try {
      // If the conversion throws, both value and the button text stay as they were.
      value = createValue(calendarDialog.getCalendar());
      editButton.setText(getAsText());
    }
    catch (Exception e) {
      // Erreur de conversion en xsd
    }
  }

  // Sauvegarde du GregorianCalendar passé en XSD

  protected Object createValue(GregorianCalendar gc)
        throws IllegalArgumentException {

    // isXsdType comes from the base class after setProperty. For a Java-typed property the
    // calendar is returned as is, with no copy.
    if (isXsdType) {
      // propriété de type xsd
      if (constructor == null) {
        throw new IllegalArgumentException("property should be of XSD type");
      }
      Object o = null;
      try {
        // newInstance wraps an exception thrown inside the constructor in
        // InvocationTargetException. So the instanceof test below only passes on an
        // IllegalArgumentException raised by newInstance itself, and every other failure becomes a
        // new one carrying gc.toString().
        o = constructor.newInstance(new Object[] {gc});
      }
      catch (Exception e) {
        if (e instanceof IllegalArgumentException) {
          throw (IllegalArgumentException)e;
        }
        else {
          throw new IllegalArgumentException(gc.toString());
        }
      }
      // Rejects a result that is not an XsdDataType, so XSD properties only ever receive XSD
      // values.
      if (! (o instanceof XsdDataType)) {
        throw new IllegalArgumentException(gc.toString());
      }
      return o;
    }
    else {
      // propriété de type java
      return gc;
    }
  }

} // fin de la classe XoCalendarXsdPropertyEditor
