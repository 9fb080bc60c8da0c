package com.velvotix.xotics.editing.renderer;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.event.XoContainerEvent;
import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.editing.event.XoDMEditEventSupport;
import com.velvotix.xotics.editing.event.XoDMEditListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TooManyListenersException;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

//================================================================================================================

/**
 *
 * This is a base class for all renderers that display hierarchies.
 * Placing the hierarchy display into a scroll pane is reponsability of clients of this class.
 * <p>
 * This class must be specialized in order to adapt the cell renderers to specific cell classes,
 * and to manage the drag-drop of XoNode objects.
 * Subclasses must implement two abstract methods.
 *
 */
public abstract class XoTreeRenderer  extends JTree  implements XoDMRenderer, DragGestureListener, DragSourceListener,
                                                                                                PropertyChangeListener, XoContainerListener {
	private  XoDMInstance  			dmInstance;
	private  DropTarget 			dropTarget;
	private  DragSource				dragSource;
	private  DragGestureRecognizer 	gestureRecognizer;
	/**
	 * Keys are data-model objects and values are their tree nodes; lookups in select, childAdded,
	 * childRemoved and propertyChange depend on it.
	 */
	private  HashMap          		objectToNodeIndex  = new HashMap();
	XoDMEditEventSupport    editEventSupport;
	
	/**
	 * Read only by setDMInstance, so a change takes effect at the next setDMInstance call.
	 */
	private  boolean                displayDocumentRoot = false;

//================================================================================================================
   /**
	* Creates a  renderer using a tree component
	*
	*
	*/
	
    public  XoTreeRenderer() {
		super();
		setShowsRootHandles(true);
		editEventSupport = new XoDMEditEventSupport(this);

		// Drag-drop initialization
		this.dragSource = new DragSource();
		// This object receives the gestures; the recognizer accepts copy and move drags.
		gestureRecognizer = dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
		this.dropTarget = new DropTarget();
    	this.dropTarget.setComponent(this);
    	
		// Cell renderer
		this.setCellRenderer(new TreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, 
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
				DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			// Before setDMInstance the default JTree model holds plain user objects, and those are
			// drawn as empty labels.
			if (!(treeNode.getUserObject() instanceof XoNodeWrapper)) return new JLabel("");
			else {
				// One renderer component per node is reused on every paint; only its background
				// changes, so its content must be kept current by refresh().
				XoNodeCellRenderer cellRenderer = ((XoNodeWrapper) treeNode.getUserObject()).cellRendererComponent;
				// Selected cells are highlighted with a light gray background
				Color background;
				if (sel) background = Color.lightGray;
				else background = XoTreeRenderer.this.getBackground();
				((Component) cellRenderer).setBackground(background);
				return (Component) cellRenderer;
			} // else
		} // getTreeCellRenderer
		});
		// getSelected and select assume at most one selected path.
		this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// Supports the XoDMEditListener mechanism when a node is selected by mouse click
		this.addMouseListener(new MouseAdapter() {
		public void mousePressed(MouseEvent e) {
			// getClosestPathForLocation returns the nearest row even for a press below the last
			// row, and null only when the tree shows no rows.
			TreePath tp = getClosestPathForLocation(e.getX(), e.getY());
			if (tp != null) {
				DefaultMutableTreeNode clickedNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
				// Fires on every press, even when the selection does not change.
				editEventSupport.fireSelected(((XoNodeWrapper) clickedNode.getUserObject()).object);
			} // if
		} // mousePressed
		});
		this.putClientProperty("JTree.scrollsOnExpand", Boolean.FALSE);
    } // Constructor

//================================================================================================================
   /**
 	* Indicates if all cells display the same number of rows.
 	*	
 	* @return  always false because this tree accepts variable row height
 	*/
	
	public boolean isFixedRowHeight() {
		// With variable row heights, the tree UI asks the cell renderer for each row's height.
		return false;
	} // isFixedRowHeight
	
 //================================================================================================================
   /**
 	* Does nothing because row heights may vary.
 	*
 	* @param   rowHeight      the new row height expressed in pixels (ignored)
 	*/

     public void setRowHeight(int rowHeight) {
 	} // setRowHeight

