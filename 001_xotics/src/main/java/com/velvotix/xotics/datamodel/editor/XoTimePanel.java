/*
 * Shows and edits the time of day held in a GregorianCalendar through three painted dials and four
 * text fields. The panel keeps the caller's calendar object itself and writes accepted edits
 * straight into it, so getCalendar returns that same changed object. Pressing Enter in a field
 * calls actionPerformed, which checks the range, then either sets the calendar field or puts the
 * calendar's current value back in the text, and then calls updateDials so each dial repaints from
 * the calendar. The calendar must be set, by setCalendar or the one-argument constructor, before
 * any field is edited, since every read goes through it.
 */
package com.velvotix.xotics.datamodel.editor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel to edit the time part of a calendar, with dials and text fields.
 */
public final class XoTimePanel extends JPanel implements ActionListener {
  /**
   * Held by reference, not copied: the panel and its caller share this object.
   */
  private GregorianCalendar calendar;
  
  private JTextField hourField, minuteField, secondField, milliField;
  private Cadran hourDial, minuteDial, secondDial;
      
  /**
   * Build the panel without calendar.
   */
  public XoTimePanel() {
    super();
    buildLayout();
  }
  
  /**
   * Build the panel for the given calendar.
   */
  public XoTimePanel(GregorianCalendar c) {
    super();
    buildLayout();
    setCalendar(c);
  }
  
  /**
   * Set the calendar shown and edited by the panel.
   */
  public void setCalendar(GregorianCalendar c) {
    this.calendar = c;
    // HOUR_OF_DAY gives the 0 to 23 form, matching the range accepted in actionPerformed.
    this.hourField.setText("" + calendar.get(Calendar.HOUR_OF_DAY));
    this.minuteField.setText("" + calendar.get(Calendar.MINUTE));
    this.secondField.setText("" + calendar.get(Calendar.SECOND));
    this.milliField.setText("" + calendar.get(Calendar.MILLISECOND));
    updateDials();
  }
  
  /**
   * Return the calendar shown and edited by the panel.
   */
  public GregorianCalendar getCalendar() {
    return this.calendar;
  }
  
  /**
   * Update the dials with the values of the calendar.
   */
  private void updateDials() {
    int minute = calendar.get(Calendar.MINUTE);
    // Calendar.HOUR is 0 to 11, so 15:30 and 3:30 put the hands in the same place on the 12-hour
    // face.
    int hour = calendar.get(Calendar.HOUR);
    this.hourDial.setMainValue(minute);
    // The hour dial has 60 steps, 5 per hour, and the minutes move the hand between hours: at 3:30
    // the value is 5 * (3 + 30/60) = 17.5, which rint rounds to 18.
    this.hourDial.setSecondValue((int) Math.rint(5.0 * ((double) hour + ((double) minute/(double)60))));
    this.minuteDial.setMainValue(calendar.get(Calendar.SECOND));
    // The second small dial has 100 steps, so milliseconds are divided by 10: 456 ms gives 45.
    this.secondDial.setMainValue(calendar.get(Calendar.MILLISECOND)/10);
  }
  
  private void buildLayout() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    // The large dial has 60 minor ticks, 12 major ticks and two hands: minutes on the main hand,
    // hours on the gray second hand.
    this.hourDial = new Cadran(60, 12, 2);
    this.hourDial.setPreferredSize(new Dimension(150, 150));
    this.minuteDial = new Cadran(60, 12, 1);
    this.minuteDial.setPreferredSize(new Dimension(75, 75));
    this.secondDial = new Cadran(100, 10, 1);
    this.secondDial.setPreferredSize(new Dimension(75, 75));
    
    JPanel sdm = new JPanel();
    BoxLayout a = new BoxLayout(sdm, BoxLayout.X_AXIS);
    sdm.setLayout(a);
    
    JPanel ms = new JPanel();
    BoxLayout b = new BoxLayout(ms, BoxLayout.Y_AXIS);
    ms.setLayout(b);
    
    ms.add(this.minuteDial);
    ms.add(Box.createVerticalStrut(5));
    ms.add(this.secondDial);
    
    sdm.add(this.hourDial);
    sdm.add(Box.createHorizontalStrut(5));
    sdm.add(ms);
    
