/*
 * Keeps the objects of one data-model instance registered and, in indexed mode, lays them out as a
 * flat pre-order list of entries. In that list each node records its own position and its parent's
 * node. Both factories rely on registerObject, which gives each object the instance, a namespace
 * prefix, inherited locale and whitespace, the tracker as change listener, and an ID-index slot.
 * addSubtree, initialize and removeSubtree walk the tree depth-first with collectTree, then either
 * register or unregister each object, or splice entries into the list and shift the positions
 * after them. Vetoable changes are rejected in read-only mode and when they reuse an ID; property
 * changes keep the ID index current and are passed on to the instance's own listeners.
 */
package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoRedirectException;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.serialization.ObjectCodec;
import com.velvotix.xotics.datamodel.serialization.XoWriter;
import com.velvotix.xotics.datamodel.datatype.XdpNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Registered as both listener kinds on each object it registers, so edits reach vetoableChange
 * before they take effect and propertyChange afterwards.
 */
public final class NodeTracker implements PropertyChangeListener, VetoableChangeListener {
   private static final String LOCALE_PROPERTY = "locale";
   private static final String XML_WHITE_SPACE_PROPERTY = "xmlWhiteSpace";
   /**
    * Fixed for the tracker's life: true keeps entries and nodeMap, false leaves both null so only
    * registration and the ID index are maintained.
    */
   private boolean indexed;
   private DataModelInstance instance;
   private XoEnvironment environment;
   /**
    * Pre-order list of Entry, with the instance at index 0 and the root at 1; a node's stored
    * position equals its index here, which is why every insert or removal in the middle needs
    * shiftPositions.
    */
   private ArrayList entries;
   /**
    * The same XdpNode object is the valueNode of its own entry and the parentNode of its
    * children's entries, so shifting one position updates both views.
    */
   private HashMap nodeMap;
   /**
    * Maps ID text to object; the first object claiming an ID keeps it, and later claimants are
    * left out of the index.
    */
   private HashMap idIndex;
   /**
    * When true, addSubtree and removeSubtree throw and every vetoable change is vetoed; addObject
    * and initialize do not check it.
    */
   private boolean readOnly = false;
   private boolean ignoreChanges = false;
   /**
    * Suffix for generated namespace prefixes, so unmapped namespaces get ns1, ns2 and so on in
    * registration order.
    */
   private int nsCounter;

   private NodeTracker(DataModelInstance instance) {
      this.instance = instance;
      this.environment = instance.getEnvironment();
      this.idIndex = new HashMap();
      this.nsCounter = 1;
   }

   protected static NodeTracker createIndexed(DataModelInstance instance) {
      NodeTracker tracker = new NodeTracker(instance);
      tracker.indexed = true;
      tracker.entries = new ArrayList();
      tracker.nodeMap = new HashMap();
      // The instance occupies entry 0 with no parent node, so a root inserted later finds its
      // parent XdpNode in nodeMap.
      XdpNode rootNode = new XdpNode(tracker.instance, 0);
      tracker.entries.add(new NodeTracker.Entry(rootNode, (XdpNode)null));
      tracker.nodeMap.put(tracker.instance, rootNode);
      return tracker;
   }

   protected static NodeTracker createUnindexed(DataModelInstance instance) {
      NodeTracker tracker = new NodeTracker(instance);
      tracker.indexed = false;
      tracker.entries = null;
      tracker.nodeMap = null;
      return tracker;
   }

   protected void setReadOnly(boolean readOnly) {
      this.readOnly = readOnly;
   }

   protected boolean isReadOnly() {
      return this.readOnly;
   }