//================================================================================================================
   /**
 	* Gets the height of each row in the tree.
 	*
 	* @return  always -1 because row heights may vary
  	*/

     public int getRowHeight() {
 		// A value of -1 or less makes the tree UI size every row from its renderer.
 		return -1;
 	} // getRowHeight

 //================================================================================================================
    /**
  	* This method must be implemented by the specialized renderer in order to return a cell renderer that
  	* is adapted to the node to be displayed.
  	*
  	* @param xoNode  a XoNode object to be displayed as a cell
  	* @return        a XoNodeCellRenderer instance
  	*/

	abstract public XoNodeCellRenderer createNodeCellRenderer(XoNode xoNode);

   //================================================================================================================
   /**
     * This method must be implemented by the specialized tree renderer in order to manage drag behaviour.
     *
     * @param dge The information for the drag-and-drop of XoNode events
     * @param xoNode the XoNode closest to the drag origin
     */

	abstract public void dragGestureRecognized(DragGestureEvent dge, XoNode xoNode);

 //================================================================================================================
	/**
	 * Indicates whether the hierachy view displays the document root node, or starts directly with the root child.
	 *
	 * @return  <TT>true</TT> if the hierachy view displays the document root node
	 */

	protected boolean isDisplayDocumentRoot() {
		return displayDocumentRoot;
	} // isDisplayDocumentRoot

  //================================================================================================================
	/**
	 * Indicates whether the hierachy view displays the document root node, or starts directly with the root child.
	 * By default, false.
	 *
	 * @param  displayDocumentRoot <TT>true</TT> if the hierachy view displays the document root node.
	 */

	protected void setDisplayDocumentRoot(boolean displayDocumentRoot) {
		// Has no effect on the current tree until setDMInstance is called again.
		this.displayDocumentRoot = displayDocumentRoot;
	} // setDisplayDocumentRoot

 //================================================================================================================
    /**
     * Register an external object to this renderer as a DropTarget for DnD of XoNode objects.
     * @param dtl a DropTargetListener instance
 	* @throws TooManyListenersException
     */

	public void addDropTargetListener (DropTargetListener dtl) throws TooManyListenersException {
 		// An AWT DropTarget holds a single listener; a second registration throws
 		// TooManyListenersException.
 		this.dropTarget.addDropTargetListener(dtl);
	} // addDropTargetListener

 //================================================================================================================
   /**
 	* Handles the XoDMEditListener events issued by this object.
 	* Clients should register XoDMEditListener objects if they wish to be notified of editing events.
 	*
 	* @param listener    A XoDMEditListener object normally implemented by an XoNode controller
 	*/

 	public void addXoDMEditListener(XoDMEditListener listener) {
 		editEventSupport.addXoDMEditListener(listener);
 	} // addXoDMEditListener

 //================================================================================================================
    /**
 	 * Gets the XoDMInstance rendered by this component.
 	 * @return  the XoDMInstance rendered by this component.
 	 */

 	public XoDMInstance getDMInstance() {
 		return this.dmInstance;
 	} // getDMInstance

  //================================================================================================================
	/**
	 * Gets the XoNode object that is selected in this view.
	 *
	 * @return  the XoNode object that is selected in this view.
	 */

	public XoNode getSelected() {
		TreePath tp = getSelectionPath();
		if (tp == null)
			return null;
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
		return ((XoNodeWrapper) selectedNode.getUserObject()).object;
	} // getSelected

  //================================================================================================================
    /**
     * Unregister an external object to this renderer as a DropTarget for DnD of XoNode objects.
     * @param dtl a DropTargetListener instance
     */

    public void removeDropTargetListener (DropTargetListener dtl) {
    	this.dropTarget.removeDropTargetListener(dtl);
    } // removeDropTargetListener

 //================================================================================================================
   /**
 	* Cancels relationship to an XoDMEditListener.
 	*
 	* @param listener the listener to remove
 	*/

 	public void removeXoDMEditListener(XoDMEditListener listener) {
 	   	editEventSupport.removeXoDMEditListener(listener);
 	} // removeXoDMEditListener

  //================================================================================================================
	/**
	 * Selects a node within the tree hierarchy represented.
	 * A null node clears the selection.
	 *
	 * @param    xoNode the XoNode to make selected.
	 */

	public void select(XoNode xoNode) {
		if (xoNode == null) {
			this.clearSelection();
			return;
		} // if

		// xoNode must be rendered in the current tree; an unindexed node leaves selectedNode null.
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) objectToNodeIndex.get(xoNode);
		TreePath tp = new TreePath(selectedNode.getPath());
		setSelectionPath(tp);
	} // select

   //================================================================================================================
	/**
	 * Selects the node closest to the given location.
	 *
	 * @param x the x coordinate of the location
	 * @param y the y coordinate of the location
	 */

	public void selectOver(int x, int y) {
		TreePath tp = getClosestPathForLocation(x, y);
		if (tp != null)
		    setSelectionPath(tp);
	} // selectOver

   //================================================================================================================
   /**
	 * Sets an XoDMInstance to be rendered by this component.
	 * @param  xoDMInstance an XoDMInstance object to be rendered by this component.
	 */

	public void setDMInstance(XoDMInstance xoDMInstance) {
		// Listeners and index entries for the previous instance are removed first, so its later
		// events can no longer reach nodes of the new tree.
		if(this.dmInstance != null){
            this.dmInstance.removeXoContainerListener(this);
	    	this.dmInstance.removePropertyChangeListener(this);
			objectToNodeIndex.clear();
        } // if

		this.dmInstance = xoDMInstance;

		try{
            DefaultMutableTreeNode rootNode = null;

            // With the root shown, the instance gets its own node and index entry, so its property
            // changes repaint that node.
            if(this.displayDocumentRoot){
                rootNode = new DefaultMutableTreeNode(new XoNodeWrapper(dmInstance));
                objectToNodeIndex.put(dmInstance, rootNode);
                DefaultMutableTreeNode treeNode = createTree(this.dmInstance.getRoot());
                rootNode.add(treeNode);
            } // if
            else
                rootNode = createTree(this.dmInstance.getRoot());

            // Define the model and register the MVC relations
		    this.setModel(new DefaultTreeModel(rootNode));
            this.dmInstance.addXoContainerListener(this);
		    this.dmInstance.addPropertyChangeListener(this);
		} catch(Exception ex){
		} // catch
	} // setDMInstance

  //================================================================================================================
    /**
     * Creates a subtree from a specified XoObject.
	 * Registers the XoObject and its tree node in the map that associates them.
     *
     * @param xoObject The object to represent as a tree node
     * @return a node that represents an XoObject (and its descending ones if any)
     */

    private DefaultMutableTreeNode createTree(XoObject xoObject) {
    	DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(new XoNodeWrapper(xoObject));
    	// Registered before its children, so the index covers the whole subtree once the recursion
    	// returns; recursion depth equals hierarchy depth.
    	objectToNodeIndex.put(xoObject, newNode);
    	if (xoObject instanceof XoContainer) {
    		XoObject[] dmChildren = ((XoContainer) xoObject).getXoChildren();
    		for (int i = 0; i < dmChildren.length; i++)
    			newNode.add(createTree(dmChildren[i]));
    		return newNode;
    	} else
    		return newNode;
    } //  createTree

  //================================================================================================================
    /**
     * Removes a subtree starting at top node <tt>aMutableTreeNode</tt>.
     *
     * @param aMutableTreeNode The top node of subtree to remove
     */

    private void removeFromTree(DefaultMutableTreeNode aMutableTreeNode) {
    	XoNode xoParent = ((XoNodeWrapper) (aMutableTreeNode.getUserObject())).object;
    	aMutableTreeNode.removeFromParent();
    	// Walks the data-model children rather than the tree nodes, so the removed child must
    	// still hold its own children when the removal event arrives, or its descendants stay in
    	// the index.
    	unregister(xoParent);
    } // removeFromTree

