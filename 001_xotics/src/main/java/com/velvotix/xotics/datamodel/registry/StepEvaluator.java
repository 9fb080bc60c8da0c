/*
 * Evaluates path steps over a data model that a NodeTracker lays out as a flat array of positions,
 * where each entry records its parent's position. The scans assume that each subtree fills a
 * contiguous run right after its root. computeSteps applies the first step to the context through
 * applyAxis, then passes the result through applyAnt once per later step. A NodeSet carries the
 * intermediate result between steps and renders it as an XdpSequence in position order.
 * Element-like nodes are flagged by position, while property nodes share their owner's position
 * and are flagged per owner by property index. The cached node count sizes every NodeSet and
 * bounds every scan, so refreshCount must run whenever the tracker changes size.
 */
package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoRequestToolkit;
import com.velvotix.xotics.datamodel.XoText;
import com.velvotix.xotics.datamodel.XoTextContainer;
import com.velvotix.xotics.datamodel.datatype.XdpAnt;
import com.velvotix.xotics.datamodel.datatype.XdpNode;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XdtEnum;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.datatype.XsdTypeMap;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.TreeSet;

/**
 * Implements {@link XoRequestToolkit}.
 */

public final class StepEvaluator implements XoRequestToolkit {

    /**
     * Caches the tracker's size and the instance's registry. The cast requires the instance to
     * return a DataModelRegistry, and the cached count stays fixed until refreshCount runs.
     */
    protected StepEvaluator(NodeTracker tracker, DataModelInstance instance) {
	this.tracker = tracker;
	this.instance = instance;
	nodeCount = this.tracker.size();
	registry = (DataModelRegistry)this.instance.getRegistry();
    }

    private NodeTracker tracker;
    private DataModelInstance instance;
    /**
     * Number of tracker entries when last read. It sizes the NodeSet arrays and bounds every
     * forward scan, so entries added after the last refresh are never visited.
     */
    private int nodeCount;
    /**
     * Lists, counts and looks up the properties of an object by index. The property flags in
     * NodeSet are indices into this registry's ordering.
     */
    private DataModelRegistry registry;

    /**
     * Holds the tracker's node for the data model instance itself, for use as the starting context
     * when a path begins at the root.
     */
    public XdpSequence createRootSequence() {
	XdpSequence seq = new XdpSequence();
	seq.add(tracker.findNode((XoNode)instance));
	return seq;
    }

    public XdpSequence createSequence() {
	return new XdpSequence(nodeCount);
    }

    /**
     * A property has no tracker entry of its own, so it is wrapped in a new XdpNode that carries
     * its owner object's position. Any other value is looked up in the tracker directly.
     */
    public XdpSequence createContextSequence(XoNode value) {
	XdpSequence seq = new XdpSequence(nodeCount);
	XdpNode cxNode;

	if (value instanceof XoProperty) {
	    XoProperty prop = (XoProperty)value;
	    XdpNode node = tracker.findNode(prop.getOwnerObject());
	    cxNode = new XdpNode(value, node.getPosition());
	}
	else cxNode = tracker.findNode(value);
	
	seq.add(cxNode);
	return seq;
    }

    /**
     * The first step is applied straight to the context node to seed the set, and each later step
     * maps every member through applyAnt, replacing the set. ants must hold at least one step,
     * because ants[0] is read unconditionally. Example: with three steps, applyAxis runs once on
     * the context and applyAnt runs twice.
     */
    public XdpSequence computeSteps(XdpNode cxNode, XdpAnt[] ants)
      throws XoException {
	NodeSet nodeSet = new NodeSet();
	applyAxis(cxNode, nodeSet, ants[0]);  //the context node is the initial node set
	//apply subsequent steps
	for (int i=1, e=ants.length; i<e; i++) {
	    nodeSet = applyAnt(nodeSet, ants[i]);
	}
	return nodeSet.toSequence();
    }

    /**
     * Works like the single-node form, but the first step is applied to each context item into one
     * shared set. Results from different context nodes therefore merge, and duplicates collapse
     * into one flag.
     */
    public XdpSequence computeSteps(XdpSequence cxSeq, XdpAnt[] ants)
      throws XoException {

	NodeSet nodeSet = new NodeSet();
	for (ListIterator i=cxSeq.listIterator(); i.hasNext(); ) {
	    Object item = i.next();
	    // Any item that is not an XdpNode aborts the whole evaluation with code 17 instead of
	    // being skipped.
	    if (!(item instanceof XdpNode)) {
		throw new XoException((short) 17, 
		  "invalid object in node sequence : " + item.toString());
	    }
	    applyAxis((XdpNode)item, nodeSet, ants[0]);
	}
	//apply subsequent steps
	for (int i=1, e=ants.length; i<e; i++) {
	    nodeSet = applyAnt(nodeSet, ants[i]);
	}
	return nodeSet.toSequence();
    }

    /**
     * Resolves the property that holds the node's content: a text container's xoTextContent
     * property, or the node itself when it is a property. Any other node falls back to its
     * concatenated string value.
     */
    public XsdDataType getTypedValue(XdpNode node) {
	try {
	    ReflectiveProperty property;
	    if (node.getValue() instanceof XoTextContainer) {
		property = (ReflectiveProperty)registry.getProperty(
		  (XoObject)node.getValue(), "xoTextContent");
	    }
	    else if (node.getValue() instanceof XoProperty) {
		property = (ReflectiveProperty)node.getValue();
	    }
	    else {
		return getStringValue(node);
	    }
	    
	    Object value = property.getValue();
	    // An unset property yields an empty string, never null.
	    if (value == null) return new XsdString("");
	    if (value instanceof XsdDataType) return (XsdDataType)value;
	    
	    Class typeClass;
	    // For an enumeration, the XSD type is chosen from the class of the enum's values rather
	    // than from the property's declared class.
	    if (value instanceof XdtEnum) {
		typeClass = XsdTypeMap.findXsdType(
		  ((XdtEnum)value).getValueClass());
	    }
	    else {
		typeClass = XsdTypeMap.findXsdType(property.getValueClass());
	    }
	    // Builds the XSD value through the type's single-String constructor, passing the
	    // property's text as formatted by its editor in the owner's instance. Any failure in
	    // lookup, reflection or parsing falls into the catch and yields an empty string.
	    return (XsdDataType)typeClass
	      .getConstructor(new Class[] { String.class })
	      .newInstance(new Object[] { 
		property.getDefaultText(((DataModelInstance)property
		  .getOwnerObject().getXoDMInstance())
		  .getPropertyEditor(property)) 
	      });
	}
	catch (Exception ex) {
	    return new XsdString("");
	}
    }

