/*
 * Holds one in-memory tree of Xo objects together with the namespace mappings, data model
 * locations, class resources and listeners that belong to it. Public reads and changes of the tree
 * go through synchronized methods that first call checkAccess and usually checkOwnership.
 * Structural changes pass through attachChild and remove, which keep the NodeTracker id index in
 * step and then notify the instance-wide container listeners followed by the parent's own
 * listeners, while setters fire PropertyChangeEvents. The UndoManager is registered as both kinds
 * of listener in the constructor, so it sees every change made this way. Queries run through a
 * DataModelEvaluator only when the instance was built requestable, and the save methods serialize
 * the tree as XML through writeNode.
 */
package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoClassLoader;
import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoDefaultUpdateHandler;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoLockedException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoPolymorph;
import com.velvotix.xotics.datamodel.XoPolymorphWrapper;
import com.velvotix.xotics.datamodel.XoRedirectException;
import com.velvotix.xotics.datamodel.XoRegistry;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoText;
import com.velvotix.xotics.datamodel.XoTextContainer;
import com.velvotix.xotics.datamodel.XoUpdateHandler;
import com.velvotix.xotics.datamodel.XoUtilities;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.datatype.XdtBidiMap;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.datamodel.dmdl.DmConstants;
import com.velvotix.xotics.datamodel.event.XoContainerEvent;
import com.velvotix.xotics.datamodel.event.XoContainerListener;
import com.velvotix.xotics.datamodel.event.XoUndoableListener;
import com.velvotix.xotics.datamodel.serialization.XoUrlConnection;
import com.velvotix.xotics.datamodel.serialization.XoWriter;
import com.velvotix.xotics.datamodel.xpath.model.XpmConstants;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyVetoException;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Besides the Java monitor taken by the synchronized methods, a separate cooperative lock
 * (lockOwner) lets one thread claim the instance across several calls with getLock and release it
 * with unlock.
 */
public final class DataModelInstance implements XoDMInstance {

	/**
	 * Filled by addNSMapping from the registry's catalog for each registered namespace, copied by
	 * exportDMInstance, looked up by name in getEntityId and handed to every XmlWriter on save.
	 */
	private XdtBidiMap entityCatalog;
	/**
	 * Thread that holds the cooperative lock, or null when free; while set, checkAccess throws
	 * XoLockedException for every other thread.
	 */
	private Thread lockOwner;
	
	/**
	 * Target of the no-argument save; while it is null that save throws instead of writing.
	 */
	private URL sourceLocation;
	/**
	 * When true and dmLocations is not empty, writeNode emits one "dmd" processing instruction per
	 * stored location while writing the root.
	 */
	private boolean insertDMLocation;
	private String instanceName;
	private String encoding;
	private XoRoot root;
	/**
	 * Maps a namespace reference to the URL of its data model; setDMLocation only accepts
	 * namespaces already in namespacePrefixes, and neither it nor addNSMapping stores the two
	 * built-in namespaces DmConstants.NS_REF and XpmConstants.NS_REF.
	 */
	private HashMap dmLocations;

	private DataModelRegistry registry;
	/**
	 * Forward direction maps namespace reference to prefix, reverse maps prefix back to namespace,
	 * which lets addNSMapping reject a prefix already taken; an empty prefix is written as the
	 * default xmlns declaration.
	 */
	private XdtBidiMap namespacePrefixes;
	private ArrayList propertyChangeListeners;
	private ArrayList containerListeners;
	/**
	 * Object index for the tree; also holds the read-only flag and performs the xop serialization
	 * in save.
	 */
	private NodeTracker idIndex;
	private XoClassLoader classLoader;
	
	/**
	 * Fixed at construction; it decides whether a request handler exists and therefore whether
	 * request and requestXoNodes work at all.
	 */
	private boolean requestable;
	/**
	 * Set in the finally block of release, so it becomes true even when cleanup throws.
	 */
	private boolean released = false;
	private DataModelEvaluator requestHandler;
	
	private UndoManager undoManager;
	/**
	 * Caches one PropertyEditor per editor class; getPropertyEditor creates and stores a new
	 * editor on every miss.
	 */
	private SoftValueCache editorCache;
	
	private XoUpdateHandler updateHandler;
	
	/**
	 * Builds an instance with no root; the root is supplied later through setRootObject. The
	 * chosen NodeTracker variant and the presence of the evaluator both follow the requestable
	 * flag.
	 */
	protected DataModelInstance(DataModelRegistry registry, boolean requestable, int undoableHistoryLimit)
	{
		this.registry = registry;
		this.requestable = requestable;
		entityCatalog = new XdtBidiMap();
		sourceLocation = null; insertDMLocation = false; 
		// The instance gets its own XoClassLoader created over the environment's loader, so URLs
		// added with addResourceRef stay local to this instance.
		classLoader = new XoClassLoader(this.registry.getEnvironment().getClassLoader());

		dmLocations = new HashMap();
		editorCache = new SoftValueCache();
		root = null;
		lockOwner = null;
		namespacePrefixes = new XdtBidiMap();
		propertyChangeListeners = new ArrayList();
		containerListeners = new ArrayList();
		if (requestable)
		{
			this.idIndex = NodeTracker.createIndexed(this);
			requestHandler = new DataModelEvaluator(idIndex, this);
		} else {
			this.idIndex = NodeTracker.createUnindexed(this);
			requestHandler = null;
		}
		// Default name is "DM" plus the identity hash code in hex, e.g. a hash code of 6699
		// (0x1a2b) gives "DM1a2b".
		instanceName = new StringBuffer("DM").append(Integer.toHexString(hashCode())).toString();
		encoding = "ISO-8859-1";
		
		// The undo manager is registered before any change can happen, and it is first in both
		// listener lists, so it receives each property and container event ahead of listeners
		// added later.
		undoManager = new UndoManager(this, undoableHistoryLimit);
		addPropertyChangeListener(undoManager);
		addXoContainerListener(undoManager);
		
		// set up default update handler
		setUpdateHandler(new XoDefaultUpdateHandler());
		
	}
    
    /**
     * Requires a non-null handler because it is immediately told which instance it serves;
     * exportDMInstance gives every clone its own cloned handler through this method.
     */
    public synchronized void setUpdateHandler(XoUpdateHandler updateHandler)
    {
    	this.updateHandler = updateHandler;
    	this.updateHandler.setXoDMInstance(this);
    }
    
