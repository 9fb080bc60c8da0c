/*
 * Shows an IML display model as a Swing panel, with one tab per top-level component and a
 * drag-and-drop pane laid over the tabs to take mouse input. setDMInstance loads the top
 * components with a query and registers for container and property events. After that, childAdded
 * and childRemoved keep the tabs in step with the model, and name changes retitle the matching
 * tab. The map from top object to content pane is shared with the selection manager and is the
 * lookup used for retitling, removal and tab selection. Tab changes pass the selected content pane
 * to the selection manager, and selectOver queries it in that pane's coordinates.
 */
package com.velvotix.xotics.dialect.iml.renderer;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.event.XoContainerEvent;
import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.dialect.iml.model.ImlDisplay;
import com.velvotix.xotics.dialect.iml.model.ImlFrameComponent;
import com.velvotix.xotics.dialect.iml.model.ImlIFrame;
import com.velvotix.xotics.editing.event.XoDMEditEventSupport;
import com.velvotix.xotics.editing.event.XoDMEditListener;
import com.velvotix.xotics.editing.renderer.XoDMRenderer;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.TooManyListenersException;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.OverlayLayout;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ImlDisplayRenderer extends JPanel implements XoDMRenderer, XoContainerListener, PropertyChangeListener, ChangeListener {


	JTabbedPane tcTabPane;
	
	private XoDMInstance dmInstance = null;
    private ImlDisplayContentPane selectedContentPane = null;
    private ImlDndPane dndPane;
    private ImlDisplaySelectionManager selectionManager;
	private XoDMEditEventSupport editEventSupport;
	/**
	 * Keys are top-level model objects and values are their ImlDisplayContentPane tabs; the
	 * selection manager holds this same map object, so every put and remove here is visible to it.
	 */
	private HashMap topOpjectToContentPane = new HashMap();
    private DropTarget dropTarget;

	
	public ImlDisplayRenderer(){
	    
		super();
	    
		editEventSupport = new XoDMEditEventSupport(this);
		
		// OverlayLayout stacks all children over the same area, and Swing paints the first-added
		// child topmost, so dndPane covers tcTabPane and receives the mouse events.
		setLayout(new OverlayLayout(this));

        // Selection manager panel (above) for mouse
        // selection/deselection listening and drawing
        dndPane = new ImlDndPane();
        add(dndPane);
        
        // Tabbed pane behind for layout and DnD
        tcTabPane = new JTabbedPane();
        tcTabPane.setTabPlacement(JTabbedPane.BOTTOM);
        tcTabPane.addChangeListener(this);
        add(tcTabPane);
        
        selectionManager = new ImlDisplaySelectionManager(
            dndPane, 
            editEventSupport,
            topOpjectToContentPane
        );
        
        // The drop target sits on dndPane because that is the top layer the pointer actually hits;
        // callers attach listeners through addDropTargetListener.
        dropTarget = new DropTarget();
        dropTarget.setComponent(dndPane);
        
        dndPane.addMouseListener(
        	new MouseAdapter(){
				public void mousePressed(MouseEvent evt){
					// dndPane covers the tab headers, so a press is hit-tested against tcTabPane
					// here to let the user still switch tabs; -1 means the press was not over a
					// tab.
					int index = tcTabPane.indexAtLocation(evt.getX(), evt.getY());
					if (index != -1) tcTabPane.setSelectedIndex(index);
				}
			}
        );
    }
	    
	
	// Implementation of the XoDMRenderer interface ...
	
	public void setDMInstance(XoDMInstance dmInstance){
		// The old instance is detached first so its tabs are gone and its events can no longer
		// change the tabs of the new model.
		if (this.dmInstance != null){
			removeAllTopComponents();
			this.dmInstance.removeXoContainerListener(this);
			this.dmInstance.removePropertyChangeListener(this);
		}
		this.dmInstance = dmInstance;
		try {
			this.dmInstance.addXoContainerListener(this);
			this.dmInstance.addPropertyChangeListener(this);			
	        // Any exception from registration or the query, including a null dmInstance, is caught
	        // below and only printed, which may leave the renderer partly set up.
	        XoNode nodes[] = 
            	this.dmInstance.requestXoNodes(
            		"/*:iml/*:display/element()", 
            		 null, 
            		 null
            	); 
	        int length = nodes.length;
            for (int i=0; i<length; i++){
            	// Only nodes that are Swing Components get a tab, because addTopComponent casts to
            	// Component for the tab title.
            	if (nodes[i] instanceof Component)
            		addTopComponent((XoObject)nodes[i]);
            }
		} catch (Exception e){
			e.printStackTrace();
		}		
	}
	
	
	public XoDMInstance getDMInstance(){ return dmInstance; }
	
	
	public XoNode getSelected(){ return selectionManager.getSelected(); }
	
	
	public void select(XoNode xoNode){
		if (xoNode instanceof Component){
			// The owning tab is brought to the front before the selection manager is told, so the
			// selection lies in the visible pane; a non-Component node clears the selection.
			selectContentPaneContainer((Component)xoNode);
			selectionManager.select((XoObject)xoNode);
		} else selectionManager.select(null);
	}
	
	
	public void selectOver(int x, int y){
		if (selectedContentPane != null){
			// Converts from this renderer's coordinates into the selected pane's; with no selected
			// pane the call does nothing.
			Point p = SwingUtilities.convertPoint(this, x, y, selectedContentPane);
			selectionManager.selectOver(p.x, p.y);
		}
	}
	
	
	public void addDropTargetListener(DropTargetListener listener) throws TooManyListenersException {
        dropTarget.addDropTargetListener(listener);
	}
	
	
	public void removeDropTargetListener(DropTargetListener listener){
        dropTarget.removeDropTargetListener(listener);
	}
	
	
	public void addXoDMEditListener(XoDMEditListener listener){
		editEventSupport.addXoDMEditListener(listener);
	}
	
	
	public void removeXoDMEditListener(XoDMEditListener listener){
		editEventSupport.removeXoDMEditListener(listener);
	}
	
	
	// Implementation of the XoContainerListener interface
	
	public void childAdded(XoContainerEvent e){
		XoObject added = e.getChild();
		// Only direct Component children of an ImlDisplay become tabs.
		if (e.getContainer() instanceof ImlDisplay && added instanceof Component){
			addTopComponent(added);
		}
	}
	
	
	public void childRemoved(XoContainerEvent e){
		XoObject removed = e.getChild();
		if (e.getContainer() instanceof ImlDisplay && removed instanceof Component){
			removeTopComponent(removed);
		} else if (removed instanceof ImlDisplay){
			removeAllTopComponents();
		}
		// A removed object that was selected is deselected; select(null) takes the non-Component
		// branch and clears the selection manager.
		if (removed == getSelected()){
			select(null);
		}
		try {
			invalidate();
			validate();
			repaint();
		} catch (Exception ignore){}
	}

	
    // Implementation of the ChangeListener interface
	
    public void stateChanged(ChangeEvent evt){
    	// With no tabs left this is null, so selectOver stops doing anything until a tab is
    	// selected.
    	selectedContentPane = (ImlDisplayContentPane) tcTabPane.getSelectedComponent();
        selectionManager.setSelectedContentPane(selectedContentPane);
	 }

    
    // Implementation of the PropertyChangeListener interface
    
    public void propertyChange(PropertyChangeEvent evt){
    	// Only a "name" change on an object mapped to a tab is handled; every other event returns
    	// early.
    	if (!evt.getPropertyName().equals("name")) return;
    	if (!(evt.getSource() instanceof XoObject)) return;
    	ImlDisplayContentPane contentPane = 
    		(ImlDisplayContentPane) topOpjectToContentPane.get(evt.getSource()); 
    	if (contentPane == null) return;
    	tcTabPane.setTitleAt(tcTabPane.indexOfComponent(contentPane), (String)evt.getNewValue());   
    }
    
    
	private void addTopComponent(XoObject topObject){
		ImlDisplayContentPane contentPane = new ImlDisplayContentPane(topObject);
    	topOpjectToContentPane.put(topObject, contentPane);
    	tcTabPane.addTab(((Component)topObject).getName(), contentPane);    	
		try {
			invalidate();
			validate();
			repaint();
		} catch (Exception ignore){}
	}    


	private void removeTopComponent(XoObject topObject){
		ImlDisplayContentPane contentPane = 
    		(ImlDisplayContentPane) topOpjectToContentPane.get(topObject);
		// Objects without a tab are ignored.
		if (contentPane != null) removeTopComponent(contentPane);		
	}    	
	
	
	private void removeTopComponent(ImlDisplayContentPane contentPane){
		XoObject topObject = contentPane.getTopComponent();
		topOpjectToContentPane.remove(topObject);
		tcTabPane.remove(contentPane);
		// The map entry and the tab are removed before the pane's wrapper is released.
		contentPane.getTopComponentWrapper().release();
	}    
	
	
	private void removeAllTopComponents(){
		
        // getComponents returns an array copy, so removing tabs inside the loop does not disturb
        // the iteration; children that are not content panes are skipped.
        Component[] comps = tcTabPane.getComponents();
        int length = comps.length;
        for (int i=0; i<length; i++){
            if (!(comps[i] instanceof ImlDisplayContentPane)) continue;
            removeTopComponent((ImlDisplayContentPane)comps[i]);
        }			
	}
	
	
	private void selectContentPaneContainer(Component comp){
		
		// Walks up the parent chain from comp: the first frame component that is not an IFrame is
		// looked up as a top object in the map, while reaching a content pane selects that pane
		// directly.
		while (comp != null){
			if (comp instanceof ImlFrameComponent && 
				!(comp instanceof ImlIFrame)){
				tcTabPane.setSelectedComponent(
	    			(ImlDisplayContentPane) topOpjectToContentPane.get(comp)
	    		);
				break;
			} else if (comp instanceof ImlDisplayContentPane){
				tcTabPane.setSelectedComponent(comp);
				break;
			}
			comp = comp.getParent();
		}
	}
	
}
