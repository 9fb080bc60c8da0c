/*
 * A Swing tree that doubles as an Xo container holding at most one ImlTreeNode root, which it
 * installs as the root of its DefaultTreeModel. Once a root is added, the tree listens to it for
 * container and property events. The nodes pass their descendants' events up to the tree, which
 * turns them into DefaultTreeModel insert, remove and change notifications so the display follows
 * the data. Selection flows the other way: the selection listener copies each added or removed
 * path into the node's selected flag. The cell renderer draws a node through the data container of
 * its first cell, when it has one.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.event.XoContainerEvent;
import com.velvotix.xotics.datamodel.event.XoContainerEventSupport;
import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.dialect.iml.datatype.ImlDataContainer;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ImlTree extends JTree 
implements XoContainer, PropertyChangeListener, XoContainerListener {

	private XoDMInstance dmInstance;
	
	private XoContainer xoParent;

	private String xmlLocalName;

	private String xmlNameSpace;

	private Locale locale;

	private byte xmlWhiteSpace = 1;

	/**
	 * The single Xo child; null while the tree is empty. The child accessors, child count, welcome
	 * test and removal all branch on it.
	 */
	private ImlTreeNode rootObject = null;
	
    protected XoContainerEventSupport containerSupport;
    
    private Class renderer;
	private Class editor;
	private String styleId;
	
	public ImlTree() {
		// The model starts with no root, so nothing shows until addXoChild sets one. The later
		// casts of treeModel to DefaultTreeModel depend on this model type.
		super(new DefaultTreeModel(null));
		containerSupport = new XoContainerEventSupport(this);
		setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
		setXmlLocalName("tree");
		setCellRenderer(new ImlTreeCellRenderer());
		// For every path in the event, the node at its end gets selected set to whether that path
		// was added. For example, moving the selection from A to B reports A as removed (false)
		// and B as added (true). A veto is swallowed, so that node keeps its old flag.
		getSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent ev) {
				TreePath[] paths = ev.getPaths();
				selEventDisabled = true;
				for(int i=0 ; i<paths.length ; i++) {
					ImlTreeNode node = (ImlTreeNode)paths[i].getLastPathComponent();
					try {
						node.setSelected(ev.isAddedPath(i));
					}
					catch(PropertyVetoException E) {}					
				}
				selEventDisabled = false;
			}
		});
	}

    /** overloaded setter to fire name change events.
     * @param name new name for the tree.
     */
    public void setName(String name) {
        String oldName = super.getName();
        super.setName(name);
        firePropertyChange("name",oldName,name);
    }
    
    
////// XoObject Interface //////
	
	/** check if the given XoObject is an equivalent.
	 * Equivalence is never reported, so this always returns false.
     * @param other the other XoObject to check equivalence with.
	 * @return always false.
	 */
	public boolean equalsXoObject(XoObject other) {
// Temporary it is not possible to check equivalence between object
// only with attributes so no equivalence is possible.
		return false;
	}
    
    public Locale getLocale() {
        return locale;
    }
    
////// Getters/Setters for Normalization Properties //////
    
	/**
	 * @return the xmlWhiteSpace
	 */
	public byte getXmlWhiteSpace() {
		return xmlWhiteSpace;
	}

	/**
	 * @param xmlWhiteSpace the xmlWhiteSpace to set
	 */
	public void setXmlWhiteSpace(byte xmlWhiteSpace) throws PropertyVetoException {
		// The veto comes first, with boxed values. If a listener vetoes, the exception leaves
		// before the field changes and before any change event fires.
		byte oldXmlWhiteSpace = this.xmlWhiteSpace;
		fireVetoableChange("xmlWhiteSpace",new Byte(oldXmlWhiteSpace),new Byte(xmlWhiteSpace));
		this.xmlWhiteSpace = xmlWhiteSpace;
		firePropertyChange("xmlWhiteSpace", oldXmlWhiteSpace, xmlWhiteSpace);
	}

