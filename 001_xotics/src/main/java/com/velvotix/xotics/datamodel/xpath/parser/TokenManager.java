package com.velvotix.xotics.datamodel.xpath.parser;

/**
 * The XPath 2.0 token manager: splits an expression into the tokens of {@link XPathParserConstants}.
 * <p>
 * Whitespace and <code>(: :)</code> comments (they nest) are skipped. The lexical state tells whether an
 * operand or an operator is expected, so that <code>div</code>, <code>and</code> or <code>*</code> are
 * operators after an operand and name tests elsewhere. A name followed by <code>::</code> is an axis, by
 * <code>(</code> a function call, an <code>if</code> or a kind test.
 * Lexical errors are thrown as a RuntimeException.
 */
public class TokenManager implements XPathParserConstants {

	/** The operator keywords. */
	private static final String[] KEYWORDS = {"and", "div", "else", "except", "eq", "ge", "gt", "le", "lt", "ne",
		"idiv", "intersect", "in", "is", "mod", "or", "return", "satisfies", "then", "to", "union"};

	/** The kinds of the operator keywords. */
	private static final int[] KEYWORD_KINDS = {AND, DIV, ELSE, EXCEPT, EQ, GE, GT, LE, LT, NE,
		IDIV, INTERSECT, IN, IS, MOD, OR, RETURN, SATISFIES, THEN, TO, UNION};

	/** The axis names, in the order of the kinds AXIS_CHILD to AXIS_ANCESTOR_OR_SELF. */
	private static final String[] AXES = {"child", "descendant", "attribute", "self", "descendant-or-self",
		"following-sibling", "following", "namespace", "parent", "ancestor", "preceding-sibling", "preceding",
		"ancestor-or-self"};

	/** The kind tests, in the order of the kinds ELEMENT_OPEN to NODE_OPEN (and ELEMENT_TYPE_OPEN to NODE_TYPE_OPEN). */
	private static final String[] KIND_TESTS = {"element", "attribute", "text", "node"};

	/** The binding keywords, in the order of the kinds FOR_VARIABLE to EVERY_VARIABLE. */
	private static final String[] BINDINGS = {"for", "some", "every"};

	/** The characters read. */
	private CharStream input;

	/** The offset of the next character. */
	private int pos;

	/** The current lexical state. */
	private int state;

	/** The kind of the last token. */
	private int lastKind;

	/** True inside a kind test of a sequence type, whose ')' may carry an occurrence indicator. */
	private boolean typeKindTest;

	/**
	 * Creates a token manager in the DEFAULT state.
	 * @param stream the characters to read
	 */
	public TokenManager(CharStream stream) {
		reInit(stream);
	}

	/**
	 * Restarts on new characters, in the DEFAULT state.
	 * @param stream the characters to read
	 */
	public void reInit(CharStream stream) {
		input = stream;
		pos = 0;
		state = DEFAULT;
		lastKind = EOF;
		typeKindTest = false;
	}

	/**
	 * Reads the next token; at the end of the input, a token of kind EOF every time.
	 * @return the token
	 */
	public Token getNextToken() {
		skipIgnorable();
		int begin = pos, kind = -1;
		if (pos >= input.length()) {
			kind = EOF;
		} else if (state == OPERATOR) {
			kind = operator();
		} else if (state == VARNAME) {
			kind = qName(pos) > pos ? move(qName(pos), VAR_NAME, OPERATOR) : -1;
		} else if (state == ITEMTYPE) {
			kind = itemType();
		} else if (state == KINDTEST) {
			kind = kindTest();
		}
		if (kind < 0) {
			kind = operand();
		}
		Token token = new Token();
		token.kind = lastKind = kind;
		token.image = input.substring(begin, pos);
		token.beginLine = input.getLine(begin);
		token.beginColumn = input.getColumn(begin);
		token.endLine = input.getLine(Math.max(begin, pos - 1));
		token.endColumn = input.getColumn(Math.max(begin, pos - 1));
		return token;
	}

	/** Skips whitespace and comments. */
	private void skipIgnorable() {
		while (true) {
			pos = skipSpaces(pos);
			if (!at(pos, "(:")) {
				return;
			}
			int depth = 0;
			do {
				if (pos >= input.length()) {
					throw error("unterminated comment");
				}
				if (at(pos, "(:")) {
					depth++;
					pos += 2;
				} else if (at(pos, ":)")) {
					depth--;
					pos += 2;
				} else {
					pos++;
				}
			} while (depth > 0);
		}
	}