    public synchronized XoUpdateHandler getUpdateHandler()
    {
    	return updateHandler;
    }

    public synchronized void update() throws XoException
    {
    	
    }
	
	/**
	 * checkAccess runs first, so a call from a non-owning thread while locked, or a second call
	 * after release, throws before anything is touched. Each Throwable during cleanup is
	 * swallowed; afterwards every method that calls checkAccess throws XoException.
	 */
	public synchronized void release() throws XoException
	{
		checkAccess();
		// A failure in the root's own release hook is ignored so that the tree is still detached
		// below.
		try { root.xoRelease(); } catch (Throwable th) { }
		// Detaching happens before the fields are cleared; once root is null, methods that bypass
		// checkAccess and use the root would no longer find a tree.
		try { releaseChildren(root); // release whole tree
		editorCache = null;
		classLoader = null;
		namespacePrefixes = null;
		undoManager = null;
		root = null; } catch (Throwable th) { 
			// ignore all throwable during release
		} finally {
			released = true;
		}
	}
	
	public synchronized boolean isReleased()
	{
		return released;
	}
	
	
	/**
	 * Depth-first walk that clears each object's instance before visiting its children. An
	 * exception from one child's own detach call ends the loop over that container's remaining
	 * children, but it is caught there, so siblings higher up are still visited.
	 */
	private void releaseChildren(XoObject obj)
	{
		obj.setXoDMInstance(null);
		if (obj instanceof XoContainer) { try {
		XoObject[] ch = ((XoContainer) obj).getXoChildren();
		for (int i = 0; i < ch.length; i++)
		{
			releaseChildren(ch[i]);
		} } catch (Throwable th) { }
		}
	}
	
	// ---------------------
	// Lock Management
	// ---------------------	
	
	public synchronized void getLock()
	{
		// Re-entrant only in the sense that the owner returns at once; nested getLock calls are
		// not counted, so a single unlock frees the lock.
		if (Thread.currentThread() == lockOwner) return;
		// The condition is re-checked after each wake-up because another waiting thread may have
		// taken the lock first; wait releases the monitor so that unlock can run meanwhile, and
		// interrupts are ignored.
		while (lockOwner != null)
		{
			try
			{
				wait();
			} catch (InterruptedException ie) { }
		}
		lockOwner = Thread.currentThread();
	}
	
	/**
	 * Through checkAccess only the owner can unlock a held lock, and a released instance can no
	 * longer be unlocked. notify wakes a single thread blocked in getLock.
	 */
	public synchronized void unlock() throws XoException
	{
		checkAccess();
		lockOwner = null;
		notify();
	}
	
	public synchronized boolean isLockOwner()
	{
		if (Thread.currentThread() == lockOwner) return true;
		return false;
	}
	
	public synchronized boolean isLocked()
	{
		if (lockOwner != null) return true;
		return false;
	}	
	
	/**
	 * Lock is checked before the released flag, so another thread calling into a locked, released
	 * instance sees XoLockedException. When nobody holds the lock every thread passes the first
	 * test.
	 */
	private void checkAccess() throws XoException
	{
		if (isLocked() && !isLockOwner()) throw new XoLockedException(lockOwner.getName(), 
			Thread.currentThread().getName());
		if (isReleased()) throw new XoException((short) 18, "");
	}
	
	
	// ---------------------
	// Undo Management
	// ---------------------	
	
	protected void markUndoPoint()
	{
		undoManager.enable();
	}
	
	/**
	 * Returns the configured history limit, not the number of steps currently recorded;
	 * exportDMInstance uses it to give the clone the same limit.
	 */
	public synchronized int getHistorySize()
	{
		return undoManager.getLimit();
	}
	
	public synchronized void undo() throws XoException
	{
		checkAccess();
		undoManager.undo();
	}
	
	public synchronized void redo() throws XoException
	{
		checkAccess();
		undoManager.redo();
	}
	
	
	// ---------------------
	// Instance Management
	// ---------------------
	
	public synchronized void setReadOnly(boolean readOnly) throws XoException
	{
		checkAccess();
		// The previous flag is captured first so the event carries both old and new values.
		boolean val = idIndex.isReadOnly();
		idIndex.setReadOnly(readOnly);
		firePropertyChanged(new PropertyChangeEvent(this, "readOnly", new Boolean(val), new Boolean(readOnly)));
	}
	
	public synchronized boolean isReadOnly() throws XoException
	{
		checkAccess();
		return idIndex.isReadOnly();
	}
	
	public synchronized void setSourceLocation(URL sourceLocation) throws XoException
	{
		checkAccess();
		URL old = this.sourceLocation;
		this.sourceLocation = sourceLocation;
		firePropertyChanged(new PropertyChangeEvent(this, "sourceLocation", old, this.sourceLocation));
	}
	
	public synchronized URL getSourceLocation() throws XoException
	{
		checkAccess();
		return sourceLocation;
	}
	
	public synchronized void setInsertDMLocation(boolean insert) throws XoException
	{
		checkAccess();
		boolean old = insertDMLocation;
		insertDMLocation = insert;
		firePropertyChanged(new PropertyChangeEvent(this, "insertDMLocation",
			new Boolean(old), new Boolean(insertDMLocation)));
	}
	
	public synchronized boolean isInsertDMLocation() throws XoException
	{
		checkAccess();
		return insertDMLocation;
	}
	
	/**
	 * Returns a new array in HashMap iteration order, so the position of a URL does not tell which
	 * namespace it belongs to.
	 */
	public synchronized URL[] getDMLocations() throws XoException
	{
		checkAccess();
		java.util.Collection coll = dmLocations.values();
		return (URL[]) coll.toArray(new URL[coll.size()]);
	}
	
	public synchronized URL getDMLocation(String nsref) throws XoException
	{
		checkAccess();
		if (nsref == null || nsref.equals("")) throw new XoException("ERR151", (short) 1,
			"null/empty nsref argument");
		return (URL) dmLocations.get(nsref);
	}
	
