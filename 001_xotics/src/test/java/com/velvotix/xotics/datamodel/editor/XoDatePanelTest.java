/*
 * Drives the date panel through its own Swing children: the day table and the month combo box are
 * found by type, changed as a user would change them, and the panel's calendar is read back to
 * check the chosen date.
 */
package com.velvotix.xotics.datamodel.editor;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.GregorianCalendar;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Test;

public class XoDatePanelTest {

	/**
	 * Depth-first search that returns the first component of the given type, the starting
	 * component included, or null when there is none; a null here would make the tests fail with a
	 * NullPointerException at the cast's use.
	 */
	private static Component find(Component c, Class type) {
		if (type.isInstance(c)) return c;
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) {
				Component t = find(children[i], type);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** Selecting a day cell sets that day in the panel's calendar. */
	@Test
	public void pickDay() {
		XoDatePanel panel = new XoDatePanel(new GregorianCalendar(2004, GregorianCalendar.FEBRUARY, 3));
		JTable table = (JTable) find(panel, JTable.class);
		for (int row = 0; row < table.getRowCount(); row++) {
			for (int col = 0; col < table.getColumnCount(); col++) {
				// The cell is matched by an Integer value of 29, which the grid of a leap-year
				// February contains; selecting it stands in for a user's click.
				if (Integer.valueOf(29).equals(table.getValueAt(row, col))) {
					table.changeSelection(row, col, false, false);
				}
			}
		}
		GregorianCalendar picked = panel.getCalendar();
		assertEquals(2004, picked.get(GregorianCalendar.YEAR));
		assertEquals(GregorianCalendar.FEBRUARY, picked.get(GregorianCalendar.MONTH));
		assertEquals(29, picked.get(GregorianCalendar.DAY_OF_MONTH));
	}

	/** On the 31st, choosing a shorter month keeps that month, on its last day. */
	@Test
	public void pickShorterMonth() {
		// Starting on the 31st and selecting index APRIL (the combo's indexes follow the Calendar
		// month constants): the day is clamped to 30 instead of rolling over into the next month.
		XoDatePanel panel = new XoDatePanel(new GregorianCalendar(2004, GregorianCalendar.JANUARY, 31));
		((JComboBox) find(panel, JComboBox.class)).setSelectedIndex(GregorianCalendar.APRIL);
		GregorianCalendar picked = panel.getCalendar();
		assertEquals(GregorianCalendar.APRIL, picked.get(GregorianCalendar.MONTH));
		assertEquals(30, picked.get(GregorianCalendar.DAY_OF_MONTH));
	}
}
