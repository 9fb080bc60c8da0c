/*
 * Makes a Swing list act as an Xotic container whose children are ImlListItemCell objects. The
 * cells are held in the same DefaultComboBoxModel that the list displays. addXoChild and
 * removeXoChild edit that model and attach or detach this list as a property listener on each
 * cell. Selection runs both ways: valueChanged copies the list's selection into each cell's
 * selected flag, propertyChange copies a cell's "selected" change into the selection model, and
 * inhibeEvent stops the two from feeding each other. The other members fire change events for
 * edited properties and report which properties isXoPropertyToWrite accepts.
 */
package com.velvotix.xotics.dialect.iml.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.event.XoContainerEventSupport;
import com.velvotix.xotics.datamodel.event.XoContainerListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
* This class inherits from <code>JList</code> and implements <code>XoContainer</code>.
*/
public class ImlList extends JList implements XoContainer, ListSelectionListener, PropertyChangeListener {
    
    // PRIVATE ATTRIBUTES
    
    private XoDMInstance      dmInstance;
    private XoContainer       xoParent;
    private String            xmlLocalName;
    private String            xmlNameSpace;
    /**
     * Starts at 1; only setXmlWhiteSpace changes it, and only when no listener vetoes the change.
     */
    private byte              xmlWhiteSpace = 1 ;
    /**
     * Keeps the registered XoContainerListeners; the add, remove and get listener methods all
     * delegate to it.
     */
    protected XoContainerEventSupport containerSupport = new XoContainerEventSupport (this);
    private String            styleId;
    private String            title;
    /**
     * The single store of the cells: it is the list's display model, and it is also what the child
     * getters, the child count, removal and the index lookup in propertyChange read.
     */
    private DefaultComboBoxModel model;
    /**
     * Internal flag to avoid infinite feedback when synchronize the selection state
     * between the list and its cells.
     */
    private boolean inhibeEvent = false;
    
    
    // PUBLIC CONSTRUCTOR METHOD
    
    public ImlList() {
        
        super ();
        
        // Set Name Space and Local Name Xotic properties values
        setXmlNameSpace("http://www.velvotix.com/IML/iml400.dtd");
        setXmlLocalName("list");
        
        // The model is created before setModel so that the field and the list share one instance.
        // Listening to its own selection is what drives valueChanged.
        model = new DefaultComboBoxModel ();
        this.setModel (model);
        this.setCellRenderer (new ImlListItemRenderer ());
        this.addListSelectionListener (this);
    }
    
    
    // PUBLIC REFLECTION HELPER METHODS
    
    /**
    * Always return false (see {@link XoObject#equalsXoObject}).
    */
    public boolean equalsXoObject(XoObject anObj) {
        
        // Reports no match for any argument, this list included.
        return false;
    }
    
    
    // PUBLIC "PROPERTY CHANGE" SUPPORT METHODS
    
    /**
    * Returns the locale of this component, or null if it can't be determined.
    */
    public Locale getLocale() {
        // Component.getLocale throws when no locale is set and there is no parent to inherit one
        // from; the catch turns that case into null.
        try {
            return super.getLocale();
        }
        catch (Exception theException) {
            return null;
        }
    }
    
    
    /**
    * Overidden in order to fire a "name" property change event.
    */
    public void setName (String someName) {        
        // The old name is read before the change so the event carries both the previous and the
        // new value.
        String previousName = super.getName();
        super.setName (someName);
        firePropertyChange ("name", previousName, someName);
    }
    
    
     /**
    * Overidden in order to fire an "alignmentX" property change event.
    */
    public void setAlignmentX (float someValue) {
        // Same pattern as setName, with both floats boxed as Float values for the event.
        float previousAlignmentX = super.getAlignmentX();
        super.setAlignmentX (someValue);
        firePropertyChange ("alignmentX",
                            new Float (previousAlignmentX),
                            new Float (someValue));
    }
    
    
    /**
    * Overidden in order to fire an "alignmentY" property change event.
    */
    public void setAlignmentY (float someValue) {
        float previousAlignmentY = super.getAlignmentY();
        super.setAlignmentY (someValue);
        firePropertyChange ("alignmentY",
                            new Float (previousAlignmentY),
                            new Float (someValue));
    }
    
    
     /**
    * Overidden in order to fire a "toolTipText" property change event.
    */
    public void setToolTipText (String someValue) {
        String previousToolTipText = super.getToolTipText();
        super.setToolTipText (someValue);
        firePropertyChange ("toolTipText",
                            previousToolTipText,
                            someValue);
    }
    
    
    // PUBLIC XoTIC MODEL GETTER AND SETTER METHODS
    