    /**
     * A property node yields its own editor-formatted text. Any other node yields the text
     * properties of itself and its subtree, joined in position order.
     */
    public XsdString getStringValue(XdpNode node) {
	if (node.getValue() instanceof XoProperty) {
	    try {
		ReflectiveProperty property 
		  = (ReflectiveProperty)node.getValue();
		return new XsdString(property.getDefaultText(((DataModelInstance)
		  property.getOwnerObject().getXoDMInstance())
		  .getPropertyEditor(property)));
	    }
	    catch (Exception ex) {
		return new XsdString("");
	    }
	}
	else {
	    // Text nodes are gathered into a NodeSet first, so toSequence returns them sorted by owner
	    // position and then property index, which fixes the join order. Example: descendant texts
	    // ab at position 3 and cd at position 5 give abcd.
	    NodeSet textSet = new NodeSet();
	    addTextAndFollowing(node, textSet);
	    XdpSequence text = textSet.toSequence();
	    StringBuffer value = new StringBuffer("");
	    for (ListIterator i = text.listIterator(); i.hasNext(); ) {
		try {
		    ReflectiveProperty property 
		      = (ReflectiveProperty)((XdpNode)i.next()).getValue();
		    String xp = property.getDefaultText(((DataModelInstance)
		      property.getOwnerObject().getXoDMInstance())
		      .getPropertyEditor(property));
		    // Null texts add nothing, and an item that fails to cast or format is skipped
		    // silently, so one bad node does not void the whole value.
		    if (xp != null) value.append(xp);
		}
		catch (Throwable t) {
		}
	    }
	    return new XsdString(value.toString());
	}
    }

    /**
     * Folds every sequence into the first one. seq must hold at least one sequence, and a non-node
     * item in any of them throws. The result has no duplicates and is in position order whatever
     * the input order.
     */
    public XdpSequence union(XdpSequence[] seq) 
      throws XoException {
	NodeSet nodeSet = new NodeSet(seq[0]);
	for (int i=1; i<seq.length; i++) {
	    nodeSet.unionWith(new NodeSet(seq[i]));
	}
	return nodeSet.toSequence();
    }

    public XdpSequence intersect(XdpSequence[] seq) 
      throws XoException {
	// Starts from seq[0] and keeps only nodes that every later sequence also holds.
	NodeSet nodeSet = new NodeSet(seq[0]);
	for (int i=1; i<seq.length; i++) {
	    nodeSet.intersectWith(new NodeSet(seq[i]));
	}
	return nodeSet.toSequence();
    }

    public XdpSequence except(XdpSequence[] seq) 
      throws XoException {
	// Removes from seq[0] every node found in any later sequence. Nodes present only in later
	// sequences never appear in the result.
	NodeSet nodeSet = new NodeSet(seq[0]);
	for (int i=1; i<seq.length; i++) {
	    nodeSet.exceptWith(new NodeSet(seq[i]));
	}
	return nodeSet.toSequence();
    }

    /**
     * Returns null when no object carries the id; otherwise returns the tracker's node for that
     * object.
     */
    public XdpNode getNodeById(String id) {
	XoObject obj = tracker.getObjectById(id);
	if (obj == null) return null;
	return tracker.findNode(obj);
    }
    
    /**
     * Must be called after the tracker grows or shrinks. NodeSets built before the call keep their
     * old array length.
     */
    protected void refreshCount() {
	nodeCount = tracker.size();
    }

    /**
     * Maps a node to the property node that holds its text. XoText and XoTextContainer objects map
     * to their xoTextContent property at the same position, and an xoTextContent property maps to
     * itself. Anything else, or a registry failure, gives null.
     */
    private XdpNode textNodeOf(XdpNode node) {
	XoNode source = node.getValue();
	if (source instanceof XoText || source instanceof XoTextContainer) {
	    try {
		return new XdpNode(registry.getProperty((XoObject)source, 
		  "xoTextContent"), node.getPosition());
	    }
	    catch (Exception ex) {
		return null;
	    }
	}
	else if (source instanceof XoProperty && ((XoProperty)source)
	  .getJavaName().equals("xoTextContent")) return node;
	else return null;
    }

    /**
     * A null prefix or null name matches anything, so a test with both null accepts every object
     * or property. Objects are matched on their XML local name; properties are matched on their
     * own XML name but on their owner's namespace prefix. Example: prefix null with name item
     * matches an object whose local name is item, in any namespace.
     */
    private boolean matchesName(XoNode value, String prefix, String name) {
	if (value instanceof XoObject) {
	    XoObject obj = (XoObject)value;
	    String objPrefix = null;
	    try {
		objPrefix = instance.getNSPrefix(obj.getXmlNameSpace());
	    }
	    catch (Exception ex) {
	    }

	    if (prefix != null && !prefix.equals(objPrefix)) return false;
	    if (name != null && !name.equals(obj.getXmlLocalName()))
	      return false;
	}
	else if (value instanceof XoProperty) {
	    XoProperty prop = (XoProperty)value;
	    XoObject obj = prop.getOwnerObject();
	    String objPrefix = null;
	    try {
		objPrefix = obj.getXoDMInstance().getNSPrefix(
		  obj.getXmlNameSpace());
	    }
	    catch (Exception ex) {
	    }

	    if (prefix != null && !prefix.equals(objPrefix)) return false;
	    if (name != null && !name.equals(prop.getXmlName()))
	      return false;
	}
	else return false;

	return true;
    }

    /**
     * Only element nodes contribute property nodes, each created at the owner's position. The
     * xoTextContent property is left out; text is reached through textNodeOf instead. A registry
     * failure ends the loop and keeps whatever was already added.
     */
    private void addPropertyNodes(XdpNode node, NodeSet result) {
	if (!node.isElementNode()) return;
	try {
	    XoProperty[] prop = registry.getProperties(
	      (XoObject)node.getValue());
	    int position = node.getPosition();
	    for (int j=0; j<prop.length; j++) {
		if (!prop[j].getJavaName().equals("xoTextContent"))
		  result.addNode(new XdpNode(prop[j], position));
	    }
	}
	catch (Exception ex) {
	}
    }

    /**
     * Same walk as addPropertyNodes, but each property must also pass matchesName on its XML name
     * and its owner's prefix.
     */
    private void addNamedProperties(XdpNode node, NodeSet result, 
      String prefix, String name) {
	if (!node.isElementNode()) return;
	try {
	    XoProperty[] prop = registry.getProperties(
	      (XoObject)node.getValue());
	    int position = node.getPosition();
	    for (int j=0; j<prop.length; j++) {
		if (!prop[j].getJavaName().equals("xoTextContent")
		&& matchesName(prop[j], prefix, name))
		  result.addNode(new XdpNode(prop[j], position));
	    }
	}
	catch (Exception ex) {
	}
    }


