package com.velvotix.xotics.datamodel.xpath.parser;

/**
 * A token of an XPath expression, as read by the {@link TokenManager}.
 *
 * @see XPathParserConstants
 */
public class Token {

	/** The kind of the token (an index of {@link XPathParserConstants#tokenImage}). */
	public int kind;

	/** The position of the first and the last character of the token. */
	public int beginLine, beginColumn, endLine, endColumn;

	/** The text of the token. */
	public String image;

	/** The next token, once it has been read. */
	public Token next;
}
