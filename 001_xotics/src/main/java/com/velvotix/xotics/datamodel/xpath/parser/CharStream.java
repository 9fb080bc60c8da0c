package com.velvotix.xotics.datamodel.xpath.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The characters of an XPath expression, read at once from a reader or a stream,
 * with random access for the {@link TokenManager}.
 */
public class CharStream {

	/** The text read. */
	private String text;

	/** The line and the column of the first character. */
	private int line, column;

	/**
	 * Reads the whole text of a reader.
	 * @param reader the source
	 * @param line the line of the first character
	 * @param column the column of the first character
	 */
	public CharStream(Reader reader, int line, int column) {
		reInit(reader, line, column);
	}

	/**
	 * Reads the whole text of a stream.
	 * @param stream the source
	 * @param line the line of the first character
	 * @param column the column of the first character
	 */
	public CharStream(InputStream stream, int line, int column) {
		reInit(stream, line, column);
	}

	/**
	 * Replaces the text with the whole text of a reader.
	 */
	public void reInit(Reader reader, int line, int column) {
		StringBuffer buf = new StringBuffer();
		char[] chunk = new char[1024];
		try {
			for (int n; (n = reader.read(chunk)) != -1; ) {
				buf.append(chunk, 0, n);
			}
		} catch (IOException e) {
			throw new RuntimeException("unable to read XPath expression : " + e.toString());
		}
		this.text = buf.toString();
		this.line = line;
		this.column = column;
	}

	/**
	 * Replaces the text with the whole text of a stream.
	 */
	public void reInit(InputStream stream, int line, int column) {
		reInit(new InputStreamReader(stream), line, column);
	}

	/** Returns the number of characters. */
	int length() {
		return text.length();
	}

	/** Returns the character at <code>offset</code>, or 0 past the end. */
	char charAt(int offset) {
		return offset < text.length() ? text.charAt(offset) : 0;
	}

	/** Returns the characters from <code>begin</code> to <code>end</code> (excluded). */
	String substring(int begin, int end) {
		return text.substring(begin, end);
	}

	/** Returns the line of the character at <code>offset</code>. */
	int getLine(int offset) {
		int l = line;
		for (int i = 0; i < offset; i++) {
			if (text.charAt(i) == '\n') {
				l++;
			}
		}
		return l;
	}

	/** Returns the column of the character at <code>offset</code>. */
	int getColumn(int offset) {
		int start = text.lastIndexOf('\n', offset - 1) + 1;
		return (start == 0 ? column : 1) + offset - start;
	}
}