//================================================================================================================
    /**
     * Removes <tt>xoNode</tt> and its descendants from the node index.
     *
     * @param xoNode The top node of subtree to unregister
     */

    private void unregister(XoNode xoNode) {
    	objectToNodeIndex.remove(xoNode);
    	if (xoNode instanceof XoContainer) {
    		XoObject[] dmChildren = ((XoContainer) xoNode).getXoChildren();
    		for (int i = 0; i < dmChildren.length; i++)
    				unregister(dmChildren[i]);
    	} // if
    } // unregister

//================================================================================================================
    /**
     * Sent after a new child has been added to a container.
     *
     * @param ncEvent the event describing the added child
     */

    public void childAdded(XoContainerEvent ncEvent) {
        XoObject xoNewChild = ncEvent.getChild();
        int initialIndex = ncEvent.getChildIndex();
        // The new child's parent must already be in the index; an unindexed parent makes
        // parentNode null and the call fails.
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) objectToNodeIndex.get(xoNewChild.getXoParent());
        if (parentNode.getChildCount() == initialIndex)
        	parentNode.add(createTree(xoNewChild));
        else
        	parentNode.insert(createTree(xoNewChild), initialIndex);

        // The model is told only after the node is linked, so the tree UI finds the child at
        // initialIndex when it lays out the new row.
        int[] changedChildIndice = {initialIndex};
        ((DefaultTreeModel) this.getModel()).nodesWereInserted(parentNode, changedChildIndice);
    } // childAdded

