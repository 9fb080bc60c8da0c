package com.velvotix.xotics.datamodel.editor;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * A panel which is used to set and get a date value.
 */
public final class XoDatePanel extends JPanel implements ListSelectionListener, ActionListener
{

  /*
   * An array of string to be used to get textual representation of month values.
   */
  private static final String[] monthNames =
  {
    "january",
    "february", 
    "march", 
    "april", 
    "may", 
    "june", 
    "july", 
    "august", 
    "september", 
    "october", 
    "november", 
    "december"
  };
  
  /*
   * An array of string to be used to get textual representation of days values.
   */
  private static final String[] dayNames =
  {
    "sun",
    "mon",
    "tue",
    "wed",
    "thu",
    "fri",
    "sat"

  };

  /*
   * The label to be used for the year zone.
   */
  private static final String yearLabel= "year";
  
  /**
   * Build and initialize a XoDatePanel instance from a given GregorianCalendar.
   * The panel will be initialized with all the day specific values of the GregorianCalendar.
   * @param calendar A GregorianCalendar object to construct the panel with.
   */
  public XoDatePanel(GregorianCalendar calendar)
  {
    super();
    // setCalendar uses the widgets made here, so this call must come first.
    initComponents();
    setCalendar(calendar);
  }
  
  /**
   * Build and initialize a XoDatePanel instance.
   */
  public XoDatePanel()
  {
    super();
    // With this constructor the calendar stays null until setCalendar is called, and the action
    // and selection handlers need it set.
    initComponents();
  }
  
  /**
   * Set the date value of this panel.
   * @param calendar A GregorianCalendar which will be used to update the panel data model.
   */
  public void setCalendar(GregorianCalendar calendar)
  {
    // The given calendar is kept as is, not copied. Picking a day, year or month changes the
    // caller's object.
    this.calendar= calendar;
    yearField.setText(this.calendar.get(GregorianCalendar.YEAR)+"");
    monthComboBox.setSelectedIndex(this.calendar.get(GregorianCalendar.MONTH));
    refreshCalendarView();
  }

  /**
   * Return the date value of this panel.
   * @return A GregorianCalendar object holding all the day specific values of this panel data model.
   */
  public GregorianCalendar getCalendar()
  {
    return calendar;
  }
  
  /**
   * Update the view (widgets) with the data of the panel data model.
   */
  private void refreshCalendarView()
  {
    // The table model builds from a clone, so filling it never moves this panel's calendar.
    CalendarTableModel calendarTableModel= new CalendarTableModel(this, calendar);

    calendarTable.setModel(calendarTableModel);
    weekList.setModel(new WeekListModel(this, calendar));

    Point selectedCell= calendarTableModel.getSelectedCell();
    // The model stores the cell as x = row and y = column.
    calendarTable.setRowSelectionInterval(selectedCell.x, selectedCell.x);
    calendarTable.setColumnSelectionInterval(selectedCell.y, selectedCell.y);
  }

  /**
   * Widgets initialization method.
   */
  private void initComponents()
  {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
 
    JPanel yearMonthPanel= new JPanel();
    yearMonthPanel.setLayout(new BoxLayout(yearMonthPanel, BoxLayout.X_AXIS));
    yearField= new JTextField("    ");
    yearField.addActionListener(this);
    monthComboBox = new JComboBox(monthNames);
    monthComboBox.addActionListener(this);
    yearMonthPanel.add(new JLabel("year"+" : "));
    yearMonthPanel.add(yearField);
    yearMonthPanel.add(Box.createHorizontalStrut(10));
    yearMonthPanel.add(new JLabel("month"+" : "));
    yearMonthPanel.add(monthComboBox);
    
    add(yearMonthPanel);

    add(Box.createVerticalStrut(5));

    calendarTable = new JTable();                    
    ListSelectionModel calendarTableListSelectionModel= calendarTable.getSelectionModel();
    calendarTableListSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    calendarTable.setColumnSelectionAllowed(false);
    calendarTable.setRowSelectionAllowed(false);
    calendarTable.setCellSelectionEnabled(true);
    // Height fits six week rows plus the five margins between them.
    calendarTable.setPreferredScrollableViewportSize( new Dimension(210,(calendarTable.getRowHeight() * 6) + (5 * calendarTable.getRowMargin())));
    calendarTable.getTableHeader().setReorderingAllowed(false);
    calendarTableListSelectionModel.addListSelectionListener(this);

    JScrollPane scrollPane = new JScrollPane(calendarTable);
    weekList = new JList();
    weekList.setFixedCellWidth(30);
    // Each week cell is as tall as a table row, so week numbers line up with their rows.
    weekList.setFixedCellHeight(calendarTable.getRowHeight());
    weekList.setCellRenderer
      (
       new DefaultListCellRenderer () {
         public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
         {
            // Week numbers are drawn as buttons. A non-Integer entry gets a blank button.
            JButton button= new JButton();
            button.setMargin(new Insets(0,0,0,0));
            if  (value instanceof Integer)
              button.setText(value.toString());
            return(button);
         }
       }
      );
    scrollPane.setRowHeaderView(weekList);
    add(scrollPane);
 
  }

  /**
   * This method is called in reaction to a user selection of a date cell into the calendar table.
   * The panel data model is updated accordingly to the new date selected.
   */
  public void valueChanged(ListSelectionEvent evt)
  {
    int row = calendarTable.getSelectedRow();
    int col = calendarTable.getSelectedColumn();

    // Selection events can arrive with no cell selected, for instance while a model is replaced.
    // These are ignored.
    if  ((row==-1) || (col==-1))  return;

    Object obj= calendarTable.getValueAt(row, col);
    // Blank cells before day 1 or after the last day hold null and change nothing.
    if  (obj!=null)
    {
      Integer value= (Integer) obj;
      calendar.set(GregorianCalendar.DATE, value.intValue());
    }
  }