    this.add(sdm);
    
    this.add(Box.createVerticalStrut(5));
    
    JPanel tags = new JPanel();
    BoxLayout e = new BoxLayout(tags, BoxLayout.X_AXIS);
    tags.setLayout(e);
    
    tags.add(Box.createHorizontalGlue());
    tags.add(new JLabel("hh"));
    tags.add(Box.createHorizontalGlue());
    tags.add(new JLabel("mm"));
    tags.add(Box.createHorizontalGlue());
    tags.add(new JLabel("ss"));
    tags.add(Box.createHorizontalGlue());
    tags.add(new JLabel("milli"));
    tags.add(Box.createHorizontalGlue());
    
    this.add(tags);
    
    JPanel fields = new JPanel();
    BoxLayout c = new BoxLayout(fields, BoxLayout.X_AXIS);
    fields.setLayout(c);
    // The blank starting text only gives each field a width until setCalendar puts a number in.
    this.hourField = new JTextField("  ");
    this.hourField.addActionListener(this);
    this.minuteField = new JTextField("  ");
    this.minuteField.addActionListener(this);
    this.secondField = new JTextField("  ");
    this.secondField.addActionListener(this);
    this.milliField = new JTextField("    ");
    this.milliField.addActionListener(this);
    
    fields.add(this.hourField);
    fields.add(Box.createHorizontalStrut(5));
    fields.add(this.minuteField);
    fields.add(Box.createHorizontalStrut(5));
    fields.add(this.secondField);
    fields.add(Box.createHorizontalStrut(5));
    fields.add(this.milliField);
    
