package com.velvotix.xotics.dialect.iml.customizer;

import java.util.ArrayList;

/**
	Name: ImlGridBoxModel
	
	Description:	A Grid Model.
*/
public final class ImlGridBoxModel {
	// list of cell items
	private ArrayList cellItems;

	/**
	 * Must be set before any add, remove, change, fuse, split or create call, because
	 * fireModelEvent reads its length without a null check.
	 */
	private ImlGridBoxModelListener listeners[];
	
	/**
		Constructor.
	*/
	protected ImlGridBoxModel(String consPanelText) {
		// Init
		cellItems = new ArrayList();
	}
	
	
	/**
		reset.
	*/
	protected void reset() {
		cellItems.clear();
	}
	
	/**
		Set  Listeners
	*/
	protected void setListeners(ImlGridBoxModelListener listeners[]) {
		this.listeners = listeners;
	}
	

	/**
		Synchronize internal state with specified model.
	*/
	protected void synch(ImlGridBoxModel gbModel) {
		cellItems.clear();
	
		int length = gbModel.cellItems.size();
		
		for (int i = 0; i < length; i++) {
			// Each cell is cloned, so later edits here never alter gbModel's items. No events fire
			// for the clear or the copies.
			cellItems.add( (((CellItem) gbModel.cellItems.get(i))).clone() );
		}
	}
	
	
	/**
		Obtain cell items
	*/
	protected ArrayList getCellItems() {
		// This is the live list, so changes made through it fire no events.
		return cellItems;
	}
	
