package com.velvotix.xotics.editing.customizer;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.beans.Customizer;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * A Java Bean Customizer which displays DM mapping information
 * @see com.velvotix.xotics.datamodel.XoDMInstance
 * 
 */
public final class XeDMCustomizer extends JPanel implements Customizer  {
	
	private static final int NSREF_COL = 0;
	private static final int PREFIX_COL = 1;
	private static final int DMDLOC_COL = 2;
	private static final Class[] ColClasses = {String.class, String.class, URL.class};
	private static final String[] ColNames = {"NS URI", "Prefix", "DMD Location"};
	private JTable mapTable;
	private XoDMInstance dmInstance;
	private JPanel profilePanel;
	
	// Profile
	private JCheckBox insertDMDCB = new JCheckBox("insert DMD locations in document");
	
	/** Creates a new instance of DMCustomizer */
	public XeDMCustomizer() {
		super();
		profilePanel = new JPanel();
		profilePanel.setLayout(new BoxLayout(profilePanel, BoxLayout.Y_AXIS));
		mapTable = new JTable();
		mapTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setLayout(new BorderLayout());
		insertDMDCB.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (dmInstance != null) {
					try {
						dmInstance.setInsertDMLocation(insertDMDCB.isSelected());
					} catch (XoException xoex) { /* Ignore. */ }
				}
			}
		});
		profilePanel.add(insertDMDCB);
		profilePanel.add(Box.createVerticalStrut(10));
		add(profilePanel, BorderLayout.NORTH);
		add(new JScrollPane(mapTable), BorderLayout.CENTER);
	}
	
	/** Display the given object in the customizer
	 * @param newBean data model instance object that is to be customized
	 */
	public void setObject(Object newBean) {
		try {
			dmInstance = null;
			if (!(newBean instanceof XoDMInstance)) {
				mapTable.setModel(new DefaultTableModel());
				mapTable.getColumn(ColNames[NSREF_COL]).setCellRenderer(new DefaultTableCellRenderer());
			} else {
				insertDMDCB.setSelected(((XoDMInstance)newBean).isInsertDMLocation());
				dmInstance = (XoDMInstance)newBean;
				mapTable.setModel(new NSMappingTableModel(dmInstance));
				mapTable.getColumn(ColNames[NSREF_COL]).setCellRenderer(new NSRefRenderer(dmInstance));
				mapTable.getColumn(ColNames[PREFIX_COL]).setCellEditor(new DefaultCellEditor(new JTextField()));
				// Update stuff based on the new DM.
				invalidate();
				validate();
				this.repaint();
			}
		} catch (Exception d) { mapTable.setModel(new DefaultTableModel()); }
	}
	
	/** Highlight the root namespace of a DM all in red. */
	private static class NSRefRenderer extends DefaultTableCellRenderer {
		
		/** This DM currently being interrogated. */
		private XoDMInstance dmInstance;
		
		/** Create a new instance of the renderer. */
		NSRefRenderer(XoDMInstance dmInst) {
			dmInstance = dmInst;
		}
		
        /** Returns the table cell renderer component that we are building.
         * @param table JTable to render for.
         * @param value cell's value.
		 * @param isSelected true if the cell is selected.
		 * @param hasFocus true if the cell has the focus.
		 * @param row int row number.
		 * @param column int column.
		 * @return this Component.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			try {
				if (value != null && ((String)value).equals(dmInstance.getRootNamespaceURI())) setForeground(Color.red);
				else setForeground(Color.black);
			} catch (XoException xoex) { /* Leave default. */ }
			return this;
	    }
	}
	
	/** Table Model for DM mapping */
	private static class NSMappingTableModel extends AbstractTableModel {
		
		/** Data model instance described by this table and also to edit. */
		private XoDMInstance dmInstance;
		
		/** The namespace uris. */
		private String[] nsrefs;
		
		/** The prefixes. */
		private String[] prefixes;
		
		/** The locations of dmds for each namespace. */
		private URL[] dmdlocs;
		
		/** 
		 * Create a new model based on the DM instance passed as a parameter.
		 * @param dmInst <code>XoDMInstance</code> data model.
		 */
		NSMappingTableModel(XoDMInstance dmInst) {
			dmInstance = dmInst;
			try {
				nsrefs = dmInstance.getNamespaceURIs();
				prefixes = new String[nsrefs.length];
				dmdlocs = new URL[nsrefs.length];
				for (int i = 0; i < nsrefs.length; i++) {
					prefixes[i] = dmInstance.getNSPrefix(nsrefs[i]);
					try {
						dmdlocs[i] = dmInstance.getDMLocation(nsrefs[i]);
					} catch (Exception dmd) { /* Leave blank. */ }
				}
			} catch (Exception xoex1) { /* Leave blank. */ }
		}
		
		/** Column classes from the fixed array.
		 * @param column index of the column.
		 */
		public Class getColumnClass(int column) {	return ColClasses[column]; }
		
		/** Column names from the fixed array.
		 * @param column index of the column.
		 */
		public String getColumnName(int column) {	return ColNames[column]; }
		
		/** Return count of columns in this data model.
		 * @return count of columns.
		 */
		public int getColumnCount() {	return ColClasses.length; }
		
		/** Get the count of namespace rows.
		 * @return count of namespace rows.
		 */
		public int getRowCount() { return nsrefs.length; }
		
		/**	Provide the value of a cell for a specific row and column.
		 * @param row row number of the cell.
		 * @param column column number of the cell.
		 * @return value Object.
		 */
		public Object getValueAt(int row, int column) {
			try {
				if (column == NSREF_COL) return nsrefs[row];
				if (column == PREFIX_COL) return prefixes[row];
				if (column == DMDLOC_COL) return dmdlocs[row];
			} catch (Exception d) { /* return null. */ }
			return null;	
		}
		
		/**	Set the value of a cell for a specific row and column.
		 * @param value the new value.
		 * @param row row number of the cell.
		 * @param column column number of the cell.
		 */
		public void setValueAt(Object value, int row, int column) {
			try {
				if (column == PREFIX_COL && (value instanceof String)) {
					String newPrefix = (String)value;
					dmInstance.changeNSMapping(nsrefs[row], newPrefix);
					prefixes[row] = newPrefix;
				}
			} catch (Exception e) { /* leave alone */ }	
		}
		
		/** Is a cell editable or not.
		 * @param row row number of the cell.
		 * @param column column number of the cell.
		 */
		public boolean isCellEditable(int row, int column) {
			if (column == PREFIX_COL) return true;
			return false;
		}
	}
}
