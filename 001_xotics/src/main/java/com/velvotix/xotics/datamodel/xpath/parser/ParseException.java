package com.velvotix.xotics.datamodel.xpath.parser;

/**
 * Thrown by the {@link XPathParser} when a token does not fit the grammar.
 */
public class ParseException extends Exception {

	/**
	 * Creates an exception without details.
	 */
	public ParseException() {
		super("XPath parse error");
	}

	/**
	 * Creates an exception for the token that follows <code>current</code>.
	 * @param current the last token consumed
	 * @param expectedSequences the token kinds that were expected
	 * @param tokenImage the token texts, indexed by kind
	 */
	public ParseException(Token current, int[][] expectedSequences, String[] tokenImage) {
		super(message(current, expectedSequences, tokenImage));
	}

	/** Builds the message: the token found, its position and the tokens expected. */
	private static String message(Token current, int[][] expectedSequences, String[] tokenImage) {
		Token found = current.next;
		StringBuffer buf = new StringBuffer("Encountered ");
		buf.append(found.kind == 0 ? tokenImage[0] : "\"" + found.image + "\"");
		buf.append(" at line ").append(found.beginLine).append(", column ").append(found.beginColumn).append('.');
		if (expectedSequences.length > 0) {
			buf.append(" Was expecting one of:");
			for (int i = 0; i < expectedSequences.length; i++) {
				buf.append(i == 0 ? " " : ", ").append(tokenImage[expectedSequences[i][0]]);
			}
		}
		return buf.toString();
	}
}