   protected void addObject(XoObject object) throws XoException {
      try {
         if (this.indexed) {
            if (this.nodeMap.containsKey(object)) {
               throw new XoException("ERR128", (short)9, "Object '" + object + "' is already part of this data-model instance");
            }

            int size = this.entries.size();
            XoContainer parent = object.getXoParent();
            if (parent == null) {
               // A parentless object is accepted only if it is the root and the list holds just
               // the instance entry; it then becomes entry 1.
               if (object instanceof XoRoot && size == 1) {
                  this.insertNode(this.instance, object, 1);
                  return;
               }

               throw new XoException("ERR138", (short)10, "Object '" + object + "' has no parent");
            }

            // Other objects are appended at the end, so no later positions need shifting; the
            // object's order among its siblings is not consulted here.
            this.insertNode(parent, object, size);
         } else {
            this.registerObject(object);
         }
      } catch (Throwable e) {
         // XoExceptions pass through unchanged, while any other failure is wrapped as ERR129.
         if (e instanceof XoException) {
            throw (XoException)e;
         }

         throw new XoRedirectException("ERR129", e, "unable to add XO Object '" + object.getClass().getName() + "'");
      }
   }

   /**
    * Expects the list in pre-order with the subtree root first, as collectTree builds it; the
    * root's slot is found among its parent's children by childIndex, and its descendants follow it
    * contiguously.
    */
   private void insertChildren(ArrayList list) throws XoException {
      XoObject object = (XoObject)list.get(0);
      XoContainer parent = object.getXoParent();
      int insertIndex = 0;
      XdpNode parentNode = (XdpNode)this.nodeMap.get(parent);
      if (parentNode == null) {
         throw new XoException("ERR134", (short)10, "Parent of Object '" + object + "' is not registered");
      } else {
         int childIndex = this.instance.getIndexOfChild(object);
         int parentPosition = parentNode.getPosition();
         int size = this.entries.size();
         // Starts at -1 so the first slot found counts as 0. Example: parent at 2, later entries 3
         // (parent 2), 4 (parent 3), 5 (parent 2), size 6: childIndex 1 stops at 5, before the
         // second child, and childIndex 2 reaches i == size and appends at 6.
         int siblingCount = -1;

         // walk the entries after the parent, counting direct siblings until the child's slot is reached
         for(int i = parentPosition + 1; i <= size; ++i) {
            if (i == size) {
               ++siblingCount;
            } else if (((NodeTracker.Entry)this.entries.get(i)).parentNode.getPosition() <= parentPosition) {
               ++siblingCount;
            }

            if (siblingCount == childIndex) {
               insertIndex = i;
               this.insertNode(parent, object, i);
               break;
            }
         }

         int count = list.size();

         // Descendants go straight after the subtree root in list order, which keeps the pre-order
         // layout because collectTree produced them depth-first.
         for(int i = 1; i < count; ++i) {
            object = (XoObject)list.get(i);
            parent = object.getXoParent();
            if (parent == null) {
               throw new XoException("ERR136", (short)10, "Object '" + object + "' has no parent");
            }

            this.insertNode(parent, object, i + insertIndex);
         }

         // Entries that were already past the insertion point now sit count places further on, so
         // their stored positions are raised by the same count.
         this.shiftPositions(insertIndex + count, list.size());
      }
   }

   /**
    * Indexed mode writes each entry by its list index, starting at 1 to skip the instance and
    * giving the root parent -1. Property j is its index in the registry's array and is skipped
    * when the object says not to write it. Unindexed mode leaves traversal to ObjectCodec.
    */
   protected void writeXml(XoWriter writer) throws XoException {
      DataModelRegistry registry = (DataModelRegistry)this.environment.getRegistry();
      XoObject value;
      if (this.indexed) {
         int size = this.entries.size();

         for(int i = 1; i < size; ++i) {
            NodeTracker.Entry entry = (NodeTracker.Entry)this.entries.get(i);
            int parentPosition;
            if (i == 1) {
               parentPosition = -1;
            } else {
               parentPosition = entry.parentNode.getPosition();
            }

            value = (XoObject)entry.valueNode.getValue();
            writer.addObject(i, parentPosition, value.getXmlNameSpace(), registry.getElementIndex(value));
            XoProperty[] properties = registry.getProperties(value);

            for(int j = 0; j < properties.length; ++j) {
               if (value.isXoPropertyToWrite(properties[j].getJavaName())) {
                  writer.addProperty(i, j, properties[j].getValueAsText());
               }
            }
         }
      } else {
         ObjectCodec.write(registry, this.instance.getRoot(), writer);
      }

   }