    public byte getXmlWhiteSpace () {
        return xmlWhiteSpace;
    }
    
    
    /**
     * Listeners can veto: if fireVetoableChange throws PropertyVetoException, the method exits
     * before the field changes and no change event is sent.
     */
    public void setXmlWhiteSpace (byte someWhiteSpace)
    throws PropertyVetoException {
        
        byte previousValue = xmlWhiteSpace;
        fireVetoableChange ("xmlWhiteSpace",
                            new Byte (previousValue),
                            new Byte (someWhiteSpace));
        xmlWhiteSpace = someWhiteSpace;
        firePropertyChange ("xmlWhiteSpace",
                            previousValue,
                            someWhiteSpace);
    }
    
    
    public String getXmlLocalName () {
        return this.xmlLocalName;
    }
    
    
    public void setXmlLocalName (String aName) {
        this.xmlLocalName = aName;
    }
    
    
    public String getXmlNameSpace () {
        return this.xmlNameSpace;
    }
    
    
    public void setXmlNameSpace (String aNameSpace) {
        this.xmlNameSpace = aNameSpace;
    }
    
    
    public XoContainer getXoParent () {        
        return this.xoParent;
    }
    
    
    public void setXoParent (XoContainer aParentXoObject) {
        this.xoParent = aParentXoObject;
    }
    
    
    public XoDMInstance getXoDMInstance () {
        
        return this.dmInstance;
    }
    
    
    public void setXoDMInstance (XoDMInstance dmInstance) {
        
        this.dmInstance = dmInstance;
    }
    
    
    /**
     * Ignores its argument; nothing in this class depends on it.
     */
    public void setIntegrated(boolean isIntegrated) {
    }
    
    
    public String getStyleId() {        
        return this.styleId;
    }
    
    
    /**
     * Vetoable like setXmlWhiteSpace, so a veto leaves styleId unchanged.
     */
    public void setStyleId(String aStyleId)
    throws PropertyVetoException {
        
        String previousValue = this.styleId;
        fireVetoableChange ("styleId", previousValue, aStyleId);
        this.styleId = aStyleId;
        firePropertyChange ("styleId", previousValue, aStyleId);
    }
    
    
    public String getTitle() {        
        return this.title;
    }
    
    
    /**
     * Unlike styleId, the title cannot be vetoed; listeners only hear about the change after it is
     * made.
     */
    public void setTitle(String aTitle) {
        
        String previousValue = this.title;
        this.title = aTitle;
        firePropertyChange ("title", previousValue, aTitle);
    }
    
    
    // PUBLIC CHECKER METHOD
    
    public void checkXoValidity ()
    throws XoValidityException {
    } 
    
    
    /**
     * Decides per property name whether its value is written. name, title, styleId and toolTipText
     * are written when non-null. preferredSize, minimumSize and maximumSize are written only when
     * set explicitly, and the last two also only when they differ from the ImlConstants bounds.
     * The alignments are written when they are not 0.5f. opaque, font, the colours, border, a null
     * name and any unknown name are never written.
     */
    public boolean isXoPropertyToWrite(String aPropertyName) {
        
        if (aPropertyName == null) {
            
            return false;
            
        } else if (aPropertyName.equals("name")) {
            
            if (this.getName() != null ) {
                
                return true;
            } else {
                return false;                
            }         
        } else if (aPropertyName.equals("opaque")) {
            
            return false;
            
        } else if (aPropertyName.equals("font")) {
            
            return false;
            
        } else if (aPropertyName.equals("foreground")) {
            
            return false;
            
        } else if (aPropertyName.equals("background")) {
            
            return false;
            
        } else if (aPropertyName.equals("border")) {
            
            return false;
            
        } else if (aPropertyName.equals("title")) {
            
            if (this.getTitle() != null) {
                
                return true;
            } else {                
                return false;
            }
        } else if (aPropertyName.equals("styleId")) {
            
            if (this.getStyleId() != null) {
                
                return true;
            } else {                
                return false;
            }
        } else if (aPropertyName.equals("preferredSize")) {
            
            if ( this.getPreferredSize() != null
            && this.isPreferredSizeSet()) {
                
                return true;
            } else {
                
                return false;
            }
        } else if (aPropertyName.equals("minimumSize") ) {
            
            if (this.getMinimumSize() != null
            && this.isMinimumSizeSet()
            && !this.getMinimumSize().equals(ImlConstants.MIN_SIZE)) {
                
                return true;
            } else {
                
                return false;
            }
        } else if (aPropertyName.equals("maximumSize") ) {
            
            if ( this.getMaximumSize() != null
            && this.isMaximumSizeSet()
            && !this.getMaximumSize().equals (ImlConstants.MAX_SIZE)) {
                
                return true;
            } else {
                
                return false;
            }
        } else if (aPropertyName.equals("alignmentX")) {
            
            // 0.5f is what Component reports when no alignment was set, so only a changed
            // alignment is written. For example, setAlignmentX(0f) makes this true, and
            // setAlignmentX(0.5f) makes it false again.
            if (this.getAlignmentX() != 0.5f) {
                
                return true;
            } else {
                
                return false;
            }
        } else if (aPropertyName.equals("alignmentY")) {
            
            if (this.getAlignmentY() != 0.5f) {
                
                return true;
            } else {
                
                return false;
            }
        } else if (aPropertyName.equals("toolTipText")) {
            
            if (this.getToolTipText() != null) {
                
                return true;
            } else {
                
                return false;
            }
            
        } else {
            
            return false;
        }
    }
    
    
    // PUBLIC INSTANCE CLONING METHOD
    
