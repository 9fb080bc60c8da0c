package com.velvotix.xotics.datamodel.datatype;

/**
 * Checks of the XML 1.0 name productions (Name, NCName, Nmtoken, QName)
 * and splitting of qualified names.
 */
public final class XmlNameUtil {

	private XmlNameUtil() {
	}

	/** XML 1.0 NameStartChar. */
	private static boolean isNameStartChar(int c) {
		return c == ':' || (c >= 'A' && c <= 'Z') || c == '_' || (c >= 'a' && c <= 'z')
			|| (c >= 0xC0 && c <= 0xD6) || (c >= 0xD8 && c <= 0xF6) || (c >= 0xF8 && c <= 0x2FF)
			|| (c >= 0x370 && c <= 0x37D) || (c >= 0x37F && c <= 0x1FFF) || (c >= 0x200C && c <= 0x200D)
			|| (c >= 0x2070 && c <= 0x218F) || (c >= 0x2C00 && c <= 0x2FEF) || (c >= 0x3001 && c <= 0xD7FF)
			|| (c >= 0xF900 && c <= 0xFDCF) || (c >= 0xFDF0 && c <= 0xFFFD) || (c >= 0x10000 && c <= 0xEFFFF);
	}

	/** XML 1.0 NameChar. */
	private static boolean isNameChar(int c) {
		return isNameStartChar(c) || c == '-' || c == '.' || (c >= '0' && c <= '9') || c == 0xB7
			|| (c >= 0x300 && c <= 0x36F) || (c >= 0x203F && c <= 0x2040);
	}

	// true if s is not empty, starts with a NameStartChar (if required) and goes on with NameChars
	private static boolean matches(String s, boolean startChar, boolean colon) {
		if (s == null || s.length() == 0) {
			return false;
		}
		int c;
		for (int i = 0; i < s.length(); i += Character.charCount(c)) {
			c = s.codePointAt(i);
			if ((c == ':' && !colon) || !((i == 0 && startChar) ? isNameStartChar(c) : isNameChar(c))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isName(String s) {
		return matches(s, true, true);
	}

	public static boolean isNCName(String s) {
		return matches(s, true, false);
	}

	public static boolean isNmtoken(String s) {
		return matches(s, false, true);
	}

	/**
	 * A QName is an NCName, or two NCNames (prefix and local part) joined by a colon.
	 */
	public static boolean isQName(String s) {
		if (s == null) {
			return false;
		}
		int index = s.indexOf(':');
		if (index < 0) {
			return isNCName(s);
		}
		return isNCName(s.substring(0, index)) && isNCName(s.substring(index + 1));
	}

	/**
	 * Returns the prefix of a qualified name, or null if it has none.
	 */
	public static XsdNCName getPrefix(String qname) {
		int index = qname.indexOf(':');
		return (index < 0) ? null : new XsdNCName(qname.substring(0, index));
	}

	/**
	 * Returns the local part of a qualified name.
	 */
	public static XsdNCName getLocalPart(String qname) {
		return new XsdNCName(qname.substring(qname.indexOf(':') + 1));
	}
}