	/** Reads a token where an operand is expected (DEFAULT state), also the fallback of the other states. */
	private int operand() {
		char c = input.charAt(pos);
		if (c == '$') {
			return move(pos + 1, DOLLAR, VARNAME);
		}
		if (c == '"' || c == '\'') {
			int p = pos + 1;
			while (input.charAt(p) != c || input.charAt(p + 1) == c) {
				if (p >= input.length()) {
					throw error("unterminated string literal");
				}
				p += input.charAt(p) == c ? 2 : 1;
			}
			return move(p + 1, STRING_LITERAL, OPERATOR);
		}
		if (isDigit(c) || (c == '.' && isDigit(input.charAt(pos + 1)))) {
			int kind = INTEGER_LITERAL, p = digits(pos);
			if (input.charAt(p) == '.') {
				kind = DECIMAL_LITERAL;
				p = digits(p + 1);
			}
			if (input.charAt(p) == 'e' || input.charAt(p) == 'E') {
				int q = p + 1;
				if (input.charAt(q) == '+' || input.charAt(q) == '-') {
					q++;
				}
				if (digits(q) > q) {
					kind = DOUBLE_LITERAL;
					p = digits(q);
				}
			}
			return move(p, kind, OPERATOR);
		}
		if (c == '*') {
			if (input.charAt(pos + 1) == ':' && ncName(pos + 2) > pos + 2) {
				return move(ncName(pos + 2), STAR_COLON_NCNAME, OPERATOR);
			}
			return move(pos + 1, WILDCARD, OPERATOR);
		}
		if (ncName(pos) > pos) {
			return name();
		}
		switch (c) {
			case '@': return move(pos + 1, AT, DEFAULT);
			case ',': return move(pos + 1, COMMA, DEFAULT);
			case '(': return move(pos + 1, LPAR, DEFAULT);
			case ')': return move(pos + 1, RPAR, OPERATOR);
			case '[': return move(pos + 1, LBRACKET, DEFAULT);
			case ']': return move(pos + 1, RBRACKET, OPERATOR);
			case '+': return move(pos + 1, PLUS, DEFAULT);
			case '-': return move(pos + 1, MINUS, DEFAULT);
			case '|': return move(pos + 1, VBAR, DEFAULT);
			case '/': return at(pos, "//") ? move(pos + 2, SLASH_SLASH, DEFAULT) : move(pos + 1, SLASH, DEFAULT);
			case '.': return at(pos, "..") ? move(pos + 2, DOT_DOT, OPERATOR) : move(pos + 1, DOT, OPERATOR);
			default: throw error("unexpected character '" + c + "'");
		}
	}

	/** Reads a token that starts with a name, where an operand is expected. */
	private int name() {
		int end = ncName(pos);
		String name = input.substring(pos, end);
		int p = skipSpaces(end);
		if (at(p, "::")) {
			for (int i = 0; i < AXES.length; i++) {
				if (AXES[i].equals(name)) {
					return move(p + 2, AXIS_CHILD + i, DEFAULT);
				}
			}
		}
		if (at(end, ":*")) {
			return move(end + 2, NCNAME_COLON_STAR, OPERATOR);
		}
		end = qName(pos);
		name = input.substring(pos, end);
		p = skipSpaces(end);
		if (input.charAt(p) == '(' && !at(p, "(:")) {
			if (name.equals("if")) {
				return move(p + 1, IF_OPEN, DEFAULT);
			}
			for (int i = 0; i < KIND_TESTS.length; i++) {
				if (KIND_TESTS[i].equals(name)) {
					typeKindTest = false;
					return move(p + 1, ELEMENT_OPEN + i, KINDTEST);
				}
			}
			return move(p + 1, FUNCTION_OPEN, DEFAULT);
		}
		if (input.charAt(p) == '$') {
			for (int i = 0; i < BINDINGS.length; i++) {
				if (BINDINGS[i].equals(name)) {
					return move(p + 1, FOR_VARIABLE + i, VARNAME);
				}
			}
		}
		return move(end, QNAME, OPERATOR);
	}

	/** Reads an operator after an operand (OPERATOR state); -1 if there is none. */
	private int operator() {
		char c = input.charAt(pos), c2 = input.charAt(pos + 1);
		switch (c) {
			case '=': return move(pos + 1, EQUALS, DEFAULT);
			case '!': return c2 == '=' ? move(pos + 2, NOT_EQUALS, DEFAULT) : -1;
			case '<': return c2 == '=' ? move(pos + 2, LESS_EQUALS, DEFAULT)
				: c2 == '<' ? move(pos + 2, PRECEDES, DEFAULT) : move(pos + 1, LESS, DEFAULT);
			case '>': return c2 == '=' ? move(pos + 2, GREATER_EQUALS, DEFAULT)
				: c2 == '>' ? move(pos + 2, FOLLOWS, DEFAULT) : move(pos + 1, GREATER, DEFAULT);
			case '*': return move(pos + 1, MULTIPLY, DEFAULT);
		}
		int end = ncName(pos);
		String word = input.substring(pos, end);
		for (int i = 0; i < KEYWORDS.length; i++) {
			if (KEYWORDS[i].equals(word)) {
				return move(end, KEYWORD_KINDS[i], DEFAULT);
			}
		}
		int p = skipSpaces(end), e = ncName(p);
		String next = input.substring(p, e);
		if (word.equals("instance") && next.equals("of")) {
			return move(e, INSTANCE_OF, ITEMTYPE);
		}
		if (next.equals("as")) {
			if (word.equals("castable")) {
				return move(e, CASTABLE_AS, ITEMTYPE);
			}
			if (word.equals("cast")) {
				return move(e, CAST_AS, ITEMTYPE);
			}
			if (word.equals("treat")) {
				return move(e, TREAT_AS, ITEMTYPE);
			}
		}
		return -1;
	}