    public Object clone() {
        
        // The copy starts with its own empty model, so no cells, parent or data model instance are
        // carried over; only the properties set below are copied.
        ImlList theClone = new ImlList();
        
        // A veto from any setter below would skip the remaining setters and still return the
        // partly filled clone.
        try {
            theClone.setName (getName());
            theClone.setOpaque (isOpaque());
            theClone.setFont (getFont());
            theClone.setTitle (getTitle());
            theClone.setForeground (getForeground());
            theClone.setBackground (getBackground());
            theClone.setStyleId (getStyleId());
            theClone.setVisible (isVisible());
            // Sizes are copied only when set explicitly; otherwise the clone keeps computing them
            // itself, as the original does.
            if (isPreferredSizeSet()) {
                theClone.setPreferredSize (getPreferredSize());
            }
            if (isMinimumSizeSet()) {
                theClone.setMinimumSize (getMinimumSize());
            }
            if (isMaximumSizeSet()) {
                theClone.setMaximumSize (getMaximumSize());
            }
            theClone.setAlignmentX (getAlignmentX());
            theClone.setAlignmentY (getAlignmentY());
            theClone.setBorder (getBorder());
            theClone.setToolTipText (getToolTipText());
        } catch (PropertyVetoException theException) {
            
            // Should never happen
        }
        return theClone;
    }
    
    
    // PUBLIC XOCONTAINER AND XOCONTAINERLISTENER INTERFACES IMPLEMENTATION METHODS
    
