/*
 * Edits the cell layout of an ImlGridBox through a grid view, column and row count fields, and
 * Create, Delete, Change, Fuse and Split buttons. realModel mirrors the box's ImlGridCell children
 * and drives gbDisplay, while testModel is where the button actions are applied. testModel's
 * events come back to gridBoxModelEvent, which turns them into additions, removals and geometry
 * changes on the data model. Those changes return through childAdded, childRemoved and
 * propertyChange, which update realModel and then copy it into testModel again, so what is shown
 * follows the box's children. setObject must be called before any edit takes effect, since every
 * data-model step goes through cobject.
 */
package com.velvotix.xotics.dialect.iml.customizer;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoPolymorphWrapper;
import com.velvotix.xotics.datamodel.event.XoContainerEvent;
import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.dialect.iml.model.ImlGridBox;
import com.velvotix.xotics.dialect.iml.model.ImlGridCell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Customizer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Spring;
import javax.swing.SpringLayout;

public final class  ImlGridBoxCustomizer extends JPanel implements Customizer, ImlGridBoxModelListener, PropertyChangeListener, XoContainerListener
	{
 	/**
 	 * Pressing Enter in either count field applies the typed number, then rewrites the field with
 	 * the count the display actually kept.
 	 */
 	private JTextField ccountTF = new JTextField(); 
	private JTextField rcountTF = new JTextField(); 
	private ImlGridBoxDisplay gbDisplay; 
	/**
	 * Mirror of the edited box's cells; it is only changed from data-model callbacks, never
	 * directly by the buttons.
	 */
	private ImlGridBoxModel realModel; 
	/**
	 * Scratch copy that the buttons edit; it is re-synched from realModel after every data-model
	 * change.
	 */
	private ImlGridBoxModel testModel; 
	/**
	 * The box being edited, or null when none is set; its children are cast to ImlGridCell without
	 * checks.
	 */
	private ImlGridBox cobject; 

	public ImlGridBoxCustomizer()
		{
		realModel = new ImlGridBoxModel("realmodel"); 
		testModel = new ImlGridBoxModel("testmodel"); 

		// The display is bound to realModel, so it shows the data model's state rather than the
		// pending edits in testModel.
		gbDisplay = new ImlGridBoxDisplay(realModel); 		
		gbDisplay.setCellColor(Color.yellow); 
		gbDisplay.setSelectedCellColor(Color.orange); 
		gbDisplay.setSelectedColor(Color.red); 
		gbDisplay.setBorder(BorderFactory.createEmptyBorder(10,10,10,10)); 
		// This registration is what routes the effects of Create, Delete, Fuse and Split on
		// testModel to gridBoxModelEvent.
		testModel.setListeners(new ImlGridBoxModelListener []{ this }); 

		setLayout(new BorderLayout()); 
		add(gbDisplay, BorderLayout.CENTER); 

		JPanel pa = new JPanel(new BorderLayout()); 
		JPanel pa2 = new JPanel(); 
		SpringLayout layout = new SpringLayout(); 
		pa2.setLayout(layout); 

		add(pa, BorderLayout.EAST); 

		pa2.setMinimumSize(new Dimension(160, 150)); 
		pa2.setPreferredSize(new Dimension(160, 150)); 

		pa.add(pa2, BorderLayout.CENTER); 

		JLabel rowCountLabel = new JLabel("Row count"); 
		JLabel colCountLabel = new JLabel("Col count"); 
		rowCountLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING); 
		colCountLabel.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING); 

		pa2.add(colCountLabel); 
		pa2.add(rowCountLabel); 
		pa2.add(ccountTF); 
		pa2.add(rcountTF); 

		// Both labels sit 10 px from the panel's left edge and each field 5 px right of its label;
		// the row-count line sits 5 px below the column-count line.
		layout.putConstraint(SpringLayout.WEST, colCountLabel, 10, SpringLayout.WEST, pa2); 
		layout.putConstraint(SpringLayout.NORTH, colCountLabel, 10, SpringLayout.NORTH, pa2); 

		layout.putConstraint(SpringLayout.NORTH, rowCountLabel, 5, SpringLayout.SOUTH, colCountLabel); 
		layout.putConstraint(SpringLayout.WEST, rowCountLabel, 10, SpringLayout.WEST, pa2); 

		layout.putConstraint(SpringLayout.WEST, ccountTF, 5, SpringLayout.EAST, colCountLabel); 
		layout.putConstraint(SpringLayout.NORTH, ccountTF, 10, SpringLayout.NORTH, pa2); 
		
		layout.putConstraint(SpringLayout.WEST, rcountTF, 5, SpringLayout.EAST, rowCountLabel); 
		layout.putConstraint(SpringLayout.NORTH, rcountTF, 5, SpringLayout.SOUTH, ccountTF); 
		
		layout.getConstraints(ccountTF).setWidth(Spring.constant(40));
		layout.getConstraints(colCountLabel).setWidth(Spring.constant(80));

		layout.getConstraints(rcountTF).setWidth(Spring.constant(40));
		layout.getConstraints(rowCountLabel).setWidth(Spring.constant(80));

		final JButton fuseButton = new JButton("Fuse"); 
		final JButton splitButton = new JButton("Split"); 
		final JButton changeButton = new JButton("Change"); 
		final JButton createButton = new JButton("Create"); 
		final JButton deleteButton = new JButton("Delete"); 
		
		JPanel pb = new JPanel(new GridLayout(0,1)); 	
		JPanel pc = new JPanel(new BorderLayout()); 
		pc.add(pb, BorderLayout.NORTH); 
		pc.setBorder(BorderFactory.createEmptyBorder(10,10,10,10)); 
		pa.add(pc, BorderLayout.EAST); 

		pb.add(createButton); 
		pb.add(deleteButton); 
		pb.add(changeButton); 
		pb.add(fuseButton); 
		pb.add(splitButton); 

		createButton.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				create(); 
				}
			}); 

		deleteButton.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				delete(); 
				}
			}); 

		changeButton.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				change(); 
				}
			}); 

		fuseButton.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				fuse(); 
				}
			}); 

		splitButton.addActionListener(new ActionListener()
			{
			public void actionPerformed(ActionEvent evt)
				{
				split(); 
				}
			}); 

		ccountTF.addActionListener(new ActionListener() 
			{
			public void actionPerformed(ActionEvent evt)
				{
				// Text that does not parse returns early and changes nothing; typing -1 is also
				// ignored because it equals this start value.
				int temp = -1; 

				try{ temp = Integer.parseInt(ccountTF.getText()); } catch( Exception e ){ return; } 
				if( temp != -1 ) 
					{
					// setColumns never goes below the width the cells need, so echoing getColumns
					// shows the clamped value: if the cells reach column 3, typing 1 leaves 3 in
					// the field.
					gbDisplay.setColumns(temp); 
					ccountTF.setText(""+gbDisplay.getColumns()); 
					}
				}
			}
			); 
			 
		rcountTF.addActionListener(new ActionListener() 
			{
			public void actionPerformed(ActionEvent evt)
				{
				int temp = -1; 

				try{ temp = Integer.parseInt(rcountTF.getText()); } catch( Exception e ){ return; } 
				if( temp != -1 ) 
					{
					// Clamped to the height the cells need, in the same way as the column count.
					gbDisplay.setRows(temp); 
					rcountTF.setText(""+gbDisplay.getRows()); 
					}
				}
			}
			); 
		} 

	public void setObject(Object obj)
		{
		// Detaches from the previous box first, so its cells no longer feed either model or this
		// panel's listeners.
		if( cobject != null )
			{
			cobject.removeXoContainerListener(this); 
			cobject.removePropertyChangeListener(this); 
			realModel.reset(); 
			testModel.reset(); 
			gbDisplay.reset(); 

	                XoObject[] objs = cobject.getXoChildren(); 
			for( int i = 0; i < objs.length; i ++ )
				{
				((ImlGridCell)objs[i]).removePropertyChangeListener(this); 
				}
			cobject = null; 
			}

		// A null or non-ImlGridBox argument leaves the customizer empty after the detach above.
		if( obj instanceof ImlGridBox )
			{
			cobject = (ImlGridBox)obj; 
			int cols = cobject.getCols(); 
			int rows = cobject.getRows(); 
			// The stored counts are applied before the cells are loaded; the display only grows
			// them, so cells reaching past these counts widen the grid.
			gbDisplay.setColumns(cols); 
			gbDisplay.setRows(rows); 

			XoObject[] objs = cobject.getXoChildren(); 
			for( int i = 0; i < objs.length; i ++ )
				{
				ImlGridCell cell = (ImlGridCell)objs[i]; 
				realModel.addCell(cell.getXpos(), cell.getYpos(), cell.getCols(), cell.getRows()); 
				// Listening to each cell lets propertyChange follow moves and resizes made outside
				// this customizer.
				cell.addPropertyChangeListener(this); 
				}			
			// testModel starts as a copy of the loaded cells, so the first button action works on
			// current data.
			testModel.synch(realModel); 
			// Container and property listening begins only after the initial cells have been
			// loaded into realModel.
			cobject.addXoContainerListener(this); 
			cobject.addPropertyChangeListener(this); 
			updateSizeTF(); 
			}  
		} 

	/**
	 * Finds the data cell for a model item by matching position and span; with two identical cells
	 * the first child wins, and null means no match.
	 */
	private ImlGridCell searchCell(ImlGridBoxModel.CellItem item)
		{
                XoObject[] objs = cobject.getXoChildren(); 

		for( int i = 0; i < objs.length; i ++ )
			{
			ImlGridCell cell = (ImlGridCell)objs[i];
			if( cell.getXpos() == item.x && cell.getYpos() == item.y && cell.getCols() == item.cols && cell.getRows() == item.rows ) 
				{
				return cell; 
				}
			}
		return null; 
		}

	// eventKind: 1 add, 2 remove, 3 x changed, 4 y changed, 5 cols changed, 6 rows changed
	public void gridBoxModelEvent(ImlGridBoxModel.CellItem item, int eventKind, ImlGridBoxModel.CellItem oldItem)
		{
		try{
		// With no box set, cobject is null and the exception from this call is caught below, so
		// the event is dropped.
		XoDMInstance inst = cobject.getXoDMInstance(); 
		if( eventKind == 1 )
			{
			// Create a new cell and add it to the grid box
			XoPolymorphWrapper wrapper = (XoPolymorphWrapper)inst.getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "cell"); 
			// The geometry is set before addChild so that childAdded, which reads these values
			// into realModel, records the final cell.
			ImlGridCell cell = (ImlGridCell)wrapper.getXoPolymorph("cell.gridCell"); 
			cell.setXpos(item.x); 
			cell.setYpos(item.y); 
			cell.setCols(item.cols); 
			cell.setRows(item.rows); 
			inst.addChild(wrapper, cobject); 
			}
		else if( eventKind == 2 )
			{ 		
			// A removal is matched on the removed item's own geometry.
			ImlGridCell cell = searchCell(item); 
			if( cell != null ) 
				inst.remove(cell); 
			}
		else if( eventKind == 3 )
			{
			// Geometry changes look up the data cell by oldItem, because the cell still holds its
			// previous values until the setter below.
			ImlGridCell cell = searchCell(oldItem); 
			if( cell != null ) 
				cell.setXpos(item.x); 
			}
		else if( eventKind == 4 )
			{
			ImlGridCell cell = searchCell(oldItem); 
			if( cell != null ) 
				cell.setYpos(item.y); 
			}
		else if( eventKind == 5 )
			{
			ImlGridCell cell = searchCell(oldItem); 
			if( cell != null ) 
				cell.setCols(item.cols); 
			}
		else if( eventKind == 6 )
			{
			ImlGridCell cell = searchCell(oldItem); 
			if( cell != null ) 
				cell.setRows(item.rows); 
			}
		} catch( Exception e ){}
		}

	public void fuse() 
    		{
		// Only the first two selected cells, in click order, are fused; fewer than two does
		// nothing.
		ImlGridBoxModel.CellItem[] cells = gbDisplay.getNonEmptySelectedCells(); 
		if( cells.length > 1 ) 
			{
			testModel.fuse(testModel.getInternalCellItem(cells[0]), testModel.getInternalCellItem(cells[1])); 
			}
    		}

	public void split()
    		{
		// Selection items belong to realModel, so each is mapped to testModel's matching item
		// before the operation.
		ImlGridBoxModel.CellItem[] cells = gbDisplay.getNonEmptySelectedCells(); 
		for( int i = 0; i < cells.length; i ++ )
			{
			testModel.split(testModel.getInternalCellItem(cells[i])); 
			}
    		}

	public void create()
    		{
		// All selected empty squares are handed to testModel in one call.
		ImlGridBoxModel.CellItem[] cells = gbDisplay.getEmptySelectedCells(); 
		if( cells.length > 0 )
			{
			testModel.create(cells); 
			}
		}

	public void delete()
    		{
		// Each selected non-empty cell is removed from testModel; the data-model removal follows
		// through gridBoxModelEvent.
		ImlGridBoxModel.CellItem[] cells = gbDisplay.getNonEmptySelectedCells(); 
		for( int i = 0; i < cells.length; i ++ )
			{
			testModel.removeCell(testModel.getInternalCellItem(cells[i])); 
			}
    		}

	public void change()
    		{
    		}

    // XoContainer events 
    public void childAdded(XoContainerEvent ev)
    	{
	// A new child is added to realModel, and testModel is then recopied so later button actions
	// see it.
	ImlGridCell cell = (ImlGridCell)ev.getChild(); 
	realModel.addCell(cell.getXpos(), cell.getYpos(), cell.getCols(), cell.getRows());
	cell.addPropertyChangeListener(this); 
	updateSizeTF(); 
	testModel.synch(realModel);  
    	}

    public void childRemoved(XoContainerEvent ev)
    	{
	ImlGridCell cell = (ImlGridCell)ev.getChild(); 
	// The mirrored item is found by the removed cell's top-left corner.
	realModel.removeCell(realModel.getCellAt(cell.getXpos(), cell.getYpos()));
	// Stops changes to the detached cell from reaching propertyChange.
	cell.removePropertyChangeListener(this); 
	updateSizeTF(); 
	testModel.synch(realModel);  
    	}

    // PropertyChangeListener interface 
    public void propertyChange(PropertyChangeEvent ev)
    	{
    	// Only ImlGridCell sources are acted on; the codes 3 to 6 passed to changeCell match the
    	// event kinds used by gridBoxModelEvent.
    	Object src = ev.getSource(); 
	if( src instanceof ImlGridBox ) 
		{
		}
	else if( src instanceof ImlGridCell )
		{
		ImlGridCell cell = (ImlGridCell)src; 
		String propName = ev.getPropertyName(); 
		if( propName.equals("xpos") )
			{
			// realModel still holds the old x, so the lookup uses it: a cell moved from x=2 to x=4
			// at y=3 is found at (2,3) and set to 4.
			int oldValue = ((Integer)ev.getOldValue()).intValue(); 
			realModel.changeCell(realModel.getCellAt(oldValue, cell.getYpos()), 3, cell.getXpos());
			testModel.synch(realModel);  
			}
		else if( propName.equals("ypos") )
			{
			int oldValue = ((Integer)ev.getOldValue()).intValue(); 
			realModel.changeCell(realModel.getCellAt(cell.getXpos(), oldValue), 4, cell.getYpos());
			testModel.synch(realModel);  
			}
		else if( propName.equals("cols") )
			{
			// A change of span does not move the top-left corner, so the current position still
			// finds the mirrored item.
			realModel.changeCell(realModel.getCellAt(cell.getXpos(), cell.getYpos()), 5, cell.getCols());
			testModel.synch(realModel);  
			}
		else if( propName.equals("rows") )
			{
			realModel.changeCell(realModel.getCellAt(cell.getXpos(), cell.getYpos()), 6, cell.getRows());
			testModel.synch(realModel);  
			}
		// Runs for every cell property change, including names not handled above.
		updateSizeTF(); 
		}
    	}

    private void updateSizeTF()
    	{
    	// Shows the display's counts, which may be larger than the box's own cols and rows once
    	// cells have grown the grid.
    	ccountTF.setText(gbDisplay.getColumns()+""); 
    	rcountTF.setText(gbDisplay.getRows()+""); 
    	}
}
