package com.velvotix.xotics.dialect.iml.renderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** 
 * Transparent panel used to decorate the selected component: a fine
 * dashed red rectangle is displayed around it.  This class
 * is also used to draw the handles to resize or move a selected component.
 *
 */
public final class ImlDndPane extends JPanel {

	
	protected final static short NW  = 0; // No modification
	protected final static short TL  = 1; // Top Left
	protected final static short TR  = 2; // Top Right
	protected final static short BL  = 3; // Bottom Left
	protected final static short BR  = 4; // Bottom Right
	protected final static short L = 5; // Left
	protected final static short T = 6; // Top
	protected final static short R = 7; // Right
	protected final static short B = 8; // Bottom
	protected final static short C = 9; // Center
	
	private final static int BORDER_SIZE = 7;
	
	
	private Cursor defaultCursor;

	
	/* Top Left */
	private Rectangle borderTopLeft = new Rectangle(0,0,BORDER_SIZE,BORDER_SIZE);
	private static Cursor cursorTL = Cursor.getPredefinedCursor (Cursor.NW_RESIZE_CURSOR);
		
	/* Top Right */
	private Rectangle borderTopRight = new Rectangle(0,0,BORDER_SIZE,BORDER_SIZE);
	private static Cursor cursorTR = Cursor.getPredefinedCursor (Cursor.NE_RESIZE_CURSOR);
	
	/* Bottom Left */
	private Rectangle borderBottomLeft = new Rectangle(0,0,BORDER_SIZE,BORDER_SIZE);
	private static Cursor cursorBL = Cursor.getPredefinedCursor (Cursor.SW_RESIZE_CURSOR);
	
	/* Bottom Right */
	private Rectangle borderBottomRight = new Rectangle(0,0,BORDER_SIZE,BORDER_SIZE);
	private static Cursor cursorBR = Cursor.getPredefinedCursor (Cursor.SE_RESIZE_CURSOR);
	
	/* Left */
	private Rectangle borderLeft = new Rectangle(0,0,BORDER_SIZE,BORDER_SIZE);
	private static Cursor cursorL = Cursor.getPredefinedCursor (Cursor.W_RESIZE_CURSOR);
	
	/* Top */
	private Rectangle borderTop = new Rectangle(0,0,BORDER_SIZE,BORDER_SIZE);
	private static Cursor cursorT = Cursor.getPredefinedCursor (Cursor.N_RESIZE_CURSOR);
	
	/* Bottom */
	private Rectangle borderBottom = new Rectangle(0,0,BORDER_SIZE,BORDER_SIZE);
	private static Cursor cursorB = Cursor.getPredefinedCursor (Cursor.S_RESIZE_CURSOR);
	
	/* Right */
	private Rectangle borderRight = new Rectangle(0,0,BORDER_SIZE,BORDER_SIZE);
	private static Cursor cursorR = Cursor.getPredefinedCursor (Cursor.E_RESIZE_CURSOR);
	
	/* Center */
	private Rectangle borderCenter = new Rectangle(0,0,BORDER_SIZE,BORDER_SIZE);
	private static Cursor cursorC = Cursor.getPredefinedCursor (Cursor.MOVE_CURSOR);

	/* Rectangle surrounding the selected component */
	private Rectangle selectedRectangle;
	private Component selectedComponent;

	/* Current drag mode */
	private short dragMode = NW;
	
	/* Used to update the dragged rectangle */
	private int lastX = 0, lastY = 0;
	