////// Getters/Setters for Identification Properties //////
    
	/**
	 * @return the xmlLocalName
	 */
	public String getXmlLocalName() {
		return xmlLocalName;
	}

	/**
	 * @param xmlLocalName the xmlLocalName to set
	 */
	public void setXmlLocalName(String xmlLocalName) {
		this.xmlLocalName = xmlLocalName;
	}

	/**
	 * @return the xmlNameSpace
	 */
	public String getXmlNameSpace() {
		return xmlNameSpace;
	}

	/**
	 * @param xmlNameSpace the xmlNameSpace to set
	 */
	public void setXmlNameSpace(String xmlNameSpace) {
		this.xmlNameSpace = xmlNameSpace;
	}
	
	public XoContainer getXoParent() {
		return xoParent;
	}

	public void setXoParent(XoContainer parent) {
		xoParent = parent;
	}
	
	public XoDMInstance getXoDMInstance() {
		return dmInstance;
	}
	
	public void setXoDMInstance(XoDMInstance dm) {
		dmInstance = dm;
	}

    /** set the integrated status of the object.
     * This status indicates to setParent() method of children if the link
     * between this object and its children must be set or not. 
     * @param integrated true if the children can set their parent
     * to this instance, false if not.
     */
    public void setIntegrated(boolean integrated) {
        // nothing to do here.
    }

////// Getters/Setters for Common Graphic Properties //////

	/**
	 * @return the renderer
	 */
	public Class getRenderer() {
		return renderer;
	}
	
	/**
	 * @param renderer the renderer to set
	 */
	public void setRenderer( Class renderer ) throws PropertyVetoException {
		// This Class is only stored and announced; setRenderer does not touch the cell renderer
		// installed by the constructor.
		Class oldRenderer = this.renderer;
		fireVetoableChange("renderer",oldRenderer,renderer);
		this.renderer = renderer;
		firePropertyChange("renderer",oldRenderer,renderer);
	}

	/**
	 * @return the editor
	 */
	public Class getEditor() {
		return editor;
	}

	/**
	 * @param editor the editor to set
	 */
	public void setEditor( Class editor ) throws PropertyVetoException {
		Class oldEditor = this.editor;
		fireVetoableChange("editor",oldEditor,editor);
		this.editor = editor;
		firePropertyChange("editor",oldEditor,editor);
	}

	public String getStyleId() {
		return styleId;
	}
	
	public void setStyleId( String styleId ) throws PropertyVetoException {
		String oldStyleId = this.styleId;
		fireVetoableChange("styleId",oldStyleId,styleId);
		this.styleId = styleId;
		firePropertyChange("styleId",oldStyleId,styleId);
	}
	
////// Common Tests and Operations ///////
    
	public void checkXoValidity() throws XoValidityException {
	}

	/**
	 * Decides which properties are written out: mostly only those that differ from a default. For
	 * example, rootVisible is written only when the root is hidden, alignments only when not 0.5,
	 * and sizes only when explicitly set. Opaque, font, colours and border are never written, and
	 * unknown or null names give false.
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		if(propertyName==null)
			return false;
		if(propertyName.equals("renderer"))
			return getRenderer()!=null ? true : false;
		else if(propertyName.equals("editor"))
			return getEditor()!=null ? true : false;
		else if(propertyName.equals("name"))
			return getName()!=null ? true : false;
    	else if(propertyName.equals("rootVisible"))
    		return isRootVisible() ? false : true;
    	else if(propertyName.equals("opaque"))
			return false;
		else if(propertyName.equals("font"))
			return false;
		else if(propertyName.equals("foreground"))
			return false;
		else if(propertyName.equals("background"))
			return false;
		else if(propertyName.equals("border"))
			return false;
		else if(propertyName.equals("styleId"))
			return getStyleId()!=null ? true : false;
    	else if(propertyName.equals("preferredSize"))
    		return getPreferredSize()!=null && isPreferredSizeSet() ? true : false;
    	else if(propertyName.equals("minimumSize"))
    		return getMinimumSize()!=null && isMinimumSizeSet() ? true : false;
    	else if(propertyName.equals("maximumSize"))
    		return getMaximumSize()!=null && isMaximumSizeSet() ? true : false;
    	else if(propertyName.equals("alignmentX"))
    		return getAlignmentX() != 0.5f ? true : false;
    	else if(propertyName.equals("alignmentY"))
    		return getAlignmentY() != 0.5f ? true : false;
    	else if(propertyName.equals("toolTipText"))
    		return getToolTipText()!=null ? true : false;
		else
			return false;
	}
	
	/**
	 * Copies appearance and identification properties but not the root node, the parent or the
	 * data model instance. Sizes are copied only when explicitly set, so computed sizes are not
	 * frozen into the clone. All copies share one try block, so a veto would skip the remaining
	 * ones.
	 */
	public Object clone() {
		ImlTree theClone = new ImlTree();
		try {
			theClone.setRenderer(getRenderer());
			theClone.setEditor(getEditor());
			theClone.setName(getName());
			theClone.setOpaque(isOpaque());
			theClone.setRootVisible(isRootVisible());
			theClone.setFont(getFont());
			theClone.setForeground(getForeground());
			theClone.setBackground(getBackground());
			theClone.setStyleId(getStyleId());
			theClone.setVisible(isVisible());
	    	if(isPreferredSizeSet())
	    		theClone.setPreferredSize(getPreferredSize());
	    	if(isMinimumSizeSet())
	    		theClone.setMinimumSize(getMinimumSize());
	    	if(isMaximumSizeSet())
	    		theClone.setMaximumSize(getMaximumSize());
	    	theClone.setAlignmentX(getAlignmentX());
	    	theClone.setAlignmentY(getAlignmentY());
	    	theClone.setBorder(getBorder());
	    	theClone.setToolTipText(getToolTipText());
		} catch (PropertyVetoException pve) {    		
		}
		return theClone;
	}