	/**
	 * Accepts only a non-empty namespace that is registered through addNSMapping and is not one of
	 * the two built-in namespaces; the location itself is stored without checks, null included.
	 */
	public synchronized void setDMLocation(String nsref, URL location) throws XoException
	{
		checkAccess();
		if (nsref == null || nsref.equals("")) throw new XoException("ERR151", (short) 1,
			"null/empty nsref argument");
		if (nsref.equals(DmConstants.NS_REF)
			|| nsref.equals(XpmConstants.NS_REF))
			throw new XoException("ERR191", (short) 1, new StringBuffer("NS '")
				.append(nsref).append("' can not be changed or set").toString());
		if (!namespacePrefixes.containsForwardKey(nsref)) throw new XoException("ERR151", (short) 1,
			new StringBuffer("NS '").append(nsref).append("' is not registered").toString());
		// The before and after arrays are both full snapshots, so listeners compare all locations
		// rather than one entry.
		URL[] old = getDMLocations();
		dmLocations.put(nsref, location);
		firePropertyChanged(new PropertyChangeEvent(this, "DMLocations", old, getDMLocations()));
	}
	
	
	public synchronized void setInstanceName(String name) throws XoException
	{
		checkAccess();
		String old = instanceName;
		instanceName = name;
		firePropertyChanged(new PropertyChangeEvent(this, "instanceName", old, instanceName));
	}
	
	/**
	 * The encoding is used as the charset name for the OutputStreamWriter in save and is passed to
	 * XmlWriter and XoWriter; an unknown name is not rejected here but surfaces at save time as
	 * UnsupportedEncodingException.
	 */
	public synchronized void setEncoding(String encoding) throws XoException
	{
		checkAccess();
		String old = this.encoding;
		this.encoding = encoding;
		firePropertyChanged(new PropertyChangeEvent(this, "encoding", old, this.encoding));
	}
	
	public synchronized String getInstanceName() throws XoException
	{
		checkAccess();
		return instanceName;
	}
	
	public synchronized String getEncoding() throws XoException
	{
		checkAccess();
		return encoding;
	}
	
	
	
	public synchronized String[] getReferencedIds() throws XoException
	{
		checkAccess();
		return idIndex.getIds();
	}
	
	public synchronized XoObject getXoObjectById(String id) throws XoException
	{
		checkAccess();
		return idIndex.getObjectById(id);
	}
	
	public synchronized XoRoot getRoot() throws XoException
	{
		checkAccess();
		return root;
	}
	
	/**
	 * Not synchronized and without access checks. With forceIdIndexing the root is added to the
	 * existing index, otherwise the index is initialized from this root; the field is assigned
	 * before indexing, so a failing index leaves the new root set. Non-XoException failures are
	 * wrapped as ERR169.
	 */
	protected void setRootObject(XoRoot newRoot, boolean forceIdIndexing) throws XoException
	{
		try { root = newRoot;
		if (forceIdIndexing) idIndex.addObject(root);
		else idIndex.initialize(root); } catch (Exception e) { 

			if (e instanceof XoException) throw (XoException) e;
			throw new XoRedirectException("ERR169", e, "unable to set root object");
		}
	}
	
	public synchronized int getIndexOfChild(XoObject child) throws XoException
	{
		checkAccess();
		checkOwnership(child);
		return XoUtilities.getIndexOfChild(child);
	}
	
	// ----------------
	// Navigation
	// ----------------
	
	public XoRegistry getRegistry()
	{
		return registry;
	}
	
	public XoEnvironment getEnvironment()
	{
		return registry.getEnvironment();
	}
	
	/**
	 * Returns null when the name is not in the merged catalog of the registered namespaces.
	 */
	protected java.lang.Integer getEntityId(String name)
	{
		return (java.lang.Integer) entityCatalog.getForward(name);
	}
	
	/**
	 * Validates in three stages: content models of the whole tree, then each rule the registry
	 * lists for the root namespace, then the root's own check. A rule passes only when its result
	 * is an XsdBoolean that is true, so a rule yielding a number or a node set fails; rules go
	 * through request, which throws ERR171 on a non-requestable instance.
	 */
	public synchronized void checkValidity() throws XoException
	{
		checkAccess();
		// validate this DM instance = all DM properties are true
		validateObject(root, true);
		
		ArrayList al = registry.getPropertyList(getRootNamespaceURI());
		int sz = al.size();
		String rule; XoDataType result; boolean val;
		for (int i = 0; i < sz; i++)
		{
			rule = (String) al.get(i);
			
			result = request(rule, null, null); val = false;
			if (result instanceof XsdBoolean) val = ((XsdBoolean)result).getBooleanValue();
			if (!val) throw new XoValidityException(this, new StringBuffer("could not validate the rule : " ).append(rule).toString());
		}
		
		// check custom validity
		root.checkXoDMInstanceValidity();
	}	
	
	
	
	/**
	 * checkOwnership lets objects without an instance through, so the extra null test rejects
	 * detached objects here.
	 */
	public synchronized void checkValidity(XoObject object, boolean recursive) throws XoException
	{
		checkAccess();
		checkOwnership(object);
		if (object.getXoDMInstance() == null) throw new XoException("ERR217", (short) 13, 
		"checked XO object doesn't belong to any DM instance");
		validateObject(object, recursive);
	}
	
	/**
	 * Only containers are checked. A container's own content model takes precedence over the
	 * registry's; when neither exists no check is made, but the children are still visited if
	 * recursive.
	 */
	private void validateObject(XoObject object, boolean recursive) throws XoException
	{
		
		if (object instanceof XoContainer)
		{
			XoContainer container = (XoContainer) object;
			
			// check content model
			ContentModel cm = (ContentModel) container.getXoContentModel();
			if (cm == null) cm = (ContentModel) registry.getContentModel(container);
			if (cm != null) cm.validate(container);
			
			if (recursive)
			{
				XoObject[] children = container.getXoChildren();
				for (int i = 0; i < children.length; i++)
					validateObject(children[i], true);
			}
		}
		
	}
	
	/**
	 * Compares equalsXoObject first; only object1's type decides whether children are compared,
	 * and then object2 must be a container with the same child count whose children match pairwise
	 * in order. Each recursive call repeats the access and ownership checks.
	 */
	public synchronized boolean deepEquals(XoObject object1, XoObject object2) throws XoException
	{
		checkAccess();
		checkOwnership(object1);
		checkOwnership(object2);
		if (!object1.equalsXoObject(object2)) return false;
		// check children
		if (object1 instanceof XoContainer)
		{
			if (!(object2 instanceof XoContainer)) return false;
			XoContainer xc1 = (XoContainer) object1;
			XoContainer xc2 = (XoContainer) object2;
			if (xc1.getXoChildrenCount() != xc2.getXoChildrenCount()) return false;
			XoObject[] ch1 = xc1.getXoChildren();
			XoObject[] ch2 = xc2.getXoChildren();
			for (int i = 0; i < ch1.length; i++)
				if (!deepEquals(ch1[i], ch2[i])) return false;
		}
		return true;
	}
	

