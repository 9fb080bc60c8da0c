package com.velvotix.xotics.datamodel.xpath;

import com.velvotix.xotics.datamodel.XoRequestToolkit;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.XsdDecimal;
import com.velvotix.xotics.datamodel.datatype.XsdDouble;
import com.velvotix.xotics.datamodel.datatype.XsdFloat;
import com.velvotix.xotics.datamodel.registry.NameRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * The context of an XPath evaluation: the static context (prefixes, functions, types), the toolkit that
 * navigates the instance, the context sequence with the current position, and the variables.
 */
public class XpContext implements Cloneable {

	/** The prefixes, functions and types. */
	private NameRegistry staticContext;
	/** The navigation of the instance. */
	private XoRequestToolkit toolkit;
	/** The context sequence. */
	private XdpSequence contextSequence;
	/** The position of the context item (from 1), 0 for the whole sequence. */
	private int currentPosition;
	/** The variables by name. */
	private Map variables = new HashMap();

	/**
	 * Creates a context.
	 */
	public XpContext(NameRegistry staticContext, XoRequestToolkit toolkit) {
		this.staticContext = staticContext;
		this.toolkit = toolkit;
	}

	/**
	 * Returns a copy with its own variables map.
	 */
	public Object clone() {
		try {
			XpContext clone = (XpContext) super.clone();
			clone.variables = new HashMap(variables);
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.toString());
		}
	}

	public XdpSequence getContextSequence() { return contextSequence; }
	public void setContextSequence(XdpSequence contextSequence) { this.contextSequence = contextSequence; }

	public int getCurrentPosition() { return currentPosition; }
	public void setCurrentPosition(int currentPosition) { this.currentPosition = currentPosition; }

	public Map getVariables() { return variables; }
	/** Sets the variables; null gives an empty map. */
	public void setVariables(Map variables) { this.variables = (variables == null) ? new HashMap() : variables; }

	public XoRequestToolkit getRequestToolkit() { return toolkit; }

	/**
	 * Returns the class of the function of the QName (prefix:localName).
	 */
	public Class getFunctionClass(String qname) {
		return staticContext.findFunctionByQName(qname);
	}

	/**
	 * Returns the prefix of the namespace.
	 */
	public String getPrefix(String ns) {
		return staticContext.namespaceToPrefix(ns);
	}

	/**
	 * Tells whether the value is of the type or of a type derived from it.
	 */
	public boolean isInstance(XsdDataType data, String ns, String localName) {
		return staticContext.matchesTypeName(data, ns, localName);
	}

	/**
	 * Tells whether the value is of the type given as a QName (prefix:localName).
	 */
	public boolean isInstance(XsdDataType data, String qname) {
		return staticContext.matchesQualifiedType(data, qname);
	}

	/**
	 * Tells whether the value is of one of the types.
	 */
	public boolean isInstance(XsdDataType data, String[] ns, String[] localNames) {
		for (int i = 0; i < ns.length; i++)
			if (isInstance(data, ns[i], localNames[i])) return true;
		return false;
	}

	/**
	 * Tells whether the value is numeric: a decimal (integers included), a float or a double.
	 */
	public boolean isNumericType(XsdDataType data) {
		return isInstance(data, new String[] { XsdDataType.XSD_NS_REF, XsdDataType.XSD_NS_REF, XsdDataType.XSD_NS_REF },
			new String[] { XsdDecimal.NAME, XsdFloat.NAME, XsdDouble.NAME });
	}
}