    /**
     * Text objects are swapped for their text property here, so the step result holds the text
     * property rather than the XoText entry.
     */
    private void addSelfOrText(XdpNode node, NodeSet result) {
	//add an XoProperty or an XoText property
	if (node.isPropertyNode()) result.addNode(node);
	else if (node.getValue() instanceof XoText)
	  result.addNode(textNodeOf(node));
	else result.positions[node.getPosition()] = true;
    }

    private void addElement(XdpNode node, NodeSet result) {
	//add element node
	if (node.isElementNode()) 
	  result.positions[node.getPosition()] = true;
    }

    /**
     * The name test is checked against the node's own value. A matching element goes through
     * addNode, so it ends up flagged at its position.
     */
    private void addNamedElement(XdpNode node, NodeSet result,
      String prefix, String name) {
	//add element node
	if (node.isElementNode() 
	&& matchesName(node.getValue(), prefix, name))
	  result.addNode(node);
    }
    
    private void addTextProperty(XdpNode node, NodeSet result) {
	//add text property
	if (node.isTextPropertyNode()) {
	    result.addNode(node);
	}
	else if (node.getValue() instanceof XoText) {
	    result.addNode(textNodeOf(node));
	}
    }

    /**
     * For an attribute, or a text property whose owner is a text container, the parent is the
     * owner object, which sits at the property's own position, so that position is flagged.
     * Otherwise the entry's parent position is flagged. Position 0 has no parent and adds nothing.
     */
    private void addAttributeOrParent(XdpNode node, NodeSet result) {
	int position = node.getPosition();
	if (node.isAttributeNode() || (node.isTextPropertyNode()
	&& (tracker.getObjectAt(position) instanceof XoTextContainer))) {
	    result.positions[position] = true;
	}
	else if (position > 0) {
	    result.positions[tracker.getPositionAt(position)] = true;
	}
    }

    private void addNamedAttributeOrParent(XdpNode node, NodeSet result,
      String prefix, String name) {
	int position = node.getPosition();
	if (node.isAttributeNode() || (node.isTextPropertyNode() && 
	(tracker.getObjectAt(position) instanceof XoTextContainer))) {
	    if (matchesName(tracker.getObjectAt(position), prefix, name))
	      result.positions[position] = true;
	}
	else if (position > 0) {
	    // The name test is applied to the parent object, not to the node itself.
	    XoNode value = tracker.getParentAt(position);
	    if (matchesName(value, prefix, name))
	      result.positions[tracker.getPositionAt(position)] = true;
	}
    }

    private void addAncestors(XdpNode node, NodeSet result) {
	addAncestorsFlagged(node, result, true);
    }

    /**
     * With flag true the ancestors are added; with flag false they are cleared. The preceding-axis
     * methods use the clearing form to remove ancestors after flagging every earlier position. The
     * walk climbs through getPositionNode until it returns null at the top.
     */
    private void addAncestorsFlagged(XdpNode node, NodeSet result, 
      boolean flag) {
	int position = node.getPosition();
	XdpNode parent;

	//flag self if attribute or data
	if (node.isAttributeNode() || (node.isTextPropertyNode()
	&& (tracker.getObjectAt(position) instanceof XoTextContainer))) {
	    result.positions[position] = flag;
	}

	while ((parent = tracker.getPositionNode(position)) != null) {
	    position = parent.getPosition();
	    result.positions[position] = flag;
	}
    }

    private void addNamedAncestors(XdpNode node, NodeSet result,
      String prefix, String name) {
	addNamedAncestorsFlagged(node, result, prefix, name, true);
    }

    /**
     * Same climb as addAncestorsFlagged, but only ancestors that pass the name test are set or
     * cleared.
     */
    private void addNamedAncestorsFlagged(XdpNode node, NodeSet result, 
      String prefix, String name, boolean flag) {
	int position = node.getPosition();
	XdpNode parent;

	//flag self if attribute or data
	if (node.isAttributeNode() || (node.isTextPropertyNode()
	&& (tracker.getObjectAt(position) instanceof XoTextContainer))) {
	    if (matchesName(tracker.getObjectAt(position), prefix, name))
	      result.positions[position] = flag;
	}

	while ((parent = tracker.getPositionNode(position)) != null) {
	    position = parent.getPosition();
	    if (matchesName(parent.getValue(), prefix, name))
	      result.positions[parent.getPosition()] = flag;
	}
    }

    /**
     * The self part goes through addSelfOrText and so may add a text property, while ancestors are
     * always flagged by position.
     */
    private void addSelfAndAncestors(XdpNode node, NodeSet result) {
	addSelfOrText(node, result);
	addAncestors(node, result);
    }

    private void addElementAndAncestors(XdpNode node, NodeSet result) {
	addElement(node, result);
	addAncestors(node, result);
    }

    /**
     * Both parts apply the same name test, so the node itself is included only when it matches.
     */
    private void addNamedSelfAndAncestors(XdpNode node, NodeSet result,
      String prefix, String name) {
	addNamedElement(node, result, prefix, name);
	addNamedAncestors(node, result, prefix, name);
    }

    /**
     * Collects the node's descendants. A text container contributes only its text property;
     * otherwise every entry in the subtree is included. Property nodes have no descendants.
     */
    private void addFollowingText(XdpNode node, NodeSet result) {
	//descendant nodes
	if (node.isPropertyNode()) return;

	int position = node.getPosition();
	XdpNode value;
	if (node.getValue() instanceof XoTextContainer) {
	    result.addNode(textNodeOf(tracker.getEntryValueNode(position)));
	}
	else {
	    // The scan runs from the next position while entries have a parent position greater than
	    // this node's parent, which covers exactly the contiguous subtree. Example: with root 0, a
	    // at 1 (parent 0), b at 2 (parent 1) and c at 3 (parent 0), scanning from a takes 2 and
	    // stops at 3. The root uses -1, so its scan runs to the end.
	    int parentPosition = 
	      position > 0 ? tracker.getPositionAt(position) : -1;

	    for (int i = position + 1; 
	    i < nodeCount 
	    && tracker.getPositionAt(i) > parentPosition; ++i) {
		value = tracker.getEntryValueNode(i);
		// A text container is flagged as an entry and also contributes its text property. An
		// XoText object contributes only its text property.
		if (value.getValue() instanceof XoTextContainer) {
		    result.positions[i] = true;
		    result.addNode(textNodeOf(value));
		}
		else if (value.getValue() instanceof XoText) {
		    result.addNode(textNodeOf(value));
		}
		else result.positions[i] = true;
	    }
	}
    }

