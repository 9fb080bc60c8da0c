/*
 * Declares the XPath 2.0 token kind numbers, the lexical state numbers and the tokenImage table
 * that maps each kind to its display text, used in parse error messages. A kind number is the
 * index into tokenImage, so tokenImage[DOLLAR] is tokenImage[5], which is "$". Lexical states are
 * a separate set of numbers from token kinds, so DEFAULT and EOF can both be 0 without conflict.
 */
package com.velvotix.xotics.datamodel.xpath.parser;

/**
 * The token kinds and the lexical states of the XPath 2.0 {@link TokenManager},
 * and the token texts used in parse error messages.
 */
public interface XPathParserConstants {

	/*---- TOKEN KINDS. ----*/

	int EOF = 0;
	/**
	 * Kinds 1–4 (space, tab, newline, carriage return) and 6–15 (comment delimiters and some
	 * kind-test openers) have texts in tokenImage but no named constant here, so the table must
	 * keep those slots to stay aligned.
	 */
	int DOLLAR = 5;
	/**
	 * The text "*" appears under three kinds: WILDCARD, MULTIPLY (59) and KIND_TEST_WILDCARD
	 * (103). The kind number, not the text, tells them apart.
	 */
	int WILDCARD = 16;
	/**
	 * ELEMENT_OPEN through NODE_OPEN share their texts with ELEMENT_TYPE_OPEN through
	 * NODE_TYPE_OPEN (96–99) but are separate kinds.
	 */
	int ELEMENT_OPEN = 17;
	int ATTRIBUTE_OPEN = 18;
	int TEXT_OPEN = 19;
	int NODE_OPEN = 20;
	int AT = 21;
	int AXIS_CHILD = 22;
	int AXIS_DESCENDANT = 23;
	int AXIS_ATTRIBUTE = 24;
	int AXIS_SELF = 25;
	int AXIS_DESCENDANT_OR_SELF = 26;
	int AXIS_FOLLOWING_SIBLING = 27;
	int AXIS_FOLLOWING = 28;
	int AXIS_NAMESPACE = 29;
	int AXIS_PARENT = 30;
	int AXIS_ANCESTOR = 31;
	int AXIS_PRECEDING_SIBLING = 32;
	int AXIS_PRECEDING = 33;
	int AXIS_ANCESTOR_OR_SELF = 34;
	int IF_OPEN = 35;
	/**
	 * The image "<QName (>" shows this kind covers a name together with its opening parenthesis.
	 */
	int FUNCTION_OPEN = 36;
	int AND = 37;
	int DIV = 38;
	int ELSE = 39;
	int EQUALS = 40;
	int EXCEPT = 41;
	int EQ = 42;
	int GE = 43;
	int GT = 44;
	int LE = 45;
	int LT = 46;
	int NE = 47;
	int GREATER_EQUALS = 48;
	int FOLLOWS = 49;
	int GREATER = 50;
	int IDIV = 51;
	int INTERSECT = 52;
	int IN = 53;
	int IS = 54;
	int LESS_EQUALS = 55;
	int PRECEDES = 56;
	int LESS = 57;
	int MOD = 58;
	int MULTIPLY = 59;
	int NOT_EQUALS = 60;
	int OR = 61;
	int RETURN = 62;
	int SATISFIES = 63;
	int THEN = 64;
	int TO = 65;
	int UNION = 66;
	int VBAR = 67;
	/**
	 * These four kinds each span two words, for example "instance of".
	 */
	int INSTANCE_OF = 68;
	int CASTABLE_AS = 69;
	int CAST_AS = 70;
	int TREAT_AS = 71;
	int INTEGER_LITERAL = 72;
	int DECIMAL_LITERAL = 73;
	int DOUBLE_LITERAL = 74;
	int STRING_LITERAL = 75;
	/**
	 * Each of these three kinds includes the "$" in its text, for example "for $".
	 */
	int FOR_VARIABLE = 76;
	int SOME_VARIABLE = 77;
	int EVERY_VARIABLE = 78;
	int COMMA = 79;
	int DOT_DOT = 80;
	int DOT = 81;
	int LBRACKET = 82;
	int LPAR = 83;
	int RPAR = 84;
	int RBRACKET = 85;
	int SLASH_SLASH = 86;
	int SLASH = 87;
	int NCNAME_COLON_STAR = 88;
	int STAR_COLON_NCNAME = 89;
	int QNAME = 90;
	int PLUS = 91;
	int MINUS = 92;
	int EMPTY_TYPE = 93;
	int ATOMIC_TYPE = 94;
	int ITEM_TYPE = 95;
	int ELEMENT_TYPE_OPEN = 96;
	int ATTRIBUTE_TYPE_OPEN = 97;
	int TEXT_TYPE_OPEN = 98;
	int NODE_TYPE_OPEN = 99;
	int VAR_NAME = 100;
	int KIND_TEST_CLOSE = 101;
	int KIND_TEST_QNAME = 102;
	int KIND_TEST_WILDCARD = 103;
	/**
	 * Kind numbers jump from 103 to 106. tokenImage fills slots 104 and 105 with "<unused>" so
	 * that later indexes still match their kinds.
	 */
	int KIND_TEST_CLOSE_OCCURRENCE = 106;
	int KIND_TEST_COMMA = 107;
	/**
	 * The highest kind is 108, so tokenImage holds 109 entries, indexes 0 to 108.
	 */
	int NILLABLE = 108;