	/**
		Obtain CellItem at specified coordinates.
		
		@param x
			x coordinate of cell to be returned
			
		@param y
			y coordinate of cell to be returned
			
		@return
			Cell item at specified coordinates
	*/
	protected CellItem getCellAt(int x, int y) {
		int length = cellItems.size();
		CellItem fBlock = null;
		
		for (int i = 0; i < length; i++) {
			fBlock = (CellItem) cellItems.get(i);

			// Spans are half-open: x=2 with cols=3 covers columns 2, 3 and 4. If cells overlap,
			// the first in list order wins.
			if ( (x >= fBlock.x) && (x < (fBlock.x+fBlock.cols))  && (y >= fBlock.y) && (y < (fBlock.y+fBlock.rows))) {
				return fBlock;
			}
		}

		return null;
	}
	
	
	/**
		Fuse two cell item into one cell item
		
		@param dstFBlock
			destination fblock
			
		@param srcFBlock
			src fblock
	*/
	protected void fuse(CellItem dstFBlock, CellItem srcFBlock) {
	
		int newX = Math.min(dstFBlock.x, srcFBlock.x);
		int newY = Math.min(dstFBlock.y, srcFBlock.y);
		// End coordinates are inclusive. For dst 1x1 at (0,0) and src cols=1, rows=2 at (2,1):
		// newEndX=max(1,3)-1=2, so cols=3; newEndY=max(1,3)-1=2, so rows=3.
		int newEndX = Math.max( (dstFBlock.x+dstFBlock.cols), (srcFBlock.x+srcFBlock.cols) ) - 1;
		int newEndY = Math.max( (dstFBlock.y+dstFBlock.rows), (srcFBlock.y+srcFBlock.rows) ) - 1;
		
		// Remove src
		removeCell(srcFBlock);
		
		// Change dst
		changeCell(dstFBlock, ImlGridBoxModelListener.EVENT_X_CHANGED, newX);
		// Each property change fires its own event after src is removed, so listeners see dst in
		// intermediate states.
		changeCell(dstFBlock, ImlGridBoxModelListener.EVENT_Y_CHANGED, newY);
		changeCell(dstFBlock, ImlGridBoxModelListener.EVENT_COLS_CHANGED, (newEndX-newX)+1);	
		changeCell(dstFBlock, ImlGridBoxModelListener.EVENT_ROWS_CHANGED, (newEndY-newY)+1);
	}

	
	/**
		Split one cell item in two ore more cell items
		
		@param fBlock
			fblock to be split
	*/
	protected void split(CellItem fBlock) {
		// Ends are taken before cols and rows are set to 1, since those calls change fBlock in
		// place. A cols=2, rows=3 cell at (1,1) stays at (1,1) as 1x1 and gains 5 new 1x1 cells.
		int endX = fBlock.x + fBlock.cols;
		int endY = fBlock.y + fBlock.rows;
		
		// Physically split existing fBlock
		changeCell(fBlock, ImlGridBoxModelListener.EVENT_COLS_CHANGED, 1);
		changeCell(fBlock, ImlGridBoxModelListener.EVENT_ROWS_CHANGED, 1);
	
		// Add new split blocks
		for (int x = fBlock.x; x < endX; x++) {
			for (int y = fBlock.y; y < endY; y++) {
			
				if (!((x == fBlock.x) && (y == fBlock.y))) {
					addCell(x, y, 1, 1);
				}
			}
		}
	}
	
	
	/**
		Create one Cell Item to hold array of specified Cell Items
		
		@param fBlocks
			Array of Cell Items
	*/
	protected void create(CellItem[] fBlocks) {
		// fBlocks must hold at least one item. The given items stay in the list; only their
		// bounding cell is added.
		int x = fBlocks[0].x;
		int y = fBlocks[0].y;
		int endX = (fBlocks[0].x+fBlocks[0].cols) - 1;
		int endY = (fBlocks[0].y+fBlocks[0].rows) - 1;

		for (int i = 1; i < fBlocks.length; i++) {
			x = Math.min(x, fBlocks[i].x);
			y = Math.min(y, fBlocks[i].y);
			endX = Math.max(endX, (fBlocks[i].x+fBlocks[i].cols) - 1);
			endY = Math.max(endY, (fBlocks[i].y+fBlocks[i].rows) - 1);
		}

		// Add cell
		addCell(x, y, (endX-x)+1, (endY-y)+1);	
	}
	
	
	/**
		Remove specified fblock.
		
		@param item
			Item to be removed
	*/
	protected void removeCell(CellItem item) {
		// CellItem does not override equals, so removal is by identity. The event fires even if
		// item was not in the list.
		cellItems.remove(item);
		
		// Fire model event
		fireModelEvent(item, ImlGridBoxModelListener.EVENT_REMOVED, null);
	}
	
	
	/**
		Change specified fblock.
		
		@param item
			Item to be changed
			
		@param eventType
			Event type
			
		@param value
			property value
	*/
	protected void changeCell(CellItem item, int eventType, int value) {
		// This copy, taken before mutation, is passed to listeners as the old item. An event fires
		// only when the value differs; an unknown eventType changes nothing.
		CellItem oldfb = (CellItem) item.clone();
		boolean changed = false;
	
		if ((eventType == ImlGridBoxModelListener.EVENT_X_CHANGED) && (item.x != value)) {
			item.x = value;
			changed = true;
		} else
			if ((eventType == ImlGridBoxModelListener.EVENT_Y_CHANGED) && (item.y != value)) {
				item.y = value;
				changed = true;
			} else
						if ((eventType == ImlGridBoxModelListener.EVENT_COLS_CHANGED) && (item.cols != value)) {
							item.cols = value;
							changed = true;
						} else
							if ((eventType == ImlGridBoxModelListener.EVENT_ROWS_CHANGED) && (item.rows != value)) {
								item.rows = value;
								changed = true;
							}


		if (changed) {
			fireModelEvent(item , eventType, oldfb);
		}
	}
	
	
	/**
		Add FBlock at specified cooridinates.
		
		@param x
			x coordinate of cell block
		
		@param y
			y coordinate of cell block
			
		@param width
			Block width
			
		@param height
			Block height
	*/
	protected void addCell(int x, int y, int width, int height) {
	
		// CellItem takes x, y, cols, rows in that order, so width becomes cols and height becomes
		// rows.
		CellItem newFBlock = new CellItem(x, y, width, height);

		cellItems.add(newFBlock);
		
		// Fire model event
		fireModelEvent(newFBlock, ImlGridBoxModelListener.EVENT_ADDED, null);
	}
	
	
	/**
		Fire model event to be delivered to all registered listeners
	*/
	private void fireModelEvent(CellItem fb, int eventType, CellItem fb2) {		
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].gridBoxModelEvent(fb, eventType, fb2);
		}
	}
	
	
	
	/**
		Return internal cell in grid box model.
		This works by making sure the x,y, colspan, and rowSpan are all the same.
		
		@param cell
			The incoming Cell to return the internal reference of
			
		@return
			Reference to internal cell item; null if could not find a match.
	*/
	protected CellItem getInternalCellItem(CellItem cell) {
		int size = cellItems.size();
		
		for (int i = 0; i < size; i++) {
			CellItem internalCell = (CellItem) cellItems.get(i);
			
			// Matches by value, not identity, so a clone can be mapped back to its live item. The
			// first match wins.
			if (
				(internalCell.x == cell.x) && (internalCell.cols == cell.cols) &&
				(internalCell.y == cell.y) && (internalCell.rows == cell.rows)
				) { 
				return internalCell;
			}
		}
		
		return null;
	}
	
	
	/**
		Name: ImlGridBoxModel.CellItem
		
		Description:	Cell item
	*/
	protected static class CellItem implements Cloneable {
		// item dimensions
		protected int x, y, rows, cols;

		
		/**
			Constructor.
			
			@param x
				x location
			
			@param y
				y location
			
			@param rows
				The number of rows spanned
			
			@param cols
				The number of cols spanned
		*/
		protected CellItem(int x,int y, int cols,int rows) {
			this.x = x;
			this.y = y;
			this.cols = cols;
			this.rows = rows;
		}
		
		
		/**
			Clone method.
		*/
		public Object clone() {
			// Builds a new instance instead of calling super.clone, copying all four fields.
			return new CellItem(x,y,cols,rows);
		}
	}
}
