/*
 * Parses an XPath-style query string by recursive descent and builds its expression tree as
 * function and literal objects inside a new data-model instance. Each parse method reads tokens
 * through a one-token lookahead (currentKind, peekKind, consumeToken) and leaves its result on the
 * shared nodeStack. The caller pops that result and attaches it under an operator function, so
 * pops must mirror the order of pushes. parseXPath creates the parser and runs parseDocument,
 * which moves the final node under the document root. Choice points are stamped with genCount in
 * expectedAlternatives so that generateParseException can list the token kinds that were possible.
 */
package com.velvotix.xotics.datamodel.xpath.parser;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRegistry;
import com.velvotix.xotics.datamodel.xpath.model.XpmFunction;
import com.velvotix.xotics.datamodel.xpath.model.XpmLiteral;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.Stack;
import java.util.Vector;

/**
 * Operator precedence runs downward through the parse methods: parseOrExpr, parseAndExpr,
 * parseComparisonExpr (instance-of), treat, castable, cast, parseAdditiveExpr (comparisons),
 * range, additive chains, multiplicative chains, sign, union, intersect/except, then paths and
 * steps. Each level calls the next one for its operands. document and nodeStack are per-instance
 * fields used by every method, so one instance builds one tree at a time. tokenImage, passed to
 * ParseException, comes from the implemented constants interface.
 */
public class XPathParser implements XPathParserConstants {

    /**
     * Namespace given to the factory for the document and to each registry.createXoObject call, so
     * every function and literal in the tree is created in the same namespace.
     */
    public static final String NS_URI = "http://www.velvotix.com/xotics/v4/xpml.dtd";
    /**
     * Prefix for the parser's own structural function names: the sequence wrappers made by
     * parseSequence and parseParenthesized, and the datatype nodes made by parseLiteral.
     */
    public static final String NS_PREFIX = "xpcs";
    /**
     * Local name of the document root element; parseDocument attaches the finished expression tree
     * beneath it.
     */
    public static final String ROOT_NAME = "xpath";
    /**
     * These operator names are set with setName on the functions the parser builds, and the
     * operator token text is kept as a literal child. OPERATOR_ADDITIVE names both the binary
     * chains of parseAdditiveOps and the one-operand sign wrapper of parseUnionOperand.
     */
    public static final String OPERATOR_ADDITIVE = "xpop:additive";
    public static final String OPERATOR_VALUE_COMP = "xpop:value-comp";
    public static final String OPERATOR_NODE_COMP = "xpop:node-comp";
    public static final String OPERATOR_MULTIPLICATIVE = "xpop:multiplicative";
    /**
     * isStepFunction tests for exactly this name, and appendStepChild flattens any child that
     * carries it into the enclosing step instead of nesting it.
     */
    public static final String OPERATOR_STEP = "xpop:step";
    /**
     * Ant-filter functions carry an axis literal (child, attribute, parent, descendant-or-self or
     * a keyword axis) followed by name-test literals or node().
     */
    public static final String OPERATOR_ANT_FILTER = "xpop:ant-filter";
    public static final String OPERATOR_PREDICATE = "xpop:predicate";
    public static final String OPERATOR_VAR_RESOLVER = "xpop:var-resolver";
    public static final String OPERATOR_CONTEXT_ITEM = "xpop:context-item";
    public static final String OPERATOR_GENERAL_COMP = "xpop:general-comp";

    /**
     * Only the (environment, reader) constructor sets environment and registry. parseDocument
     * dereferences environment, so a parser used for parsing must be built with that constructor.
     */
    private XoEnvironment environment;
    /**
     * Replaced by each parseDocument call; every tree link in this class is made through its
     * addChild and remove.
     */
    private XoDMInstance document;
    private XoRegistry registry;

    /**
     * Raw Stack of partially built nodes shared by all parse methods. On a normal parse, each
     * expression-level method leaves one net entry on top, which is its result. Operator handling
     * pops operands off, attaches them, and pushes the operator back. Pops are cast, mostly to
     * XpmFunction, and to XoObject where a literal can be on top.
     */
    private Stack nodeStack = new Stack();

    /**
     * Parses queryString with a fresh parser and returns the built instance. An XoException
     * propagates unchanged. Any other Throwable, including ParseException and runtime errors
     * raised by the constructor or by StringReader on a null query, is rethrown as an XoException
     * with code 16 and the original message, so callers see a single exception type.
     */
    public static XoDMInstance parseXPath(XoEnvironment environment, String queryString) throws XoException {
        XoDMInstance parsedInstance = null;

        try {
            Reader reader = new StringReader(queryString);
            XPathParser parser = new XPathParser(environment, reader);
            parsedInstance = parser.parseDocument();
        } catch (Throwable e) {
            if (e instanceof XoException) {
                throw ((XoException) e);
            } else {
                throw new XoException((short) 16, e.getMessage());
            }
        }

        return parsedInstance;
    }

    /**
     * Builds the character stream, token manager and lookahead state through the Reader
     * constructor, then keeps environment and takes its registry, which supplies every node
     * created during parsing. A null environment fails here at getRegistry.
     */
    public XPathParser(XoEnvironment environment, Reader reader) {
        this(reader);
        this.environment = environment;
        registry = this.environment.getRegistry();
    }