//================================================================================================================
    /**
     * Sent when a child is removed from a container.
     * Each removal of a node causes a removal of its subtree.
     *
     * @param ncEvent the event describing the removed child
     */

    public void childRemoved(XoContainerEvent ncEvent) {
        XoObject child  = ncEvent.getChild();
        int initialIndex = ncEvent.getChildIndex();
        DefaultMutableTreeNode removedNode = (DefaultMutableTreeNode) objectToNodeIndex.get(child);
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) removedNode.getParent();
        // Capture the parent before removeFromTree, because removeFromParent sets the node's
        // parent to null and nodesWereRemoved needs the old parent.
        removeFromTree(removedNode);

        int[] changedChildIndice = {initialIndex};
        // The event's index is the child's former position, which matches its tree position
        // because tree children always mirror the container's child order.
        Object[] removedChildren = {removedNode};
        ((DefaultTreeModel) this.getModel()).nodesWereRemoved(parentNode, changedChildIndice, removedChildren);
    } // childRemoved

  //================================================================================================================
   /**
	* Receives notification of a change made to one of its managed properties.
	* Always informs the tree view that the changed node must be repainted.
	* A change of the namespace prefix refreshes all cells.
	*
	* @param pce   a PropertyChangeEvent event sent by an XoNode that has changed one of its properties.
        */

	public void propertyChange(PropertyChangeEvent pce) {
		Object source = pce.getSource();
		// Null when the source has no tree node, for example the instance itself while the
		// document root is hidden.
		DefaultMutableTreeNode changedDmNode = (DefaultMutableTreeNode) objectToNodeIndex.get(source);
		if (changedDmNode != null) {
			Component cr = (Component) ((XoNodeWrapper) changedDmNode.getUserObject()).cellRendererComponent;
			if (cr instanceof XoNodeCellRenderer) ((XoNodeCellRenderer) cr).refresh();
			((DefaultTreeModel) this.getModel()).nodeChanged(changedDmNode);
		} // if

		// A prefix change can alter the text of every cell, so all renderers are refreshed, not
		// just the one for the source.
		if ((source instanceof XoDMInstance) && (pce.getPropertyName().equals("NSPrefix"))) {
			// nodeStructureChanged on the root may drop the selection under it, so the path is
			// saved here and restored afterwards.
			TreePath tp = this.getSelectionPath();
			// Invalidates elements in order to compute new identifiers
			Collection c = objectToNodeIndex.values();
			Iterator anIterator = c.iterator();
			while (anIterator.hasNext()) {
				DefaultMutableTreeNode dmNode = (DefaultMutableTreeNode) anIterator.next();
				Component rc = (Component) ((XoNodeWrapper) dmNode.getUserObject()).cellRendererComponent;
				if (rc instanceof XoNodeCellRenderer) ((XoNodeCellRenderer) rc).refresh();
			} // while
			((DefaultTreeModel) this.getModel()).nodeStructureChanged((DefaultMutableTreeNode) this.getModel().getRoot());
			if (tp != null) this.setSelectionPath(tp);
		} // if
	} // propertyChange

