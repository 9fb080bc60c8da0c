package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoUtilities;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.event.XoContainerEvent;
import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.dialect.iml.datatype.ImlDataContainer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Swing TableModel view of an IML table. It holds at most one ImlTableHeader, which supplies the
 * columns, and one ImlTableRows, whose rows hold cells, each holding one ImlDataContainer. It
 * listens to container and property events down this tree and turns them into TableModelEvents.
 */
public class ImlTableModel
extends XoContainerSupport
implements
	TableModel,
    PropertyChangeListener,
	XoContainerListener

{
    // ----------------------------------------------- private fields

	// -- list of listener --
	private ArrayList	tmls;

	// -- children --
	private ImlTableHeader tableHeader;
	private ImlTableRows tableRows;
	// -- properties --
	private boolean editable;


    // ----------------------------------------------- constructors

    public ImlTableModel()
    {
        super();
        setXmlNameSpace( "http://www.velvotix.com/IML/iml400.dtd" );

		tmls = new ArrayList();
    }


    // --------------------------------------------------------------------------------
    // XoValidityCheckSupport
    // --------------------------------------------------------------------------------

    /**
     * Check if the object as something really meaningful. For example, is a mandatory
     * property initialized?
     */
    public void checkXoValidity()
    throws XoValidityException
    {
        // nothing
    }


    // ----------------------------------------------- accessors


	protected void setEditable(boolean editable)
	{
	    this.editable = editable;
	}
	protected boolean isEditable()
	{
	    return this.editable;
	}


    // ------------------- child addition

    /**
     * Add a child to the table model.
     *      <p> Listen to some events that occurs. </p>
     *      <p> Update the tableHeader or tableRows instance variables. </p>
     */
    public int addXoChild(XoObject child, int childIndex)
    throws XoException
    {
        // The parent's addition runs first, so if it throws, tableHeader and tableRows are left
        // untouched.
        int position = super.addXoChild(child,childIndex);

        if(child instanceof ImlTableHeader)
        {
            tableHeader = (ImlTableHeader)child;
    		// notify 'structure changed' to model's listeners
	    	fireTableChanged(new TableModelEvent(this,TableModelEvent.HEADER_ROW));
        }
        else
        {
            // Any child that is not a header is cast to ImlTableRows. isXoObjectWelcome admits
            // only these two types, which keeps the cast valid.
            tableRows = (ImlTableRows)child;
    		// notify 'structure changed' to model's listeners
	    	fireTableChanged(new TableModelEvent(this));
        }

        // add ourselves to the listeners of the added child
        XoContainer container = (XoContainer)child;
        // Listening to the header and to the rows container is what makes childAdded and
        // childRemoved see columns and rows. The deeper levels are hooked up inside childAdded.
        container.addXoContainerListener(this);

        return position;
    }


    // ------------------- child removal

    /**
     * Remove a child of an XoContainerSupport. Also removes this object from
     * the listeners of the former child.
     */
    public XoObject removeXoChild(int childIndex)
    throws ArrayIndexOutOfBoundsException
    {
		// -- remove the requested child (complain if index is wrong) --
		XoObject oldchild = super.removeXoChild(childIndex);

        // -- update the former child --
        XoContainer oldCont = (XoContainer)oldchild;
        // remove ourself from the listeners
        oldCont.removeXoContainerListener(this);

        // The listener is detached before the field is cleared and the event fires, so no further
        // child events arrive from the removed container.
        if(oldchild instanceof ImlTableHeader)
        {
            tableHeader = null;
    		// notify 'table structure changed' to model's listeners
	    	fireTableChanged(new TableModelEvent(this,TableModelEvent.HEADER_ROW));
        }
        else
        {
            tableRows = null;
    		// notify 'table data changed' to model's listeners
	    	fireTableChanged(new TableModelEvent(this));
        }

		return oldchild;
    }


    // ------------------- authorize to be child of an object

    /**
     * Accepts a single ImlTableHeader and a single ImlTableRows.
     */
    public boolean isXoObjectWelcome(XoObject object, int index)
    {
        // At most one header and one rows container can be held at a time. A second one is refused
        // until the first is removed.
        if(object instanceof ImlTableHeader && tableHeader != null)
            return false;
        if(object instanceof ImlTableRows && tableRows != null)
            return false;
        if( !(object instanceof ImlTableHeader) && !(object instanceof ImlTableRows) )
            return false;
        return true;
    }


    // ==================================================
    // Interface XoObject.
    // ==================================================


    public boolean isXoPropertyToWrite(String propertyLocalName)
    {
        if(propertyLocalName == null)
            return false;
        return false;
    }


    public Object clone()
    {
        ImlTableModel t = new ImlTableModel();

        // clone proprietary properties
        // nothing

        return t;
    }






    // ==================================================
    // Interface PropertyChangeListener.
    // ==================================================


    /**
     * Notifies the model's listeners when a property of a column,
     * a cell or a cell's data container changes.
     */
	public void propertyChange(PropertyChangeEvent evt)
	{
	    Object source = evt.getSource();

        // Indices come from positions in the tree. For a data container in the third cell of the
        // second row, the cell index is 2 and the row index is 1, giving notifyCellUpdated(1,2).
        if(source instanceof ImlTableColumn)
            notifyColumnUpdated(XoUtilities.getIndexOfChild((ImlTableColumn)source));
        else
        if(source instanceof ImlTableCell)
        {
            int cellIndex;
            ImlTableCell t = (ImlTableCell)source;
            cellIndex = XoUtilities.getIndexOfChild(t);
            XoContainer rowXoC = t.getXoParent();
            notifyCellUpdated(XoUtilities.getIndexOfChild(rowXoC),cellIndex);
    	}
        else if(source instanceof ImlDataContainer)
        {
            XoContainer cellXoC;
            cellXoC = ((XoObject)source).getXoParent(); // cell of the ImlDataContainer
            int cellIndex = XoUtilities.getIndexOfChild(cellXoC);
            XoContainer rowXoC = cellXoC.getXoParent();
            notifyCellUpdated(XoUtilities.getIndexOfChild(rowXoC),cellIndex);
        }
	}


    // ==================================================
    // Interface XoContainerListener.
    // ==================================================


    /**
     * Intended to warn the JTableModel as soon as possible that
     * some child are added.
     *      <p> For instance, a XoContainerEvent is sent when a
     * column is added to the header.</p>
     */
	public void childAdded(XoContainerEvent evt)
	{
        XoContainer eventContainer = evt.getContainer();
		XoObject child = evt.getChild();
		int index = evt.getChildIndex();

        // 	the table model is a listener of each child
        child.addPropertyChangeListener(this);

        // Rows and cells also get a container listener. This lets cells added to a row, and data
        // containers added to a cell, reach this model. Every child also gets a property listener.
        if(child instanceof ImlTableRow)
        {
            ((XoContainer)child).addXoContainerListener(this);
            notifyRowAdded(index);
        }
        else if(child instanceof ImlTableColumn)
            notifyColumnAdded(index);
        else if(child instanceof ImlTableCell)
        {
            ((XoContainer)child).addXoContainerListener(this);
            // For a cell, the event container is its row, and the event index is the column.
            XoContainer tableRow = (XoContainer)eventContainer;
            notifyCellUpdated(
                XoUtilities.getIndexOfChild(tableRow), // rowIndex
                index);   // cellIndex
    	}
        else if(child instanceof ImlDataContainer)
        {
            // For a data container, the event container is the cell, and the cell's parent is the
            // row.
            XoContainer rowXoC = eventContainer.getXoParent();
            notifyCellUpdated(
                XoUtilities.getIndexOfChild(rowXoC),          // rowIndex
                XoUtilities.getIndexOfChild(eventContainer)); // cellIndex
        }
        // else nothing
	}


	/**
	 * Intended to warn the JTableModel as soon as possible that
	 * some child are removed.
	 *      <p> For instance, a XoContainerEvent is sent when a
	 * column is deleted from the header.</p>
	 */
	public void childRemoved(XoContainerEvent evt)
	{
        XoContainer eventContainer = evt.getContainer();
		XoObject child = evt.getChild();
		int index = evt.getChildIndex();

        // remove ourself from the listener list as property change listener
		child.removePropertyChangeListener(this);

        // This mirrors childAdded, detaching the same listeners that were attached there.
        if(child instanceof ImlTableRow)
        {
            ((XoContainer)child).removeXoContainerListener(this);
            notifyRowRemoved(index);
        }
        else if(child instanceof ImlTableColumn)
            notifyColumnRemoved(index);
        else if(child instanceof ImlTableCell)
        {
            ((XoContainer)child).removeXoContainerListener(this);

            XoContainer rowXoC = (XoContainer)eventContainer;
            notifyCellUpdated(
                XoUtilities.getIndexOfChild(rowXoC), // rowIndex
                index); // cellIndex
        }
        else if(child instanceof ImlDataContainer)
        {
            XoContainer rowXoC = eventContainer.getXoParent();
            notifyCellUpdated(
                XoUtilities.getIndexOfChild(rowXoC), // rowIndex
                XoUtilities.getIndexOfChild(eventContainer)); // cellIndex
        }
	}






    // ==================================================
    // Interface javax.swing.table.TableModel.
    // ==================================================


	public int getColumnCount()
	{
	    if(tableHeader == null)
	        return 0;
	    else
	        return tableHeader.getXoChildrenCount();
	}


	/**
	 * Returns the number of rows.
	 */
	public int getRowCount()
	{
		// Rows are reported only when a header is also present, which matches getCellAt needing
		// both.
		if(tableHeader!=null && tableRows!=null)
    	    return tableRows.getXoChildrenCount();
    	else
    	    return 0;
	}


	/**
	 * Use to know if the row given by 'rowIndex' is editable
	 *  by the cell given in 'columnIndex'.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
	    ImlTableCell tableCell = getCellAt(rowIndex,columnIndex);

 		// 'editable' is false until setEditable(true) is called, and while false every cell is
 		// read-only. While true, the cell's own flag decides, and a missing cell counts as
 		// editable.
 		if(tableCell!=null && editable==true)
 		    return tableCell.isEditable();
 		else
 		    return editable;
	}


    private static Class dataContainerClass;

	/**
	 * Every column holds ImlDataContainer values.
	 */
	public Class getColumnClass(int columnIndex)
	{
	    // The Class is resolved by name once and kept in a static field. Two concurrent first
	    // calls would both store the same Class.
	    Class cl = dataContainerClass;
	    if(cl==null)
	    {
	        try{
	            cl = Class.forName("com.velvotix.xotics.dialect.iml.datatype.ImlDataContainer");
	        }
	        catch(ClassNotFoundException cnfe)
	        {
	            throw new NoClassDefFoundError(cnfe.getMessage());
	        }
	        dataContainerClass = cl;
	    }
	    return cl;
	}


	/**
	 * Returns the first child of the cell, or null if there is none.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
	    Object	valueObject;

	    ImlTableCell tableCell = getCellAt(rowIndex,columnIndex);

	    // The value is the cell's single ImlDataContainer. A missing or empty cell gives null.
	    if(tableCell==null || tableCell.getXoChildrenCount()<=0 )
	        valueObject = null;
	    else
	        valueObject = tableCell.getXoChildren(0);

	    return valueObject;
	}


	/**
	 * Not used.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
	    // nothing
	}


	/**
	 * Returns the name of a column.
	 */
	public String getColumnName(int columnIndex)
	{
	    if(tableHeader == null)
	        return null;

	    // An index past the last column returns null instead of throwing.
	    if(columnIndex >= tableHeader.getXoChildrenCount())
	        return null;

	    ImlTableColumn tableColumn = (ImlTableColumn)tableHeader.getXoChildren(columnIndex);

        return tableColumn.getName();
	}


    /**
     * Inscrit un ecouteur sur ce modele de table
     */
	public void addTableModelListener(TableModelListener l)
	{
		tmls.add(l);
	}


    /**
     * Desinscrit un ecouteur de ce modele de table
     */
	public void removeTableModelListener(TableModelListener l)
	{
		tmls.remove(l);
	}






    // ==================================================
    //
    // ==================================================


	/**
	 * Updates the rows information of the table when a row is inserted.
	 */
	private void notifyRowAdded(int rowIndex)
	{
		// notify the listeners of the model
		TableModelEvent tme = new TableModelEvent(this,
												  rowIndex,
												  rowIndex,
												  TableModelEvent.ALL_COLUMNS,
												  TableModelEvent.INSERT);

		// The range covers one row, across all columns.
		fireTableChanged(tme);
    }


	/**
	 * Updates the rows information of the table after a row is removed.
	 */
	private void notifyRowRemoved(int rowIndex)
	{
		// notify the listeners of the model
		TableModelEvent tme = new TableModelEvent(this,
												  rowIndex,
												  rowIndex,
												  TableModelEvent.ALL_COLUMNS,
												  TableModelEvent.DELETE);

		fireTableChanged(tme);
    }


	/**
	 * Updates the column information of the table when a column is inserted.
	 */
	private void notifyColumnAdded(int columnIndex)
	{
		// notify the listeners of the model
		TableModelEvent tme = new TableModelEvent(this,
												  TableModelEvent.HEADER_ROW,
												  TableModelEvent.HEADER_ROW,
												  columnIndex,
												  TableModelEvent.INSERT);

		// HEADER_ROW as the row range marks a change to the column set. columnIndex names the
		// column affected.
		fireTableChanged(tme);
    }



	/**
	 * Updates the columns information of the table when a column is removed.
	 */
	private void notifyColumnRemoved(int columnIndex)
	{
		// notify the listeners of the model
		TableModelEvent tme = new TableModelEvent(this,
												  TableModelEvent.HEADER_ROW,
												  TableModelEvent.HEADER_ROW,
												  columnIndex,
												  TableModelEvent.DELETE);

		fireTableChanged(tme);
    }



	/**
	 * Updates the table when the name or some other property of a column
	 * is modified.
	 */
	private void notifyColumnUpdated(int columnIndex)
	{
		// notify the listeners of the model
		TableModelEvent tme = new TableModelEvent(this,
												  TableModelEvent.HEADER_ROW,
												  TableModelEvent.HEADER_ROW,
												  columnIndex,
												  TableModelEvent.UPDATE);

		fireTableChanged(tme);
    }



	/**
	 * Called when a cell or its content is updated.
	 */
	private void notifyCellUpdated(int rowIndex, int columnIndex)
	{
		// notify the listeners of the model
		TableModelEvent tme = new TableModelEvent(this,
												  rowIndex,
												  rowIndex,
												  columnIndex,
												  TableModelEvent.UPDATE);
		fireTableChanged(tme);
    }




	/**
	 * Envoie un evenement de modification du modele de table
	 * aux ecouteurs de la liste d'ecouteur.
	 */
	private void fireTableChanged(TableModelEvent tme)
	{
		// Listeners are called in the order they were registered, on the thread that made the
		// change.
		int size = tmls.size();
		for(int	i = 0 ; i < size ; i++)
		{
			TableModelListener tml = (TableModelListener)tmls.get(i);
			tml.tableChanged(tme);
		}
    }



    // ==================================================
    //
    // ==================================================


    /**
	 * Retourne la cellule a l'index demande.
	 */
	private ImlTableCell getCellAt(int rowIndex, int columnIndex)
	{
        if(tableHeader==null || tableRows==null)
            return null;

        // An index beyond the rows or the header columns gives null.
        if(rowIndex>=tableRows.getXoChildrenCount() || columnIndex>=tableHeader.getXoChildrenCount())
            return null;

		ImlTableRow tableRow = (ImlTableRow)tableRows.getXoChildren(rowIndex);

		// A row with fewer cells than the header has columns gives null for the missing cells.
		if(columnIndex >= tableRow.getXoChildrenCount())
			return null;

		ImlTableCell tableCell = (ImlTableCell)tableRow.getXoChildren(columnIndex);
		return tableCell;
	}


}
