package com.velvotix.xotics.datamodel;

import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.datamodel.event.XoUndoableListener;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.URL;
import java.util.Map;

/**
 * A data-model instance: a tree of XoObject under a root, with locking, undo history, namespaces,
 * requests, resources and persistence. Most methods throw XoException, and its reason code tells
 * which rule was hit, e.g. READ_ONLY, DMI_LOCKED, DMI_NOT_OWNER, DMI_RELEASED or NOT_REQUESTABLE.
 */
public interface XoDMInstance extends XoNode, Cloneable {
	
	//-- events management 
	
	public void setUpdateHandler(XoUpdateHandler handler);
	/**
	 * The handler is told when an update is available. XoDefaultUpdateHandler answers by calling
	 * update() on the instance given to it.
	 */
	public XoUpdateHandler getUpdateHandler();
	/**
	 * XoDefaultUpdateHandler prints an XoException thrown here instead of passing it on.
	 */
	public void update() throws XoException;
	
	//-- locking management
	
	public void release() throws XoException;
	
	/**
	 * XoException.DMI_RELEASED is the reason code for using an instance that has been released.
	 */
	public boolean isReleased();
	
	/**
	 * Obtains an exclusive lock on this XoDMI.
	 * 
	 * @see #unlock()
	 * @see #isLocked()
	 * @see #isLockOwner()
	 */
	public void getLock();
	
	/**
	 * Releases the exclusive lock on this XoDMI.
	 * 
	 * @throws XoException if the lock can not be released
	 * @see #getLock()
	 * @see #isLocked()
	 */
	public void unlock() throws XoException;
	
	/**
	 * Returns <code>true</code> if the current thread is owner of the exclusive lock
	 * on this XoDMI
	 *  
	 * @see #getLock()
	 * @see #unlock()
	 * @see #isLocked()
	 * @return whether the current thread holds the lock on this instance
	 */
	public boolean isLockOwner();

	/**
	 * Returns <code>true</code> if this XoDMI is locked.
	 *  
	 * @see #getLock()
	 * @see #unlock()
	 * @see #isLockOwner()
	 * @return whether this instance is locked by a thread
	 */
	public boolean isLocked();

	/**
	 * 
	 * @return an int specifying the length of the update history (undo /redo)
	 */
	public int getHistorySize();
	
	/**
	 * Undoes the last action performed on this object.
	 * @throws XoException if the last action can not be undone
	 */
	public void undo() throws XoException;
	/**
	 * Redoes the last undone action performed on this object.
	 * @throws XoException if the last undone action can not be redone
	 */
	public void redo() throws XoException;
	
	/**
	 * Sets this XoDMInstance read only status.
	 * 
	 * @param readOnly if <code>true</code>, this instance can not be modified
	 * @throws XoException if the read only status can not be set
	 */
	public void setReadOnly(boolean readOnly) throws XoException;
	
	/**
	 * Returns whether or not this instance is read only.
	 * 
	 * @return whether or not modifications are denied on this instance
	 * @throws XoException if the read only status can not be read
	 */
	public boolean isReadOnly() throws XoException;
	
    /**
     * Sets the source URL for this instance.
     * 
     * @param sourceLocation source URL
     * @throws XoException if the source location can not be set
     */
    public void setSourceLocation(URL sourceLocation) throws XoException;
    /**
     * Returns the source URL for this instance.
     * 
     * @return the instance associated URL indicating its location 
     * @throws XoException if the source location can not be read
     */
    public URL getSourceLocation() throws XoException;
    
    public void setInsertDMLocation(boolean insert) throws XoException;
    public boolean isInsertDMLocation() throws XoException;
    
    /**
     * setDMLocation and getDMLocation pair a data-model name with a URL; getDMLocations returns
     * URLs only.
     */
    public URL[] getDMLocations() throws XoException;
    public URL getDMLocation(String name) throws XoException;
    public void setDMLocation(String dmName, URL location) throws XoException;

    /**
     * Sets the name of this data-model instance.
     * 
     * @param id the name to associate to this instance
     * @throws XoException if the name can not be set
     * @see #getInstanceName()
     */
    public void setInstanceName(String id) throws XoException;

    /**
     * Returns the name of this instance.
     * 
     * @return the instance name
     * @throws XoException if the name can not be read
     * @see #setInstanceName(String)
     */
    public String getInstanceName() throws XoException;
	
	/**
	 * Returns the list of referenced Ids registered on this instance.
	 * 
	 * @return a table of string containing the registered id references
	 * @throws XoException if the ids can not be read
	 * @see #getXoObjectById(String)
	 */
	public String [] getReferencedIds() throws XoException;
	
