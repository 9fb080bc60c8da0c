/*
 * Modal Swing dialog for editing a GregorianCalendar. The mode constant passed to the constructor
 * decides which tabbed panels are built: a date panel, a time panel, or one discrete panel that
 * receives the mode. The dialog and every panel it built share the same calendar reference, which
 * setCalendar pushes to them. Callers read the result back through getCalendar after the modal
 * show() returns.
 */
package com.velvotix.xotics.datamodel.editor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

// Dialog modal d'édition d'un calendar (date, heure ou date discrète XSD),
// utilisé par XoCalendarXsdPropertyEditor.

public final class XoCalendarDialog extends JDialog {

  // Mode de fonctionnement
  public static final int M_DATE = 0;
  /**
   * With M_DATETIME both the "Date" and "Time" tabs are built.
   */
  public static final int M_DATETIME = 1;
  public static final int M_TIME = 2;
  /**
   * Modes from G_YEAR upward are grouped by the ">= G_YEAR" test in buildLayout, so they must stay
   * the highest values.
   */
  public static final int G_YEAR = 3;
  public static final int G_DAY = 4;
  public static final int G_YEARMONTH = 5;
  public static final int G_MONTH = 6;
  public static final int G_MONTHDAY = 7;

  private GregorianCalendar calendar;

  private XoDatePanel datePanel = null;
  private XoTimePanel timePanel = null;
  private XoGDiscreteTimePanel discreteTimePanel = null;

  // Fonctionnement avec un mode pré-défini
  public XoCalendarDialog(int calendarMode) {
    super();
    // The layout is built first so the panels exist when setCalendar runs; otherwise the initial
    // calendar would reach no panel.
    buildLayout(calendarMode);
    GregorianCalendar now = new GregorianCalendar();
    now.setTime(new Date());
    setCalendar(now);
  }

  // Fonctionnement avec un mode pré-défini et un calendrier initial
  public XoCalendarDialog(int calendarMode, GregorianCalendar calendar) {
    super();
    buildLayout(calendarMode);
    setCalendar(calendar);
  }

  // setter de calendar
  public void setCalendar(GregorianCalendar c) {
    // The reference is stored as given, not copied, and is also handed to each panel, so all of
    // them work on one object.
    calendar = c;
    if (datePanel != null) {
      datePanel.setCalendar(calendar);
    }
    if (timePanel != null) {
      timePanel.setCalendar(calendar);
    }
    if (discreteTimePanel != null) {
      discreteTimePanel.setCalendar(calendar);
    }
  }

  // getter de calendar
  public GregorianCalendar getCalendar() {
    // Returns the stored reference, the same object given to the panels.
    return calendar;
  }

  private void buildLayout(int calendarMode) {
    setModal(true);
    setTitle("Date/Time Editor");

    JPanel content = new JPanel();
    content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
    setContentPane(content);

    JTabbedPane dateTimeChoice = new JTabbedPane();
    content.add(dateTimeChoice);

    // Dans le cas de l'affichage des dates
    if (calendarMode == M_DATE || calendarMode == M_DATETIME) {
      JPanel dateSelectionPanel = new JPanel(new BorderLayout());
      datePanel = new XoDatePanel();
      dateSelectionPanel.setBorder(BorderFactory.createEmptyBorder(5,5,4,4));
      dateSelectionPanel.add(datePanel, BorderLayout.NORTH);
      dateTimeChoice.addTab("Date", dateSelectionPanel);
    }

    // Dans le cas de l'affichage des temps
    if (calendarMode == M_TIME || calendarMode == M_DATETIME) {
      JPanel timeSelectionPanel = new JPanel(new BorderLayout());
      timePanel = new XoTimePanel();
      timeSelectionPanel.setBorder(BorderFactory.createEmptyBorder(5,5,4,4));
      timeSelectionPanel.add(timePanel, BorderLayout.NORTH);
      dateTimeChoice.addTab("Time", timeSelectionPanel);
    }
    // Any mode of 3 or more, including values above G_MONTHDAY, gets the discrete panel; for
    // example G_MONTHDAY (7) yields a single tab labelled "Date". A negative mode builds no tab at
    // all.
    if (calendarMode >= G_YEAR) {
      JPanel discreteTimeSelectionPanel = new JPanel(new BorderLayout());
      discreteTimePanel = new XoGDiscreteTimePanel(calendarMode);
      discreteTimeSelectionPanel.setBorder(BorderFactory.createEmptyBorder(5,5,4,4));
      discreteTimeSelectionPanel.add(discreteTimePanel, BorderLayout.NORTH);
      dateTimeChoice.addTab("Date", discreteTimeSelectionPanel);
    }

    content.add(Box.createVerticalStrut(5));

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    JButton b = new JButton("Close");
    b.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Hiding the modal dialog ends the blocking show() call in the caller, which can then read
        // getCalendar.
        hide();
      }
    });
    buttonPanel.add(b);
    content.add(buttonPanel);
    content.setBorder(BorderFactory.createEmptyBorder(11,11,10,10));

    // pack sizes the dialog to the panels just added; resizing is then disabled.
    pack();
    setResizable(false);
  }

  public static void main(String[] args) {
    // The constructor already sets the current time; the setCalendar call below replaces it with a
    // new calendar set to the same moment.
    XoCalendarDialog x = new XoCalendarDialog(XoCalendarDialog.M_DATETIME);
    GregorianCalendar c = new GregorianCalendar();
    c.setTime(new Date());
    x.setCalendar(c);
    x.show();
  }

} // fin de la classe XoCalendarDialog