//================================================================================================================
   /**
     * Called when a drag gesture has been recognized.
     *
     * @param dge The information for the drag-and-drop of events.
     */
	 
    public void dragGestureRecognized (DragGestureEvent dge){
    	// A drag starting below the last row picks the last row's node.
    	TreePath tp = this.getClosestPathForLocation(dge.getDragOrigin().x, dge.getDragOrigin().y);
    	if (tp != null) {
    		DefaultMutableTreeNode clickedNode = (DefaultMutableTreeNode) tp.getLastPathComponent();
    		dragGestureRecognized(dge, ((XoNodeWrapper) clickedNode.getUserObject()).object);
    	} // if
    } // dragGestureRecognized

   //================================================================================================================
   /**
     * This method is invoked to signify that the Drag and Drop
     * operation is complete.  The getDropSuccess() method of
     * the DragSourceDropEvent can be used to
     * determine the termination state. The getDropAction() method
     * returns the operation that the drop site selected
     * to apply to the Drop operation. Once this method is complete, the
     * current DragSourceContext and
     * associated resources become invalid.
     *
     * @param dsde the DragSourceDropEvent
     */
    
	public void dragDropEnd(DragSourceDropEvent dsde) {} // dragDropEnd

    //================================================================================================================
	/**
     * Called as the cursor's hotspot enters a platform-dependent drop site.
     * This method is invoked when all the following conditions are true:
     * <UL>
     * <LI>The cursor's hotspot enters the operable part of a platform-dependent drop site.
     * <LI>The drop site is active.
     * <LI>The drop site accepts the drag.
     * </UL>
     *
     * @param dsde the DragSourceDragEvent
     */

	public void dragEnter(DragSourceDragEvent dsde) {} // dragEnter

    //================================================================================================================
	/**
     * Called as the cursor's hotspot exits a platform-dependent drop site.
     * This method is invoked when any of the following conditions are true:
     * <UL>
     * <LI>The cursor's hotspot no longer intersects the operable part of the drop site associated with the previous dragEnter() invocation.</LI>
     * <LI>	The drop site associated with the previous dragEnter() invocation is no longer active; or</LI>
     * <LI>The current drop site has rejected the drag.</LI>
     * </UL>
	 *
     * @param dse the DragSourceEvent
     */

	public void dragExit(DragSourceEvent dse) {	} // dragExit

    //================================================================================================================
    /**
     * Called as the cursor's hotspot moves over a platform-dependent drop site.
     * This method is invoked when all the following conditions are true:
     * <UL>
     * <LI>The cursor's hotspot has moved, but still intersects the operable part of the drop site associated with the previous dragEnter() invocation.
     * <LI>The drop site is still active.
     * <LI>The drop site accepts the drag.
     * </UL>
	 *
     * @param dsde the DragSourceDragEvent
     */

	public void dragOver(DragSourceDragEvent dsde) { } // dragOver

    //================================================================================================================
	/**
     * Called when the user has modified the drop gesture.
     * This method is invoked when the state of the input devices used to perform the drop gesture modifiers has changed.
	 *
     * @param dsde the DragSourceDragEvent
     */

	public void dropActionChanged(DragSourceDragEvent dsde) { } // dropActionChanged

//================================================================================================================
	/**
	 * A private internal class to wrap an XoNode object instance.
	 *
	 */

    private final class XoNodeWrapper {
    	XoNode object;
    	private XoNodeCellRenderer cellRendererComponent;

    	XoNodeWrapper (XoNode object) {
    		this.object = object;
    		// Called once per wrapper, so every rebuild of a subtree creates fresh renderers
    		// through the subclass.
    		this.cellRendererComponent = createNodeCellRenderer(this.object);
    	} // Constructor
    } // XoNodeWrapper

} // XoTreeRenderer

//================================================================================================================