////// Getters/Setters for XoComposite Properties //////

	/**
	 * @return the xoContentModel
	 */
	public XoContentModel getXoContentModel() {
		// No content model is provided; which children are accepted is decided by
		// isXoObjectWelcome.
		return null;
	}

	/**
	 * @return the its containedList
	 */
	public XoObject[] getXoChildren() {
		// Returns a fresh array of length 0 or 1.
		if( rootObject!=null )
			return new XoObject[] { rootObject };
		else
			return new XoObject[0];
	}

	/**
	 * @return the its containedList
	 */
	public XoObject getXoChildren(int i) throws ArrayIndexOutOfBoundsException {
		// Only index 0 is valid, and only with a root; an index of 1, or any index on an empty
		// tree, throws.
		if( i==0 && rootObject!=null )
			return rootObject;
		else
			throw new ArrayIndexOutOfBoundsException(i);
	}


	/**
	 * child_before is ignored and 0 is always returned, since the only slot is the root. A second
	 * add fails the welcome test and throws code 2, and a null child throws code 1.
	 */
	public int addXoChild(XoObject child, int child_before) throws XoException {
		if( child==null )
			throw new XoException( (short) 1,"null child argument");
		else if( !isXoObjectWelcome(child, child_before) )
			throw new XoException( (short) 2,child.toString() );
		
		// Add the reference to the contained object
		rootObject = (ImlTreeNode)child;
		// The tree registers on the root so that nested changes, forwarded up by the nodes, reach
		// childAdded, childRemoved and propertyChange. The model root is then replaced and
		// reloaded so the JTree drops any cached structure.
		rootObject.addXoContainerListener(this);
		rootObject.addPropertyChangeListener(this);
		((DefaultTreeModel)treeModel).setRoot(rootObject);
		((DefaultTreeModel)treeModel).reload();

		// Because it is a weak link no waranty for the inverse
		child.setXoParent( this );
		return 0;
	}

	public void addXoContainerListener(XoContainerListener listener) {
		containerSupport.addXoContainerListener(listener);
	}

	public int getXoChildrenCount() {
		if( rootObject!=null )
			return 1;
		else
			return 0;
	}

	/**
	 * The index is ignored. Only an ImlTreeNode is accepted, and only while there is no root.
	 */
	public boolean isXoObjectWelcome(XoObject child, int index) {
		if( ! ( child instanceof ImlTreeNode ) )
			return false;
		else if( rootObject!=null )
			return false;
		else
			return true;		
	}

	public XoContainerListener[] getXoContainerListeners() {
		return containerSupport.getXoContainerListeners();
	}

	/**
	 * Any index removes the root; it throws only when the tree is empty. The listeners are removed
	 * first so the detached node stops updating this tree, then the model is emptied and reloaded.
	 */
	public XoObject removeXoChild(int child_index) throws ArrayIndexOutOfBoundsException {
		if( rootObject==null )
			throw new ArrayIndexOutOfBoundsException(child_index);
		rootObject.removeXoContainerListener(this);
		rootObject.removePropertyChangeListener(this);
		((DefaultTreeModel)treeModel).setRoot(null);
		((DefaultTreeModel)treeModel).reload();
		
		ImlTreeNode child = rootObject;
		rootObject = null;
		return child;
	}

	public void removeXoContainerListener(XoContainerListener listener) {
		containerSupport.removeXoContainerListener(listener);
	}

	/**
	 * The event's container is the object that gained the child. A new node is announced at its
	 * position among node children only, with cells not counted: a node holding a cell, node A and
	 * a new node B gives index 1. A new cell repaints its node. A data container added to a cell
	 * repaints the cell's parent node.
	 */
	public void childAdded(XoContainerEvent ev) {
		XoObject child = ev.getChild();
		if(child instanceof ImlTreeNode) {
			int index = getIndexOfChild(ev.getContainer(), child);
			((DefaultTreeModel)treeModel).nodesWereInserted(	(ImlTreeNode)ev.getContainer(),
																new int[] {index});
		}
		else if(child instanceof ImlTreeCell) {
			((DefaultTreeModel)treeModel).nodeChanged((ImlTreeNode)ev.getContainer());
		}
		else if(child instanceof ImlDataContainer) {
			((DefaultTreeModel)treeModel).nodeChanged((ImlTreeNode)ev.getContainer().getXoParent());
		}
	}

	public void childRemoved(XoContainerEvent ev) {
		XoObject child = ev.getChild();
		if(child instanceof ImlTreeNode) {
			// The position can no longer be computed once the child is gone, so this reads the
			// index the parent node recorded in removeXoChild before removing it.
			int index = ((ImlTreeNode)ev.getContainer()).lastRemoveIndex();
			((DefaultTreeModel)treeModel).nodesWereRemoved(	(ImlTreeNode)ev.getContainer(),
															new int[] {index},
															new Object[] {child});			
		}
		else if(child instanceof ImlTreeCell) {
			((DefaultTreeModel)treeModel).nodeChanged((ImlTreeNode)ev.getContainer());
		}
		else if(child instanceof ImlDataContainer) {
			((DefaultTreeModel)treeModel).nodeChanged((ImlTreeNode)ev.getContainer().getXoParent());
		}
	}

	/**
	 * Chooses which tree node to repaint from the event source: a node repaints itself, and a cell
	 * repaints its parent. A data container repaints its grandparent, only when that is an
	 * ImlTreeNode. A selected flag changed by the selection listener also lands here and repaints
	 * that node.
	 */
	public void propertyChange(PropertyChangeEvent ev) {
		Object source = ev.getSource();
		if(source instanceof XoObject) {
			XoObject xo = (XoObject)source;
			if(xo instanceof ImlTreeNode) {
				((DefaultTreeModel)treeModel).nodeChanged((ImlTreeNode)xo);
			}
			else if(xo instanceof ImlTreeCell) {
				((DefaultTreeModel)treeModel).nodeChanged((ImlTreeNode)xo.getXoParent());
			}
			else if(xo instanceof ImlDataContainer) {
				XoContainer parent = xo.getXoParent().getXoParent();
				if(parent instanceof ImlTreeNode) {
					((DefaultTreeModel)treeModel).nodeChanged((ImlTreeNode)parent);				
				}
			}
		}
	}
	
	/**
	 * helper to get a child index in an ImlTreeNode.
	 */
	private int getIndexOfChild(Object parent, Object child) {
		// The position comes from ImlTreeNode.getIndex, which compares by identity among node
		// children only. It is -1 when either argument is not a node.
		if(parent instanceof ImlTreeNode && child instanceof ImlTreeNode) {
			int index = ((ImlTreeNode)parent).getIndex((ImlTreeNode)child);
			return index;
		}
		else
			return -1;
	}
	
