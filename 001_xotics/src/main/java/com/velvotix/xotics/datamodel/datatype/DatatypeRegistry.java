package com.velvotix.xotics.datamodel.datatype;

import java.util.HashMap;

/**
 * The derivation tree of datatypes: each type, named "namespace:localName", knows its base type.
 * It holds the built-in XSD hierarchy; the types registered by data models are added to it.
 */
public class DatatypeRegistry {

	/** The built-in derivations: pairs of type and base local names in the XSD namespace. */
	private static final String[] BUILTINS = {
		"normalizedString", "string", "token", "normalizedString", "language", "token", "NMTOKEN", "token",
		"Name", "token", "NCName", "Name", "ID", "NCName", "IDREF", "NCName",
		"integer", "decimal", "nonPositiveInteger", "integer", "negativeInteger", "nonPositiveInteger",
		"long", "integer", "int", "long", "short", "int", "byte", "short",
		"nonNegativeInteger", "integer", "positiveInteger", "nonNegativeInteger", "unsignedLong", "nonNegativeInteger",
		"unsignedInt", "unsignedLong", "unsignedShort", "unsignedInt", "unsignedByte", "unsignedShort"
	};
	/** The XSD anySimpleType, base of every other built-in type. */
	private static final String ANY = XsdDataType.XSD_NS_REF + ":" + XsdAnySimpleType.NAME;

	/** type name to base type name */
	private HashMap bases = new HashMap();

	/** Creates a registry holding the built-in XSD hierarchy. */
	public DatatypeRegistry() {
		for (int i = 0; i < BUILTINS.length; i += 2)
			bases.put(XsdDataType.XSD_NS_REF + ":" + BUILTINS[i], XsdDataType.XSD_NS_REF + ":" + BUILTINS[i + 1]);
	}

	/** Registers a type implemented by the class and derived from the base type. */
	public void registerType(Class impl, String typeNs, String typeLocal, String baseNs, String baseLocal) {
		bases.put(typeNs + ":" + typeLocal, baseNs + ":" + baseLocal);
	}

	/** Tells whether the first type is the second one or derives from it. */
	public boolean isDerivedFrom(String ns, String local, String ns2, String local2) {
		String ancestor = ns2 + ":" + local2;
		for (String type = ns + ":" + local; type != null; type = (String) bases.get(type)) {
			if (type.equals(ancestor)) return true;
			if (ancestor.equals(ANY) && type.startsWith(XsdDataType.XSD_NS_REF + ":")) return true;
		}
		return false;
	}
}