    /**
     * Uses the same subtree scan as addFollowingText but flags only element entries.
     */
    private void addFollowingElements(XdpNode node, NodeSet result) {
	//element descendants
	if (node.isPropertyNode()) return;

	int position = node.getPosition();
	int parentPosition = 
	  position > 0 ? tracker.getPositionAt(position) : -1;

	for (int i = position + 1;
	i < nodeCount
	&& tracker.getPositionAt(i) > parentPosition; ++i) {
	    if (tracker.getEntryValueNode(i).isElementNode())
	      result.positions[i] = true;
	}
    }

    /**
     * Subtree scan that flags every entry passing the name test, whatever its kind.
     */
    private void addNamedFollowing(XdpNode node, NodeSet result,
      String prefix, String name) {
	//named descendants
	if (node.isPropertyNode()) return;

	int position = node.getPosition();
	int parentPosition = 
	  position > 0 ? tracker.getPositionAt(position) : -1;

	for (int i = position + 1;
	i < nodeCount
	&& tracker.getPositionAt(i) > parentPosition; ++i)
	  if (matchesName(tracker.getObjectAt(i), prefix, name))
	    result.positions[i] = true;
    }

    /**
     * Gathers only text property nodes from the subtree; entries that textNodeOf cannot map are
     * skipped.
     */
    private void addFollowingTextNodes(XdpNode node, NodeSet result) {
	//text nodes of descendants
	if (node.isPropertyNode()) return;

	int position = node.getPosition();
	XdpNode value = node;
	// A text container yields just its own text property, and its subtree is not scanned.
	if (value.getValue() instanceof XoTextContainer) {
	    result.addNode(textNodeOf(value));
	}
	else {
	    int parentPosition = 
	      position > 0 ? tracker.getPositionAt(position) : -1;

	    for (int i = position + 1; 
	    i < nodeCount 
	    && tracker.getPositionAt(i) > parentPosition; ++i) {
		value = tracker.getEntryValueNode(i);
		XdpNode textNode = textNodeOf(value);
		if (textNode != null) result.addNode(textNode);
	    }
	}
    }

    private void addSelfAndFollowingText(XdpNode node, NodeSet result) {
	addSelfOrText(node, result);
	addFollowingText(node, result);
    }

    private void addNamedSelfAndFollowing(XdpNode node, NodeSet result,
      String prefix, String name) {
	addNamedElement(node, result, prefix, name);
	addNamedFollowing(node, result, prefix, name);
    }

    /**
     * Used by getStringValue: the node's own text property, if any, followed by every text
     * property in its subtree.
     */
    private void addTextAndFollowing(XdpNode node, NodeSet result) {
	addTextProperty(node, result);
	addFollowingTextNodes(node, result);
    }

    private void addElementAndFollowing(XdpNode node, NodeSet result) {
	addElement(node, result);
	addFollowingElements(node, result);
    }

    /**
     * Collects everything after the node's subtree up to the end of the tracker. That range holds
     * later siblings, later siblings of ancestors, and all of their descendants.
     */
    private void addFollowingContent(XdpNode node, NodeSet result) {
	//siblings and parent's siblings (based on text values)
	if (node.isAttributeNode()) return;

	int position = node.getPosition();
	XdpNode value;

	int parentPosition = 
	  position > 0 ? tracker.getPositionAt(position) : -1;

	//look for correct sibling or parent's sibling
	int current;
	// This empty loop only advances current past the node's own descendants. Example: from a at 1,
	// with b at 2 under a and c at 3 under the root, current stops at 3, so positions 3 onward are
	// collected.
	for (current = position + 1; 
	current < nodeCount 
	&& tracker.getPositionAt(current) > parentPosition; ++current) {
	}

	for (int i = current; i < nodeCount; ++i) {
	    value = tracker.getEntryValueNode(i);
	    if (value.getValue() instanceof XoTextContainer) {
		result.positions[i] = true;
		result.addNode(textNodeOf(value));
	    }
	    else if (value.getValue() instanceof XoText) {
		result.addNode(textNodeOf(value));
	    }
	    else result.positions[i] = true;
	}
    }

    /**
     * Same skip past the subtree as addFollowingContent, then flags only element entries.
     */
    private void addFollowingElementSiblings(XdpNode node, NodeSet result) {
	//element siblings and parent's siblings
	if (node.isAttributeNode()) return;

	int position = node.getPosition();
	XdpNode value;

	int parentPosition = 
	  position > 0 ? tracker.getPositionAt(position) : -1;

	//look for correct sibling or parent's sibling
	int current;
	for (current = position + 1; 
	current < nodeCount 
	&& tracker.getPositionAt(current) > parentPosition; ++current) {
	}

	for (int i = current; i < nodeCount; ++i) {
	    value = tracker.getEntryValueNode(i);
	    if (value.isElementNode()) result.positions[i] = true;
	}
    }

    /**
     * Same skip past the subtree, then flags entries that pass the name test.
     */
    private void addNamedFollowingSiblings(XdpNode node, NodeSet result,
      String prefix, String name) {
	//named siblings and parent's siblings
	if (node.isAttributeNode()) return;

	int position = node.getPosition();

	int parentPosition = 
	  position > 0 ? tracker.getPositionAt(position) : -1;

	//look for correct sibling or parent's sibling
	int current;
	for (current = position + 1; 
	current < nodeCount
	&& tracker.getPositionAt(current) > parentPosition; ++current) {
	}

	for (int i = current; i < nodeCount; ++i) {
	    if (matchesName(tracker.getObjectAt(i), prefix, name))
	      result.positions[i] = true;
	}
    }

    /**
     * Same skip past the subtree, then adds only the text property nodes that textNodeOf yields.
     */
    private void addFollowingSiblingNodes(XdpNode node, NodeSet result) {
	//text nodes of sibling and parent's sibling
	if (node.isAttributeNode()) return;

	int position = node.getPosition();
	XdpNode value;

	int parentPosition = 
	  position > 0 ? tracker.getPositionAt(position) : -1;

	//look for correct sibling or parent's sibling
	int current;
	for (current = position + 1; 
	current < nodeCount
	&& tracker.getPositionAt(current) > parentPosition; ++current) {
	}

	for (int i = current; i < nodeCount; ++i) {
	    value = tracker.getEntryValueNode(i);
	    XdpNode textNode = textNodeOf(value);
	    if (textNode != null) result.addNode(textNode);
	}
    }