  /**
   * This method is called in reaction to the user modification of year or month value.
   * According to the zone where a modification has been done, the panel data model is updated with the new entered value and a refresh of the panel view is performed.
   * If the year value is not valid in according with {@link Integer#parseInt(java.lang.String)}, the value is reset to the previous value of the panel data model.
   */
  public void actionPerformed(ActionEvent evt)
  {
    Object src= evt.getSource();
    if  (src==yearField)
    {
      try
      {
        // A non-numeric year restores the previous year text and leaves the calendar untouched.
        int year= Integer.parseInt(yearField.getText());
        calendar.set(GregorianCalendar.YEAR, year);
        refreshCalendarView();
      }
      catch (Exception ex)
      {
        yearField.setText(calendar.get(GregorianCalendar.YEAR)+"");
      }
    }
    else if  (src==monthComboBox)
    {
      int month= monthComboBox.getSelectedIndex();
      if  (month!=-1)
      {
        // The day is set to 1 before the month changes, so moving from 31 January to February
        // cannot roll over into March. The old day is then clamped to the new month's length, so
        // 31 becomes 28 in a 28-day February.
        int day= calendar.get(GregorianCalendar.DATE);
        calendar.set(GregorianCalendar.DATE, 1);
        calendar.set(GregorianCalendar.MONTH, month);
        calendar.set(GregorianCalendar.DATE, Math.min(day, calendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH)));
        refreshCalendarView();
      }
    }
  }

  /*
   * The model of calendar table.
   */
  private static class CalendarTableModel extends DefaultTableModel
  {

    private GregorianCalendar calendar;
 
    private int[] dayToColumn;

    private Point selectedCell;

    private Point getSelectedCell()
    {
      return selectedCell;
    }

    /**
     * Columns start at the calendar's first day of week. dayToColumn maps DAY_OF_WEEK - 1 (Sunday
     * = 1 ... Saturday = 7) to a column. With Monday first, Monday goes to 0 and Sunday to 6.
     */
    CalendarTableModel (XoDatePanel owner, GregorianCalendar originalCalendar)
    {
      super();
      this.dayToColumn= new int[7];
      this.calendar= (GregorianCalendar) originalCalendar.clone();
      int maxDay= this.calendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
      int firstDayOfWeek= this.calendar.getFirstDayOfWeek();
      int currentWeekDay= firstDayOfWeek;

      int col=0;
      while (true)
      {
        // dayNames is indexed by DAY_OF_WEEK - 1, so it must stay in Sunday-first order.
        addColumn(dayNames[currentWeekDay-1]);
        dayToColumn[currentWeekDay-1]= col++;
        currentWeekDay= nextDayOfWeek(currentWeekDay);
        if  (currentWeekDay==firstDayOfWeek)  break;
      }

      Integer[] weekValues;
      // Six rows are always made, the most weeks a month can touch. For example, a 31-day month
      // whose day 1 falls in the last column spans six rows.
      for (int i=0; i<6; i++)
      {
        weekValues= new Integer[7];
        addRow(weekValues);
      }

      int row= 0;
      for (int i=1; i<=maxDay; i++)
      {
        this.calendar.set(GregorianCalendar.DATE, i);
        int dayOfWeek= this.calendar.get(GregorianCalendar.DAY_OF_WEEK);
        // A new row starts at each first weekday, except for day 1, which already sits in row 0.
        if  (dayOfWeek==firstDayOfWeek)
          if  (i>1)
            row++;
        setValueAt(new Integer(i), row, dayToColumn[dayOfWeek-1]);
        // The clone keeps the original's month, so its day is always reached and selectedCell is
        // set by the end.
        if  (i==originalCalendar.get(GregorianCalendar.DAY_OF_MONTH))
           selectedCell= new Point (row, dayToColumn[dayOfWeek-1]);
      }
    }

    private int nextDayOfWeek(int currentWeekDay)
    {
      if  (currentWeekDay==7)
        return(1);
      else
        return(currentWeekDay+1);
    }

    public int getRowCount()
    {
      return(dataVector.size());
    }

    public int getColumnCount()
    {
      return(7);
    }

    public boolean isCellEditable(int row, int column)
    {
      return(false);
    }

    static Class integerClass= null;

    /**
     * Every column reports Integer, so JTable uses its number renderer for the day cells.
     */
    public Class getColumnClass(int column)
    {
      if  (integerClass==null)
      {
        try
        {
          integerClass= Class.forName("java.lang.Integer");
        }
        catch (ClassNotFoundException ex)
        {
          throw new NoClassDefFoundError( ex.getMessage());
        }
      }
      return(integerClass);
    }
  }

  /*
   * The model of weeks list rendering.
   */
  private static class WeekListModel extends DefaultListModel
  {
    WeekListModel (XoDatePanel owner, GregorianCalendar calendar)
    {
      super();
      GregorianCalendar newCalendar= (GregorianCalendar) calendar.clone();
      newCalendar.set(GregorianCalendar.DATE, 1);
      // Six consecutive numbers, one per table row, starting from the week that holds day 1. For
      // example, week 10 gives 10 to 15.
      int startingWeekOfYear= newCalendar.get(GregorianCalendar.WEEK_OF_YEAR);
      for (int i=0; i<6; i++)
        addElement(new Integer(startingWeekOfYear++));
    }
  }

  /* The calendar which holds the model of the panel */
  private GregorianCalendar calendar;

  private JTextField yearField;

  private JComboBox monthComboBox;
  
  private JTable calendarTable;

  private JList weekList;

}