	/**
	 * Returns the Xotics object having the specified Id within this instance.
	 * 
	 * @param id a String
	 * @return an XO object
	 * @throws XoException if the lookup fails
	 * 
	 * @see #getReferencedIds()
	 */
	public XoObject getXoObjectById(String id) throws XoException;
	
	/**
	 * Returns the current root of this data model instance.
	 * 
	 * @return the root object
	 */
	public XoRoot getRoot() throws XoException;
	
	/**
	 * Returns the index of the specified child within this instance.
	 * 
	 * @param object the Xotics object whose index is to be returned
	 * @return an int which is the index of the specified object within this instance
	 * @throws XoException if the index can not be computed
	 */
	public int getIndexOfChild(XoObject object) throws XoException;
	
	/**
	 * Returns the XoRegistry to use with this XoDMInstance.
	 * 
	 * @return an XoRegistry implementation
	 */
	public XoRegistry getRegistry();
	
	/**
	 * Returns the XoEnvironment to use with this XoDMInstance. 
	 * 
	 * @return an XoEnvironment
	 */
	public XoEnvironment getEnvironment();
	
	/**
	 * Returns the encoding which applies to this instance.
	 *   
	 * @return an encoding name
	 * @see #setEncoding(String)
	 * @throws XoException if the encoding can not be read
	 */
	public String getEncoding() throws XoException;
	/**
	 * Sets the encoding which applies to this instance.
	 * 
	 * @param encoding an encoding name
	 * @see #getEncoding()
	 * @throws XoException if the encoding can not be set
	 */
	public void setEncoding(String encoding) throws XoException;
	
	/**
	 * Checks the validity of this instance.
	 * 
	 * @throws XoException if an inconsistency is encountered
	 */
	public void checkValidity() throws XoException;
	
	/**
	 * Checks the validity of the specified object tree.
	 * 
	 * @param object the root of the object hierarchy to check for
	 * @param inImportMode whether the check is performed in import mode
	 * @throws XoException if an error occurs while checking for the validity of this object hierarchy
	 * @see XoObject#checkXoValidity()
	 * @see #checkValidity()
	 */
	public void checkValidity(XoObject object, boolean inImportMode) throws XoException;
	
	/**
	 * Declared to throw XoException, so callers must handle a failed comparison as well as a false
	 * result.
	 */
	public boolean deepEquals(XoObject object1, XoObject object2) throws XoException; 

	/**
	 * Returns whether the specified XO object is contained in this instance.
	 * 
	 * @param xoObject the data model object to look up
	 * @throws XoException if the containment can not be checked
	 */
	public boolean contains (XoObject xoObject) throws XoException;

	/**
	 * Returns <code>true</code> if the specified child is contained within the
	 * specified container hierarchy.
	 * 
	 * @param container the suspected container
	 * @param child the object to look up
	 * @return whether the specified child is contained within the specified container 
	 */
	public boolean contains (XoObject container, XoObject child) throws XoException;	

	/**
	 * Returns whether or not the specified object can be added to the specified
	 * parent at the specified index within this instance.
	 * 
	 * @param parent the container to which the object should be added
	 * @param object the object to test
	 * @param index the addition position
	 * @return whether the specified addition is allowed in this instance context 
	 */
	public boolean isWelcome(XoContainer parent, XoObject object, int index) throws XoException;

	/**
	 * Prefix mappings: addNSMapping adds one, hasNSMapping tests for one and changeNSMapping
	 * rebinds a prefix to another URI.
	 */
	public void addNSMapping(String prefix, String uri) throws XoException;
	public boolean hasNSMapping(String prefix) throws XoException;
	public void changeNSMapping(String prefix, String uri) throws XoException;
	/** 
	 * Returns the namespace uri associated to the specified prefix.
	 */
	public String getNamespaceURI(String prefix) throws XoException;

	/**
	 * getNamespaceURI maps prefix to URI and getNSPrefix maps URI to prefix; this one takes no
	 * prefix.
	 */
	public String getRootNamespaceURI() throws XoException;
	
	/**
	 * 
	 * @return an array of String
	 */
	public String[] getNamespaceURIs() throws XoException;

	/**
	 * Reverse lookup of getNamespaceURI(String).
	 */
	public String getNSPrefix(String namespaceUri) throws XoException;
	
	/**
	 * Places another instance's content under the target container of this one. exportDMInstance
	 * goes the other way, from a root to a new instance.
	 */
	public void importDMInstance(XoDMInstance importedInstance, XoContainer target) throws XoException;
	
	/**
	 * Exports the specified root as a separate XoDMInstance.
	 * 
	 * @param container the root that should be exported
	 * @return the exported instance
	 */
	public XoDMInstance exportDMInstance(XoRoot container) throws XoException;

	/**
	 * Returns a clone of this instance.
	 * 
	 * @return a clone of this instance structure.
	 */
	public Object clone();

