/*
 * Draws a grid of columns by rows squares, paints the cells of an ImlGridBoxModel on it and lets
 * clicks select cells. On each model event it grows the grid to fit all cells, drops the selection
 * and recomputes which cells overlap; paintComponent outlines those overlapping cells in red. A
 * click removes the selected item covering that square, or else selects the model cell there, or a
 * new 1x1 placeholder if the square is empty. getEmptySelectedCells and getNonEmptySelectedCells
 * split the selection between placeholders and model cells. Grid coordinates are 1-based, with
 * column 1, row 1 at the top-left inside the insets.
 */
package com.velvotix.xotics.dialect.iml.customizer;

import com.velvotix.xotics.dialect.iml.customizer.ImlGridBoxModel.CellItem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;

public final class ImlGridBoxDisplay extends JPanel implements ImlGridBoxModelListener
    {
    /**
     * Fill colours for model cells, selected empty squares and selected model cells; if they are
     * unset, Graphics.setColor ignores the null and the current colour is used.
     */
    private Color cellColor; 
    private Color selectedColor; 
    private Color selectedCellColor; 

    ImlGridBoxModel gridBoxModel; 
    /**
     * Grid size in squares; zero in either disables clicks and drawing.
     */
    int columns, rows; 

    // Intersected cells are cached so painting does not have to
    // recompute whether a cell is actually intersected or not all the time 
    ArrayList selectedCells; 
    /**
     * Subset of selectedCells holding the placeholders made for empty squares; they are not items
     * of the model.
     */
    ArrayList emptySelectedCells; 
    private ArrayList intersectedCells; 


    protected ImlGridBoxDisplay(ImlGridBoxModel gridBoxModel)
	{
	this.gridBoxModel = gridBoxModel; 
	this.gridBoxModel.setListeners(new ImlGridBoxModelListener []{ this }); 

	addMouseListener(new MouseAdapter()
	    {
	    public void mouseClicked(MouseEvent evt)
		{
		// No grid to click on yet
		if( columns == 0 || rows == 0 )
		    return; 

		int currentCol, currentRow; 
		Dimension size = getSize(); 
		Insets insets = getInsets(); 

		// Example: with 280 px inside the insets, 10 px left inset and 4 columns, each cell is 70
		// px wide, and a click at x=130 gives (130-10)/70+1 = column 2.
		int cellWidth = (size.width - insets.left - insets.right) / columns; 
		int cellHeight = (size.height - insets.top - insets.bottom) / rows; 

		currentCol = (evt.getX() - insets.left) / cellWidth + 1; 
		currentRow = (evt.getY() - insets.top) / cellHeight + 1; 

		// Clicking anywhere inside a selected span deselects the whole span.
		CellItem s = getSelectedCell(currentCol, currentRow); 
		if( s != null ) 
		    { 
		    selectedCells.remove(s); 
		    emptySelectedCells.remove(s); 
		    }
		else
		    {
		    s = gridBoxModel.getCellAt(currentCol, currentRow); 
		    if( s != null )	
		    	selectedCells.add(s); 	
		    else // The new cell belongs to an Empty Cell
			{
		    	// An empty square becomes a 1x1 item that goes into both lists, so it counts as
		    	// selected and as empty.
		    	s = new CellItem(currentCol, currentRow, 1, 1); 
		    	selectedCells.add(s); 	
		    	emptySelectedCells.add(s); 	
		    	}
		    }
		repaint(); 
		}
	    }); 

	// The lists are created here, before the panel is shown, so they exist before any click or
	// model event can use them.
	selectedCells = new ArrayList(); 
	emptySelectedCells = new ArrayList(); 
	intersectedCells = new ArrayList(); 
	}

    /**
     * Does not repaint; callers must trigger a redraw.
     */
    protected void reset()
    	{
	selectedCells.clear(); 
	emptySelectedCells.clear(); 
	intersectedCells.clear(); 
	rows = columns = 0; 
    	}

    protected void setSelectedColor(Color c)
	{
	selectedColor = c; 
	}

    protected void setCellColor(Color c)
	{
	cellColor = c; 
	}

    protected void setSelectedCellColor(Color c)
	{
	selectedCellColor = c; 
	}

    public void gridBoxModelEvent(CellItem item, int eventKind, CellItem oldItem)
	{
	Rectangle r = getFittedRectangle(); 

        // Counts only grow here, so deleting cells never shrinks the grid.
        columns = Math.max(columns, r.width); 
        rows = Math.max(rows, r.height); 
	
	// The selection is cleared because its items may no longer match the changed model.
	resetSelection(); 
	updateIntersectedCells(); 

	repaint(); 
	} 

    protected int getColumns()
    	{
	return columns; 
	}

    protected void setColumns(int c)
    	{
	// A typed count can shrink the grid, but never below the fitted width, e.g. max(1, 3) = 3.
	columns = Math.max(c, getFittedRectangle().width); 
	repaint(); 
	}

    protected int getRows()
    	{
	return rows; 
	}

    protected void setRows(int r)
    	{
	rows = Math.max(r, getFittedRectangle().height); 
	repaint(); 
	}

    public void paintComponent(Graphics g)
	{
	super.paintComponent(g); 
	if( columns == 0 || rows == 0 )
	    return; 

	Graphics2D g2d = (Graphics2D)g; 
	Stroke oldStroke = g2d.getStroke(); 

	// Dotted lines: 1 px drawn, 3 px skipped.
	g2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 0.0f, new float[]{1.0f, 3.0f}, 0.0f));

	Dimension size = getSize(); 
	Insets insets = getInsets(); 

	// Integer division leaves any remainder of pixels unused at the right and bottom edges.
	int cellWidth = (size.width - insets.left - insets.right) / columns; 
	int cellHeight = (size.height - insets.top - insets.bottom) / rows; 

	// Draw the grid lines
	for( int i = 0; i <= columns ; i ++ )
	    {
	    int x = insets.left + i * cellWidth; 
	    g.drawLine(x, insets.top, x, size.height - insets.bottom); 
	    }

	for( int j = 0; j <= rows; j ++ )
	    {
	    int y = insets.top + j * cellHeight; 
	    g.drawLine(insets.left, y, size.width - insets.right, y); 
	    }

	g2d.setStroke(oldStroke);		

	// Layers are painted in order (cells, then selections, then overlap borders), so each later
	// layer covers the earlier ones.
	ArrayList ci = gridBoxModel.getCellItems(); 
	CellItem item; 
	int len = ci.size(); 
	for( int i = 0; i < len; i ++ )
	    {
	    item = (CellItem)ci.get(i); 
	    drawCellItem(g2d, item, cellColor, insets, cellWidth, cellHeight); 	    
	    } 

	Color cl; 
	len = selectedCells.size(); 
	for( int i = 0; i < len; i ++ )
	    {
	    item = (CellItem)selectedCells.get(i); 
	    // Placeholders and selected model cells get different colours, so empty squares can be
	    // told apart from real cells.
	    if( emptySelectedCells.contains(item) )
	    	cl = selectedColor; 
	    else
	    	cl = selectedCellColor; 
	    drawCellItem(g2d, item, cl, insets, cellWidth, cellHeight); 	    
	    } 

	len = intersectedCells.size(); 
	oldStroke = g2d.getStroke(); 
	Color oldColor = g2d.getColor(); 

	g2d.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));
	for( int i = 0; i < len; i ++ )
	    {
	    item = (CellItem)intersectedCells.get(i); 
	    drawCellItemBorder(g2d, item, Color.red, insets, cellWidth, cellHeight); 
	    }
	g2d.setStroke(oldStroke); 
	g2d.setColor(oldColor); 
	} 

    private Rectangle getFittedRectangle()
	{
        // Starts at the point (1,1) with zero size, which union still includes; a cell at x=2
        // spanning 2 columns gives width 4-1 = 3.
        Rectangle r = new Rectangle(1, 1, 0, 0); 
	ArrayList ci = gridBoxModel.getCellItems(); 
	CellItem item; 
	int len = ci.size(); 
	for( int i = 0; i < len; i ++ )
	    {
	    item = (CellItem)ci.get(i); 
	    r = r.union(new Rectangle(item.x, item.y, item.cols, item.rows)); 
	    } 
	return r; 
	}

    private void drawCellItem(Graphics2D g, CellItem item, Color color, Insets insets, int cellWidth, int cellHeight)
	{
	Color oldColor = g.getColor(); 
	g.setColor(color); 	
	// Each unit square of the span is filled separately.
	for( int x = item.x; x < item.x + item.cols; x ++ )
	    for( int y = item.y; y < item.y + item.rows; y ++ )
		g.fillRect(cellWidth * (x - 1) + insets.left, cellHeight * (y - 1) + insets.top, cellWidth, cellHeight);

	// The border uses the colour current before the fill and leaves that colour set on the
	// graphics.
	drawCellItemBorder(g, item, oldColor, insets, cellWidth, cellHeight); 
	}

    // The cell item has to be valid 
    private void drawCellItemBorder(Graphics2D g, CellItem item, Color color, Insets insets, int cellWidth, int cellHeight)
    	{
	g.setColor(color); 
	g.drawRect(cellWidth * (item.x - 1) + insets.left, cellHeight * (item.y - 1) + insets.top, cellWidth * item.cols, cellHeight * item.rows);
    	}

    protected CellItem[] getEmptySelectedCells()
    	{
	return (CellItem[])emptySelectedCells.toArray(new CellItem[emptySelectedCells.size()]); 
    	}

    protected CellItem[] getNonEmptySelectedCells()
    	{
	ArrayList res = new ArrayList(); 
	int size = selectedCells.size(); 
	Object obj; 
	for( int i = 0; i < size; i ++ )
	    {
	    obj = selectedCells.get(i); 
	    // The result keeps selection order, which is the click order that fuse relies on.
	    if( !emptySelectedCells.contains(obj) ) 
		{
		res.add(obj); 
		}
	    }
	return (CellItem[])res.toArray(new CellItem[res.size()]); 
    	}

    protected void resetSelection()
	{
	emptySelectedCells.clear(); 
	selectedCells.clear(); 
	repaint(); 
	}

    final CellItem getSelectedCell(int col, int row)
	{
	int len = selectedCells.size(); 
	for( int i = 0; i < len; i ++ )
	    {
	    CellItem s = (CellItem)selectedCells.get(i); 
	    // Returns the first selected item whose span covers the square.
	    if( col >= s.x && col < s.x + s.cols && row >= s.y && row < s.y + s.rows )
		{
		return s; 
		}
	    }
	return null; 
	}

    private void updateIntersectedCells()
	{
	intersectedCells.clear(); 

	ArrayList ci = gridBoxModel.getCellItems(); 
	CellItem item, item2; 
	Rectangle r1, r2; 
	int len = ci.size(); 
	for( int i = 0; i < len; i ++ )
	    {
	    item = (CellItem)ci.get(i); 
	    r1 = new Rectangle(item.x, item.y, item.cols, item.rows); 
	    // Compares every pair, so the cost grows with the square of the cell count.
	    for( int j = 0; j < len; j ++ )
		{
		item2 = (CellItem)ci.get(j); 
		r2 = new Rectangle(item2.x, item2.y, item2.cols, item2.rows); 
		// intersects requires shared area, so cells that only touch at an edge are not flagged;
		// two distinct items with identical geometry are.
		if( item != item2 && r1.intersects(r2) )
		    {
		    if( !intersectedCells.contains(item) )
			intersectedCells.add(item); 

		    if( !intersectedCells.contains(item2) )
			intersectedCells.add(item2); 
		    }
		}
	    } 
	}
    }