	/*---- LEXICAL STATES. ----*/

	/** An operand is expected. */
	int DEFAULT = 0;
	/** An operator is expected (after an operand). */
	int OPERATOR = 1;
	/** A variable name is expected (after <code>$</code>). */
	int VARNAME = 2;
	/** A sequence type is expected (after <code>instance of</code>, <code>treat as</code>, <code>cast as</code>, <code>castable as</code>). */
	int ITEMTYPE = 3;
	/** Inside the parentheses of a kind test. */
	int KINDTEST = 4;

	/** The token texts, indexed by kind. */
	String[] tokenImage = {
		"<EOF>", "\" \"", "\"\\t\"", "\"\\n\"", "\"\\r\"", "\"$\"", "\"(:\"", "\":)\"", "<CommentContent>",
		"\"comment(\"", "\"processing-instruction(\"", "\"document-node(\"", "\"schema-element(\"",
		"\"schema-attribute(\"", "\"?\"", "<Char>", "\"*\"", "\"element(\"", "\"attribute(\"", "\"text(\"",
		"\"node(\"", "\"@\"", "\"child::\"", "\"descendant::\"", "\"attribute::\"", "\"self::\"",
		"\"descendant-or-self::\"", "\"following-sibling::\"", "\"following::\"", "\"namespace::\"",
		"\"parent::\"", "\"ancestor::\"", "\"preceding-sibling::\"", "\"preceding::\"", "\"ancestor-or-self::\"",
		"\"if (\"", "<QName (>", "\"and\"", "\"div\"", "\"else\"", "\"=\"", "\"except\"", "\"eq\"", "\"ge\"",
		"\"gt\"", "\"le\"", "\"lt\"", "\"ne\"", "\">=\"", "\">>\"", "\">\"", "\"idiv\"", "\"intersect\"", "\"in\"",
		"\"is\"", "\"<=\"", "\"<<\"", "\"<\"", "\"mod\"", "\"*\"", "\"!=\"", "\"or\"", "\"return\"", "\"satisfies\"",
		"\"then\"", "\"to\"", "\"union\"", "\"|\"", "\"instance of\"", "\"castable as\"", "\"cast as\"",
		"\"treat as\"", "<IntegerLiteral>", "<DecimalLiteral>", "<DoubleLiteral>", "<StringLiteral>",
		"\"for $\"", "\"some $\"", "\"every $\"", "\",\"", "\"..\"", "\".\"", "\"[\"", "\"(\"", "\")\"", "\"]\"",
		"\"//\"", "\"/\"", "<NCName:*>", "<*:NCName>", "<QName>", "\"+\"", "\"-\"", "\"empty()\"",
		"<AtomicType>", "\"item()\"", "\"element(\"", "\"attribute(\"", "\"text(\"", "\"node(\"", "<VarName>",
		"\")\"", "<QName>", "\"*\"", "<unused>", "<unused>", "<\")\" OccurrenceIndicator>", "\",\"",
		"\"nillable\""
	};
}