    /**
     * Takes every entry before the node's position, then clears ancestors through
     * addAncestorsFlagged with false. The clearing touches only position flags, so text properties
     * already added for ancestors stay in the set.
     */
    private void addPrecedingText(XdpNode node, NodeSet result) {
	//previous text nodes and text in ancestor's own text
	if (node.isAttributeNode()) return;

	int position = node.getPosition();
	XdpNode value;

	for (int i = 0; i < position; ++i) {
	    value = tracker.getEntryValueNode(i);
	    if (value.getValue() instanceof XoTextContainer) {
		result.positions[i] = true;
		result.addNode(textNodeOf(value));
	    }
	    else if (value.getValue() instanceof XoText) {
		result.addNode(textNodeOf(value));
	    }
	    else result.positions[i] = true;
	}

	addAncestorsFlagged(node, result, false);
    }

    /**
     * Flags element entries before the node, then clears its ancestors, leaving only elements off
     * the path from the root.
     */
    private void addPrecedingElements(XdpNode node, NodeSet result) {
	//preceding elements, excluding ancestors
	if (node.isAttributeNode()) return;

	int position = node.getPosition();
	XdpNode value;

	for (int i = 0; i < position; ++i) {
	    value = tracker.getEntryValueNode(i);
	    if (value.isElementNode()) result.positions[i] = true;
	}

	addAncestorsFlagged(node, result, false);
    }

    /**
     * Flags named entries before the node, then clears those ancestors that also pass the name
     * test.
     */
    private void addNamedPreceding(XdpNode node, NodeSet result,
      String prefix, String name) {
	//named preceding nodes, excluding ancestors
	if (node.isAttributeNode()) return;

	int position = node.getPosition();

	for (int i = 0; i < position; ++i) {
	    if (matchesName(tracker.getObjectAt(i), prefix, name))
	      result.positions[i] = true;
	}

	addNamedAncestorsFlagged(node, result, prefix, name, false);
    }

    /**
     * Adds the text properties of every earlier entry. The later ancestor clearing affects only
     * position flags, which this method never sets.
     */
    private void addPrecedingNodes(XdpNode node, NodeSet result) {
	//previous text nodes and ancestor's own text nodes
	if (node.isAttributeNode()) return;

	int position = node.getPosition();
	XdpNode value;

	for (int i = 0; i < position; ++i) {
	    value = tracker.getEntryValueNode(i);
	    XdpNode textNode = textNodeOf(value);
	    if (textNode != null) result.addNode(textNode);
	}

	addAncestorsFlagged(node, result, false);
    }

    /**
     * Attributes and text properties of text containers get no siblings, and positions 0 and 1
     * return at once. The scan moves forward while entries have a parent position at least the
     * node's parent, taking those whose parent equals it. A smaller parent position ends the
     * parent's subtree. Example: root 0; x at 1; a at 2 and b at 4 under x; a1 at 3 under a; y at
     * 5 under root. From a, 3 is skipped, 4 is taken and 5 stops the scan.
     */
    private void addFollowingSameLevelText(XdpNode node, NodeSet result) {
	//same level text siblings
	int position = node.getPosition();
	XdpNode value;

	if (node.isAttributeNode() || (node.isTextPropertyNode() 
	&& tracker.getObjectAt(position) instanceof XoTextContainer))
	  return;

	//return if position < 2
	if (position < 2) return;

	//if same level :
	//  get text siblings until level above self

	int parentPos = tracker.getPositionAt(position);

	for (int i = position + 1; 
	i < nodeCount 
	&& tracker.getPositionAt(i) >= parentPos; ++i) {
	    if (tracker.getPositionAt(i) == parentPos) {
		value = tracker.getEntryValueNode(i);
		// XoText siblings are added as their text property; all other siblings are flagged.
		if (value.getValue() instanceof XoText) {
		    result.addNode(textNodeOf(value));
		}
		else result.positions[i] = true;
	    }
	}
    }

    /**
     * Same forward sibling scan as addFollowingSameLevelText, keeping only elements.
     */
    private void addFollowingSameLevelElements(XdpNode node, NodeSet result) {
	//same level elements
	int position = node.getPosition();
	XdpNode value;

	if (node.isAttributeNode() || (node.isTextPropertyNode() 
	&& tracker.getObjectAt(position) instanceof XoTextContainer))
	  return;

	//return if position < 2
	if (position < 2) return;

	//if same level :
	//  get element siblings until level above self

	int parentPos = tracker.getPositionAt(position);

	for (int i = position + 1; 
	i < nodeCount 
	&& tracker.getPositionAt(i) >= parentPos; ++i) {
	    if (tracker.getPositionAt(i) == parentPos) {
		value = tracker.getEntryValueNode(i);
		if (value.isElementNode()) result.positions[i] = true;
	    }
	}
    }

    /**
     * Same forward sibling scan, keeping siblings that pass the name test.
     */
    private void addNamedFollowingSameLevel(XdpNode node, NodeSet result,
      String prefix, String name) {
	//named elements
	int position = node.getPosition();
	XoNode value;

	if (node.isAttributeNode()
	|| (node.isTextPropertyNode() 
	&& tracker.getObjectAt(position) instanceof XoTextContainer))
	  return;

	//return if position < 2
	if (position < 2) return;

	//get named siblings until level above self

	int parentPos = tracker.getPositionAt(position);

	for (int i = position + 1; 
	i < nodeCount 
	&& tracker.getPositionAt(i) >= parentPos; ++i) {
	    if (tracker.getPositionAt(i) == parentPos) {
		value = tracker.getObjectAt(i);
		if (matchesName(value, prefix, name)) result.positions[i] = true;
	    }
	}
    }

    /**
     * Same forward sibling scan, adding only the text property of XoText siblings.
     */
    private void addFollowingSameLevelTexts(XdpNode node, NodeSet result) {
	//same level text nodes
	int position = node.getPosition();
	XoNode value;

	if (node.isAttributeNode()
	|| (node.isTextPropertyNode() 
	&& tracker.getObjectAt(position) instanceof XoTextContainer))
	  return;

	//return if position < 2
	if (position < 2) return;

	//get text siblings until level above self

	int parentPos = tracker.getPositionAt(position);

	for (int i = position + 1; 
	i < nodeCount 
	&& tracker.getPositionAt(i) >= parentPos; ++i) {
	    if (tracker.getPositionAt(i) == parentPos) {
		value = tracker.getObjectAt(i);
		if (value instanceof XoText) {
		    result.addNode(textNodeOf(tracker.getEntryValueNode(i)));
		}
	    }
	}
    }

