package com.velvotix.xotics.datamodel.editor;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.GregorianCalendar;

import javax.swing.JTable;

import org.junit.Test;

public class XoDatePanelTest {

	private static JTable findTable(Component c) {
		if (c instanceof JTable) return (JTable) c;
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) {
				JTable t = findTable(children[i]);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** Selecting a day cell sets that day in the panel's calendar. */
	@Test
	public void pickDay() {
		XoDatePanel panel = new XoDatePanel(new GregorianCalendar(2004, GregorianCalendar.FEBRUARY, 3));
		JTable table = findTable(panel);
		for (int row = 0; row < table.getRowCount(); row++) {
			for (int col = 0; col < table.getColumnCount(); col++) {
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
}