	public synchronized boolean contains(XoObject object) throws XoException
	{
		return contains(object, root); // testing whole tree starting from root
	}

	/**
	 * The null test comes before checkAccess, so null arguments yield false even on a locked or
	 * released instance; ownership failures also give false instead of an exception.
	 */
	public synchronized boolean contains(XoObject object, XoObject parent) throws XoException
	{
		if (object == null || parent == null) return false;
		checkAccess();
		try
		{
			checkOwnership(object);
			checkOwnership(parent);
		} catch (XoException xoe)
		{
			return false;
		}
		return containsInSubtree(object, parent);
	}
	
	/**
	 * Depth-first search by identity (==), not by equalsXoObject; an object is counted as
	 * contained in itself.
	 */
	private boolean containsInSubtree(XoObject object, XoObject parent)
	{
		if (object == parent) return true;
		XoObject[] ch;
		if (parent instanceof XoContainer)
		{
			ch = ((XoContainer)parent).getXoChildren(); 
			for (int i = 0; i < ch.length; i++)
				if (containsInSubtree(object, ch[i])) return true;
		}
		return false;
		
	}

	/**
	 * Only the parent's ownership is checked. A polymorph wrapper is first resolved into the
	 * concrete object for this parent, so the container judges the real object; non-XoException
	 * failures become ERR143.
	 */
	public synchronized boolean isWelcome(XoContainer parent, XoObject object, int idx) throws XoException
	{
		if (parent == null || object == null) return false;
		checkAccess();
		checkOwnership(parent);
		if (object instanceof XoPolymorphWrapper)
			object = XoUtilities.getPolymorphObject(registry, 
			(XoPolymorphWrapper) object, parent);
		try { return parent.isXoObjectWelcome(object, idx); } catch (Throwable th) { 
			if (th instanceof XoException) throw (XoException) th;
			throw new XoRedirectException("ERR143", th, "unable to check whether child is welcome"); 
		}
	}
	
	/**
	 * Objects without any instance pass; only an object owned by a different instance is rejected
	 * with ERR156. A failure while reading the owner is wrapped as ERR155.
	 */
	private void checkOwnership(XoObject object) throws XoException
	{
		
		XoDMInstance odm = null;
		try { 
			odm = object.getXoDMInstance();
		} catch (Exception e)
		{
			if (e instanceof XoException) throw (XoException) e;
			throw new XoRedirectException("ERR155", e, "unable to get owner DM instance");
		}
		if (odm != null && odm != this) throw new XoException("ERR156", (short) 13, object.toString());
	}
	
	
	// ----------------
	// Utilities
	// ----------------
		
	public synchronized void addNSMapping(String nsref, String prefix) throws XoException
	{
		checkAccess();
		if (nsref == null || nsref.equals("") || prefix == null) throw new XoException("ERR140", (short) 1,
			"null argument");
		if (namespacePrefixes.containsForwardKey(nsref)) throw new XoException("ERR140", (short) 1,
			new StringBuffer("NS '").append(nsref).append("' is already registered").toString());
		if (namespacePrefixes.containsReverseKey(prefix))
		{
			String nss = (String) namespacePrefixes.getReverse(prefix);
			throw new XoException("ERR140", (short) 1,
				new StringBuffer("prefix '").append(prefix).append("' already registered for NS '").append(nss).append("'").toString());
		}
		// check dm registry for requested NS
		if (!registry.hasDataModel(nsref)) throw new XoException("ERR140", (short) 1,
			new StringBuffer("No DataModel loaded for NS '").append(nsref).append("'").toString());
		
		String[] old = getNamespaceURIs();		
		namespacePrefixes.putForward(nsref, prefix);
		// The namespace's entity catalog is merged into the instance catalog, so entries for later
		// namespaces can replace earlier ones with the same key.
		entityCatalog.putAll(registry.getEntityCatalog(nsref));
		if (!nsref.equals(DmConstants.NS_REF)
			&& !nsref.equals(XpmConstants.NS_REF))
			dmLocations.put(nsref, registry.getDMLocation(nsref));
		firePropertyChanged(new PropertyChangeEvent(this, "NamespaceURIs", old, getNamespaceURIs()));
	}
	
	public synchronized boolean hasNSMapping(String nsref) throws XoException
	{
		checkAccess();
		return namespacePrefixes.containsForwardKey(nsref);
	}
	
	/**
	 * Three outcomes: the prefix is already used by the same namespace, nothing changes and no
	 * event fires; it is used by another namespace, ERR141 is thrown; it is unused, the old prefix
	 * is removed and returned for the event before the new one is put.
	 */
	public synchronized void changeNSMapping(String newNsref, String newPrefix) throws XoException
	{
		checkAccess();
		if (newNsref == null || newPrefix == null) throw new XoException("ERR141", (short) 1,
			"null argument");
		if (!namespacePrefixes.containsForwardKey(newNsref))
			throw new XoException("ERR141", (short) 1,
				new StringBuffer("NS '").append(newNsref).append("' is not registered").toString());
		if (namespacePrefixes.containsReverseKey(newPrefix)) // prefix already used..
		{
			String nss = (String) namespacePrefixes.getReverse(newPrefix);
			if (!nss.equals(newNsref))
				throw new XoException("ERR141", (short) 1,
					new StringBuffer("prefix '").append(newPrefix).append("' already registered for NS '").append(nss).append("'").toString());
		} else // creation of a new prefix for an existing nsref (update case)
		{
			String old = (String) namespacePrefixes.removeForward(newNsref);
			namespacePrefixes.putForward(newNsref, newPrefix);
			firePropertyChanged(new PropertyChangeEvent(this, "NSPrefix", old, newPrefix));
		}
	}
	
	public synchronized String getNamespaceURI(String prefix) throws XoException
	{
		checkAccess();
		if (prefix == null) return null;
		return (String) namespacePrefixes.getReverse(prefix);
	}
	