    /**
     * Mirror of the forward sibling scan. It walks back from the previous position and stops at
     * position 0 or at an entry whose parent position is below the node's parent. Example: with
     * root 0, x at 1, a at 2 and b at 4 under x, and a1 at 3 under a, scanning from b skips 3,
     * takes 2 and stops at 1.
     */
    private void addPrecedingSameLevelText(XdpNode node, NodeSet result) {
	//same level text siblings
	int position = node.getPosition();
	XdpNode value;

	if (node.isAttributeNode() || (node.isTextPropertyNode() 
	&& tracker.getObjectAt(position) instanceof XoTextContainer))
	  return;

	//return if position < 2
	if (position < 2) return;

	//if same level :
	//  get text siblings until level above self

	int parentPos = tracker.getPositionAt(position);

	for (int i = position - 1; 
	i > 0 
	&& tracker.getPositionAt(i) >= parentPos; --i) {
	    if (tracker.getPositionAt(i) == parentPos) {
		value = tracker.getEntryValueNode(i);
		if (value.getValue() instanceof XoText) {
		    result.addNode(textNodeOf(value));
		}
		else result.positions[i] = true;
	    }
	}
    }

    /**
     * Backward sibling scan keeping only elements.
     */
    private void addPrecedingSameLevelElements(XdpNode node, NodeSet result) {
	//same level elements
	int position = node.getPosition();
	XdpNode value;

	if (node.isAttributeNode() || (node.isTextPropertyNode() 
	&& tracker.getObjectAt(position) instanceof XoTextContainer))
	  return;

	//return if position < 2
	if (position < 2) return;

	//if same level :
	//  get element siblings until level above self

	int parentPos = tracker.getPositionAt(position);

	for (int i = position - 1; 
	i > 0 
	&& tracker.getPositionAt(i) >= parentPos; --i) {
	    if (tracker.getPositionAt(i) == parentPos) {
		value = tracker.getEntryValueNode(i);
		if (value.isElementNode()) result.positions[i] = true;
	    }
	}
    }

    /**
     * Backward sibling scan keeping siblings that pass the name test.
     */
    private void addNamedPrecedingSameLevel(XdpNode node, NodeSet result,
      String prefix, String name) {
	//named elements
	int position = node.getPosition();
	XoNode value;

	if (node.isAttributeNode() || (node.isTextPropertyNode() 
	&& tracker.getObjectAt(position) instanceof XoTextContainer))
	  return;

	//return if position < 2
	if (position < 2) return;

	//get named siblings until level above self

	int parentPos = tracker.getPositionAt(position);

	for (int i = position - 1; 
	i > 0 
	&& tracker.getPositionAt(i) >= parentPos; --i) {
	    if (tracker.getPositionAt(i) == parentPos) {
		value = tracker.getObjectAt(i);
		if (matchesName(value, prefix, name)) result.positions[i] = true;
	    }
	}
    }

    /**
     * Backward sibling scan adding only the text property of XoText siblings.
     */
    private void addPrecedingSameLevelTexts(XdpNode node, NodeSet result) {
	//same level text nodes
	int position = node.getPosition();
	XoNode value;

	if (node.isAttributeNode() || (node.isTextPropertyNode() 
	&& tracker.getObjectAt(position) instanceof XoTextContainer))
	  return;

	//return if position < 2
	if (position < 2) return;

	//get text siblings until level above self

	int parentPos = tracker.getPositionAt(position);

	for (int i = position - 1; 
	i > 0 
	&& tracker.getPositionAt(i) >= parentPos; --i) {
	    if (tracker.getPositionAt(i) == parentPos) {
		value = tracker.getObjectAt(i);
		if (value instanceof XoText) {
		    result.addNode(textNodeOf(tracker.getEntryValueNode(i)));
		}
	    }
	}
    }

    /**
     * Scans the subtree and flags the entries whose parent position equals the node's own
     * position, which are its direct children. A text container instead yields only its text
     * property.
     */
    private void addChildNodes(XdpNode node, NodeSet result) {
	//child nodes
	if (node.isPropertyNode()) return;

	int position = node.getPosition();
	if (node.getValue() instanceof XoTextContainer) {
	    result.addNode(textNodeOf(tracker.getEntryValueNode(position)));
	}
	else {
	    int parentPosition =
	      position > 0 ? tracker.getPositionAt(position) : -1;

	    for (int i = position + 1;
	    i < nodeCount
	    && tracker.getPositionAt(i) > parentPosition; ++i) {
		if (tracker.getPositionAt(i) == position)
		  result.positions[i] = true;
	    }
	}
    }

    private void addChildElements(XdpNode node, NodeSet result) {
	//child element nodes
	if (node.isPropertyNode()) return;

	int position = node.getPosition();
	// A text container yields no element children.
	if (node.getValue() instanceof XoTextContainer) return;

	int parentPosition =
	  position > 0 ? tracker.getPositionAt(position) : -1;

	for (int i = position + 1;
	i < nodeCount
	&& tracker.getPositionAt(i) > parentPosition; ++i) {
	    if (tracker.getPositionAt(i) == position)
	      if (tracker.getEntryValueNode(i).isElementNode())
	      result.positions[i] = true;
	}
    }

    /**
     * Flags direct children that pass the name test. Unlike the other child methods, no
     * text-container case is taken.
     */
    private void addNamedChildren(XdpNode node, NodeSet result,
      String prefix, String name) {
	//named child nodes
	if (node.isPropertyNode()) return;

	int position = node.getPosition();

	int parentPosition =
	  position > 0 ? tracker.getPositionAt(position) : -1;

	for (int i = position + 1;
	i < nodeCount
	&& tracker.getPositionAt(i) > parentPosition; ++i) {
	    if (tracker.getPositionAt(i) == position) {
		if (matchesName(tracker.getObjectAt(i), prefix, name)) 
		  result.positions[i] = true;
	    }
	}
    }

    /**
     * Direct children are mapped through textNodeOf, so only children that carry text contribute.
     * A text container yields its own text property instead.
     */
    private void addChildTexts(XdpNode node, NodeSet result) {
	//child text nodes
	if (node.isPropertyNode()) return;

	int position = node.getPosition();
	XdpNode value;

	if (node.getValue() instanceof XoTextContainer) {
	    result.addNode(textNodeOf(node));
	}
	else {
	    int parentPosition =
	      position > 0 ? tracker.getPositionAt(position) : -1;

	    for (int i = position + 1;
	    i < nodeCount
	    && tracker.getPositionAt(i) > parentPosition; ++i) {
		if (tracker.getPositionAt(i) == position) {
		    value = textNodeOf(tracker.getEntryValueNode(i));
		    if (value != null) result.addNode(value);
		}
	    }
	}
    }