////////////////////////////////////////////////////////////////////////////////
// Private Class to Deal with a rendering of Data Containers
////////////////////////////////////////////////////////////////////////////////
    
	private static class ImlTreeCellRenderer extends DefaultTreeCellRenderer {
		
		public ImlTreeCellRenderer() {
		}

		/**
		 * The superclass call runs first so that selection state, border, font and foreground are
		 * set before they are copied. If the node's first cell holds a data container, that
		 * container's component is returned, styled like the label; otherwise the default label is
		 * returned.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			ImlTreeNode node = (ImlTreeNode)value;
			ImlTreeCell[] cells = node.getChildrenCells();
			// only the first cell is rendered, the others are ignored.
			if(cells.length>0 && cells[0].getXoChildrenCount()>0) {						
					JComponent component = ImlUtilities.getDataContainerComponent((ImlDataContainer)cells[0].getXoChildren(0));
					// Made opaque so the selection or non-selection background set below is
					// actually painted.
					component.setOpaque(true);
					component.setBorder(getBorder());
					if(selected)
						component.setBackground(getBackgroundSelectionColor());
					else
						component.setBackground(getBackgroundNonSelectionColor());
					component.setFont(getFont());
					component.setForeground(getForeground());
					return component;
			}
			return this;
		}
		
	}
    
////////////////////////////////////////////////////////////////////////////////
// Transient Stuff
////////////////////////////////////////////////////////////////////////////////

	private boolean selEventDisabled = false;
	
}