   protected XoObject getObjectById(String id) {
      // Returns null when no indexed object holds the ID.
      return (XoObject)this.idIndex.get(id);
   }

   /**
    * Counts the instance entry too, so an instance holding only a root reports 2; indexed mode
    * only, since entries is null otherwise.
    */
   protected int size() {
      return this.entries.size();
   }

   protected XdpNode findNode(XoNode node) {
      return (XdpNode)this.nodeMap.get(node);
   }

   protected XdpNode getEntryValueNode(int index) {
      return ((NodeTracker.Entry)this.entries.get(index)).valueNode;
   }

   protected XoNode getObjectAt(int index) {
      XdpNode node = this.getEntryValueNode(index);
      return node.getValue();
   }

   /**
    * Returns the parent's XdpNode for the entry, which is null at index 0.
    */
   protected XdpNode getPositionNode(int index) {
      return ((NodeTracker.Entry)this.entries.get(index)).parentNode;
   }

   protected XoNode getParentAt(int index) {
      XdpNode node = this.getPositionNode(index);
      return node.getValue();
   }

   /**
    * Gives the parent's position, not the entry's own.
    */
   protected int getPositionAt(int index) {
      XdpNode node = this.getPositionNode(index);
      return node.getPosition();
   }

   protected String[] getIds() {
      Set ids = this.idIndex.keySet();
      return (String[])ids.toArray(new String[ids.size()]);
   }

   private void registerObject(XoObject object) throws XoException {
      // Set first because computeId below reaches the property editor through the object's
      // instance.
      object.setXoDMInstance(this.instance);
      String nameSpace = object.getXmlNameSpace();
      if (!this.instance.hasNSMapping(nameSpace)) {
         this.instance.addNSMapping(nameSpace, "ns" + this.nsCounter++);
      }

      // Each listener and inheritance step swallows its failure, so an object that rejects one
      // still gets registered.
      try {
         object.addVetoableChangeListener(this);
      } catch (Throwable e) {
      }

      try {
         // A root has no parent, so this step fails and the root keeps its own settings. The
         // property listener is attached only afterwards, so events these setters may fire are not
         // handled by propertyChange.
         XoObject parent = object.getXoParent();
         object.setLocale(parent.getLocale());
         object.setXmlWhiteSpace(parent.getXmlWhiteSpace());
      } catch (Throwable e) {
      }

      try {
         object.addPropertyChangeListener(this);
      } catch (Throwable e) {
      }

      String id = this.computeId(object);
      // Blank or missing IDs are not indexed, and an ID already held keeps its first holder.
      if (id != null && !id.equals("") && (XoObject)this.idIndex.get(id) == null) {
         this.idIndex.put(id, object);
      }

   }

   private void unregisterObject(XoObject object) throws XoException {
      try {
         object.removePropertyChangeListener(this);
      } catch (Throwable e) {
      }

      try {
         object.removeVetoableChangeListener(this);
      } catch (Throwable e) {
      }

      // Computed while the object still points at this instance; clearing that link first would
      // make computeId return null and leave the index entry behind.
      String id = this.computeId(object);
      if (id != null) {
         this.idIndex.remove(id);
      }

      object.setXoDMInstance(null);
   }