    /**
     * Applies one step to every member of the set in position order, writing into a fresh set.
     * Element members are taken from the tracker by position. Each flagged property of an owner is
     * rebuilt from the registry by index, with the owner's position. A property that cannot be
     * looked up is skipped silently, and results from different members merge without duplicates.
     */
    private NodeSet applyAnt(NodeSet nodeSet, XdpAnt ant) throws XoException {
	NodeSet newSet = new NodeSet();
	boolean[] tmp;
	XoObject obj;

	for (int i=0; i<nodeCount; ++i) {
	    if (nodeSet.positions[i]) 
	      applyAxis(tracker.getEntryValueNode(i), newSet, ant);
	    if (nodeSet.ownerFlags[i]) {
		tmp = (boolean[])nodeSet.propertyMap.get(new Integer(i));
		obj = (XoObject)tracker.getObjectAt(i);
		for (int j=0; j<tmp.length; j++) {
		    if (tmp[j]) {
			try {
			    applyAxis(new XdpNode(registry.getPropertyAt(
			      obj, j), i), newSet, ant);
			}
			catch (Exception ex) {
			}
		    }
		}
	    }
	}
	return newSet;
    }

    /**
     * Dispatches on the step's axis code and then on its kind test code. Test code 4 always
     * selects the name-filtered helper, using the step's prefix and local part. Any axis and test
     * combination not listed adds nothing, so a step with such a combination yields an empty set.
     */
    private void applyAxis(XdpNode node, NodeSet result, XdpAnt ant) 
      throws XoException {
	//switch on axis
	//  switch on kind test
	//    call correct method

	byte axis = ant.getAxis();
	byte test = ant.getKindTest();
	String prefix = ant.getNameTestPrefix();
	String name = ant.getNameTestLocalPart();

	if (axis == 0) {
	    if (test == 4) addNamedChildren(node,
	      result, prefix, name);
	    else if (test == 0) addChildNodes(node, result);
	    else if (test == 3) addChildElements(node, result);
	    else if (test == 2) addChildTexts(node, result);
	    else return;
	}
	else if (axis == 4) {
	    if (test == 4) addNamedSelfAndFollowing(node,
	      result, prefix, name);
	    else if (test == 0) addSelfAndFollowingText(node, 
	      result);
	    else if (test == 2) addTextAndFollowing(node, result);
	    else if (test == 3) addElementAndFollowing(node,
	      result);
	    else return;
	}
	else if (axis == 1) {
	    if (test == 4) addNamedFollowing(node, result,
	      prefix, name);
	    else if (test == 0) addFollowingText(node, result);
	    else if (test == 2) addFollowingTextNodes(node,
	      result);
	    else if (test == 3) addFollowingElements(node,
	      result);
	    else return;
	}
	else if (axis == 2) {
	    // Only tests 0, 1 and 4 select property nodes on this axis, and tests 0 and 1 behave
	    // alike.
	    if (test == 4) addNamedProperties(node, result,
	      prefix, name);
	    else if (test == 0 
	    || test == 1) addPropertyNodes(node, result);
	    else return;
	}
	else if (axis == 3) {
	    if (test == 4) addNamedElement(node, result, prefix, 
	      name);
	    else if (test == 0) addSelfOrText(node, result);
	    else if (test == 3) addElement(node, result);
	    else if (test == 2) addTextProperty(node, result);
	    else if (test == 1 && node.isAttributeNode())
	      result.addNode(node);
	    else return;
	}
	else if (axis == 6) {
	    if (test == 4) addNamedFollowingSiblings(node,
	      result, prefix, name);
	    else if (test == 0) addFollowingContent(node,
	      result);
	    else if (test == 2) addFollowingSiblingNodes(node,
	      result);
	    else if (test == 3) addFollowingElementSiblings(
	      node, result);
	    else return;
	}
	else if (axis == 5) {
	    if (test == 4) addNamedFollowingSameLevel(node,
	      result, prefix, name);
	    else if (test == 0) addFollowingSameLevelText(node,
	      result);
	    else if (test == 2) addFollowingSameLevelTexts(node,
	      result);
	    else if (test == 3) addFollowingSameLevelElements(
	      node, result);
	    else return;
	}
	else if (axis == 11) {
	    if (test == 4) addNamedPreceding(node, result,
	      prefix, name);
	    else if (test == 0) addPrecedingText(node, result);
	    else if (test == 2) addPrecedingNodes(node, result);
	    else if (test == 3) addPrecedingElements(node,
	      result);
	    else return;
	}
	else if (axis == 10) {
	    if (test == 4) addNamedPrecedingSameLevel(node,
	      result, prefix, name);
	    else if (test == 0) addPrecedingSameLevelText(node,
	      result);
	    else if (test == 2) addPrecedingSameLevelTexts(node,
	      result);
	    else if (test == 3) addPrecedingSameLevelElements(
	      node, result);
	    else return;
	}
	else if (axis == 8) {
	    if (test == 4) addNamedAttributeOrParent(node,
	      result, prefix, name);
	    else if (test == 0 
	    || test == 3) addAttributeOrParent(node, result);
	    else return;
	}
	else if (axis == 9) {
	    if (test == 4) addNamedAncestors(node, result,
	      prefix, name);
	    else if (test == 0 
	    || test == 3) addAncestors(node, result);
	    else return;
	}
	else if (axis == 12) {
	    if (test == 4) addNamedSelfAndAncestors(node, result,
	      prefix, name);
	    else if (test == 0) addSelfAndAncestors(node, result);
	    else if (test == 3) addElementAndAncestors(node,
	      result);
	    else return;
	}
	else {
	    return;  //other axes are not supported
	}
    }

    /**
     * Orders nodes by position alone. Nodes sharing a position, such as two properties of one
     * owner, compare equal, so the set keeps only the first one added.
     */
    public TreeSet createOrderedSequence() {
	return new TreeSet(new NodePositionComparator());
    }

    /**
     * Arrays are sized to nodeCount at construction, and every loop is bounded by the outer
     * nodeCount, which must match that length. Sets exist only inside one evaluation call and are
     * rendered to a sequence before being returned.
     */
    private final class NodeSet {