	/**
	 * Requires a root; the namespace of the root element also selects the rule list in
	 * checkValidity.
	 */
	public synchronized String getRootNamespaceURI() throws XoException
	{
		checkAccess();
		return root.getXmlNameSpace();
	}
	
	public synchronized String[] getNamespaceURIs() throws XoException
	{
		checkAccess();
		Set keys = namespacePrefixes.forwardKeySet();
		return (String[]) keys.toArray(new String[keys.size()]);
	}
	
	public synchronized String getNSPrefix(String nsref) throws XoException
	{
		checkAccess();
		if (nsref == null) return null;
		return (String) namespacePrefixes.getForward(nsref);
	}
	
	/**
	 * The other instance clones its own root, so its access rules apply to that call; the deep
	 * clone is appended as the last child of parent and may arrive as a polymorph wrapper, which
	 * attachChild resolves against parent.
	 */
	public synchronized void importDMInstance(XoDMInstance dmi, XoContainer parent) throws XoException
	{
		checkAccess();
		checkOwnership(parent);

		XoObject dmiRootXo = dmi.getRoot();
		addChild(dmi.cloneXoObject(dmiRootXo, true), parent);
	}
	
	/**
	 * Builds an instance with the same registry, requestable flag and history limit, and copies
	 * evaluator state, namespace map, entity catalog, resource URLs and locations before the root.
	 * The new root is a deep clone of newRoot, indexed from scratch. Listeners are not copied.
	 */
	public synchronized XoDMInstance exportDMInstance(XoRoot newRoot) throws XoException
	{
		checkAccess();
		checkOwnership(newRoot);
		
		DataModelInstance clone = new DataModelInstance(registry, requestable, getHistorySize());
		if (requestable) requestHandler.copyTo(clone.requestHandler);
		
		clone.namespacePrefixes.putAll(namespacePrefixes);
		clone.entityCatalog.putAll(entityCatalog);
		// Resource URLs reach the clone's class loader before its root is set.
		transferResourceRefs(clone);
	
		clone.setSourceLocation(getSourceLocation());
		clone.setInsertDMLocation(insertDMLocation);
		clone.dmLocations.putAll(dmLocations);
		
		clone.setRootObject((XoRoot) cloneXoObject(newRoot, true), false);
		
		clone.setUpdateHandler((XoUpdateHandler) updateHandler.clone());
		
		// listeners are not cloned
		return (XoDMInstance) clone;
	}
	
	/**
	 * Exports the whole tree from the current root; any failure is printed to standard error and
	 * null is returned, so callers must test for null.
	 */
	public Object clone()
	{
		try { return (Object) exportDMInstance(getRoot()); } catch (Throwable th) { 
			System.err.println("DM clone error"); th.printStackTrace(); return null; }
	}
	
    /**
     * With includeChildren the whole subtree is copied by cloneTree and a polymorph source yields
     * the wrapper of its clone. Without it only the single object is cloned, through its wrapper
     * for a polymorph. Non-XoException failures are wrapped as ERR142.
     */
    public synchronized XoObject cloneXoObject(XoObject source, boolean includeChildren)
        throws XoException
    {
		checkAccess();
		checkOwnership(source);
		XoObject clone;
		if (includeChildren) {
			clone = cloneTree(source);
			if (source instanceof XoPolymorph)
				clone = ((XoPolymorph) clone).getXoPolymorphWrapper();
		}
		else {
			try { 
			if (source instanceof XoPolymorph)
			{
				clone = (XoObject) ((XoPolymorph) source).getXoPolymorphWrapper().clone();
			} else
			{
				clone = (XoObject) source.clone();
			} } catch (Exception e) { 
				if (e instanceof XoException) throw (XoException) e;
				throw new XoRedirectException("ERR142", e, "unable to clone Xo object"); 
			}
		}
		return clone;
    }
    
    // Recursively clones an object together with all its children
	private XoObject cloneTree(XoObject node) throws XoException
	{
		Object clone = null;
		try {
		// Polymorph objects are cloned through their wrapper's cloneXoPolymorph rather than
		// through clone.
		if (node instanceof XoPolymorph)
		{
			XoPolymorph xoPoly = (XoPolymorph) node;
			XoObject polyClone = 
				xoPoly.getXoPolymorphWrapper().cloneXoPolymorph(xoPoly);
			clone = polyClone;
		} else {
			clone = node.clone();
		}
		// Children are cloned depth-first, each given the cloned parent and appended at -1, so
		// their order is preserved; none of the copies are added to the id index here.
		if (node instanceof XoContainer)
		{
			XoObject[] children = ((XoContainer) node).getXoChildren();
			XoObject subclone;
			for (int i = 0; i < children.length; i++)
			{
				subclone = cloneTree(children[i]);
				subclone.setXoParent((XoContainer) clone);
				((XoContainer) clone).addXoChild(subclone, -1);
			} 
		}
		} catch (Exception e) { 
			if (e instanceof XoException) throw (XoException) e;
			throw new XoRedirectException("ERR167", e, "unable to duplicate object");
		}
		return (XoObject) clone;
	}
	
	// ----------------
	// Modifications
	// ----------------
    
    public synchronized XoObject addChild(XoObject newChild, XoContainer toParent) throws XoException
    {
		return addChild(newChild, toParent, -1);
    }

    /**
     * Both objects may be detached (see checkOwnership); the two-argument form passes -1 for the
     * index, which the container handles.
     */
    public synchronized XoObject addChild(XoObject newChild, XoContainer toParent, int idx) throws XoException
    {
		checkAccess();
		checkOwnership(newChild);
		checkOwnership(toParent);
		return attachChild(newChild, toParent, idx, false);
	}
	