    /**
     * Parses a whole query. If the first token can start an expression, it parses one sequence and
     * attaches the resulting node under the root, then requires a kind 0 token. Tree-building
     * failures are only printed to standard error and parsing continues; grammar errors throw
     * ParseException.
     */
    public final XoDMInstance parseDocument() throws ParseException, XoException {
        // A new document is created on each call, so nothing built by an earlier call on this
        // parser carries over into the returned instance.
        document = environment.getFactory().createDMInstance(NS_URI, "xp", ROOT_NAME, null, null);
        XoObject node, rootNode;

        // Lookahead idiom used throughout: currentKind caches the kind of the next token and is
        // reset to -1 by every consume, so peekKind runs at most once per token position.
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 5:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 80:
            case 81:
            case 83:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 96:
            case 97:
            case 98:
            case 99:
                // Leaves exactly one node on the stack, either the single expression or a sequence
                // wrapper, and that node is popped next.
                parseSequence();
                try {
                    node = (XoObject) nodeStack.pop();
                    rootNode = document.getRoot();
                    // The root is cast to XoContainer. If this attachment fails, the message is
                    // printed and the document is returned without the expression.
                    document.addChild(node, (XoContainer) rootNode);
                } catch (Exception e) {
                    System.err.println("ERR102 : " + e.toString());
                }

                break;
            default:
                // No expression start: choice point 0 is stamped so that a failure of the consume
                // below also reports every kind that could have started an expression. If kind 0
                // follows, an empty query returns a document that holds only the root.
                expectedAlternatives[0] = genCount;
        }
        // Any token other than kind 0 after the expression makes consumeToken throw, so leftover
        // input is rejected rather than ignored.
        consumeToken(0);
        return document;
    }

    /**
     * Parses one or more single expressions separated by kind 79 tokens. A lone item is left on
     * the stack unwrapped. On the first separator, the item already on the stack moves into a new
     * sequence function, and later items are appended to it, so three items separated by two kind
     * 79 tokens leave one sequence with three children in source order.
     */
    public final void parseSequence() throws ParseException {
        XpmFunction node, sequence = null;
        boolean seqFunc = false;
        parseExprSingle();
        while (true) {
            switch (currentKind == -1 ? peekKind() : currentKind) {
                case 79:
                    consumeToken(79);
                    // seqFunc makes the wrapper exist only once, created on the first separator,
                    // so a long list stays one flat sequence instead of nesting.
                    if (!seqFunc) {
                        try {
                            sequence = (XpmFunction) registry.createXoObject(NS_URI, "function");
                            sequence.setName(NS_PREFIX + ":sequence");
                            // The first item is still on top here, pushed by the first
                            // parseExprSingle; after this pop the wrapper takes its place on the
                            // stack.
                            node = (XpmFunction) nodeStack.pop();
                            document.addChild(node, sequence);
                            nodeStack.push(sequence);
                            seqFunc = true;
                        } catch (Exception e) {
                            System.err.println("ERR103 : " + e.toString());
                        }
                    }

                    // Each later item is parsed, popped and appended, so the wrapper is back on
                    // top for the next iteration.
                    parseExprSingle();
                    try {
                        node = (XpmFunction) nodeStack.pop();
                        document.addChild(node, sequence);
                    } catch (Exception e) {
                        System.err.println("ERR104 : " + e.toString());
                    }

                    break;
                default:
                    // No further separator: choice point 1 is stamped for error reporting, and the
                    // result (item or wrapper) stays on the stack for the caller.
                    expectedAlternatives[1] = genCount;
                    return;
            }
        }
    }

    /**
     * Dispatches on the next kind: 35 goes to if, 76 to for, 77 and 78 to quantified expressions,
     * and the remaining expression-start kinds to the or-level chain. Each branch leaves one node
     * on the stack.
     */
    public final void parseExprSingle() throws ParseException {
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 5:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 36:
            case 72:
            case 73:
            case 74:
            case 75:
            case 80:
            case 81:
            case 83:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 96:
            case 97:
            case 98:
            case 99:
                parseOrExpr();
                break;
            case 35:
                parseIfExpr();
                break;
            case 76:
                parseForExpr();
                break;
            case 77:
            case 78:
                parseQuantifiedExpr();
                break;
            default:
                // After stamping choice point 2, consumeToken(-1) raises the detailed
                // ParseException that lists every kind stamped at this genCount; lastTokenKind
                // stays -1, so no single extra kind is added. The plain throw after it is reached
                // only if that call returns.
                expectedAlternatives[2] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
    }

    /**
     * Builds one op:for per binding. The first binding pushes its function. Each further binding,
     * introduced by kind 79 and then kind 5, creates another op:for, appends it as the last child
     * of the previous one and pushes it too, so bindings nest. Every op:for holds the bound name
     * literal (the kind 100 image) and its binding expression. After kind 62, the return
     * expression goes under the innermost op:for, and the nested entries are popped off again.
     */
    public final void parseForExpr() throws ParseException {
        // Counts the bindings after the first, which is also the number of nested op:for entries
        // stacked above the outermost one; the final cleanup pops exactly that many.
        int forBindingCount = 0;
        XpmFunction topForFunc = null, forFunc = null;
        Token token = null;

        consumeToken(76);
        try {
            forFunc = (XpmFunction) registry.createXoObject(NS_URI, "function");
            forFunc.setName("op:for");
            nodeStack.push(forFunc);
        } catch (Exception e) {
            System.err.println("ERR106 : " + e.toString());
        }

        // The kind 100 image becomes the first literal child of this op:for; a failure to create
        // it is printed, and parsing continues without the literal.
        token = consumeToken(100);
        try {
            XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
            literal.setXoTextContent(token.image);
            document.addChild(literal, forFunc);
        } catch (Exception e) {
            System.err.println("ERR107 : " + e.toString());
        }

        // Kind 53 separates the name from its binding expression. That expression's result is
        // popped off and appended after the name literal.
        consumeToken(53);
        parseExprSingle();
        try {
            document.addChild((XpmFunction) nodeStack.pop(), forFunc);
        } catch (Exception e) {
            System.err.println("ERR108 : " + e.toString());
        }


        while (true) {
            switch (currentKind == -1 ? peekKind() : currentKind) {
                case 79:
                    consumeToken(79);
                    try {
                        // topForFunc keeps the enclosing op:for, so the new one becomes its child
                        // after the parent's own name and expression.
                        topForFunc = forFunc;
                        forFunc = (XpmFunction) registry.createXoObject(NS_URI, "function");
                        forFunc.setName("op:for");
                        nodeStack.push(forFunc);
		        document.addChild(forFunc, topForFunc);
                        ++forBindingCount;
                    } catch (Exception e) {
                        System.err.println("ERR109 : " + e.toString());
                    }
                    
	            // Later bindings require a kind 5 token before the name, while the first binding's
	            // name follows the kind 76 token directly.
	            consumeToken(5);
	            token = consumeToken(100);
                    try {
                        XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                        literal.setXoTextContent(token.image);
                        document.addChild(literal, forFunc);
                    } catch (Exception e) {
                        System.err.println("ERR110 : " + e.toString());
                    }
                    
                    
                    consumeToken(53);
                    parseExprSingle();
                    try {
                        document.addChild((XpmFunction) nodeStack.pop(), forFunc);
                    } catch (Exception e) {
                        System.err.println("ERR111 : " + e.toString());
                    }
                    
                    break;
                default:
                    expectedAlternatives[3] = genCount;
                    // No further binding: choice point 3 is stamped, kind 62 must follow, and then
                    // the return expression is parsed.
                    consumeToken(62);
                    parseExprSingle();

                    try {
                        // Worked case with two bindings: the stack holds the outer op:for and then
                        // the inner one. The return expression is popped and attached under the
                        // peeked inner op:for, and forBindingCount, which is 1, extra pop leaves
                        // only the outer op:for as the result. Its children are name, expression
                        // and the inner op:for; the inner one has name, expression and the return
                        // expression.
                        XpmFunction node = (XpmFunction) nodeStack.pop();
                        XpmFunction currentFunction = (XpmFunction) nodeStack.peek();
                        document.addChild(node, currentFunction);
                        for (int i = 0; i < forBindingCount ; ++i) {
                            nodeStack.pop();
                        }
                    } catch (Exception e) {
                        System.err.println("ERR105 : " + e.toString());
                    }
                    return;
            }
        }

    }

    /**
     * Uses the same nesting scheme as parseForExpr for kind 77 (op:some) or kind 78 (op:every).
     * Later bindings reuse the keyword's name through someExpr. The bindings are followed by kind
     * 63 and the test expression, which is attached to the innermost function, and the nested
     * entries are popped so only the outermost function stays as the result.
     */
    public final void parseQuantifiedExpr() throws ParseException {
        XpmFunction some = null, topSome = null;
        Token token = null;
        // Number of nested binding functions pushed after the first; each one is popped once the
        // test expression has been attached.
        int quantifiedBindingCount = 0;
        boolean someExpr = false;

        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 77:
                consumeToken(77);
                try {
                    some = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    some.setName("op:some");
                    someExpr = true;
                    nodeStack.push(some);
                } catch (Exception e) {
                    System.err.println("ERR112 : " + e.toString());
                }
                break;
            case 78:
                consumeToken(78);
                try {
                    some = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    some.setName("op:every");
                    nodeStack.push(some);
                } catch (Exception e) {
                    System.err.println("ERR113 : " + e.toString());
                }
                break;
            default:
                expectedAlternatives[4] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }

        // The name literal comes first, then kind 53 and the domain expression, mirroring the
        // first binding of parseForExpr.
        token = consumeToken(100);
        try {
            XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
            literal.setXoTextContent(token.image);
            document.addChild(literal, some);
        } catch (Exception e) {
            System.err.println("ERR114 : " + e.toString());
        }
        consumeToken(53);
        parseExprSingle();
        try {
            document.addChild((XpmFunction) nodeStack.pop(), some);
        } catch (Exception e) {
            System.err.println("ERR115 : " + e.toString());
        }


        while (true) {
            switch (currentKind == -1 ? peekKind() : currentKind) {
                case 79:
                    consumeToken(79);
                    try {
                        topSome = some;
                        some = (XpmFunction) registry.createXoObject(NS_URI, "function");
                        // someExpr keeps later bindings under the same quantifier name as the
                        // keyword that opened the expression, so a mixed chain cannot arise.
                        if (someExpr) {
							some.setName("op:some");
                        } else {
                            some.setName("op:every");
                        }
                        nodeStack.push(some);
                        document.addChild(some, topSome);
                        ++quantifiedBindingCount;
                    } catch (Exception e) {
                        System.err.println("ERR116 : " + e.toString());
                    }
                    
					consumeToken(5);
					token = consumeToken(100);
                    try {
                        XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                        literal.setXoTextContent(token.image);
                        document.addChild(literal, some);
                    } catch (Exception e) {
                        System.err.println("ERR117 : " + e.toString());
                    }

					consumeToken(53);
					parseExprSingle();
                    try {
	                    document.addChild((XpmFunction) nodeStack.pop(), some);
                    } catch (Exception e) {
                        System.err.println("ERR118 : " + e.toString());
                    }
                    
                    break;
                default:
                    expectedAlternatives[5] = genCount;
		            // Kind 63 must follow the last binding; the expression after it is the test,
		            // attached under the innermost binding function.
		            consumeToken(63);
		            parseExprSingle();

                    try {
                        XpmFunction node = (XpmFunction) nodeStack.pop();
                        XpmFunction currentFunction = (XpmFunction) nodeStack.peek();
                        document.addChild(node, currentFunction);
                        for (int i = 0; i < quantifiedBindingCount ; ++i) {
                            nodeStack.pop();
                        }
                    } catch (Exception e) {
                        System.err.println("ERR119 : " + e.toString());
                    }
                    
	         		return;
            }
        }
    }

    /**
     * Builds op:if with three children in order: the condition, which is a full sequence closed by
     * kind 84; the branch after kind 64; and the branch after kind 39. ifFunc is pushed first and
     * stays on the stack as the result, while each part is parsed above it, popped and appended.
     */
    public final void parseIfExpr() throws ParseException {
    	XpmFunction ifFunc = null;

	    consumeToken(35);
        try {
	        ifFunc = (XpmFunction) registry.createXoObject(NS_URI, "function");
	        ifFunc.setName("op:if");
	        nodeStack.push(ifFunc);
	    } catch (Exception e) {
	        System.err.println("ERR120 : " + e.toString());
	    }
	    
        // The condition may contain kind 79 separators, so it goes through parseSequence and
        // leaves one node, possibly a sequence wrapper, above ifFunc.
        parseSequence();
        consumeToken(84);
        try {
            document.addChild((XpmFunction) nodeStack.pop(), ifFunc);
        } catch (Exception e) {
            System.err.println("ERR121 : " + e.toString());
        }
        consumeToken(64);
        parseExprSingle();

        try {
            document.addChild((XpmFunction) nodeStack.pop(), ifFunc);
        } catch (Exception e) {
            System.err.println("ERR122 : " + e.toString());
        }

		consumeToken(39);
		parseExprSingle();
        try {
            document.addChild((XpmFunction) nodeStack.pop(), ifFunc);
        } catch (Exception e) {
            System.err.println("ERR123 : " + e.toString());
        }

    }

    /**
     * Parses and-level operands joined by kind 61. A single operand passes through with no
     * wrapper. Several operands all go under one op:or in order, so three operands give op:or(a,
     * b, c) rather than nested pairs.
     */
    public final void parseOrExpr() throws ParseException {
        boolean opFuncCreated = false;
        XpmFunction orFunc = null;

        parseAndExpr();


        while (true) {
            switch (currentKind == -1 ? peekKind() : currentKind) {
                case 61:
                    consumeToken(61);
                    // Only on the first operator, the left operand already on the stack becomes
                    // the first child, and op:or replaces it on the stack; later operators reuse
                    // the same function.
                    if (!opFuncCreated) {
                        try {
                            orFunc = (XpmFunction) registry.createXoObject(NS_URI, "function");
                            orFunc.setName("op:or");

                            // first build the node tree document under the op
                            document.addChild((XpmFunction) nodeStack.pop(), orFunc);

                            nodeStack.push(orFunc);
                            opFuncCreated = true;
                        } catch (Exception e) {
                            System.err.println("ERR124 : " + e.toString());
                        }
                    }

                    parseAndExpr();

                    // Each right operand is popped straight into the shared op:or, which stays on
                    // top for the next round.
                    try {
                        XpmFunction node = (XpmFunction) nodeStack.pop();
                        document.addChild(node, orFunc);
                    } catch (Exception e) {
                        System.err.println("ERR125 : " + e.toString());
                    }
                    break;

                default:
                    // Stamping choice point 6 records that kind 61 was possible here, so a failure
                    // before the next successful consume can list it.
                    expectedAlternatives[6] = genCount;
                    return;
            }
        }
    }

    /**
     * Same flattening as parseOrExpr one level down: comparison-level operands joined by kind 37
     * all go under a single op:and.
     */
    public final void parseAndExpr() throws ParseException {
        boolean opFuncCreated = false;
        XpmFunction andFunc = null;

        parseComparisonExpr();
        while (true) {
            switch (currentKind == -1 ? peekKind() : currentKind) {
                case 37:
                    consumeToken(37);
                    if (!opFuncCreated) {
                        try {
                            andFunc = (XpmFunction) registry.createXoObject(NS_URI, "function");
                            andFunc.setName("op:and");

                            // first build the node tree document under the op
                            document.addChild((XpmFunction) nodeStack.pop(), andFunc);
                            nodeStack.push(andFunc);
                            opFuncCreated = true;
						} catch (Exception e) {
                            System.err.println("ERR126 : " + e.toString());
                        }
                    }
                    parseComparisonExpr();

                    try {
                        XpmFunction node = (XpmFunction) nodeStack.pop();
                        document.addChild(node, andFunc);
                    } catch (Exception e) {
                        System.err.println("ERR127 : " + e.toString());
                    }

                    break;
                default:
                    expectedAlternatives[7] = genCount;
                    return;
            }
        }
    }

    /**
     * Handles only an optional kind 68 suffix. The treat-level result moves under op:instanceof as
     * its first child, and the type literal pushed by parseSingleType becomes the second. Without
     * kind 68, the result is left on the stack unchanged.
     */
    public final void parseComparisonExpr() throws ParseException {
        XpmFunction opInstanceOfFunc = null;


        parseTreatExpr();
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 68:
                consumeToken(68);

                try {
                    opInstanceOfFunc = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    opInstanceOfFunc.setName("op:instanceof");

                    // first build the node tree document under the op
                    XpmFunction node = (XpmFunction) nodeStack.pop();
                    document.addChild(node, opInstanceOfFunc);
                    nodeStack.push(opInstanceOfFunc);
                } catch (Exception e) {
                    System.err.println("ERR128 : " + e.toString());
                }

		        parseSingleType();

                try {
                    // parseSingleType pushes a literal, not a function, so this pop is cast only
                    // to XoObject.
                    XoObject node = (XoObject) nodeStack.pop();
                    document.addChild(node, opInstanceOfFunc);
                } catch (Exception e) {
                    System.err.println("ERR129 : " + e.toString());
                }

                break;
            default:
                expectedAlternatives[8] = genCount;
                break;
        }
    }

    /**
     * Optional kind 71 suffix: the castable-level result becomes the first child of op:treat-as
     * and the single-type literal the second; otherwise the result passes through unchanged.
     */
    public final void parseTreatExpr() throws ParseException {
        XpmFunction opTreatFunc = null;

        parseCastableExpr();
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 71:
                consumeToken(71);

                try {
                    opTreatFunc = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    opTreatFunc.setName("op:treat-as");

                    // first build the node tree document under the op
                    XpmFunction node = (XpmFunction) nodeStack.pop();
                    document.addChild(node, opTreatFunc);
                    nodeStack.push(opTreatFunc);
                } catch (Exception e) {
                    System.err.println("ERR130 : " + e.toString());
                }

		        parseSingleType();
                try {
                    XoObject node = (XoObject) nodeStack.pop();
                    document.addChild(node, opTreatFunc);
                } catch (Exception e) {
                    System.err.println("ERR131 : " + e.toString());
                }

                break;
            default:
                expectedAlternatives[9] = genCount;
                break;
        }
    }

    /**
     * Optional kind 69 suffix producing op:castable-as(operand, type-name literal). The type name
     * comes back from parseTypeName as a string and is appended directly, without passing through
     * nodeStack.
     */
    public final void parseCastableExpr() throws ParseException {
	    XpmFunction castableFunc = null;

        parseCastExpr();
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 69:
                consumeToken(69);
                try {
                    castableFunc = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    castableFunc.setName("op:castable-as");
                    // first build the node tree document under the op
                    XpmFunction node = (XpmFunction) nodeStack.pop();
                    document.addChild(node, castableFunc);
                    nodeStack.push(castableFunc);
                } catch (Exception e) {
                    System.err.println("ERR132 : " + e.toString());
                }

                String typeName = parseTypeName();
                try {
                    XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                    literal.setXoTextContent(typeName);
                    document.addChild(literal, castableFunc);
                } catch (Exception e) {
                    System.err.println("ERR133 : " + e.toString());
                }

               break;
           default:
                expectedAlternatives[10] = genCount;
                break;
       }
    }

    /**
     * Optional kind 70 suffix producing op:cast-as(operand, type-name literal), built the same way
     * as parseCastableExpr.
     */
    public final void parseCastExpr() throws ParseException {
	    XpmFunction castFunc = null;

        parseAdditiveExpr();
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 70:
                consumeToken(70);
                try {
                    castFunc = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    castFunc.setName("op:cast-as");
                    // first build the node tree document under the op
                    XpmFunction node = (XpmFunction) nodeStack.pop();
                    document.addChild(node, castFunc);
                    nodeStack.push(castFunc);
                } catch (Exception e) {
                    System.err.println("ERR134 : " + e.toString());
                }

                String typeName = parseTypeName();
                try {
                    XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                    literal.setXoTextContent(typeName);
                    document.addChild(literal, castFunc);
                } catch (Exception e) {
                    System.err.println("ERR135 : " + e.toString());
                }
                break;
            default:
                expectedAlternatives[11] = genCount;
                break;
        }
    }

    /**
     * Handles at most one comparison between two range-level operands, because no loop follows the
     * right operand. The comparison methods push an operator function that holds only the operator
     * literal. This method then inserts the left operand and parses the right one, so the children
     * are: operator literal, left, right.
     */
    public final void parseAdditiveExpr() throws ParseException {
        XpmFunction valueCompFunc = null;

        parseRangeExpr();
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 40:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 54:
            case 55:
            case 56:
            case 57:
            case 60:
                // Selects the comparison family: kinds 40, 48, 50, 55, 57 and 60 are general
                // comparisons, 42 to 47 are value comparisons, and 49, 54 and 56 are node
                // comparisons.
                switch (currentKind == -1 ? peekKind() : currentKind) {
                    case 40:
                    case 48:
                    case 50:
                    case 55:
                    case 57:
                    case 60:
                        parseGeneralComp();
                        break;
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 46:
                    case 47:
                        parseValueComp();
                        break;
                    case 49:
                    case 54:
                    case 56:
                        parseNodeComp();
                        break;
                    default:
                        expectedAlternatives[12] = genCount;
                        consumeToken(-1);
                        throw new ParseException();
                }

                try {
                    // The operator was pushed after the left operand, so it must be popped first.
                    // The left operand is then popped and attached, and the operator is pushed
                    // back to receive the right operand; swapping these pops would attach the
                    // operator under its own operand.
                    valueCompFunc = (XpmFunction) nodeStack.pop();
                    // first build the node tree document under the op
                    XpmFunction node = (XpmFunction) nodeStack.pop();
                    document.addChild(node, valueCompFunc);
                    nodeStack.push(valueCompFunc);
                } catch (Exception e) {
                    System.err.println("ERR136 : " + e.toString());
                }
                // The right operand is appended last, after the operator literal and the left
                // operand.
                parseRangeExpr();
                try {
                    XpmFunction node = (XpmFunction) nodeStack.pop();
                    document.addChild(node, valueCompFunc);
                } catch (Exception e) {
                    System.err.println("ERR137 : " + e.toString());
                }

                break;
            default:
                expectedAlternatives[13] = genCount;
                break;
        }
    }

    /**
     * Optional kind 65 suffix building op:to(left, right) from two additive-level operands; only
     * one range per call, since there is no loop.
     */
    public final void parseRangeExpr() throws ParseException {
	    XpmFunction rangeExpr = null;

        parseAdditiveOps();
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 65:
                consumeToken(65);
                try {
                    rangeExpr = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    rangeExpr.setName("op:to");
                    // first build the node tree document under the op
                    XpmFunction node = (XpmFunction) nodeStack.pop();
                    document.addChild(node, rangeExpr);
                    nodeStack.push(rangeExpr);
                } catch (Exception e) {
                    System.err.println("ERR138 : " + e.toString());
                }

                parseAdditiveOps();
                try {
                    XpmFunction node = (XpmFunction) nodeStack.pop();
                    document.addChild(node, rangeExpr);
                } catch (Exception e) {
                    System.err.println("ERR139 : " + e.toString());
                }
               break;
           default:
                expectedAlternatives[14] = genCount;
                break;
        }
    }

    /**
     * Parses multiplicative-level operands joined by kinds 91 and 92 into one OPERATOR_ADDITIVE
     * function. An operator literal is added when the chain starts and again whenever the operator
     * text differs from the previous one. With images p and q, "a p b q c p d" gives children p,
     * a, b, q, c, p, d, while "a p b p c" gives p, a, b, c.
     */
    public final void parseAdditiveOps() throws ParseException {
        boolean opFuncCreated = false;
        Token operator = null;
        String lastOperator = null;
        XpmFunction opFunction = null;

        parseMultiplicativeExpr();

        while (true) {
            switch (currentKind == -1 ? peekKind() : currentKind) {
                case 91:
                case 92:
                    switch (currentKind == -1 ? peekKind() : currentKind) {
                        case 91:
                            operator = consumeToken(91);
                            break;
                        case 92:
                            operator = consumeToken(92);
                            break;
                        default:
                            expectedAlternatives[16] = genCount;
                            consumeToken(-1);
                            throw new ParseException();
                    }

                    try {
                        // First operator: create the function, store its literal, move the left
                        // operand (still on top) under it and push the function in its place.
                        if (!opFuncCreated) {
                            opFunction = (XpmFunction) registry.createXoObject(NS_URI, "function");
                            opFunction.setName(OPERATOR_ADDITIVE);

                            XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                            literal.setXoTextContent(operator.image);
                            lastOperator = operator.image;
                            document.addChild(literal, opFunction);

                            // first build the node tree document under the op
                            document.addChild((XpmFunction) nodeStack.pop(), opFunction);
                            nodeStack.push(opFunction);
                            opFuncCreated = true;
                        }
                        // Compares token images, not kinds, with the last literal added, so a run
                        // of equal operators is recorded once and a new literal is added only
                        // where the text changes.
                        if (!lastOperator.equals(operator.image)) {
                            XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                            literal.setXoTextContent(operator.image);
                            lastOperator = operator.image;
                            document.addChild(literal, opFunction);
                        }
                    } catch (Exception e) {
                        System.err.println("ERR140 : " + e.toString());
                    }

                    parseMultiplicativeExpr();

                    try {
                        XpmFunction node = (XpmFunction) nodeStack.pop();
                        document.addChild(node, opFunction);
                    } catch (Exception e) {
                        System.err.println("ERR141 : " + e.toString());
                    }

                    break;

                default:
                    expectedAlternatives[15] = genCount;
                    return;
            }
        }
    }

    /**
     * Same chain scheme as parseAdditiveOps for kinds 38, 51, 58 and 59 over union-level operands,
     * under OPERATOR_MULTIPLICATIVE, including one literal per change of operator text.
     */
    public final void parseMultiplicativeExpr() throws ParseException {
        boolean opFuncCreated = false;
        Token operator = null;
        String lastOperator = null;
        XpmFunction opFunction = null;

        parseUnionOperand();
        while (true) {
            switch (currentKind == -1 ? peekKind() : currentKind) {
                case 38:
                case 51:
                case 58:
                case 59:
                    switch (currentKind == -1 ? peekKind() : currentKind) {
                        case 38:
                            operator = consumeToken(38);
                            break;
                        case 51:
                            operator = consumeToken(51);
                            break;
                        case 58:
                            operator = consumeToken(58);
                            break;
                        case 59:
                            operator = consumeToken(59);
                            break;
                        default:
                            expectedAlternatives[18] = genCount;
                            consumeToken(-1);
                            throw new ParseException();
                    }

                    try {
                        if (!opFuncCreated) {
                            opFunction = (XpmFunction) registry.createXoObject(NS_URI, "function");
                            opFunction.setName(OPERATOR_MULTIPLICATIVE);

                            XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                            literal.setXoTextContent(operator.image);
                            lastOperator = operator.image;
                            document.addChild(literal, opFunction);

                            // first build the node tree document under the op
                            document.addChild((XpmFunction) nodeStack.pop(), opFunction);
                            nodeStack.push(opFunction);
                            opFuncCreated = true;
                        }

                        if (!lastOperator.equals(operator.image)) {
                            XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                            literal.setXoTextContent(operator.image);
                            lastOperator = operator.image;
                            document.addChild(literal, opFunction);
                        }
                    } catch (Exception e) {
                        System.err.println("ERR142 : " + e.toString());
                    }

                    parseUnionOperand();

                    try {
                        XpmFunction node = (XpmFunction) nodeStack.pop();
                        document.addChild(node, opFunction);
                    } catch (Exception e) {
                        System.err.println("ERR143 : " + e.toString());
                    }

                    break;
                default:
                    expectedAlternatives[17] = genCount;
                    return;
            }
        }
    }

    /**
     * Accepts at most one leading kind 91 or 92 token before a union expression. When present, the
     * result is wrapped in OPERATOR_ADDITIVE whose children are the token's literal and then the
     * single operand, which gives a one-operand form of the additive function.
     */
    public final void parseUnionOperand() throws ParseException {
        Token operator = null;

        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 91:
            case 92:
                switch (currentKind == -1 ? peekKind() : currentKind) {
                    case 91:
                        operator = consumeToken(91);
                        break;
                    case 92:
                        operator = consumeToken(92);
                        break;
                    default:
                        expectedAlternatives[19] = genCount;
                        consumeToken(-1);
                        throw new ParseException();
                }
                break;
            default:
                expectedAlternatives[20] = genCount;
                break;
        }
        parseUnionExpr();

        // operator is non-null only when a sign was consumed, so unsigned operands pass through
        // without a wrapper.
        if (null != operator) {
            try {
                XpmFunction opFunction = (XpmFunction) registry.createXoObject(NS_URI, "function");
                opFunction.setName(OPERATOR_ADDITIVE);
                XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                literal.setXoTextContent(operator.image);
                document.addChild(literal, opFunction);

                // first build the node tree document under the op
                document.addChild((XpmFunction) nodeStack.pop(), opFunction);
                nodeStack.push(opFunction);
            } catch (Exception e) {
                System.err.println("ERR144 : " + e.toString());
            }

        }

    }

    /**
     * Joins intersect-level operands with kind 66 or 67 into one flat op:union. Both kinds build
     * the same node, and the token text is not kept.
     */
    public final void parseUnionExpr() throws ParseException {
        boolean opFuncCreated = false;
        XpmFunction next, opUnionFunc = null;

        parseIntersectExpr();
        while (true) {
            switch (currentKind == -1 ? peekKind() : currentKind) {
                case 66:
                case 67:
                    switch (currentKind == -1 ? peekKind() : currentKind) {
                        case 66:
                            consumeToken(66);
                            break;
                        case 67:
                            consumeToken(67);
                            break;
                        default:
                            expectedAlternatives[22] = genCount;
                            consumeToken(-1);
                            throw new ParseException();
                    }
                    if (!opFuncCreated) {
                        try {
                            opUnionFunc = (XpmFunction) registry.createXoObject(NS_URI, "function");
                            opUnionFunc.setName("op:union");

                            // first build the node tree document under the op
                            document.addChild((XpmFunction) nodeStack.pop(), opUnionFunc);
                            nodeStack.push(opUnionFunc);
                            opFuncCreated = true;
						} catch (Exception e) {
                            System.err.println("ERR145 : " + e.toString());
                        }
                    }

                    parseIntersectExpr();

                    try {
                        next = (XpmFunction) nodeStack.pop();
                        document.addChild(next, opUnionFunc);
                    } catch (Exception e) {
                        System.err.println("ERR146 : " + e.toString());
                    }

                    break;
                default:
                    expectedAlternatives[21] = genCount;
                    return;
            }
        }
    }

    /**
     * Handles kind 41 (op:except) and kind 52 (op:intersect). A new function is created for the
     * first operator and whenever the operator changes, and it takes the current stack top as its
     * first child, which may be the previous function. Using the same kind twice gives
     * op:except(a, b, c); kind 41 followed by kind 52 gives op:intersect(op:except(a, b), c).
     */
    public final void parseIntersectExpr() throws ParseException {
        XpmFunction next, intersectExceptFunc = null;
        boolean intersect = false, except = false, firstOperator = true;

        parseUnaryOrPath();
        while (true) {
            switch (currentKind == -1 ? peekKind() : currentKind) {
                case 41:
                    consumeToken(41);

                    try {
                        // intersect is true only if the last operator was kind 52, so the first
                        // operator or a change of operator starts a new function; repeats fall
                        // through and the operand joins the existing one.
                        if (intersect != false || firstOperator) {
                            intersectExceptFunc = (XpmFunction) registry.createXoObject(NS_URI, "function");
                            intersectExceptFunc.setName("op:except");

							// first build the node tree document under the op
	                        document.addChild((XpmFunction) nodeStack.pop(), intersectExceptFunc);
    	                    nodeStack.push(intersectExceptFunc);
                            firstOperator = false;
                            intersect = false;
                            except = true;
                        }
                    } catch (Exception e) {
                        System.err.println("ERR147 : " + e.toString());
                    }
                    break;
                case 52:
                    consumeToken(52);
                    try {
                        if (except != false || firstOperator) {
                            intersectExceptFunc = (XpmFunction) registry.createXoObject(NS_URI, "function");
                            intersectExceptFunc.setName("op:intersect");

							// first build the node tree document under the op
	                        document.addChild((XpmFunction) nodeStack.pop(), intersectExceptFunc);
    	                    nodeStack.push(intersectExceptFunc);
                            firstOperator = false;
                            intersect = true;
                            except = false;
                        }
                    } catch (Exception e) {
                        System.err.println("ERR147 : " + e.toString());
                    }

                    break;
                default:
                    expectedAlternatives[23] = genCount;
                    return;
            }
            // Reached only after a kind 41 or 52 token, because the default branch returns; the
            // operand goes under whichever function is current.
            parseUnaryOrPath();

            try {
                next = (XpmFunction) nodeStack.pop();
                document.addChild(next, intersectExceptFunc);
            } catch (Exception e) {
                System.err.println("ERR148 : " + e.toString());
            }

        }
    }

    /**
     * Parses a path. Relative paths go straight to parseStepExpr. A leading kind 86 or 87 builds a
     * step whose first child is fn:root. Kind 86 also adds a descendant-or-self node() ant-filter
     * and then requires a step expression, while after kind 87 the step expression is optional. In
     * both cases the step stays on the stack as the result, with the parsed path merged into it.
     */
    public final void parseUnaryOrPath() throws ParseException {
        XpmFunction antFilter = null, step = null;

        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 5:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 36:
            case 72:
            case 73:
            case 74:
            case 75:
            case 80:
            case 81:
            case 83:
            case 88:
            case 89:
            case 90:
            case 96:
            case 97:
            case 98:
            case 99:
                parseStepExpr();
                break;
            case 86:
                consumeToken(86);
                try {
                    step = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    step.setName(OPERATOR_STEP);
                    // The step is pushed before the rest of the path is parsed, so it sits below
                    // whatever parseStepExpr leaves and is back on top once that result is popped.
                    nodeStack.push(step);

                    // there is no superfluous op:path element;
                    // a leading separator transforms to an initial
                    // occurrence of fn:root()
                    XpmFunction rootFunc = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    rootFunc.setName("fn:root");
                    document.addChild(rootFunc, step);

                    // Child order of the step becomes fn:root, this ant-filter, and then the parts
                    // of the parsed path.
                    antFilter = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    antFilter.setName(OPERATOR_ANT_FILTER);
                    XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                    literal.setXoTextContent("descendant-or-self");
                    document.addChild(literal, antFilter);
                    literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                    literal.setXoTextContent("node()");
                    document.addChild(literal, antFilter);
                    document.addChild(antFilter, step);
                } catch (Exception e) {
                    System.err.println("ERR151 : " + e.toString());
                }

		        parseStepExpr();
		        try {
			        // appendStepChild flattens: when the parsed path is itself a step, its
			        // children move into this step instead of nesting one step inside another.
			        appendStepChild((XoObject) nodeStack.pop(), step);
		        } catch (Exception e) {
                    System.err.println("ERR201 : " + e.toString());
		        }
		        break;
		case 87:
		        consumeToken(87);
                try {
                    step = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    step.setName(OPERATOR_STEP);
                    nodeStack.push(step);

                    // there is no superfluous op:path element
                    // a leading separator transforms to initial occurrence
                    // of fn:root()
                    XpmFunction rootFunc = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    rootFunc.setName("fn:root");
                    document.addChild(rootFunc, step);
                } catch (Exception e) {
                    System.err.println("ERR150 : " + e.toString());
                }

		        switch (currentKind == -1 ? peekKind() : currentKind) {
		            case 5:
		            case 16:
		            case 17:
		            case 18:
		            case 19:
		            case 20:
		            case 21:
		            case 22:
		            case 23:
		            case 24:
		            case 25:
		            case 26:
		            case 27:
		            case 28:
		            case 29:
		            case 30:
		            case 31:
		            case 32:
		            case 33:
		            case 34:
		            case 36:
		            case 72:
		            case 73:
		            case 74:
		            case 75:
		            case 80:
		            case 81:
		            case 83:
		            case 88:
		            case 89:
		            case 90:
		            case 96:
		            case 97:
		            case 98:
		            case 99:
		                parseStepExpr();
		
		                try {
			                appendStepChild((XoObject) nodeStack.pop(), step);
		                } catch (Exception e) {
		                    System.err.println("ERR200 : " + e.toString());
		                }
		
		                break;
		            default:
		                // Nothing follows kind 87: choice point 25 is stamped, and the result is a
		                // step holding only fn:root.
		                expectedAlternatives[25] = genCount;
		        }
		        break;
		default:
		        expectedAlternatives[26] = genCount;
		        consumeToken(-1);
		        throw new ParseException();
		}		
    }

    /**
     * Parses axis steps separated by kinds 86 and 87 into one flat step. At each separator a new
     * step absorbs the previous result through appendStepChild, and kind 86 also appends a
     * descendant-or-self node() ant-filter. The next axis step is merged the same way, so three
     * steps joined by kind 87 end as one step holding the first step's parts, then the second's,
     * then the third's.
     */
    public final void parseStepExpr() throws ParseException {
        XoObject next;
        XpmFunction stepFunction = null, antFilter;

        parseAxisStep();

        while (true) {
            switch (currentKind == -1 ? peekKind() : currentKind) {
                case 86:
                case 87:
                   switch (currentKind == -1 ? peekKind() : currentKind) {
                    case 86:
                        consumeToken(86);
                        try {
                            stepFunction = (XpmFunction) registry.createXoObject(NS_URI, "function");
                            stepFunction.setName(OPERATOR_STEP);

                            // first build the node tree document under the op
                            next = (XoObject) nodeStack.pop();
                            // The previous result is either a step from an earlier separator or
                            // from parseAxisStep, or a plain primary; step results have their
                            // children moved, so the chain is merged rather than nested.
                            appendStepChild(next, stepFunction);
                            nodeStack.push(stepFunction);

                            // For kind 86 the ant-filter lands after the absorbed earlier parts
                            // and before the next step's parts.
                            antFilter = (XpmFunction) registry.createXoObject(NS_URI, "function");
                            antFilter.setName(OPERATOR_ANT_FILTER);
                            XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                            literal.setXoTextContent("descendant-or-self");
                            document.addChild(literal, antFilter);
                            literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                            literal.setXoTextContent("node()");
                            document.addChild(literal, antFilter);
                            document.addChild(antFilter, stepFunction);
                        } catch (Exception e) {
                            System.err.println("ERR153 : " + e.toString());
                        }
                        break;
                    case 87:
                        consumeToken(87);
                        try {
                            stepFunction = (XpmFunction) registry.createXoObject(NS_URI, "function");
                            stepFunction.setName(OPERATOR_STEP);

                            // first build the node tree document under the op
                            next = (XoObject) nodeStack.pop();
                            appendStepChild(next, stepFunction);
                            nodeStack.push(stepFunction);
                        } catch (Exception e) {
                            System.err.println("ERR152 : " + e.toString());
                        }

                        break;
                    default:
                        expectedAlternatives[28] = genCount;
                        consumeToken(-1);
                        throw new ParseException();
                   }
                    
                    parseAxisStep();
                    try {
                        next = (XoObject) nodeStack.pop();
                        appendStepChild(next, stepFunction);
                    } catch (Exception e) {
                        System.err.println("ERR202 : " + e.toString());
                    }
                    break;
                default:
                    expectedAlternatives[27] = genCount;
                    return;
            }
            
        }
    }

    /**
     * Routes primary-expression starts (kinds 5, 36, 72 to 75, 81 and 83) to parseForwardStep and
     * node-test starts to parseReverseStep; both leave one node on the stack.
     */
    public final void parseAxisStep() throws ParseException {
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 5:
            case 36:
            case 72:
            case 73:
            case 74:
            case 75:
            case 81:
            case 83:
                parseForwardStep();
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 80:
            case 88:
            case 89:
            case 90:
            case 96:
            case 97:
            case 98:
            case 99:
                parseReverseStep();
                break;
            default:
                expectedAlternatives[29] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
    }

    /**
     * parseNodeTest leaves a step function. Each kind 82 predicate reuses that step, parses a full
     * sequence up to kind 85, wraps the result in a predicate function and appends it to the step.
     * Predicates therefore follow the ant-filter in source order.
     */
    public final void parseReverseStep() throws ParseException {
	    XpmFunction predFunction, next, stepFunction = null;

        parseNodeTest();
        while (true) {
            switch (currentKind == -1 ? peekKind() : currentKind) {
                case 82:
                    consumeToken(82);
                    
                    try {
                        // After parseNodeTest the top is that step, so it is reused; a new step is
                        // created only when the top is some other node.
                        next = (XpmFunction) nodeStack.pop();
                        // reuse a step function that is already on the stack
                        if (!isStepFunction(next)) {
                            stepFunction = (XpmFunction) registry.createXoObject(NS_URI, "function");
                            stepFunction.setName(OPERATOR_STEP);
                            document.addChild(next, stepFunction);
                        } else {
                            stepFunction = next;
                        }
                        
						nodeStack.push(stepFunction);
		            } catch (Exception e) {
		                System.err.println("ERR160 : " + e.toString());
		            }

		            // The predicate body may contain separators; its result sits above the step
		            // until it is wrapped below.
		            parseSequence();
        		    consumeToken(85);
		            try {
				        predFunction = (XpmFunction) registry.createXoObject(NS_URI, "function");
				        predFunction.setName(OPERATOR_PREDICATE);
                        next = (XpmFunction) nodeStack.pop();
                        document.addChild(next, predFunction);
                        // The predicate goes after the step's ant-filter and any earlier
                        // predicates; stepFunction still refers to the step pushed in this loop.
                        document.addChild(predFunction, stepFunction);
                    } catch (Exception e) {
		                System.err.println("ERR155 : " + e.toString());
		            }
		            
                    break;
                default:
                    expectedAlternatives[30] = genCount;
                    return;
            }
        }
    }

    /**
     * Same predicate handling over a primary expression. A plain primary is wrapped in a new step
     * on the first predicate, and that step is reused for later ones. A primary that already is a
     * step, such as a parenthesized path, is reused directly, so the predicate is appended to that
     * existing step.
     */
    public final void parseForwardStep() throws ParseException {
        XpmFunction predFunction, next, stepFunction = null;

        parsePrimaryExpr();
        while (true) {
            switch (currentKind == -1 ? peekKind() : currentKind) {
                case 82:
                    consumeToken(82);
                    
                    try {
                        next = (XpmFunction) nodeStack.pop();
                        // reuse a step function that is already on the stack
                        if (!isStepFunction(next)) {
                            stepFunction = (XpmFunction) registry.createXoObject(NS_URI, "function");
                            stepFunction.setName(OPERATOR_STEP);
                            document.addChild(next, stepFunction);
                        } else {
                            stepFunction = next;
                        }
                        
						nodeStack.push(stepFunction);
		            } catch (Exception e) {
		                System.err.println("ERR156 : " + e.toString());
		            }

		            parseSequence();
        		    consumeToken(85);
		            try {
				        predFunction = (XpmFunction) registry.createXoObject(NS_URI, "function");
				        predFunction.setName(OPERATOR_PREDICATE);
                        next = (XpmFunction) nodeStack.pop();
                        document.addChild(next, predFunction);
                        document.addChild(predFunction, stepFunction);
                    } catch (Exception e) {
		                System.err.println("ERR157 : " + e.toString());
		            }
		            

                    break;
                default:
                    expectedAlternatives[31] = genCount;
                    return;
            }
        }
    }

    /**
     * Pushes one node per primary expression. Kind 5 followed by kind 100 gives a variable
     * resolver holding the name literal, and kind 81 gives a context-item function with no
     * children. Literals, parentheses and function calls go to their own methods.
     */
    public final void parsePrimaryExpr() throws ParseException {
        Token token = null;
        
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 5:
                consumeToken(5);
                token = consumeToken(100);
                try {
                    XpmFunction varFunc = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    varFunc.setName(OPERATOR_VAR_RESOLVER);
                    XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                    literal.setXoTextContent(token.image);
                    document.addChild(literal, varFunc);
                    // The resolver is pushed only after its name literal is attached, so callers
                    // pop a complete node.
                    nodeStack.push(varFunc);
                } catch (Exception e) {
                    System.err.println("ERR158 : " + e.toString());
                }
		        break;
            case 81:
                consumeToken(81);
                try {
                    XpmFunction contextItem = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    contextItem.setName(OPERATOR_CONTEXT_ITEM);
                    nodeStack.push(contextItem);
                } catch (Exception e) {
                    System.err.println("ERR159 : " + e.toString());
                }

		        break;
            case 72:
            case 73:
            case 74:
            case 75:
                parseLiteral();
                break;
            case 83:
                parseParenthesized();
                break;
            case 36:
                parseFunctionCall();
                break;
            default:
                expectedAlternatives[32] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
    }

    /**
     * Consumes one general-comparison token and pushes an OPERATOR_GENERAL_COMP function that
     * holds only the token image as a literal; parseAdditiveExpr adds both operands afterwards.
     */
    public final void parseGeneralComp() throws ParseException {
        Token opToken = null;
        
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 40:
                opToken = consumeToken(40);
                break;
            case 48:
                opToken = consumeToken(48);
                break;
            case 55:
                opToken = consumeToken(55);
                break;
            case 50:
                opToken = consumeToken(50);
                break;
            case 57:
                opToken = consumeToken(57);
                break;
            case 60:
                opToken = consumeToken(60);
                break;
            default:
                expectedAlternatives[33] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
        if (null != opToken) {
            try {
                XpmFunction valueComp = (XpmFunction) registry.createXoObject(NS_URI, "function");
                valueComp.setName(OPERATOR_GENERAL_COMP);
                XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                literal.setXoTextContent(opToken.image);
                document.addChild(literal, valueComp);
                nodeStack.push(valueComp);
            } catch (Exception e) {
                System.err.println("ERR161 : " + e.toString());
            }

        }
    }

    /**
     * Same as parseGeneralComp for kinds 42 to 47, under OPERATOR_VALUE_COMP.
     */
    public final void parseValueComp() throws ParseException {
        Token opToken = null;

        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 42:
                opToken = consumeToken(42);
                break;
            case 43:
                opToken = consumeToken(43);
                break;
            case 44:
                opToken = consumeToken(44);
                break;
            case 45:
                opToken = consumeToken(45);
                break;
            case 46:
                opToken = consumeToken(46);
                break;
            case 47:
                opToken = consumeToken(47);
                break;
            default:
                expectedAlternatives[34] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
        if (null != opToken) {
            try {
                XpmFunction valueComp = (XpmFunction) registry.createXoObject(NS_URI, "function");
                valueComp.setName(OPERATOR_VALUE_COMP);
                XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                literal.setXoTextContent(opToken.image);
                document.addChild(literal, valueComp);
                nodeStack.push(valueComp);
            } catch (Exception e) {
                System.err.println("ERR163 : " + e.toString());
            }

        }
    }

    /**
     * Same as parseGeneralComp for kinds 49, 54 and 56, under OPERATOR_NODE_COMP.
     */
    public final void parseNodeComp() throws ParseException {
        Token opToken = null;

        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 49:
                opToken = consumeToken(49);
                break;
            case 54:
                opToken = consumeToken(54);
                break;
            case 56:
                opToken = consumeToken(56);
                break;
            default:
                expectedAlternatives[35] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
        if (null != opToken) {
            try {
                XpmFunction valueComp = (XpmFunction) registry.createXoObject(NS_URI, "function");
                valueComp.setName(OPERATOR_NODE_COMP);
                XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                literal.setXoTextContent(opToken.image);
                document.addChild(literal, valueComp);
                nodeStack.push(valueComp);
            } catch (Exception e) {
                System.err.println("ERR165 : " + e.toString());
            }

        }
    }

    /**
     * Builds one step for a node test. The step is pushed first, and an ant-filter holding the
     * axis literal is pushed above it. parseNameTest adds its literals to that ant-filter through
     * peek, and the final pop moves the ant-filter into the step, leaving the step as the result.
     * A plain name n yields step(ant-filter(child, QNAME, n)).
     */
    public final void parseNodeTest() throws ParseException {
	    XpmFunction next, stepFunction = null;
        String operator = null;
        boolean attrFound = false;

        try {
            stepFunction = (XpmFunction) registry.createXoObject(NS_URI, "function");
            stepFunction.setName(OPERATOR_STEP);

            nodeStack.push(stepFunction);
		} catch (Exception e) {
            System.err.println("ERR206 : " + e.toString());
        }

        
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 21:
            case 88:
            case 16:
            case 89:
            case 17:
            case 90:
            case 18:
            case 96:
            case 19:
            case 97:
            case 20:
            case 98:
            case 99:
                // Kind 21 is consumed and selects the attribute axis; every other kind in this
                // group is left for parseNameTest and gets the default child axis.
                switch (currentKind == -1 ? peekKind() : currentKind) {
                    case 21:
                        consumeToken(21);
                        attrFound = true;
                        try {
                            XpmFunction antFilter = (XpmFunction) registry.createXoObject(NS_URI, "function");
                            antFilter.setName(OPERATOR_ANT_FILTER);
                            XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                            literal.setXoTextContent("attribute");
                            document.addChild(literal, antFilter);
                            nodeStack.push(antFilter);
                        } catch (Exception e) {
                            System.err.println("ERR166 : " + e.toString());
                        }
                        break;
                    default:
                        expectedAlternatives[36] = genCount;
                        break;
                }
                if (!attrFound) {
                    try {
                        XpmFunction antFilter = (XpmFunction) registry.createXoObject(NS_URI, "function");
                        antFilter.setName(OPERATOR_ANT_FILTER);
                        XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                        literal.setXoTextContent("child");
                        document.addChild(literal, antFilter);
                        nodeStack.push(antFilter);
                    } catch (Exception e) {
                        System.err.println("ERR207 : " + e.toString());
                    }
                }
                parseNameTest();
                break;
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                // Kinds 22 to 34 carry an explicit axis keyword, and the trimmed text returned by
                // parseKeywordName becomes the axis literal.
                operator = parseKeywordName();
                try {
                    XpmFunction antFilter = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    antFilter.setName(OPERATOR_ANT_FILTER);
                    XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                    literal.setXoTextContent(operator);
                    document.addChild(literal, antFilter);
                    nodeStack.push(antFilter);
                } catch (Exception e) {
                    System.err.println("ERR166 : " + e.toString());
                }
                parseNameTest();
                break;
            // Kind 80 needs no name test: the ant-filter gets parent and node() directly.
            case 80:
                consumeToken(80);
                try {
                    XpmFunction antFilter = (XpmFunction) registry.createXoObject(NS_URI, "function");
                    antFilter.setName(OPERATOR_ANT_FILTER);
                    XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                    literal.setXoTextContent("parent");
                    document.addChild(literal, antFilter);
                    literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                    literal.setXoTextContent("node()");
                    document.addChild(literal, antFilter);
                    nodeStack.push(antFilter);
                } catch (Exception e) {
                    System.err.println("ERR166 : " + e.toString());
                }
                break;
            default:
                expectedAlternatives[37] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }

        try {
            // Pops the ant-filter pushed above the step by whichever branch ran and appends it to
            // the step.
            next = (XpmFunction)nodeStack.pop();
            document.addChild(next, stepFunction);
        } catch (Exception e) {
            System.err.println("ERR208 : " + e.toString());
        }

    }

    /**
     * Consumes one of kinds 22 to 34 and returns its text for use as an axis literal.
     */
    public final String parseKeywordName() throws ParseException {
        Token token = null;
        String keywordName = null;

        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 22:
                token = consumeToken(22);
                break;
            case 23:
                token = consumeToken(23);
                break;
            case 24:
                token = consumeToken(24);
                break;
            case 25:
                token = consumeToken(25);
                break;
            case 26:
                token = consumeToken(26);
                break;
            case 27:
                token = consumeToken(27);
                break;
            case 28:
                token = consumeToken(28);
                break;
            case 29:
                token = consumeToken(29);
                break;
            case 30:
                token = consumeToken(30);
                break;
            case 31:
                token = consumeToken(31);
                break;
            case 32:
                token = consumeToken(32);
                break;
            case 33:
                token = consumeToken(33);
                break;
            case 34:
                token = consumeToken(34);
                break;
            default:
                expectedAlternatives[38] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }

        if (token != null) {
            // Drops the final two characters and trims: a nine-character image keeps characters 0
            // to 6, and any surrounding spaces are then removed.
            keywordName = token.image.substring(0, token.image.length() - 2).trim();
        }

        return keywordName;
    }

    /**
     * Appends name-test literals to the node on top of the stack without popping it. Item-kind
     * tests store only the kind string, such as element() or node(). Names (kinds 16, 88, 89 and
     * 90) store QNAME and then the name image.
     */
    public final void parseNameTest() throws ParseException {
	    String type = "QNAME", name = null;
        Token token = null;
        XpmFunction stepFunction = null;

        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 17:
            case 18:
            case 19:
            case 20:
            case 96:
            case 97:
            case 98:
            case 99:
                type = parseItemKindTest();
                break;
            case 16:
            case 88:
            case 89:
                name = parseNCNameOrKeyword();
                break;
            case 90:
                token = consumeToken(90);
                name = token.image;
                break;
            default:
                expectedAlternatives[39] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }

        try {
            stepFunction = (XpmFunction)nodeStack.peek();
            XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
            literal.setXoTextContent(type);
            document.addChild(literal, stepFunction);
            // The name literal is added only for QNAME, so item-kind tests leave one literal and
            // name tests leave two.
            if (type.equals("QNAME")) {
                literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                literal.setXoTextContent(name);
                document.addChild(literal, stepFunction);

            }
        } catch (Exception e) {
		        System.err.println("ERR167 : " + e.toString());
		    }
    }

    /**
     * Returns the raw image of a kind 16, 88 or 89 token, used as the name in a name test.
     */
    public final String parseNCNameOrKeyword() throws ParseException {
        Token token = null;

        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 16:
                token = consumeToken(16);
                break;
            case 88:
                token = consumeToken(88);
                break;
            case 89:
                token = consumeToken(89);
                break;
            default:
                expectedAlternatives[40] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }

        return token.image;
    }

    /**
     * Pushes a datatype function whose children are a fully qualified datatype class name and the
     * literal text. Kinds 72, 73 and 74 keep the image as it is.
     */
    public final void parseLiteral() throws ParseException {
        Token token = null;
        String type = null, value = null;

        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 72:
                token = consumeToken(72);
                type = "com.velvotix.xotics.datamodel.datatype.XsdInteger";
                value = token.image;
                break;
            case 73:
                token = consumeToken(73);
                type = "com.velvotix.xotics.datamodel.datatype.XsdDecimal";
                value = token.image;
                break;
            case 74:
                token = consumeToken(74);
                type = "com.velvotix.xotics.datamodel.datatype.XsdDouble";
                value = token.image;
                break;
            case 75:
                token = consumeToken(75);
                type = "com.velvotix.xotics.datamodel.datatype.XsdString";
                // Drops the first and last characters: a four-character image such as 'ab' gives
                // substring(1, 3), which is ab.
                value = token.image.substring(1, token.image.length() - 1);
                break;
            default:
                expectedAlternatives[41] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }

        try {
            if (token != null) {
                XpmFunction datatype = (XpmFunction) registry.createXoObject(NS_URI, "function");
                datatype.setName(NS_PREFIX + ":datatype");
                XpmLiteral literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                literal.setXoTextContent(type);
                document.addChild(literal, datatype);
                literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
                literal.setXoTextContent(value);
                document.addChild(literal, datatype);
                nodeStack.push(datatype);
            }
        } catch (Exception e) {
            System.err.println("ERR168 : " + e.toString());
        }
    }

    /**
     * Consumes kind 83, an optional sequence and kind 84. Non-empty parentheses add no node of
     * their own and leave the sequence result on the stack. Empty parentheses push an empty
     * sequence function, so the caller still finds one result to pop.
     */
    public final void parseParenthesized() throws ParseException {
        XpmFunction sequence = null;
        boolean emptySequence = true;

        consumeToken(83);
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 5:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 80:
            case 81:
            case 83:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 96:
            case 97:
            case 98:
            case 99:
                parseSequence();
                emptySequence = false;
                break;
            default:
                expectedAlternatives[42] = genCount;
        }
        consumeToken(84);
        try {
            // emptySequence stays true only when the default branch was taken, which means nothing
            // was parsed between the two tokens.
            if (emptySequence) {
	        	sequence = (XpmFunction) registry.createXoObject(NS_URI, "function");
	        	sequence.setName(NS_PREFIX + ":sequence");
	        	nodeStack.push(sequence);
	    	}
	  	} catch (Exception e) {
	        System.err.println("ERR169 : " + e.toString());
	    }
    }

    /**
     * Arguments are single expressions separated by kind 79, each one popped and appended in
     * order. After kind 84 the function node is pushed, so it reaches the stack only after all of
     * its arguments have been taken off it.
     */
    public final void parseFunctionCall() throws ParseException {
        XpmFunction func = null;
	    Token token = null;
        token = consumeToken(36);
	    
	    try {
		    func = (XpmFunction) registry.createXoObject(NS_URI, "function");
		    // An image of length n keeps characters 0 to n-2, and trim then removes any spaces
		    // before the dropped last character.
		    func.setName(token.image.substring(0, token.image.length() - 1).trim());
		} catch (Exception e) {
		    System.err.println("ERR170 : " + e.toString());
		}

        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 5:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 78:
            case 80:
            case 81:
            case 83:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 96:
            case 97:
            case 98:
            case 99:
                parseExprSingle();

                try {
                    document.addChild((XpmFunction) nodeStack.pop(), func);
                } catch (Exception e) {
                    System.err.println("ERR171 : " + e.toString());
                }
 
                // This loop returns from inside, so the case does not fall through to the
                // zero-argument path below.
                while (true) {
                    switch (currentKind == -1 ? peekKind() : currentKind) {
                        case 79:
                            consumeToken(79);
                            parseExprSingle();

                            try {
                                document.addChild((XpmFunction) nodeStack.pop(), func);
                            } catch (Exception e) {
                                System.err.println("ERR172 : " + e.toString());
                            }

                            break;
                        default:
                            expectedAlternatives[43] = genCount;
		                    consumeToken(84);
                    	    nodeStack.push(func);
                            return;
                    }
                }
            // No argument: close with kind 84 and push the function without children.
            default:
                expectedAlternatives[44] = genCount;
		    }
		    consumeToken(84);
        	nodeStack.push(func);
    }

	/**
	 * Requires a kind 94 token and returns its image as the type name; no node is built here.
	 */
	public final String parseTypeName() throws ParseException {
        Token token = null;
        token = consumeToken(94);
        return token.image;
    }

    /**
     * Accepts an item-kind test, a kind 94 or 95 name, or a kind 93 token, and pushes the
     * resulting type text as a literal. Callers pop it as XoObject because it is not a function.
     */
    public final void parseSingleType() throws ParseException {
        Token token = null;
        String typeName = null;
        XpmLiteral literal = null;

        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 17:
            case 18:
            case 19:
            case 20:
            case 96:
            case 97:
            case 98:
            case 99:
            case 94:
            case 95:
                typeName = parseSequenceTypeName();
		        break;
		    case 93:
	            token = consumeToken(93);
		        typeName = token.image;
		        break;
		    default:
		        expectedAlternatives[45] = genCount;
		        consumeToken(-1);
		        throw new ParseException();
		}
		
        try {
            literal = (XpmLiteral) registry.createXoObject(NS_URI, "literal");
            literal.setXoTextContent(typeName);
            // Pushed only as a literal; parseComparisonExpr and parseTreatExpr take it as the
            // second child of their operator.
            nodeStack.push(literal);
        } catch (Exception e) {
            System.err.println("ERR180 : " + e.toString());
        }		    
    }

    /**
     * Returns type text only. For item-kind tests this is the fixed string from parseItemKindTest,
     * so anything parsed inside the test is not kept.
     */
    public final String parseSequenceTypeName() throws ParseException {
        Token token = null;
        String typeName = null;

        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 17:
            case 18:
            case 19:
            case 20:
            case 96:
            case 97:
            case 98:
            case 99:
                typeName = parseItemKindTest();
                break;
            case 94:
                token = consumeToken(94);
                typeName = token.image;
                break;
            case 95:
                token = consumeToken(95);
                typeName = token.image;
                break;
            default:
                expectedAlternatives[46] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
        return typeName;
    }

    /**
     * Maps the two opening kinds of each test to one fixed string: 17 or 96 gives element(), 18 or
     * 97 attribute(), 19 or 98 text(), and 20 or 99 node(). Only the string is returned, and the
     * consumed tokens build nothing.
     */
    public final String parseItemKindTest() throws ParseException {
        String itemKind = null;
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 17:
            case 96:
                parseElementTest();
                itemKind = "element()";
                break;
            case 18:
            case 97:
                parseAttributeTest();
                itemKind = "attribute()";
                break;
            case 19:
            case 98:
                parseTextTest();
                itemKind = "text()";
                break;
            case 20:
            case 99:
                parseAnyNodeTest();
                itemKind = "node()";
                break;
            default:
                expectedAlternatives[47] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
        return itemKind;
    }

    /**
     * Grammar check only. It needs an opening kind 17 or 96; then an optional part that starts
     * with kind 102 or 103 and may continue with kind 79 or 107, a name separator and an optional
     * kind 108; then a closing kind 101 or 106. Nothing is pushed.
     */
    public final void parseElementTest() throws ParseException {
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 17:
                consumeToken(17);
                break;
            case 96:
                consumeToken(96);
                break;
            default:
                expectedAlternatives[48] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 103:
            case 102:
                parseElementOpen();
                switch (currentKind == -1 ? peekKind() : currentKind) {
                    case 79:
                    case 107:
                        switch (currentKind == -1 ? peekKind() : currentKind) {
                            case 79:
                                consumeToken(79);
                                break;
                            case 107:
                                consumeToken(107);
                                break;
                            default:
                                expectedAlternatives[49] = genCount;
                                consumeToken(-1);
                                throw new ParseException();
                        }
                        
                        parseNameSeparator();
                        switch (currentKind == -1 ? peekKind() : currentKind) {
                            case 108:
                                consumeToken(108);
                                break;
                            default:
                                expectedAlternatives[50] = genCount;
                        }
                        break;
                    default:
                        expectedAlternatives[51] = genCount;
                }
                break;
            default:
                expectedAlternatives[52] = genCount;
        }
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 101:
                consumeToken(101);
                break;
            case 106:
                consumeToken(106);
                break;
            default:
                expectedAlternatives[53] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
    }

    /**
     * Same structure as parseElementTest but without the optional kind 108 after the name
     * separator.
     */
    public final void parseAttributeTest() throws ParseException {
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 18:
                consumeToken(18);
                break;
            case 97:
                consumeToken(97);
                break;
            default:
                expectedAlternatives[54] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 103:
            case 102:
                parseAttributeOpen();
                switch (currentKind == -1 ? peekKind() : currentKind) {
                    case 79:
                    case 107:
                        switch (currentKind == -1 ? peekKind() : currentKind) {
                            case 79:
                                consumeToken(79);
                                break;
                            case 107:
                                consumeToken(107);
                                break;
                            default:
                                expectedAlternatives[55] = genCount;
                                consumeToken(-1);
                                throw new ParseException();
                        }
                        parseNameSeparator();
                        break;
                    default:
                        expectedAlternatives[56] = genCount;
                }
                break;
            default:
                expectedAlternatives[57] = genCount;
        }
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 101:
                consumeToken(101);
                break;
            case 106:
                consumeToken(106);
                break;
            default:
                expectedAlternatives[58] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
    }

    /**
     * Accepts kind 102 or 103; parseAttributeOpen and parseNameSeparator accept the same two kinds
     * and differ only in the choice point they stamp.
     */
    public final void parseElementOpen() throws ParseException {
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 102:
                consumeToken(102);
                break;
            case 103:
                consumeToken(103);
                break;
            default:
                expectedAlternatives[59] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
    }

    public final void parseAttributeOpen() throws ParseException {
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 102:
                consumeToken(102);
                break;
            case 103:
                consumeToken(103);
                break;
            default:
                expectedAlternatives[60] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
    }

    public final void parseNameSeparator() throws ParseException {
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 102:
                consumeToken(102);
                break;
            case 103:
                consumeToken(103);
                break;
            default:
                expectedAlternatives[61] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
    }

    /**
     * Opening kind 19 or 98 followed by closing kind 101 or 106; nothing is built.
     */
    public final void parseTextTest() throws ParseException {
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 19:
                consumeToken(19);
                break;
            case 98:
                consumeToken(98);
                break;
            default:
                expectedAlternatives[62] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 101:
                consumeToken(101);
                break;
            case 106:
                consumeToken(106);
                break;
            default:
                expectedAlternatives[63] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
    }

    /**
     * Like parseTextTest with kind 20 or 99, except that kind 84 is also accepted as the closing
     * token.
     */
    public final void parseAnyNodeTest() throws ParseException {
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 20:
                consumeToken(20);
                break;
            case 99:
                consumeToken(99);
                break;
            default:
                expectedAlternatives[64] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
        switch (currentKind == -1 ? peekKind() : currentKind) {
            case 84:
                consumeToken(84);
                break;
            case 101:
                consumeToken(101);
                break;
            case 106:
                consumeToken(106);
                break;
            default:
                expectedAlternatives[65] = genCount;
                consumeToken(-1);
                throw new ParseException();
        }
    }
    
    /**
     * True only for functions named exactly OPERATOR_STEP; the predicate loops and appendStepChild
     * use it to merge steps instead of nesting them.
     */
    boolean isStepFunction(XpmFunction function) throws ParseException {
        return (function.getName().equals(OPERATOR_STEP));
    }
    
    /**
     * Adds child to stepFunction. When child is itself a step, each of its children is instead
     * removed from the document and then re-added under stepFunction in the same order, and the
     * emptied child step is not attached anywhere.
     */
    void appendStepChild(XoObject child, XpmFunction stepFunction) throws ParseException, XoException {
        if (child instanceof XpmFunction) {
            if (isStepFunction((XpmFunction)child)) {
                XoObject childChild[] = ((XpmFunction)child).getXoChildren();
                for(int i=0; i < childChild.length; i++) {
                    document.remove(childChild[i]);
                    document.addChild(childChild[i], stepFunction);
                }

            } else {
                document.addChild(child, stepFunction);
            }
        } else {
            document.addChild(child, stepFunction);
        }
    }

    /**
     * Four first-set masks indexed by choice point, 0 to 65, matching the indices of
     * expectedAlternatives. Bit j of firstSetMaskK[i] means token kind 32*K + j can appear at
     * choice point i. For example, firstSetMask1[7] is 32, which is bit 5, so kind 37: the kind
     * parseAndExpr tests before stamping choice point 7.
     */
    static private int[] firstSetMask0;
    static private int[] firstSetMask1;
    static private int[] firstSetMask2;
    static private int[] firstSetMask3;
    static {
        // Runs once at class load, so the masks are ready before any parser exists.
        initFirstSetMask0();
        initFirstSetMask1();
        initFirstSetMask2();
        initFirstSetMask3();
    }
    /**
     * Reused by each generateParseException call and cleared at its start.
     */
    private Vector expectedTokens = new Vector();
    private int[] tempTokenSequence;
    /**
     * Supplies tokens on demand; fetched tokens are linked through Token.next, so lookahead and
     * consume share them and each is read only once.
     */
    public TokenManager tokenManager;
    /**
     * For each choice point, the genCount value when it was last passed without a match; -1 until
     * first stamped.
     */
    private final int[] expectedAlternatives = new int[66];
    /**
     * Kind passed to the last failed consumeToken; generateParseException adds it to the expected
     * set once and resets it to -1.
     */
    private int lastTokenKind=-1;
    /**
     * Number of tokens consumed so far. A stamp equal to it means the choice point was passed at
     * the current position.
     */
    private int genCount;
    CharStream charStream;
    /**
     * token is the last consumed token and starts as an empty sentinel; nextToken is the lookahead
     * last fetched by peekKind.
     */
    public Token token ,nextToken;
    /**
     * Kind of the next token once peekKind has run, or -1 when unknown.
     */
    private int currentKind;

    /**
     * Covers kinds 0 to 31; only the listed choice points get nonzero entries, and every other
     * index adds no kinds from this range.
     */
    private static void initFirstSetMask0() {
        int[] temp0 = new int[66];
        temp0[0] = -65504;
        temp0[2] = -65504;
        temp0[25] = -65504;
        temp0[26] = -65504;
        temp0[29] = -65504;
        temp0[32] = 32;
        temp0[36] = 2097152;
        temp0[37] = -65536;
        temp0[38] = -4194304;
        temp0[39] = 2031616;
        temp0[40] = 65536;
        temp0[42] = -65504;
        temp0[44] = -65504;
        temp0[45] = 1966080;
        temp0[46] = 1966080;
        temp0[47] = 1966080;
        temp0[48] = 131072;
        temp0[54] = 262144;
        temp0[62] = 524288;
        temp0[64] = 1048576;
        firstSetMask0 = temp0;
    }

    /**
     * Covers kinds 32 to 63, with unlisted choice points left at zero.
     */
    private static void initFirstSetMask1() {
        int[] temp0 = new int[66];
        temp0[0] = 31;
        temp0[2] = 31;
        temp0[6] = 536870912;
        temp0[7] = 32;
        temp0[12] = 331873536;
        temp0[13] = 331873536;
        temp0[17] = 201850944;
        temp0[18] = 201850944;
        temp0[23] = 1049088;
        temp0[24] = 1049088;
        temp0[25] = 23;
        temp0[26] = 23;
        temp0[29] = 23;
        temp0[32] = 16;
        temp0[33] = 310706432;
        temp0[34] = 64512;
        temp0[35] = 21102592;
        temp0[37] = 7;
        temp0[38] = 7;
        temp0[42] = 31;
        temp0[44] = 31;
        firstSetMask1 = temp0;
    }

    /**
     * Covers kinds 64 to 95, with unlisted choice points left at zero.
     */
    private static void initFirstSetMask2() {
        int[] temp0 = new int[66];
        temp0[0] = 533430016;
        temp0[1] = 32768;
        temp0[2] = 533430016;
        temp0[3] = 32768;
        temp0[4] = 24576;
        temp0[5] = 32768;
        temp0[8] = 16;
        temp0[9] = 128;
        temp0[10] = 32;
        temp0[11] = 64;
        temp0[14] = 2;
        temp0[15] = 402653184;
        temp0[16] = 402653184;
        temp0[19] = 402653184;
        temp0[20] = 402653184;
        temp0[21] = 12;
        temp0[22] = 12;
        temp0[25] = 118165248;
        temp0[26] = 130748160;
        temp0[27] = 12582912;
        temp0[28] = 12582912;
        temp0[29] = 118165248;
        temp0[30] = 262144;
        temp0[31] = 262144;
        temp0[32] = 659200;
        temp0[37] = 117506048;
        temp0[39] = 117440512;
        temp0[40] = 50331648;
        temp0[41] = 3840;
        temp0[42] = 533430016;
        temp0[43] = 32768;
        temp0[44] = 533430016;
        temp0[45] = -536870912;
        temp0[46] = -1073741824;
        temp0[49] = 32768;
        temp0[51] = 32768;
        temp0[55] = 32768;
        temp0[56] = 32768;
        temp0[65] = 1048576;
        firstSetMask2 = temp0;
    }

    /**
     * Covers kinds 96 to 127, of which only up to 108 fit in the tokenSet used by
     * generateParseException.
     */
    private static void initFirstSetMask3() {
        int[] temp0 = new int[66];
        temp0[0] = 15;
        temp0[2] = 15;
        temp0[25] = 15;
        temp0[26] = 15;
        temp0[29] = 15;
        temp0[37] = 15;
        temp0[39] = 15;
        temp0[42] = 15;
        temp0[44] = 15;
        temp0[45] = 15;
        temp0[46] = 15;
        temp0[47] = 15;
        temp0[48] = 1;
        temp0[49] = 2048;
        temp0[50] = 4096;
        temp0[51] = 2048;
        temp0[52] = 192;
        temp0[53] = 1056;
        temp0[54] = 2;
        temp0[55] = 2048;
        temp0[56] = 2048;
        temp0[57] = 192;
        temp0[58] = 1056;
        temp0[59] = 192;
        temp0[60] = 192;
        temp0[61] = 192;
        temp0[62] = 4;
        temp0[63] = 1056;
        temp0[64] = 8;
        temp0[65] = 1056;
        firstSetMask3 = temp0;
    }

    public XPathParser(InputStream stream) {
        charStream = new CharStream(stream, 1, 1);
        tokenManager = new TokenManager(charStream);
        token = new Token();
        currentKind = -1;
        genCount = 0;
        for (int i = 0; i < 66; i++) {
            expectedAlternatives[i] = -1;
        }
    }

    /**
     * Points the existing charStream and tokenManager at new input and clears lookahead and
     * stamps. nodeStack, document and environment are left as they are. charStream must already
     * exist, so this cannot follow the TokenManager constructor.
     */
    public void reset(InputStream stream) {
        charStream.reInit(stream, 1, 1);
        tokenManager.reInit(charStream);
        token = new Token();
        currentKind = -1;
        genCount = 0;
        for (int i = 0; i < 66; i++) {
            expectedAlternatives[i] = -1;
        }
    }

    /**
     * Same setup as the stream constructor, reading characters from reader; the (environment,
     * reader) constructor builds on this one.
     */
    public XPathParser(Reader reader) {
        charStream = new CharStream(reader, 1, 1);
        tokenManager = new TokenManager(charStream);
        token = new Token();
        currentKind = -1;
        genCount = 0;
        for (int i = 0; i < 66; i++) {
            expectedAlternatives[i] = -1;
        }
    }

    public void reset(Reader reader) {
        charStream.reInit(reader, 1, 1);
        tokenManager.reInit(charStream);
        token = new Token();
        currentKind = -1;
        genCount = 0;
        for (int i = 0; i < 66; i++) {
            expectedAlternatives[i] = -1;
        }
    }

    /**
     * Uses a caller-supplied token manager; charStream stays null.
     */
    public XPathParser(TokenManager manager) {
        tokenManager = manager;
        token = new Token();
        currentKind = -1;
        genCount = 0;
        for (int i = 0; i < 66; i++) {
            expectedAlternatives[i] = -1;
        }
    }

    /**
     * Swaps in another token manager and clears the lookahead state; charStream is not touched.
     */
    public void reset(TokenManager manager) {
        tokenManager = manager;
        token = new Token();
        currentKind = -1;
        genCount = 0;
        for (int i = 0; i < 66; i++) {
            expectedAlternatives[i] = -1;
        }
    }

    /**
     * Moves to the next token, taking it from the lookahead chain if it was already fetched. On a
     * match it counts the consume and returns the token. On a mismatch the position is restored,
     * the fetched token stays linked in token.next for later use, and the expected kind is
     * recorded before the detailed exception is thrown.
     */
    private final Token consumeToken(int expectedKind) throws ParseException {
        Token oldToken;
        if ((oldToken = token).next != null) {
            token = token.next;
        } else {
            token = token.next = tokenManager.getNextToken();
        }
        // Clears the cached kind so that the next choice point peeks afresh.
        currentKind = -1;
        if (token.kind == expectedKind) {
            ++genCount;
            return token;
        }
        // Restoring token means nothing is consumed, and the exception refers to the last token
        // that matched.
        token = oldToken;
        lastTokenKind = expectedKind;
        throw generateParseException();
    }

    /**
     * Moves forward one token without checking its kind, still counting it in genCount.
     */
    public final Token advanceToken() {
        if (token.next != null) {
            token = token.next;
        } else {
            token = token.next = tokenManager.getNextToken();
        }
        currentKind = -1;
        ++genCount;
        return token;
    }

    /**
     * Returns the token peekOffset positions past the current one without consuming: 0 gives the
     * current token and 1 the next. Missing tokens are fetched and linked so later consumes reuse
     * them.
     */
    public final Token peekToken(int peekOffset) {
        Token peekedToken;
        peekedToken = token;
        for (int i = 0; i < peekOffset; ++i) {
            if (peekedToken.next != null) {
                peekedToken = peekedToken.next;
            } else {
                peekedToken = peekedToken.next = tokenManager.getNextToken();
            }
        }
        return peekedToken;
    }

    /**
     * Makes sure token.next exists, stores its kind in currentKind and returns it; nextToken also
     * refers to that token.
     */
    private final int peekKind() {
        if ((nextToken = token.next) == null) {
            return currentKind = (token.next = tokenManager.getNextToken()).kind;
        } else {
            return currentKind = nextToken.kind;
        }
    }

    /**
     * Collects the expected kinds: the kind from the last failed consume, plus the first sets of
     * every choice point stamped with the current genCount, that is, passed since the last
     * successful consume. Each kind becomes a one-element sequence, in ascending order, and goes
     * into the ParseException along with the current token.
     */
    public ParseException generateParseException() {
        expectedTokens.removeAllElements();
        // 109 slots cover token kinds 0 to 108, the range set from the masks and from
        // lastTokenKind here.
        boolean tokenSet[] = new boolean[109];
        for (int i = 0; i < 109; ++i) {
            tokenSet[i] = false;
        }
        if (lastTokenKind >= 0) {
            tokenSet[lastTokenKind] = true;
            lastTokenKind = -1;
        }
        for (int i = 0; i < 66; ++i) {
            // Only choice points passed at the current token count; older stamps are ignored, so
            // the list reflects the failing position alone.
            if (expectedAlternatives[i] == genCount) {
                for (int j = 0; j < 32; ++j) {
                    if ((firstSetMask0[i] & (1 << j)) != 0) {
                        tokenSet[j] = true;
                    }
                    if ((firstSetMask1[i] & (1 << j)) != 0) {
                        tokenSet[32 + j] = true;
                    }
                    if ((firstSetMask2[i] & (1 << j)) != 0) {
                        tokenSet[64 + j] = true;
                    }
                    if ((firstSetMask3[i] & (1 << j)) != 0) {
                        tokenSet[96 + j] = true;
                    }
                }
            }
        }
        for (int i = 0; i < 109; ++i) {
            if (tokenSet[i]) {
                tempTokenSequence = new int[1];
                tempTokenSequence[0] = i;
                expectedTokens.addElement(tempTokenSequence);
            }
        }
        int[][] exceptionTokenSequences = new int[expectedTokens.size()][];
        for (int i = 0; i < expectedTokens.size(); ++i) {
            exceptionTokenSequences[i] = (int[])expectedTokens.elementAt(i);
        }
        // token is still the last good token here, because consumeToken restored it before calling
        // this method.
        return new ParseException(token, exceptionTokenSequences, tokenImage);
    }

    public final void clearLookahead() {}

    public final void finishParse() {}
}