	private NodeSet() {
	    positions = new boolean[nodeCount];
	    ownerFlags = new boolean[nodeCount];
	    propertyMap = new HashMap();
	}

	/**
	 * Builds a set from a sequence and rejects any non-node item with code 17. Duplicate nodes
	 * collapse into one flag.
	 */
	NodeSet(XdpSequence seq) throws XoException {
	    this();
	    for (Iterator i = seq.iterator(); i.hasNext(); ) {
		Object obj = i.next();
		if (!(obj instanceof XdpNode))
		  throw new XoException((short) 17, "not a node sequence");
		addNode((XdpNode)obj);
	    }
	}

	//property nodes - keep boolean map indexed by property index
	//  - use index in positions array of owner object
	//  - keep a Hashmap keyed on owner index, valued with boolean[property count]

	//non-property nodes - keep boolean map indexed by position

	private boolean[] positions;
	private boolean[] ownerFlags;
	private HashMap propertyMap;

	/**
	 * Property nodes carry their owner's position, so they go into the owner's flag array at the
	 * property's index. That array is created on first use, sized to the owner's property count.
	 */
	private void addNode(XdpNode node) {
	    int position = node.getPosition();
	    if (node.isPropertyNode()) { //property
		Integer key = new Integer(position);
		boolean[] tmp = (boolean[])propertyMap.get(key);
		if (tmp == null) {
		    try {
			tmp = new boolean[registry.getPropertyCount((XoObject)
			  ((XoProperty)node.getValue()).getOwnerObject())];
		    }
		    catch (Exception ex) {
		    }
		    propertyMap.put(key, tmp);
		    ownerFlags[position] = true;
		}
		tmp[((XdpNode)node).getPropertyPosition()] = true;
	    }
	    else {
		positions[position] = true;
	    }
	}

	/**
	 * Emits nodes in ascending position, each owner before its flagged properties, which follow in
	 * property-index order. Properties whose registry lookup fails are dropped.
	 */
	private XdpSequence toSequence() {
	    XdpSequence seq = new XdpSequence(nodeCount);
	    XoObject obj;

	    for (int i=0; i<nodeCount; i++) {
		if (positions[i]) {
		    seq.add(tracker.getEntryValueNode(i));
		}
		if (ownerFlags[i]) {
		    obj = (XoObject)tracker.getObjectAt(i);
		    boolean[] tmp = (boolean[])propertyMap.get(new Integer(i));
		    for (int j=0; j<tmp.length; j++) {
			if (tmp[j]) {
			    try {
				seq.add(new XdpNode(registry.getPropertyAt(
				  obj, j), i));
			    }
			    catch (Exception ex) {
			    }
			}
		    }
		}
	    }

	    return seq;
	}

	/**
	 * Keeps a position only when both sets flag it. For owners in both sets the property flags are
	 * ANDed, and the owner entry is removed once none survive; owners found only in this set are
	 * removed outright. Example: this set flags properties 0 and 2 of an owner and the other flags
	 * 2 and 3, leaving only 2.
	 */
	private void intersectWith(NodeSet set) {
	    for (int i=0; i<nodeCount; i++) {
		//conditions to be false :
		//  - other.positions[i] not true
		//  - positions[i] not true

		if (!set.positions[i] || !this.positions[i]) {
		    this.positions[i] = false;
		}
		Integer key = new Integer(i);
		if (set.ownerFlags[i] && this.ownerFlags[i]) {
		    boolean[] tmp = (boolean[])this.propertyMap.get(key);
		    boolean[] tmp2 = (boolean[])set.propertyMap.get(key);
		    boolean empty = false;
		    for (int j=0; j<tmp.length; j++) {
			if (!tmp2[j] || !tmp[j]) tmp[j] = false;
			if (tmp[j]) empty = true;
		    }
		    if (!empty) {
			this.propertyMap.remove(key);
			this.ownerFlags[i] = false;
		    }
		}
		else if (this.ownerFlags[i]) {
		    this.propertyMap.remove(key);
		    this.ownerFlags[i] = false;
		}
	    }
	}

	/**
	 * Clears every position the other set flags and every property flag it shares. Owners left
	 * with no property flags are removed, while owners absent from the other set are left
	 * untouched.
	 */
	private void exceptWith(NodeSet set) {
	    for (int i=0; i<nodeCount; i++) {
		//conditions to be false :
		//  - other.positions[i] true
		//  - other.ownerFlags[i] == this.ownerFlags[i] == true, and
		//    other.propertyMap, this.propertyMap both true

		if (set.positions[i]) {
		    this.positions[i] = false;
		}
		Integer key = new Integer(i);
		if (set.ownerFlags[i] && this.ownerFlags[i]) {
		    boolean[] tmp = (boolean[])this.propertyMap.get(key);
		    boolean[] tmp2 = (boolean[])set.propertyMap.get(key);
		    boolean empty = false;
		    for (int j=0; j<tmp.length; j++) {
			if (tmp2[j]) tmp[j] = false;
			if (tmp[j]) empty = true;
		    }
		    if (!empty) {
			this.propertyMap.remove(key);
			this.ownerFlags[i] = false;
		    }
		}
	    }
	}

	/**
	 * Copies the other set's position flags and property flags into this one. Where this set has
	 * no array for an owner, it creates one of the same length.
	 */
	private void unionWith(NodeSet set) {
	    for (int i=0; i<nodeCount; i++) {
		if (set.positions[i]) this.positions[i] = true;
		if (set.ownerFlags[i]) {
		    Integer key = new Integer(i);
		    boolean[] tmp2 = (boolean[])set.propertyMap.get(key);
		    if (tmp2 == null) continue;
		    boolean[] tmp = (boolean[])this.propertyMap.get(key);
		    if (tmp == null) {
			tmp = new boolean[tmp2.length];
			this.propertyMap.put(key, tmp);
			this.ownerFlags[i] = true;
		    }
		    for (int j=0; j<tmp2.length; j++) {
			if (tmp2[j]) tmp[j] = true;
		    }
		}
	    }
	}
    }

    /**
     * Compares by position alone. Positions are non-negative array indices, so the subtraction
     * cannot overflow.
     */
    private static class NodePositionComparator implements Comparator {

	NodePositionComparator() {
	}

	public int compare(Object obj1, Object obj2) {
	    return ((XdpNode)obj1).getPosition() 
	      - ((XdpNode)obj2).getPosition();
	}

	/**
	 * Every instance orders alike, so any two instances are equal.
	 */
	public boolean equals(Object obj) {
	    return obj instanceof NodePositionComparator;
	}
    }
}