	/**
	 * Protected and without access checks. The container's returned index is the one reported to
	 * listeners. Indexing, the integrated flag and events happen only when the parent belongs to
	 * this instance; under a detached parent the objects are just linked. onlyVisible indexes only
	 * the new child, otherwise its whole subtree.
	 */
	protected XoObject attachChild(XoObject newChild, XoContainer toParent, int idx, boolean onlyVisible) throws XoException
	{
		try {
		if (newChild instanceof XoPolymorphWrapper)
			newChild = XoUtilities.getPolymorphObject(registry, (XoPolymorphWrapper) newChild, toParent);
		
		int cIdx = toParent.addXoChild(newChild, idx);
		newChild.setXoParent(toParent);
		if (toParent.getXoDMInstance() == this)
		{
			if (onlyVisible) idIndex.addObject(newChild);
				else idIndex.addSubtree(newChild);
			newChild.setIntegrated(true);
			
			// notifies the container listeners
			fireChildAdded(toParent, newChild, cIdx);
		}
		return newChild;
		} catch (Exception e) { 
			if (e instanceof XoException) throw (XoException) e;
			throw new XoRedirectException("ERR148", e, new StringBuffer("unable to add child ")
				.append(newChild).toString()); 
		}
	}
	
	/**
	 * The root cannot be removed and the child must have a parent. The index comes from
	 * getIndexOfChild, which repeats the access and ownership checks. A null result from the
	 * container is returned without events.
	 */
	public synchronized XoObject remove(XoObject oldChild) throws XoException
	{
		checkAccess();
		checkOwnership(oldChild);
		if (oldChild == root) throw new XoException("ERR152", (short) 12,
			"Root can not be removed");
		Object ret = null;
		try {
		XoContainer parent = oldChild.getXoParent();
		if (parent == null) throw new XoException("ERR153", (short) 10,
			"child has no parent");
		int cIdx = getIndexOfChild(oldChild); 
		ret = parent.removeXoChild(cIdx);
		if (ret == null) return (XoObject) ret;
		((XoObject)ret).setXoParent(null);
		// Unindexing, the removal event and clearing the integrated flag apply only to objects of
		// this instance; the event fires before the flag is cleared, and a polymorph is returned
		// as its wrapper.
		if (((XoObject)ret).getXoDMInstance() == this) { 
			idIndex.removeSubtree((XoObject)ret); 
			fireChildRemoved(parent, (XoObject)ret, cIdx);
			
			((XoObject) ret).setIntegrated(false); // sets integrated flag 
			
			if (ret instanceof XoPolymorph)
				ret = ((XoPolymorph) ret).getXoPolymorphWrapper();
		}
		
		} catch (Exception e) { 
			if (e instanceof XoException) throw (XoException) e;
			throw new XoRedirectException("ERR154", e, "unable to remove child");
		}
		return (XoObject) ret;
	}
	
	
	// ----------------
	// Request
	// ----------------
	
	public boolean isRequestable() { return requestable; }
	
	/**
	 * Requires a requestable instance and a valid context; a null parameter map becomes an empty
	 * one before evaluate2 runs.
	 */
	public synchronized XoDataType request(String expr, XoNode context, java.util.Map parameters) throws XoException
	{
		checkAccess();
		
		if (!isRequestable()) throw new XoException("ERR171", (short) 15, "");
		checkContextNode(context);
		if (parameters == null) parameters = new HashMap();
		
		return requestHandler.evaluate2(expr, context, parameters);
	}
	
	public synchronized XoNode[] requestXoNodes(String expr, XoNode context, java.util.Map parameters) throws XoException
	{
		checkAccess();

		if (!isRequestable()) throw new XoException("ERR172", (short) 15, "");
		checkContextNode(context);
		if (parameters == null) parameters = new HashMap();

		return requestHandler.selectNodes(expr, context, parameters);
	}	
	
	/**
	 * A null context is accepted as is. The instance itself is allowed only when it is this one;
	 * any other node that is not an XoObject must be a ReflectiveProperty, whose owner object is
	 * checked, otherwise the cast throws ClassCastException.
	 */
	private void checkContextNode(XoNode context) throws XoException
	{
		if (context == null) return;
		XoObject obj;
		if (context instanceof XoDMInstance)
		{
			if (context != this) throw new XoException("ERR183", (short) 13, 
				"DM instance context node is external");
			return;
		}

		if (context instanceof XoObject)
			obj = (XoObject) context;
		else obj = ((ReflectiveProperty) context).getOwnerObject();

		checkOwnership(obj);
		if (obj.getXoDMInstance() == null) throw new XoException("ERR183", (short) 13, 
		"context node doesn't belong to any DM instance");
	}	
	
	// ----------------
	// Resources
	// ----------------
	
	public synchronized Class getClassResource(String className) throws XoException
	{
		checkAccess();
		try { return classLoader.loadClass(className); } catch (Exception e) { 
			if (e instanceof XoException) throw (XoException) e;
			throw new XoException("ERR144", (short) 10, e.toString());
		}
	}
	
	/**
	 * ClassLoader.getResource returns null when nothing is found, so a missing resource gives
	 * null, not an exception.
	 */
	public synchronized URL getResourceURL(String path) throws XoException
	{
		checkAccess();
		try { return classLoader.getResource(path); } catch (Exception e) { 
			if (e instanceof XoException) throw (XoException) e;
			throw new XoRedirectException("ERR145", e, new StringBuffer("unable to get URL for path '")
				.append(path).append("'").toString());
		}
	}
	
	public synchronized void addResourceRef(URL location) throws XoException
	{
		checkAccess();
		try { classLoader.addURLs(new URL[] { location }); } catch (Exception e) { 
			if (e instanceof XoException) throw (XoException) e;
			throw new XoRedirectException("ERR146", e, new StringBuffer("unable to add resource ref : ")
				.append(e.toString()).toString());
		}	
	}
	
	/**
	 * Each URL goes through the target's addResourceRef, so its own access checks apply; a failure
	 * part way leaves the earlier URLs already added.
	 */
	public synchronized void transferResourceRefs(XoDMInstance target) throws XoException
	{
		checkAccess();
		try { URL[] refs = classLoader.getURLs();
		for (int i = 0; i < refs.length; i++)
			target.addResourceRef(refs[i]);
		} catch (Exception e) { 
			if (e instanceof XoException) throw (XoException) e;
			throw new XoRedirectException("ERR147", e, new StringBuffer("unable to transfer resource refs : ")
				.append(e.toString()).toString());
		}
	}
	
	
	
	
	// ----------------
	// Undo/Change Event
	// ----------------

	
	public synchronized void addXoUndoableListener(XoUndoableListener listener)
	{
		undoManager.addUndoableListener(listener);
	}
	
	public synchronized void removeXoUndoableListener(XoUndoableListener listener)
	{
		undoManager.removeUndoableListener(listener);
	}
	
