package com.velvotix.xotics.datamodel.datatype;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoText;

/**
 * A node of a data-model instance tree as an XPath item: the node (the instance
 * itself, an XoObject or an XoProperty) together with its position in the
 * document order of the instance (the position of the owner object for a property).
 */
public class XdpNode implements XoDataType {

	/** The node. */
	private XoNode value;
	/** The position in document order. */
	private int position;

	/** Creates the item of the given node at the given position. */
	public XdpNode(XoNode value, int position) {
		this.value = value;
		this.position = position;
	}

	/** Returns the node. */
	public XoNode getValue() { return value; }

	/** Returns the position in document order. */
	public int getPosition() { return position; }

	/** Sets the position in document order. */
	public void setPosition(int position) { this.position = position; }

	/** Tells whether the node is a property (an attribute or the text content). */
	public boolean isPropertyNode() {
		return value instanceof XoProperty;
	}

	/** Tells whether the node is the text content property of its owner. */
	public boolean isTextPropertyNode() {
		return isPropertyNode() && "xoTextContent".equals(((XoProperty)value).getJavaName());
	}

	/** Tells whether the node is an attribute, a property that is not the text content. */
	public boolean isAttributeNode() {
		return isPropertyNode() && !isTextPropertyNode();
	}

	/** Tells whether the node is an element, an object that is not a text. */
	public boolean isElementNode() {
		return (value instanceof XoObject) && !(value instanceof XoText);
	}

	/** Returns the index of the property in its owner object. */
	public int getPropertyPosition() {
		return ((XoProperty)value).getPosition();
	}
}