    public XoContentModel getXoContentModel() {
        
        return null;
    }
    
    
    public XoObject[] getXoChildren() {
        
        // Each model element is cast to XoObject, so every element must implement it; an empty
        // model yields an empty array.
        int elementCount = model.getSize();
        XoObject[] cells = new XoObject [elementCount];
        for (int i = 0; i < elementCount; i++) {
            cells [i] = (XoObject) model.getElementAt(i);
        }
        return cells;
    }
    
    
    public XoObject getXoChildren(int anIndex)
    throws ArrayIndexOutOfBoundsException {
        
        // DefaultComboBoxModel returns null for an index outside 0 to size-1 rather than throwing.
        return (XoObject) model.getElementAt (anIndex);
    }
    
    
    public int addXoChild(XoObject anXoObject, int anIndex)
    throws XoException {
        
        // The child argument has to be specified
        if (anXoObject == null) {
            
            // Error code 1 marks a missing child.
            throw new XoException((short) 1,
                                  "null child argument");
        }
        
        // The child argument type has to be directly welcomed by this XoContainer
        if (!isXoObjectWelcome(anXoObject, anIndex)) {
            
            // Error code 2 marks a child this list does not accept; the message is the child's
            // toString.
            throw new XoException((short) 2, anXoObject.toString());
        }
        
        // An index from 0 to size-1 inserts there; any other index, including -1 or one past the
        // end, appends and returns the old size. For example, with 3 cells, index 1 inserts at 1
        // and returns 1, while index 7 appends at 3 and returns 3.
        int insertionIndex = model.getSize();
        if (anIndex >= 0 && anIndex < insertionIndex) {
            insertionIndex = anIndex;
            model.insertElementAt (anXoObject, insertionIndex);
        } else {
            model.addElement (anXoObject);
        }
        
        try {
            // Listening to the cell lets propertyChange mirror its "selected" flag into the list.
            // Any exception here or from the refresh is dropped, and the cell stays in the model.
            anXoObject.addPropertyChangeListener (this);
            invalidate();
            validate();
            repaint();
        }
        catch (Exception e) {
        }    
        
        // We record that the parent of the added XoObject is this
        anXoObject.setXoParent (this);
        
        return insertionIndex ;
    }
    
    
    public void addXoContainerListener(XoContainerListener aListener) {
        
        containerSupport.addXoContainerListener(aListener);
    }
    
    
    public int getXoChildrenCount() {
        
        return model.getSize();
    }
    
    
    /**
     * Only ImlListItemCell objects are accepted; the index is not consulted.
     */
    public boolean isXoObjectWelcome(XoObject anXoObject, int anIndex) {
        
        if (anXoObject instanceof ImlListItemCell) {
            
            return true;
        } else {
            
            return false;
        }
    }
    
    
    public XoContainerListener[] getXoContainerListeners() {
        
        return containerSupport.getXoContainerListeners();
    }
    
    
    public XoObject removeXoChild(int anIndex)
    throws ArrayIndexOutOfBoundsException {
         
        // Any index at or past the size throws; for example, index 2 with 2 cells.
        if (model.getSize() > anIndex) {
            XoObject removedCell = getXoChildren (anIndex);
            // The cell is detached before removal so that its later selection changes no longer
            // reach this list's selection model.
            removedCell.removePropertyChangeListener (this);
            model.removeElementAt(anIndex) ;
            try {
                invalidate();
                validate();
                repaint();
            }
            catch (Exception e) {
            }
            return removedCell;
        } else {
            throw new ArrayIndexOutOfBoundsException (anIndex);
        }
    }
    
    
    public void removeXoContainerListener (XoContainerListener aListener) {
        
        containerSupport.removeXoContainerListener(aListener);
    }
    
    
    // PUBLIC "LIST SELECTION" AND "CELL PROPERTY CHANGE" EVENTS LISTENING METHODS

    /**
     * Synchronized the multi-selection state in the list
     * with the state of the selection flag in its elements.
     **/
    public void valueChanged (ListSelectionEvent evt) {
        // inhibeEvent is raised before the cells are touched because each setSelected fires a
        // "selected" event back to propertyChange. Without the flag, that handler would write into
        // the selection model while it is still notifying.
        try {
            inhibeEvent = true;
            // The event's first and last indices bound the changed range, inclusive, and each cell
            // in that range takes the list's current state. For a selection move from index 1 to
            // 3, cells 1 and 2 become unselected and cell 3 becomes selected.
            for (int i = evt.getFirstIndex(); i <= evt.getLastIndex(); i++) {
                ImlListItemCell cell = (ImlListItemCell) model.getElementAt (i);
                cell.setSelected (isSelectedIndex (i));
            }
        }
        catch (Exception e) {
        }
        finally {
            // The flag is always lowered, even when a veto, a non-cell element or an index with no
            // element ends the loop early, so later cell events are handled again.
            inhibeEvent = false;
        }
    }
    
    
    /**
     * Synchronized the multi-selection state in the list
     * with the state of the selection flag in its elements.
     **/
    public void propertyChange (PropertyChangeEvent evt) {
        // The flag is set only while valueChanged copies selection into the cells; those echoes
        // are ignored here.
        if (inhibeEvent) {
            return;
        }
        if (evt.getPropertyName().equals ("selected")) {
            // The model locates the first element equal to the event source. -1 means the source
            // is not a cell of this list, so the event is ignored.
            int theIndex = model.getIndexOf (evt.getSource());
            if (theIndex == -1) {
                return;
            }
            // The new value must be a Boolean, which is what setSelected supplies.
            boolean selected = ((Boolean) evt.getNewValue()).booleanValue();
            ListSelectionModel selectionModel = this.getSelectionModel();
            if (selected) {
                // A one-index interval changes that index alone and leaves other selected rows in
                // place. The selection model then calls valueChanged, which writes the same value
                // back to the cell.
                selectionModel.addSelectionInterval (theIndex, theIndex);
            }
            else {
                selectionModel.removeSelectionInterval (theIndex, theIndex);
            }                        
        }
    }
}