	/**
	 * The keepParent flag is the only difference between the two kinds of copy this yields.
	 */
	public XoObject cloneXoObject(XoObject xoObject, boolean keepParent)  throws XoException;

	/**
	 * Appends the specified object to the list of children of the specified XoContainer 
	 * within this hierarchy.
	 *
	 * @param child the object to add
	 * @param parent the container where adding should occur
	 * @return the added object
	 * @throws XoException if the child addition is not possible
	 */
	public XoObject addChild(XoObject child, XoContainer parent) throws XoException;
	
	/**
	 * Adds a specified child to the specified XoContainer at the specified position.
	 *
	 * @param child the object to add
	 * @param parent the container where adding should occur
	 * @param index the suggested index for the addition within the children list
	 * @return the added object
	 * @throws XoException if the child addition is not possible
	 */
	public XoObject addChild(XoObject child, XoContainer parent, int index) throws XoException;
	
	/**
	 * Removes the specified object from this data-model instance.
	 * 
	 * @param xoObject the XoObject to be removed
	 * @return the removed XoObject
	 * @throws XoException if the object can not be removed
	 */
	public XoObject remove(XoObject xoObject) throws XoException;

	// expressions management
	
	/**
	 * Returns whether this XoDMInstance can be requested.
	 * 
	 * @return whether or not requests can be evaluated against this XoDMInstance.
	 */
	public boolean isRequestable();
	/**
	 * Evaluates the specified request starting from the specified context node.
	 * 
	 * @param request an XPath expression to evaluate against this XoDMInstance
	 * @param context the XoNode from which the expression must be evaluated.
	 * @param parameters a map containing expression <b>String</b> keys associated to objects.
	 * @return a datatype object resulting from request evaluation
	 */
	public XoDataType request(String request, XoNode context, Map parameters) throws XoException;

	/**
	 * Evaluates the specified request starting from the specified context node in order to retrieve
	 * the matching nodes.
	 * 
	 * @param request an expression to evaluate within this XoDMInstance
	 * @param context the XoNode from which the expression must be evaluated.
	 * @param parameters a map containing expression <b>String</b> keys associated to objects.
	 * @return an array of matching nodes
	 */
	public XoNode[] requestXoNodes(String request, XoNode context, Map parameters) throws XoException;
	
	/**
	 * Returns the Class corresponding to the specified resource name.
	 * 
	 * @param resourceName a path to a class resource
	 * @return a loaded Class instance
	 * @throws XoException if an error occurred during the class resource retrieval
	 * @see #addResourceRef(URL)
	 * @see #getResourceURL(String)
	 */
	public Class getClassResource(String resourceName) throws XoException;
	
	/**
	 * Returns the URL corresponding to the specified resource name.
	 * 
	 * @param resourceName a path to a URL resource
	 * @return an URL pointing to the requested resource
	 * @throws XoException if an error occurred while looking up the requested resource
	 * @see #addResourceRef(URL)
	 * @see #getClassResource(String)
	 */
	public URL getResourceURL(String resourceName) throws XoException;
	
	/**
	 * Adds the specified resource location to this DM instance.
	 * 
	 * @param resourceURL a URL object specifying the resource location
	 * @throws XoException if an error occurred while adding the specified resource
	 */
	public void addResourceRef(URL resourceURL) throws XoException;
	
	/**
	 * Adds the resources of this data-model instance to the specified target instance.
	 * 
	 * @param target the XoDMInstance to which the resources of this one should be added
	 * @throws XoException if an error occurred while transferring the resources
	 */
	public void transferResourceRefs(XoDMInstance target) throws XoException;
	
	/**
	 * Listeners for undoable changes; the change kinds are the UNDOABLE_* codes of XoConstants.
	 */
	public void addXoUndoableListener(XoUndoableListener listener);
	public void removeXoUndoableListener(XoUndoableListener listener);

	//-- bean utilities :

	public void addPropertyChangeListener(PropertyChangeListener listener);
	/**
	 * Bean-style registration, separate from the XoUndoableListener and XoContainerListener sets.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener);

	/**
	 * Container listeners registered on the instance itself, beside those each XoContainer keeps.
	 */
	public void addXoContainerListener(XoContainerListener listener);
	public void removeXoContainerListener(XoContainerListener listener);	
	
	//-- persistence :
	public void save(URL url) throws IOException, XoException;
	/**
	 * Takes no target, unlike the URL, stream and writer forms.
	 */
	public void save() throws IOException,XoException;

	public void save(OutputStream stream) throws IOException,XoException;
	
	/**
	 * A Writer takes characters, so the byte encoding is chosen by whoever built the writer.
	 */
	public void save(Writer writer) throws IOException,XoException;
}