	public synchronized void addPropertyChangeListener(PropertyChangeListener pcl)
	{
		propertyChangeListeners.add(pcl);
	}
	
	public synchronized void removePropertyChangeListener(PropertyChangeListener pcl)
	{
		propertyChangeListeners.remove(pcl);
	}
	
	/**
	 * Not synchronized; returns a copy, so changes to the array do not affect the registered list.
	 */
	protected PropertyChangeListener[] getPropertyChangeListeners()
	{
		return (PropertyChangeListener[]) propertyChangeListeners.toArray(new PropertyChangeListener[propertyChangeListeners.size()]);
	}
	
	/**
	 * Listeners are called in registration order and each Throwable is swallowed so one failing
	 * listener does not stop the rest. No comparison of old and new values is made, so setting an
	 * unchanged value still notifies everyone.
	 */
	private void firePropertyChanged(PropertyChangeEvent pce)
	{
		
		int sz = propertyChangeListeners.size();

		for (int i = 0; i < sz; i++) { try {
			((PropertyChangeListener)propertyChangeListeners.get(i)).propertyChange(pce);
		} catch (Throwable th) { }
		}
	}
	
	public synchronized void addXoContainerListener(XoContainerListener listener)
	{
		containerListeners.add(listener);
	}
	
	public synchronized void removeXoContainerListener(XoContainerListener listener)
	{
		containerListeners.remove(listener);
	}
	
	/**
	 * Instance-wide listeners are notified first, then the listeners registered on the parent;
	 * both receive the same event object and their failures are ignored.
	 */
	private void fireChildAdded(XoContainer parent, XoObject child, int index)
	{
		
		XoContainerEvent el = new XoContainerEvent(parent, child, index);
		int sz = containerListeners.size();

		for (int i = 0; i < sz; i++) { try {
			((XoContainerListener)containerListeners.get(i)).childAdded(el);
		} catch (Throwable th3) { } 
		}

		XoContainerListener[] dummy = parent.getXoContainerListeners();
		for (int i = 0; i < dummy.length; i++) { 	try {
		dummy[i].childAdded(el);
		} catch (Throwable th4) {}
		}
	}
	
	private void fireChildRemoved(XoContainer parent, XoObject child, int index)
	{
		
		XoContainerEvent el = new XoContainerEvent(parent, child, index);
		int sz = containerListeners.size();

		for (int i = 0; i < sz; i++) { try {
			((XoContainerListener)containerListeners.get(i)).childRemoved(el);
		} catch (Throwable th2) { } 
		}
		
		// listeners registered on the parent container itself
		XoContainerListener[] dummy = parent.getXoContainerListeners();
		for (int i = 0; i < dummy.length; i++) { 	try {
		dummy[i].childRemoved(el);
		} catch (Throwable th4) {}
		}
	}
	

	
	/**
	 * Chooses the transport by protocol: "file" writes to the URL path, "http" POSTs the XML,
	 * "xop" needs an XoUrlConnection and any other protocol throws ERR149. The file and http
	 * branches serialize with writeNode; xop writes through the id index.
	 */
	public synchronized void save(URL location) throws IOException, XoException
	{
		checkAccess();
		
		String proto = location.getProtocol();
		String path = location.getPath();
		Writer xmlOut;
		if (proto.equals("file"))
		{
			xmlOut = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(path), encoding));
			writeNode(root, true, new XmlWriter(xmlOut, encoding, entityCatalog));

