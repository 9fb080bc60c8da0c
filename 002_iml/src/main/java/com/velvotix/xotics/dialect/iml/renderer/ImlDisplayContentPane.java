/*
 * Hosts one top-level IML object on a white panel with no layout manager and paints a dotted grid
 * behind it. The constructor picks the wrapper: an ImlFrameComponent goes into an
 * ImlDisplayFrameWrapper, anything else into an ImlDisplayRootComponentWrapper. The wrapper is
 * placed at (10, 10) with a starting size, and the grid spacing is gridSize, which callers can
 * read and change.
 */
package com.velvotix.xotics.dialect.iml.renderer;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.dialect.iml.model.ImlFrameComponent;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.JPanel;

public final class ImlDisplayContentPane extends JPanel {


	/**
	 * Starting wrapper size, applied once in the constructor.
	 */
	private static final Dimension InitialDimension = new Dimension(200, 200); 

	private int gridSize = 20;
    private ImlDisplayRootWrapper rootWrapper;
	
    protected ImlDisplayContentPane(XoObject topImlComponent){
    	
        super();

        // Without a layout manager, the wrapper keeps the size and location set on it below.
        setLayout(null);
        setOpaque(true);
        setBackground(Color.white);
        setForeground(Color.lightGray);
        
        // Creates a new rootWrapper instance
        if (topImlComponent instanceof ImlFrameComponent){
        	ImlDisplayFrameWrapper wrapper = 
        		new ImlDisplayFrameWrapper(
        			(ImlFrameComponent)topImlComponent
        		); 
        	rootWrapper = (ImlDisplayRootWrapper)wrapper;
        } else {
        	ImlDisplayRootComponentWrapper wrapper = 
        		new ImlDisplayRootComponentWrapper(
        			topImlComponent
        		); 
	        rootWrapper = wrapper;        	
        }
        
        // Both wrapper classes are Swing components, so this cast holds for either branch.
        Component comp = (Component)rootWrapper;
        
        add(comp);
        comp.setSize(InitialDimension);
        comp.setLocation(10, 10);
        comp.setVisible(true);
        validate();
    }
	
    
    /** Gets the top component of this content pane
     */
    protected XoObject getTopComponent(){ return rootWrapper.getTopComponent(); }


    /** Gets the root wrapper instance.
     */
    protected ImlDisplayRootWrapper getTopComponentWrapper(){ return rootWrapper; }
    
    /** Gets the grid size factor.
     */
    protected int getGridSize(){ return gridSize; }


    /** Sets the grid size factor.
     */
    protected void setGridSize(int gridSize){ this.gridSize = gridSize; }
    
    
    public void paintComponent(Graphics g){
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        Stroke oldStroke = g2d.getStroke();
        float[] dash = { 1f, 3f };
        Stroke stroke = new BasicStroke(1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 0f, dash, 0f);
        g2d.setStroke(stroke);
        
        Dimension dim = getSize();
        Insets insets = getInsets();
        
        // Counts whole cells across the inner area. For example, 205 pixels wide with no insets
        // and gridSize 20 gives 10, so the loop draws 11 lines at x = 0, 20, ..., 200. A gridSize
        // of zero makes this divide by zero.
        int w = (dim.width - insets.left - insets.right) / gridSize;
        int h = (dim.height - insets.top - insets.bottom) / gridSize;

        for (int i=0; i<=w; i++){
            int x = insets.left + i * gridSize;
            g.drawLine(x, insets.top, x, dim.height - insets.bottom);
        }

        for (int i=0; i<=h; i++){
            int y = insets.top + i * gridSize;
            g.drawLine(insets.left, y, dim.width - insets.right, y);
        }
        // Puts back the stroke saved above so later drawing with this Graphics is not dotted.
        g2d.setStroke(oldStroke);
    }
}
