package com.velvotix.xotics.dialect.iml.customizer;

/**
	Grid Box Model Listener.
*/
public interface ImlGridBoxModelListener {
	// GridBox Model event types
	public static final int EVENT_ADDED = 1;
	/**
	 * oldItem is null for EVENT_ADDED and EVENT_REMOVED. For each *_CHANGED type it is a copy
	 * taken before that one field was set.
	 */
	public static final int EVENT_REMOVED = 2;
	public static final int EVENT_X_CHANGED = 3;
	public static final int EVENT_Y_CHANGED = 4;
	public static final int EVENT_COLS_CHANGED = 5;
	public static final int EVENT_ROWS_CHANGED = 6;
	
	/**
		Gridbox Model Event/
		See EVENT_XXX constants
		
		@param item
			GridBoxModel.CellItem representing the item that has been operated upon
			
		@param eventType
			Denotes the type of event that has occurred - see EVENT_??? above
			
		@param oldItem
			A copy of the old item to be replaced
	*/
	public void gridBoxModelEvent(ImlGridBoxModel.CellItem item, int eventType, ImlGridBoxModel.CellItem oldItem);
}