    this.add(fields);
  }
  
  /**
   * Each branch works the same way: a value that is not a number throws NumberFormatException, and
   * one that is out of range fails the check; both restore the field's text from the calendar.
   * Entering "24" in the hour field, for example, leaves the calendar as it was.
   */
  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    
    if (src == this.hourField) {
      try {
        int h = Integer.parseInt(this.hourField.getText());
        if ((h >= 0) && (h <= 23)) {
        	this.calendar.set(Calendar.HOUR_OF_DAY, h);
        } else {
          this.hourField.setText(""+this.calendar.get(Calendar.HOUR_OF_DAY));
        }
      } catch (Exception excp) {
        this.hourField.setText(""+this.calendar.get(Calendar.HOUR_OF_DAY));
      }
    } else if (src == this.minuteField) {
      try {
        int i = Integer.parseInt(this.minuteField.getText());
        if ((i >= 0) && (i <= 59)) {
          this.calendar.set(Calendar.MINUTE, i);
        } else {
          this.minuteField.setText(""+this.calendar.get(Calendar.MINUTE));
        }
      } catch (Exception excp) {
        this.minuteField.setText(""+this.calendar.get(Calendar.MINUTE));
      }
    } else if (src == this.secondField) {
      try {
        int s = Integer.parseInt(this.secondField.getText());
        if ((s >= 0) && (s <= 59)) {
          this.calendar.set(Calendar.SECOND, s);
        } else {
          this.secondField.setText(""+this.calendar.get(Calendar.SECOND));
        }
      } catch (Exception excp) {
        this.secondField.setText(""+this.calendar.get(Calendar.SECOND));
      }
    } else if (src == this.milliField) {
      try {
        int i = Integer.parseInt(this.milliField.getText());
        if ((i >= 0) && (i <= 999)) {
          this.calendar.set(Calendar.MILLISECOND, i);
        } else {
          this.milliField.setText(""+this.calendar.get(Calendar.MILLISECOND));
        }
      } catch (Exception excp) {
        this.milliField.setText(""+this.calendar.get(Calendar.MILLISECOND));
      }
    }
    
    // Runs after rejected input too, so the dials always match the calendar.
    updateDials();
  }
  
  /**
   * Inner class to manage drawing of the dials.
   */
  private static class Cadran extends JPanel {
    /**
     * tickCount sets the angle step used for both hands; majorTickCount only sets how many longer
     * black marks are drawn.
     */
    private int tickCount, majorTickCount, handCount;
    private int mainValue, secondValue;
    
    /**
     * Build a dial with the given tick counts and number of hands.
     */
    Cadran(int tc, int mtc, int hc) {
      super();
      this.tickCount = tc;
      this.majorTickCount = mtc;
      this.handCount = hc;
      setLayout(null);
      setOpaque(false);
    }
    
    private void setMainValue(int val) {
      this.mainValue = val;
      repaint();
    }
    
    private void setSecondValue(int val) {
      this.secondValue = val;
      repaint();
    }
    
    /**
     * Paint the contents of the cadran.
     */
    public void paintComponent(Graphics g) {
      super.paintComponent(g);
      Graphics2D g2d = (Graphics2D) g;
      
      Dimension compSize = this.getSize();
      int iSizeMin = Math.min(compSize.width, compSize.height);
      Point origin = new Point(compSize.width / 2, compSize.height / 2);
      // One unit of value is one tick step: with 60 ticks this is 2π/60, which is 6 degrees.
      double angleSector = 2 * Math.PI / tickCount;
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      
      g2d.setColor(Color.white);
      double a;
      // Minor ticks are white lines from radius size/2.11 out to the edge; major ticks below start
      // further in, at size/2.22, so they are longer.
      for (int p = 0; p<tickCount; p++) {
        a = Math.cos((angleSector * p) + Math.PI / 2);
        double b = Math.sin((angleSector * p) + Math.PI / 2);
        int xs = (int) Math.rint(a * iSizeMin / 2.11 + origin.x);
        int ys = (int) Math.rint(b * iSizeMin / 2.11 + origin.y);
        int xe = (int) Math.rint(a * iSizeMin / 2 + origin.x);
        int ye = (int) Math.rint(b * iSizeMin / 2 + origin.y);
        g2d.drawLine(xs, ys, xe, ye);
      }
      
      g2d.setColor(Color.black);
      double majorAngleSector = 2 * Math.PI / majorTickCount;
      for (int p = 0; p < majorTickCount; p++) {
        a = Math.cos((majorAngleSector * p) + Math.PI / 2);
        double b = Math.sin((majorAngleSector * p) + Math.PI / 2);
        int xs = (int) Math.rint(a * iSizeMin / 2.22 + origin.x);
        int ys = (int) Math.rint(b * iSizeMin / 2.22 + origin.y);
        int xe = (int) Math.rint(a * iSizeMin / 2 + origin.x);
        int ye = (int) Math.rint(b * iSizeMin / 2 + origin.y);
        g2d.drawLine(xs, ys, xe, ye);
      }
      
      // drawHand rotates by minus this angle, and on screen y grows downward, so value 0 points
      // straight up and values go clockwise: on a 60-tick dial, 15 gives a rotation of 0 and
      // points right.
      drawHand(g2d, 3, (int) Math.rint((double) iSizeMin / 2.3), origin, Math.PI / 2 - (mainValue * angleSector));
      
      // Only a dial built with more than one hand draws the shorter, wider gray hand from
      // secondValue.
      if (handCount > 1) {
        g2d.setColor(Color.gray);
        drawHand(g2d, 5, (int) Math.rint((double) iSizeMin / 3.2), origin, Math.PI / 2 - (secondValue * angleSector));
      }
    }
    
    /**
     * Builds a diamond with its tip at radius to the right of ref and half-width mesh, then turns
     * it about ref and fills it.
     */
    private void drawHand(Graphics2D g2d, int mesh, int radius, Point ref, double rad) {
      int[] xCoord = new int[] {ref.x, ref.x + radius, ref.x, ref.x - mesh};
      int[] yCoord = new int[] {ref.y - mesh, ref.y, ref.y + mesh, ref.y};
      Polygon clockHand = new Polygon(xCoord, yCoord, 4);
      g2d.fill(AffineTransform.getRotateInstance(-rad, ref.x, ref.y)
                              .createTransformedShape(clockHand));
    }
  }
  
  /**
   * Opens a window showing the panel set to the current time.
   */
  public static void main(String args[]) {
    JFrame surf = new JFrame();
    GregorianCalendar cal = new GregorianCalendar();
    cal.setTime(new Date());
    XoTimePanel panel = new XoTimePanel(cal);
    surf.getContentPane().add(panel);
    surf.pack();
    surf.show();
  }
}
