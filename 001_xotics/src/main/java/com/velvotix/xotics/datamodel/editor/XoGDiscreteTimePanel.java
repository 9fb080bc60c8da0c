/*
 * Builds a small Swing form that edits parts of a GregorianCalendar: a year text field, a month
 * combo box and a day text field. Each one is created only for certain values of the integer type
 * code passed to the constructor. The panel keeps a reference to one calendar. setCalendar copies
 * its year, month and day into whichever fields exist, and actionPerformed writes a committed
 * field back into that same calendar object, so getCalendar returns the caller's instance with its
 * changes. Every field uses the panel itself as its action listener, and actionPerformed tells the
 * sources apart by identity.
 */
package com.velvotix.xotics.datamodel.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class XoGDiscreteTimePanel extends JPanel implements ActionListener {
    
    
    /**
     * Listed in calendar order so that a combo index equals the zero-based Calendar.MONTH value:
     * index 0 is january and index 11 is december.
     */
    private static final String[] monthNames = {
        "january", "february", "march", "april",
        "may", "june", "july", "august",
        "september", "october", "november", "december"
    };
    
    /**
     * Stored as given, not copied, and null after the one-argument constructor until setCalendar
     * is called; actionPerformed reads it on every committed edit.
     */
    private GregorianCalendar calendar;
    /**
     * Each widget field stays null when the type code does not call for it; setCalendar tests for
     * null and actionPerformed compares sources by identity, so absent fields are skipped.
     */
    private JTextField yearField = null;
    private JComboBox monthCombo = null;
    private JTextField dayField = null;
    
    public XoGDiscreteTimePanel(int xsdType, GregorianCalendar calendar) {
        buildFields(xsdType);
        setCalendar(calendar);
    }
    
    public XoGDiscreteTimePanel(int xsdType) {
        buildFields(xsdType);
    }
    
    public void setCalendar(GregorianCalendar calendar) {
        // Assigned before the widgets are filled because setSelectedIndex on the month combo fires
        // an action event, which runs actionPerformed against this calendar and writes the same
        // month back.
        this.calendar = calendar;
        if (this.yearField != null) this.yearField.setText(""+this.calendar.get(Calendar.YEAR));
        if (this.monthCombo != null) this.monthCombo.setSelectedIndex(this.calendar.get(Calendar.MONTH));
        if (this.dayField != null) this.dayField.setText(""+this.calendar.get(Calendar.DAY_OF_MONTH));
    }
    
    public GregorianCalendar getCalendar() {return this.calendar;}
    
    /**
     * Adds one row per needed field, stacked vertically: year for codes 3 and 5, month for 5, 6
     * and 7, day for 4 and 7. For example, code 7 gives a month row above a day row and no year
     * field, and a code outside 3 to 7 gives only the trailing empty box.
     */
    private void buildFields (int xsdType) {
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        if ((xsdType == 3) || (xsdType == 5)) {
            JPanel p = new JPanel();
            p.setLayout (new BoxLayout (p, BoxLayout.X_AXIS));
            // The blank text only gives the field a starting width; setCalendar replaces it with
            // the year.
            this.yearField = new JTextField("    ");
            this.yearField.addActionListener(this);
            p.add (new JLabel (" year : "));
            p.add (this.yearField);
            p.add (Box.createHorizontalBox());
            this.add(p);
        }
        if ((xsdType == 6) || (xsdType == 5) || (xsdType == 7)) {
            JPanel p = new JPanel();
            p.setLayout (new BoxLayout (p, BoxLayout.X_AXIS));
            this.monthCombo = new JComboBox(XoGDiscreteTimePanel.monthNames);
            this.monthCombo.addActionListener(this);
            p.add (new JLabel ("month : "));
            p.add (this.monthCombo);
            p.add (Box.createHorizontalBox());
            this.add(p);
        }
        if ((xsdType == 4) || (xsdType == 7)) {
            JPanel p = new JPanel();
            p.setLayout (new BoxLayout (p, BoxLayout.X_AXIS));
            this.dayField = new JTextField("  ");
            this.dayField.addActionListener(this);
            p.add (new JLabel ("  day : "));
            p.add (this.dayField);
            p.add (Box.createHorizontalBox());
            this.add(p);
        }
        this.add(Box.createVerticalBox());
    }
    
    /**
     * The text fields fire only when the user presses Enter, so typed digits reach the calendar
     * only then; the combo fires on each selection.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        int i;
        if (source == this.yearField) {
            try {
                i = Integer.parseInt(this.yearField.getText());
                this.calendar.set(Calendar.YEAR,i);
            }
            catch (Exception ex) {
                // A non-numeric year such as "20a4" is discarded by showing the calendar's current
                // year again.
                this.yearField.setText(""+this.calendar.get(Calendar.YEAR));
            }
        }
        else if (source == this.monthCombo) {
            i = this.monthCombo.getSelectedIndex();
            // Index -1 means no selection and is ignored; otherwise picking march gives index 2,
            // which sets Calendar.MONTH to 2.
            if (i != -1) this.calendar.set(Calendar.MONTH,i);
        }
        else if (source == this.dayField) {
            try {
                i = Integer.parseInt(this.dayField.getText());
                // Days outside 1 to 31, such as 0 or 40, are rejected by showing the stored day
                // again; this range check does not depend on the month.
                if ((i < 1) || (i > 31)) this.dayField.setText(""+this.calendar.get(Calendar.DAY_OF_MONTH));
                else this.calendar.set(Calendar.DAY_OF_MONTH,i);
            }
            catch (Exception ex) {
                this.dayField.setText(""+this.calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }
    
    
    /**
     * Shows the panel for type code 5, which gives the year and month rows, seeded with the
     * current date.
     */
    public static void main (String[] x) {
        JFrame f = new JFrame ();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        XoGDiscreteTimePanel p = new XoGDiscreteTimePanel (5, calendar);
        f.getContentPane().add(p);
        f.pack();
        f.show();
    }
    
}