	/** Reads a sequence type (ITEMTYPE state); -1 if there is none. */
	private int itemType() {
		if (at(pos, "empty()")) {
			return move(pos + 7, EMPTY_TYPE, OPERATOR);
		}
		if (at(pos, "item()")) {
			return move(occurrence(pos + 6), ITEM_TYPE, OPERATOR);
		}
		int end = qName(pos), p = skipSpaces(end);
		if (end == pos) {
			return -1;
		}
		if (input.charAt(p) == '(') {
			String name = input.substring(pos, end);
			for (int i = 0; i < KIND_TESTS.length; i++) {
				if (KIND_TESTS[i].equals(name)) {
					typeKindTest = true;
					return move(p + 1, ELEMENT_TYPE_OPEN + i, KINDTEST);
				}
			}
			return -1;
		}
		return move(occurrence(end), ATOMIC_TYPE, OPERATOR);
	}

	/** Reads a token inside the parentheses of a kind test (KINDTEST state); -1 if there is none. */
	private int kindTest() {
		char c = input.charAt(pos);
		if (c == ')') {
			int end = typeKindTest ? occurrence(pos + 1) : pos + 1;
			return move(end, end > pos + 1 ? KIND_TEST_CLOSE_OCCURRENCE : KIND_TEST_CLOSE, OPERATOR);
		}
		if (c == ',') {
			return move(pos + 1, KIND_TEST_COMMA, KINDTEST);
		}
		if (c == '*') {
			return move(pos + 1, KIND_TEST_WILDCARD, KINDTEST);
		}
		int end = qName(pos);
		if (end == pos) {
			return -1;
		}
		boolean afterName = lastKind == KIND_TEST_QNAME || lastKind == KIND_TEST_WILDCARD;
		return move(end, afterName && input.substring(pos, end).equals("nillable") ? NILLABLE : KIND_TEST_QNAME, KINDTEST);
	}

	/** Ends the current token at <code>end</code> and enters <code>nextState</code>; returns <code>kind</code>. */
	private int move(int end, int kind, int nextState) {
		pos = end;
		state = nextState;
		return kind;
	}

	/** Returns the offset after an optional occurrence indicator at <code>p</code>. */
	private int occurrence(int p) {
		char c = input.charAt(p);
		return c == '?' || c == '*' || c == '+' ? p + 1 : p;
	}

	/** Tells whether the characters at <code>p</code> are <code>s</code>. */
	private boolean at(int p, String s) {
		for (int i = 0; i < s.length(); i++) {
			if (input.charAt(p + i) != s.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	/** Returns the offset of the first non whitespace character from <code>p</code>. */
	private int skipSpaces(int p) {
		while (" \t\r\n".indexOf(input.charAt(p)) >= 0) {
			p++;
		}
		return p;
	}

	/** Returns the offset after the digits at <code>p</code>. */
	private int digits(int p) {
		while (isDigit(input.charAt(p))) {
			p++;
		}
		return p;
	}

	/** Returns the offset after the NCName at <code>p</code>, or <code>p</code> if there is none. */
	private int ncName(int p) {
		char c = input.charAt(p);
		if (!Character.isLetter(c) && c != '_') {
			return p;
		}
		do {
			c = input.charAt(++p);
		} while (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '\u00B7');
		return p;
	}

	/** Returns the offset after the QName (prefix:local or local) at <code>p</code>, or <code>p</code>. */
	private int qName(int p) {
		int end = ncName(p);
		if (end > p && input.charAt(end) == ':' && ncName(end + 1) > end + 1) {
			end = ncName(end + 1);
		}
		return end;
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	/** Creates the exception for a lexical error at the current position. */
	private RuntimeException error(String message) {
		return new RuntimeException("Lexical error at line " + input.getLine(pos) + ", column "
			+ input.getColumn(pos) + " : " + message);
	}
}