   /**
    * Formats the object's ID property with the instance's property editor; returns null when the
    * class has no ID property, the text is blank, or any step throws.
    */
   private String computeId(XoObject object) {
      try {
         DataModelRegistry registry = (DataModelRegistry)this.environment.getRegistry();
         String idName = registry.getIdName(object);
         if (idName == null) {
            return null;
         } else {
            ReflectiveProperty property = (ReflectiveProperty)registry.getProperty(object, idName);
            String text = property.getDefaultText(((DataModelInstance)object.getXoDMInstance()).getPropertyEditor(property));
            return text == null || !text.trim().equals("") && !text.trim().equals("") ? text : null;
         }
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Same as computeId, but formats a supplied value, so change handlers can derive the ID an old
    * or new value stands for, whatever the property currently holds.
    */
   private String computeIdForValue(XoObject object, Object value) {
      try {
         DataModelRegistry registry = (DataModelRegistry)this.environment.getRegistry();
         String idName = registry.getIdName(object);
         if (idName == null) {
            return null;
         } else {
            ReflectiveProperty property = (ReflectiveProperty)registry.getProperty(object, idName);
            String text = property.formatValue(value, ((DataModelInstance)object.getXoDMInstance()).getPropertyEditor(property));
            return text == null || !text.trim().equals("") && !text.trim().equals("") ? text : null;
         }
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Adds delta to the position of each entry from start to the end of the list; callers pass a
    * negative delta after removal.
    */
   private void shiftPositions(int start, int delta) {
      int size = this.entries.size();

      for(int i = start; i < size; ++i) {
         XdpNode node = ((NodeTracker.Entry)this.entries.get(i)).valueNode;
         node.setPosition(node.getPosition() + delta);
      }

   }

   /**
    * Puts child at index and registers it but does not shift later positions; callers either fill
    * consecutive slots at the end or call shiftPositions afterwards.
    */
   private void insertNode(XoNode parent, XoNode child, int index) throws XoException {
      XdpNode childNode = new XdpNode(child, index);
      XdpNode parentNode = (XdpNode)this.nodeMap.get(parent);
      this.entries.add(index, new NodeTracker.Entry(childNode, parentNode));
      this.nodeMap.put(child, childNode);
      if (child instanceof XoObject) {
         this.registerObject((XoObject)child);
      }

   }

   /**
    * Builds a depth-first pre-order list, subtree root first, and resets each child's parent to
    * its container so getXoParent matches the tree when entries are inserted later.
    */
   private void collectTree(XoObject object, ArrayList list) throws XoException {
      list.add(object);
      if (object instanceof XoContainer) {
         XoContainer container = (XoContainer)object;
         XoObject[] children = container.getXoChildren();

         for(int i = 0; i < children.length; ++i) {
            children[i].setXoParent(container);
            this.collectTree(children[i], list);
         }
      }

   }

   public void propertyChange(PropertyChangeEvent event) {
      if (!this.ignoreChanges) {
         XoObject source = (XoObject)event.getSource();
         String propertyName = event.getPropertyName();

         // Events for names the registry does not know are ignored; if the lookup throws, the
         // event is still processed.
         try {
            if (this.environment.getRegistry().getProperty(source, propertyName) == null) {
               return;
            }
         } catch (Exception e) {
         }

         String idName = this.environment.getRegistry().getIdName(source);
         if (idName != null && idName.equals(propertyName)) {
            try {
               // The old ID is derived from the event's old value because the property already
               // holds the new one.
               String oldId = this.computeIdForValue(source, event.getOldValue());
               if (oldId != null) {
                  this.idIndex.remove(oldId);
               }

               String newId = this.computeId(source);
               // The new ID is added only if free, matching the first-holder rule of
               // registerObject.
               if (newId != null && (XoObject)this.idIndex.get(newId) == null) {
                  this.idIndex.put(newId, source);
               }
            } catch (Exception e) {
            }
         }

         if (propertyName.equals("locale") || propertyName.equals("xmlWhiteSpace")) {
            this.propagateSetting(source, propertyName);
         }

         // Each listener runs in its own try block, so one that throws does not keep the rest from
         // being notified.
         PropertyChangeListener[] listeners = this.instance.getPropertyChangeListeners();

         for(int i = 0; i < listeners.length; ++i) {
            try {
               listeners[i].propertyChange(event);
            } catch (Throwable e) {
            }
         }

      }
   }

   private void propagateSetting(XoObject object, String propertyName) {
   }

   /**
    * Refused in read-only mode; otherwise the whole subtree is registered and, in indexed mode,
    * spliced in at the slot the instance reports for its root.
    */
   protected void addSubtree(XoObject object) throws XoException {
      if (this.readOnly) {
         throw new XoException((short)11, "DM instance is in read-only mode");
      } else {
         ArrayList list = new ArrayList();
         this.collectTree(object, list);
         if (!this.indexed) {
            int size = list.size();

            for(int i = 0; i < size; ++i) {
               XoObject child = (XoObject)list.get(i);
               this.registerObject(child);
            }

         } else {
            this.insertChildren(list);
         }
      }
   }

   /**
    * Indexed mode expects only the instance entry to exist: the root goes to 1 and list element i
    * to i + 1, keeping pre-order without shifting. Example: a root with children A and B gives
    * entries instance, root, A, B at 0 to 3.
    */
   protected void initialize(XoRoot root) throws XoException {
      ArrayList list = new ArrayList();
      this.collectTree(root, list);
      int size = list.size();
      if (this.indexed) {
         XoObject first = (XoObject)list.get(0);
         this.insertNode(this.instance, first, 1);

         for(int i = 1; i < size; ++i) {
            XoObject object = (XoObject)list.get(i);
            XoContainer parent = object.getXoParent();
            if (parent == null) {
               throw new XoException("ERR136", (short)10, "Object '" + object + "' has no parent");
            }

            this.insertNode(parent, object, i + 1);
         }

      } else {
         for(int i = 0; i < size; ++i) {
            this.registerObject((XoObject)list.get(i));
         }

      }
   }

   protected void removeSubtree(XoObject object) throws XoException {
      if (this.readOnly) {
         throw new XoException((short)11, "DM instance is in read-only mode");
      } else {
         ArrayList list = new ArrayList();
         this.collectTree(object, list);
         int size = list.size();
         if (this.indexed) {
            try {
               XoObject first = (XoObject)list.get(0);
               // Pre-order keeps a subtree contiguous, so removing at this index size times drops
               // exactly its entries. Example: a three-object subtree at 4 in ten entries removes
               // 4 to 6, and former entries 7 to 9 move to 4 to 6 with positions lowered by 3.
               int position = this.findNode(first).getPosition();

               for(int i = 0; i < size; ++i) {
                  this.entries.remove(position);
                  XoObject removed = (XoObject)list.get(i);
                  this.nodeMap.remove(removed);
                  this.unregisterObject(removed);
               }

               this.shiftPositions(position, -size);
            } catch (Exception e) {
               if (e instanceof XoException) {
                  throw (XoException)e;
               } else {
                  throw new XoRedirectException("ERR139", e, "Unable to unregister nodes removed");
               }
            }
         } else {
            for(int i = 0; i < size; ++i) {
               this.unregisterObject((XoObject)list.get(i));
            }

         }
      }
   }

   /**
    * In read-only mode every change is vetoed before the property is even looked up. For the ID
    * property, a value that formats to blank text is allowed, as is one the source already holds;
    * an ID held by another object is vetoed, so the value never reaches the object.
    */
   public void vetoableChange(PropertyChangeEvent event) throws PropertyVetoException {
      if (this.readOnly) {
         throw new PropertyVetoException("DM instance is in read-only mode", event);
      } else {
         XoObject source = (XoObject)event.getSource();
         String propertyName = event.getPropertyName();

         try {
            if (this.environment.getRegistry().getProperty(source, propertyName) == null) {
               return;
            }
         } catch (Exception e) {
         }

         String idName = this.environment.getRegistry().getIdName(source);
         if (idName != null && idName.equals(event.getPropertyName())) {
            String newId = this.computeIdForValue(source, event.getNewValue());
            if (newId == null) {
               return;
            }

            XoObject existing = (XoObject)this.idIndex.get(newId);
            if (existing != null && existing != source) {
               throw new PropertyVetoException("Value of ID property '" + idName + "' is already used to index another object", event);
            }
         }

      }
   }

   /**
    * valueNode is the node's own XdpNode; parentNode is the parent's XdpNode, shared with the
    * parent's entry, and null for the instance entry at 0.
    */
   private static class Entry {
      private XdpNode valueNode;
      private XdpNode parentNode;

      Entry(XdpNode valueNode, XdpNode parentNode) {
         this.parentNode = parentNode;
         this.valueNode = valueNode;
      }
   }
}
