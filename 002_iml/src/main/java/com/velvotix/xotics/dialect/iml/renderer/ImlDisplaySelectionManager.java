package com.velvotix.xotics.dialect.iml.renderer;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.editing.event.XoDMEditEventSupport;
import com.velvotix.xotics.editing.util.XoObjectSelection;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * Class to manage user interaction on an {@link ImlDndPane} when the user drags or selects components
 * in the rendering area.
 * 
 */
public class ImlDisplaySelectionManager implements MouseListener, MouseMotionListener, DragGestureListener, DragSourceListener {

	private short dragMode = ImlDndPane.NW;

	
	private ImlDndPane dndPane;
	
	private ImlDisplayContentPane selectedContentPane;
	private DragSource dragSource;
	
	private XoObject selectedObject;
	private DragGestureRecognizer gestureRecognizer;
	private XoDMEditEventSupport editEventSupport;
	private HashMap /*<XoObject, ImlDisplayContentPane>*/ topOpjectToContentPane;
	private boolean eventFired;
	
	/**
	 * This constructor is called by the framework.  It is not indended to be used by clients.
	 */
	protected ImlDisplaySelectionManager(ImlDndPane dndPane, XoDMEditEventSupport editEventSupport, HashMap topOpjectToContentPane) {
		this.dndPane = dndPane;
		this.selectedContentPane = null;
		this.editEventSupport = editEventSupport;
		this.topOpjectToContentPane = topOpjectToContentPane;
		
		this.dndPane.addMouseListener(this);
		this.dndPane.addMouseMotionListener(this);
		
		this.dragSource = new DragSource(); 
		this.gestureRecognizer  = this.dragSource.createDefaultDragGestureRecognizer(
								this.dndPane, DnDConstants.ACTION_COPY_OR_MOVE, this); 
	}

	/**
	 * Set the content pane in which objects are selected
	 */
	protected void setSelectedContentPane(ImlDisplayContentPane selectedContentPane) {
		this.selectedContentPane = selectedContentPane;
	}
	
	/* Select an object */
	protected void select(XoObject selectedObject) {
		if (this.eventFired) // Ignore selections coming back while our own 'select' event is being fired
			return;
		
		Component selectedComponent = this.findSelectedComponent(selectedObject);
		this.dndPane.setSelectedComponent(selectedComponent);
		if (selectedComponent == null)
			this.selectedObject = null;
		else
			this.selectedObject = selectedObject;		
	}
	
	/* Select the object under the given point of the content pane */
	protected void selectOver(int x, int y) {
		if (this.selectedContentPane == null)
			return;
		
		this.selectedObject = this.findSelectedObject(
				SwingUtilities.getDeepestComponentAt(this.selectedContentPane, x, y));		
		this.dndPane.setSelectedComponent(this.findSelectedComponent(this.selectedObject));
	}
	
	/* Return the selected object */
	protected XoObject getSelected() {
		return this.selectedObject;
	}
	
	
	/**
	 * Mouse click event to select the component pointed by the mouse
	 */
	public void mouseClicked(MouseEvent e) {
		if (this.selectedContentPane != null) {
			Point converted = SwingUtilities.convertPoint(
						this.dndPane, e.getX(), e.getY(), this.selectedContentPane);
			selectOver(converted.x, converted.y);
		}
		
		this.eventFired = true; // Ignore the 'select' calls triggered by this event
		try {
			this.editEventSupport.fireSelected(this.selectedObject);
		}
		catch (Exception ex) { }
		finally {
			this.eventFired = false;
		}
	}

	/**
	 * Drag a component
	 */
	public void mouseDragged(MouseEvent e) {
		if (this.dragMode == ImlDndPane.NW) // NW: no handle grabbed, the move is left to
			return;                  	    // the drag and drop gesture (see dragGestureRecognized)
   
		this.dndPane.drag(e.getX(), e.getY());
	}
	
	/**
	 * Mouse exits the drawing area.  This method is used to stop the resizing of a component.
	 */
	public void mouseExited(MouseEvent e) {
		if (this.dragMode != ImlDndPane.NW) {
			this.dragMode = ImlDndPane.NW;
			this.dndPane.setSelectedComponent(
					this.findSelectedComponent(this.selectedObject));
		}
	}

	/**
	 * Mouse is pressed: compute the drag mode.
	 */
	public void mousePressed(MouseEvent e) {
		this.dragMode = ImlDndPane.NW;
		
		int x = e.getX(), y = e.getY();
		this.dragMode = this.dndPane.updateDragMode(x, y);
	}

	/**
	 * Mouse is released: apply the resized or moved rectangle to the selected component
	 */
	public void mouseReleased(MouseEvent e) {
		if (this.dragMode != ImlDndPane.NW) {
			Component selectedComponent = this.findSelectedComponent(this.selectedObject);
			if (selectedComponent != null) {
				Rectangle rect = this.dndPane.getSelectedRectangle();
				selectedComponent.setBounds(SwingUtilities.convertRectangle(
										this.dndPane, rect, selectedComponent.getParent()));
				
				if (this.selectedContentPane != null) {
					this.selectedContentPane.invalidate();
					this.selectedContentPane.validate();
					this.selectedContentPane.repaint();
				}
				this.dndPane.updateSelectedRectangle();				
			}
			
			this.dragMode = ImlDndPane.NW;
		}
	}

	/**
	 * Drag gesture is recognized while no handle is grabbed: start to drag the selected object
	 */
	public void dragGestureRecognized(DragGestureEvent dge) {
		if (this.dragMode != ImlDndPane.NW)
			return;
		
		try {
			if (this.selectedObject == null)
				return;
				
			dge.startDrag(DragSource.DefaultMoveDrop, new XoObjectSelection(this.selectedObject), this);
		}
		catch (Exception ex) { }
	}

	public void dragOver(DragSourceDragEvent dsde) { }

	public void dropActionChanged(DragSourceDragEvent dsde) { }

	public void dragEnter(DragSourceDragEvent dsde) { }

	public void dragExit(DragSourceEvent dse) { }

	public void mouseEntered(MouseEvent e) { }

	public void mouseMoved(MouseEvent e) { }

	public void dragDropEnd(DragSourceDropEvent dsde) { }

	/* Find the selected component */
	private Component findSelectedComponent(XoObject selectedObject) {
		ImlDisplayContentPane contentPane = (ImlDisplayContentPane)this.topOpjectToContentPane.get(selectedObject);
		if (contentPane != null)
			return (Component)contentPane.getTopComponentWrapper();
		
		if (selectedObject instanceof Component)
			return (Component)selectedObject;
		
		return null;
	}
	
	/* Find the selected object */
	private XoObject findSelectedObject(Component selectedComponent) {		
		if (selectedComponent instanceof ImlDisplayRootWrapper)
			return ((ImlDisplayRootWrapper)selectedComponent).getTopComponent();
		if (selectedComponent instanceof XoObject)
			return (XoObject)selectedComponent;
		if (selectedComponent == this.selectedContentPane)
			return null;
		if (selectedComponent == null)
			return null;
		
		return this.findSelectedObject(selectedComponent.getParent());
	}

}