	/**
	 * Create a transparent pane without layout manager that updates the cursor
	 * when the mouse is over a handle.
	 */
	protected ImlDndPane() {
		super();
		setOpaque(false);
		setLayout(null); 
		
		this.defaultCursor = this.getCursor();
		
		this.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				setupCursor(e);
			}
		});
		
		this.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				setupCursor(e);
			}
			
            public void mouseExited(MouseEvent e) {
            	setupCursor(e);
            }            
        });	
	}
	
	/**
	 * Set the current drag mode
	 * @param x the horizontal coordinate of the mouse
	 * @param y the vertical coordinate of the mouse
	 * @return the drag mode matching the handle under the mouse
	 */
	protected short updateDragMode(int x, int y) {
		this.dragMode = NW;
		
		if (isTopLeftSelected(x, y))
			this.dragMode = TL;
		else
		if (isTopRightSelected(x, y))
			this.dragMode = TR;
		else
		if (isBottomRightSelected(x, y))
			this.dragMode = BR;
		else
		if (isBottomLeftSelected(x, y))
			this.dragMode = BL;
		else
		if (isLeftSelected(x, y))
			this.dragMode = L;
		else
		if (isTopSelected(x, y))
			this.dragMode = T;
		else
		if (isRightSelected(x, y))
			this.dragMode = R;
		else
		if (isBottomSelected(x, y))
			this.dragMode = B;
		else
		if (isCenterSelected(x, y))
			this.dragMode = C;
		
		this.lastX = x;
		this.lastY = y;
		return this.dragMode;
	}
	
	/**
	 * Update the current selection drawn with a dashed rectangle 
	 * @param x the horizontal coordinate of the mouse
	 * @param y the vertical coordinate of the mouse
	 */
	protected void drag(int x, int y) {
		if (this.selectedRectangle == null)
			return;
		
		int dx = x - this.lastX;
		int dy = y - this.lastY;
		
		if ((this.dragMode == L) || (this.dragMode == BL) || (this.dragMode == TL)) {
			this.selectedRectangle.x += dx;
			this.selectedRectangle.width -= dx;
		}
		
		if ((this.dragMode == T) || (this.dragMode == TL) || (this.dragMode == TR)) {
			this.selectedRectangle.y += dy;
			this.selectedRectangle.height -= dy;
		}
		
		if ((this.dragMode == B) || (this.dragMode == BR) || (this.dragMode == BL))
			this.selectedRectangle.height += dy;
		
		if ((this.dragMode == R) || (this.dragMode == BR) || (this.dragMode == TR))
			this.selectedRectangle.width += dx;
		
		if (this.dragMode == C) {
			this.selectedRectangle.x += dx;
			this.selectedRectangle.y += dy;
		}
		
		this.lastX = x;
		this.lastY = y;
		this.computeBorders(); // Update and repaint
	}
	
	/**
	 * Set the selected Swing component that will be drawn when the pane is rendered
	 * @param currentSelectedComponent the component to decorate, or null to clear the selection
	 */
	protected void setSelectedComponent(Component currentSelectedComponent) {
		this.selectedComponent = currentSelectedComponent;
		if (currentSelectedComponent == null) {
			this.selectedRectangle = null;
			try {
				this.repaint();
			}
			catch (Exception e){}		
		}			
		else
			this.updateSelectedRectangle();
	}
	
	public void updateSelectedRectangle() {
		if (this.selectedComponent != null) {
			this.selectedRectangle = SwingUtilities.convertRectangle(
							this.selectedComponent.getParent(), 
							this.selectedComponent.getBounds(), this);
			this.computeBorders();
		}	
	}
	
	/**
	 * The ImlDisplaySelectionManager needs to access to the current selected rectangle
	 * @return the rectangle surrounding the selected component, in this pane's coordinates
	 */
	protected Rectangle getSelectedRectangle() {
		return this.selectedRectangle;
	}
	
	/**
	 * Render the selected object and its border decorations
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (this.selectedRectangle == null)
			return;
		
		Graphics2D g2d = (Graphics2D)g;		
		g2d.setStroke( new BasicStroke(1.0f,BasicStroke.CAP_SQUARE,BasicStroke.JOIN_MITER, 1.0f, new float[]{2.f,6.f}, 0.0f));
				
		/* Main rectangle */
		g2d.setColor(Color.red);
		g2d.drawRect(this.selectedRectangle.x, this.selectedRectangle.y, 
				 	 this.selectedRectangle.width, this.selectedRectangle.height);
		
		/* Top Left */
		g2d.fillRect(this.borderTopLeft.x, this.borderTopLeft.y, 
				BORDER_SIZE, BORDER_SIZE);
		
		/* Top right */
		g2d.fillRect(this.borderTopRight.x, this.borderTopRight.y, 
				BORDER_SIZE, BORDER_SIZE);
		
		/* Bottom Right */
		g2d.fillRect(this.borderBottomRight.x, this.borderBottomRight.y, 
				BORDER_SIZE, BORDER_SIZE);
		
		/* Bottom Left */
		g2d.fillRect(this.borderBottomLeft.x, this.borderBottomLeft.y, 
				BORDER_SIZE, BORDER_SIZE);
		
        /* Left */
		g2d.fillRect(this.borderLeft.x, this.borderLeft.y, 
				BORDER_SIZE, BORDER_SIZE);
		
		/* Top */
		g2d.fillRect(this.borderTop.x, this.borderTop.y, 
				BORDER_SIZE, BORDER_SIZE);
		
        /* Right */
		g2d.fillRect(this.borderRight.x, this.borderRight.y, 
				BORDER_SIZE, BORDER_SIZE);
		
        /* Bottom */
		g2d.fillRect(this.borderBottom.x, this.borderBottom.y, 
				BORDER_SIZE, BORDER_SIZE);
		
		/* Center */
		g2d.fillRect(this.borderCenter.x, this.borderCenter.y, 
				BORDER_SIZE, BORDER_SIZE);		
	}
	
	
	/**
	 * Is the top left border selected
	 * @param x the horizontal position of the mouse
	 * @param y the vertical position of the mouse
	 */
	private boolean isTopLeftSelected(int x, int y) {
		if (this.selectedRectangle == null)
			return false;
		
		return this.borderTopLeft.contains(x, y);
	}
	
	/**
	 * Is the top right border selected
	 * @param x the horizontal position of the mouse
	 * @param y the vertical position of the mouse
	 */
	private boolean isTopRightSelected(int x, int y) {
		if (this.selectedRectangle == null)
			return false;
		
		return this.borderTopRight.contains(x, y);
	}
	
	/**
	 * Is the bottom left border selected
	 * @param x the horizontal position of the mouse
	 * @param y the vertical position of the mouse
	 */
	private boolean isBottomLeftSelected(int x, int y) {
		if (this.selectedRectangle == null)
			return false;
		
		return this.borderBottomLeft.contains(x, y);
	}
	
	/**
	 * Is the bottom right border selected
	 * @param x the horizontal position of the mouse
	 * @param y the vertical position of the mouse
	 */
	private boolean isBottomRightSelected(int x, int y) {
		if (this.selectedRectangle == null)
			return false;
		
		return this.borderBottomRight.contains(x, y);
	}
	
	/**
	 * Is the left border selected
	 * @param x the horizontal position of the mouse
	 * @param y the vertical position of the mouse
	 */
	private boolean isLeftSelected(int x, int y) {
		if (this.selectedRectangle == null)
			return false;
		
		return this.borderLeft.contains(x, y);
	}
	
	/**
	 * Is the top border selected
	 * @param x the horizontal position of the mouse
	 * @param y the vertical position of the mouse
	 */
	private boolean isTopSelected(int x, int y) {
		if (this.selectedRectangle == null)
			return false;
		
		return this.borderTop.contains(x, y);
	}
	
	/**
	 * Is the right border selected
	 * @param x the horizontal position of the mouse
	 * @param y the vertical position of the mouse
	 */
	private boolean isRightSelected(int x, int y) {
		if (this.selectedRectangle == null)
			return false;
		
		return this.borderRight.contains(x, y);
	}
	
	/**
	 * Is the bottom border selected
	 * @param x the horizontal position of the mouse
	 * @param y the vertical position of the mouse
	 */
	private boolean isBottomSelected(int x, int y) {
		if (this.selectedRectangle == null)
			return false;
		
		return this.borderBottom.contains(x, y);
	}
	
	/**
	 * Is the center selected
	 * @param x the horizontal position of the mouse
	 * @param y the vertical position of the mouse
	 */
	private boolean isCenterSelected(int x, int y) {
		if (this.selectedRectangle == null)
			return false;
		
		return this.borderCenter.contains(x, y);
	}
	
	/**
	 * Set cursor's shape according its position
	 */
	final void setupCursor(MouseEvent e) {
		if (this.selectedRectangle == null) { 
			this.setCursor(this.defaultCursor);
			return;
		}
		
		int x = e.getX();
		int y = e.getY();
		
		if(isTopLeftSelected(x, y))
			this.setCursor(cursorTL);
		else
		if(isTopRightSelected(x, y))
			this.setCursor(cursorTR);
		else
		if(isBottomRightSelected(x, y))
			this.setCursor(cursorBR);
		else
		if(isBottomLeftSelected(x, y))
			this.setCursor(cursorBL);
		else
		if(isBottomSelected(x, y))
			this.setCursor(cursorB);
		else
		if(isLeftSelected(x, y))
			this.setCursor(cursorL);
		else
		if(isTopSelected(x, y))
			this.setCursor(cursorT);
		else
		if(isRightSelected(x, y))
			this.setCursor(cursorR);
		else
		if(isCenterSelected(x, y))
			this.setCursor(cursorC);
		else
			this.setCursor(this.defaultCursor);		
	}
	
	private void computeBorders() {
		if (this.selectedRectangle == null)
			return;

		int borderMinX = this.selectedRectangle.x - BORDER_SIZE / 2;
		int borderMaxX = (this.selectedRectangle.x + this.selectedRectangle.width) - BORDER_SIZE / 2;
		int borderMiddleX = (this.selectedRectangle.x + this.selectedRectangle.width / 2) - BORDER_SIZE / 2;
		int borderMinY = this.selectedRectangle.y - BORDER_SIZE / 2;
		int borderMaxY = (this.selectedRectangle.y + this.selectedRectangle.height) - BORDER_SIZE / 2;
		int borderMiddleY = (this.selectedRectangle.y + this.selectedRectangle.height / 2) - BORDER_SIZE / 2;
		
		/* Setup the small rectangles */
		
		/* Top Left */
		this.borderTopLeft.x = borderMinX;
		this.borderTopLeft.y = borderMinY;
		
		/* Top Right */
		this.borderTopRight.x = borderMaxX;
		this.borderTopRight.y = borderMinY;
				
		/* Bottom Right */
		this.borderBottomRight.x = borderMaxX;
		this.borderBottomRight.y = borderMaxY;
				
		/* Bottom Left */
		this.borderBottomLeft.x = borderMinX;
		this.borderBottomLeft.y = borderMaxY;
				
        /* Left */		
        this.borderLeft.x = borderMinX;  
        this.borderLeft.y = borderMiddleY;  
				
		/* Top */		
        this.borderTop.x = borderMiddleX;
        this.borderTop.y = borderMinY;  
				
        /* Right */
        this.borderRight.x = borderMaxX;
        this.borderRight.y = borderMiddleY;  
				
        /* Bottom */
        this.borderBottom.x = borderMiddleX;
        this.borderBottom.y = borderMaxY;  
				
		/* Center */
        this.borderCenter.x = borderMiddleX;
        this.borderCenter.y = borderMiddleY;
        
        try {
        	this.repaint();
        }
		catch (Exception e) {}
	}


}