			xmlOut.flush();
			xmlOut.close();
		} else if (proto.equals("http"))
		{
			HttpURLConnection httpCon = (HttpURLConnection) location.openConnection();
			httpCon.setDoOutput(true);
			httpCon.setDoInput(true);
			httpCon.setRequestProperty("Content-type", "text/xml");
			try { httpCon.setRequestMethod("POST"); } catch (ProtocolException e) {}
			OutputStream xoOut = httpCon.getOutputStream();
			xmlOut = new BufferedWriter(new OutputStreamWriter(xoOut, encoding));
			writeNode(root, true, new XmlWriter(xmlOut, encoding, entityCatalog));
			xmlOut.flush();
			httpCon.connect();
			xmlOut.close();
			
			// Only status 200 counts as success; for example 201 or 204 also throws ERR149 with
			// the code and message.
			int httpStat = httpCon.getResponseCode();
			httpCon.disconnect();
			if (httpStat != 200) throw new XoException("ERR149",
				(short) 5, new StringBuffer("invalid HTTP response code (")
					.append(httpStat).append(") : ").append(httpCon.getResponseMessage()).toString());			
		} else if (proto.equals("xop")) {
			URLConnection xopCon = location.openConnection();
			if (!(xopCon instanceof XoUrlConnection))
				throw new XoException("ERR149", (short) 1, "xop as stand-alone protocol is not yet supported");
			XoUrlConnection xuc = (XoUrlConnection) xopCon;
			xuc.setDoOutput(true);
			XoWriter wtr = xuc.resetWriter();
			wtr.setEncoding(encoding);
			// The xop branch hands the connection's writer to idIndex.writeXml instead of using
			// writeNode and XmlWriter.
			idIndex.writeXml(wtr);
			xuc.connect();
		} else
			throw new XoException("ERR149", (short) 1,
			"only file and http protocols are supported for saving DM instance");
	}
	
	/**
	 * Writes back to sourceLocation, so it supports the same protocols as save(URL); without a
	 * location it throws ERR150.
	 */
	public synchronized void save() throws IOException, XoException
	{
		checkAccess();
		if (sourceLocation != null) { save(sourceLocation); return; }
		throw new XoException("ERR150", (short) 8,
			"location target is not specified");
	}
	
	
	/**
	 * The stream is flushed but left open, so the caller keeps ownership and must close it.
	 */
	public synchronized void save(OutputStream os) throws IOException, XoException
	{
		checkAccess();
		Writer xmlOut;

		xmlOut = new BufferedWriter(new OutputStreamWriter(os, encoding));
		writeNode(root, true, new XmlWriter(xmlOut, encoding, entityCatalog));

		xmlOut.flush();

		return;
		
	}
	
	/**
	 * The caller's writer is wrapped, flushed and left open; the encoding is only passed to
	 * XmlWriter, and the bytes depend on how the writer was created.
	 */
	public synchronized void save(Writer out) throws IOException, XoException
	{
		checkAccess();
		Writer xmlOut = new BufferedWriter(out);
		writeNode(root, true, new XmlWriter(xmlOut, encoding, entityCatalog));
		xmlOut.flush();
	}
	
	
	/**
	 * Text nodes are written directly as CDATA or text. For other nodes every registered property
	 * becomes an attribute unless the node excludes it or it is the text content of a text
	 * container; a property that fails to read is silently left out. Attributes, and for the root
	 * the processing instructions and namespace declarations, are handed to the writer before this
	 * element's start tag call.
	 */
	private void writeNode(XoObject node, boolean root, XmlWriter tree) throws IOException, XoException
	{
		try {
		if (node instanceof XoText) {
			String text = ((XoText) node).getXoTextContent();
			if (((XoText) node).isCdataSection())
				tree.writeCData(text);
			else tree.writeText(text, ((XoText) node).getXmlWhiteSpace());
			return;
		}

		ReflectiveProperty[] props;
		props = (ReflectiveProperty[]) registry.getProperties(node);
		boolean copyTextContent = node instanceof XoTextContainer;
		ReflectiveProperty textContentProp;
		String text;
		String attrName, attrValue, prefix;
		for (int i = 0; i < props.length; i++)
		{
			// the text content of a text container is written as element content
			if (copyTextContent && props[i].getJavaName().equals("xoTextContent"))
				continue;
			if (!node.isXoPropertyToWrite(props[i].getJavaName())) continue;
			try {
				attrName = props[i].getXmlName();
				attrValue = readPropertyText(props[i]);
				tree.addAttribute(attrName, attrValue);
			} catch (Exception e) { }
		}

		if (root)
		{
			if (insertDMLocation && !dmLocations.isEmpty())
			{
				for (Iterator i = dmLocations.values().iterator(); i.hasNext(); )
				{
					// Iterates the HashMap values, so with two stored locations two "dmd"
					// instructions are written in no fixed order.
					tree.writeProcessingInstruction("dmd", i.next().toString());
				}			
			}
			
			
			for (Iterator i = namespacePrefixes.reverseKeySet().iterator(); i.hasNext(); )
			{
				prefix = (String) i.next();
				// Prefix "" bound to "urn:a" yields xmlns="urn:a"; prefix "p" bound to it yields
				// xmlns:p="urn:a".
				if (prefix.equals(""))
				{
					tree.addAttribute("xmlns", (String) namespacePrefixes.getReverse(prefix));
				} else {
					tree.addAttribute(new StringBuffer("xmlns:").append(prefix).toString(), 
						(String) namespacePrefixes.getReverse(prefix));
				}
			}
		}
		if (node instanceof XoContainer)
		{
			// A container with zero children is written as a self-closing tag and no end tag
			// follows; otherwise its children are written recursively before writeEndTag.
			boolean selfClosing = true; if (((XoContainer) node).getXoChildrenCount() > 0) selfClosing = false;
			tree.writeQualifiedStartTag(getNSPrefix(node.getXmlNameSpace()), node.getXmlLocalName(),
				selfClosing, node.getXmlWhiteSpace());
			if (!selfClosing)
			{
			XoObject[] children = ((XoContainer) node).getXoChildren();
			for (int i = 0; i < children.length; i++)
			{
				writeNode(children[i], false, tree);
			}
			tree.writeEndTag();
			}
		} else if (node instanceof XoTextContainer) // copy text content inside
		{
			// A text container is always written with separate start and end tags, even when its
			// text is empty; a failure reading the text leaves the element empty.
			tree.writeQualifiedStartTag(getNSPrefix(node.getXmlNameSpace()), node.getXmlLocalName(),
				false, node.getXmlWhiteSpace());
			try { 
				textContentProp = (ReflectiveProperty) registry.getProperty(node, "xoTextContent");
				text = readPropertyText(textContentProp);
				if (((XoTextContainer) node).isCdataSection())
					tree.writeCData(text);
				else
					tree.writeText(text, node.getXmlWhiteSpace());
			} catch (Exception e) { }
			tree.writeEndTag();
		} else { // object doesn't have children nor text content
			tree.writeQualifiedStartTag(getNSPrefix(node.getXmlNameSpace()), node.getXmlLocalName(),
				true, node.getXmlWhiteSpace());
		}
		} catch (Exception e) {
			if (e instanceof XoException) throw (XoException) e;
			throw new XoRedirectException("ERR166", e, "unable to save DM instance");
		}
	}

	
	// -----------------
	// property I/O
	// -----------------
	
	protected synchronized Object readProperty(ReflectiveProperty prop) throws XoException
	{
		// The owner of the property is checked, not the property itself; the value is returned as
		// stored, without the editor conversion used by readPropertyText.
		checkAccess();
		checkOwnership(prop.getOwnerObject());
		return prop.readRaw();		
	}
	
	/**
	 * A veto raised by the property write propagates to the caller as PropertyVetoException.
	 */
	protected synchronized void writeProperty(ReflectiveProperty prop, Object objectValue)
		throws XoException, PropertyVetoException
	{
		checkAccess(); 
		checkOwnership(prop.getOwnerObject());
		prop.writeRaw(objectValue);
	}
	
	/**
	 * Text is produced with the cached editor for the property's editor class; writeNode uses this
	 * for every attribute value.
	 */
	protected synchronized String readPropertyText(ReflectiveProperty prop) throws XoException
	{
		checkAccess(); 
		checkOwnership(prop.getOwnerObject());
		return prop.getDefaultText(getPropertyEditor(prop));
	}
	
	protected synchronized void writePropertyText(ReflectiveProperty prop, String text) throws XoException, PropertyVetoException
	{
		checkAccess(); 
		checkOwnership(prop.getOwnerObject());
		prop.setFromText(text, getPropertyEditor(prop));
		
	}
	
	/**
	 * Not synchronized itself but only called from synchronized methods. All properties that share
	 * an editor class share one editor instance, so its state is not kept per property.
	 */
	protected PropertyEditor getPropertyEditor(ReflectiveProperty prop) throws XoException
	{
		Class edc = prop.getEditorClass();
		PropertyEditor editor = (PropertyEditor) editorCache.get(edc);
		if (editor == null) { 
			editor = ReflectiveProperty.instantiateEditor(edc);
			editorCache.put(edc, editor);
		}
		return editor;
	}
	
	
	
}
