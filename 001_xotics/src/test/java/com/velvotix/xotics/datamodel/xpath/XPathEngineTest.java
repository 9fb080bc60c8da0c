/*
 * Loads a definition and a document once for the whole class, then evaluates XPath strings through
 * request and compares each result's toString with the expected text. The cases cover how keywords
 * are told apart from names, integer, decimal and duration arithmetic, date functions, casts,
 * values built from calendars, a parse error and the NCName rule.
 */
package com.velvotix.xotics.datamodel.xpath;

import static org.junit.Assert.assertEquals;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.datatype.XsdDate;
import com.velvotix.xotics.datamodel.datatype.XsdgDay;
import com.velvotix.xotics.dialect.xape.model.context.CtxIntegerData;

import java.util.GregorianCalendar;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * XSD datatypes and the XPath engine, through <code>XoDMInstance.request</code> on a small document
 * whose element names (<code>div</code>, <code>mod</code>, <code>text</code>) are also XPath keywords.
 */
public class XPathEngineTest {

	/**
	 * Package prefix joined to each context class name in DEFINITION.
	 */
	private static final String CTX = "com.velvotix.xotics.dialect.xape.model.context.";

	/**
	 * Each element maps to a context class with bean scanning; mod names its id attribute through
	 * idName='name', which xpfn:id-name reads back below.
	 */
	private static final String DEFINITION = "<definition xmlns='http://www.velvotix.com/xotics/v4/dmdl.dtd'"
		+ " refURI='urn:t1:kw' title='KW' version='1.0' vendor='Test'>"
		+ "<init-options><init-option name='REQUESTABLE'>true</init-option></init-options><elements>"
		+ "<element name='doc' order='1' rootable='true'><object name='" + CTX + "CtxContext' beanScanning='true'/></element>"
		+ "<element name='div' order='2'><object name='" + CTX + "CtxBag' beanScanning='true'/></element>"
		+ "<element name='mod' order='3'><object name='" + CTX + "CtxIntegerData' beanScanning='true' idName='name'/></element>"
		+ "<element name='text' order='4'><object name='" + CTX + "CtxTextData' beanScanning='true'/></element>"
		+ "</elements></definition>";

	/**
	 * doc has three children: a div holding mods a (value 6) and b (value 4), an empty div, and a
	 * text element; the expected numbers below follow from these values.
	 */
	private static final String DOCUMENT = "<doc xmlns='urn:t1:kw'><div><mod name='a' value='6'/><mod name='b' value='4'/></div>"
		+ "<div/><text name='t'>it's</text></doc>";

	/**
	 * Shared by all tests and loaded once; no test changes it.
	 */
	private static XoDMInstance dm;

	@BeforeClass
	public static void load() throws XoException {
		XoEnvironment env = new XoEnvironment();
		// The definition goes into the registry before the document, so the document's elements
		// become context objects; lexicalStates casts one to CtxIntegerData.
		env.getRegistry().loadDataModel(env.getFactory().loadDMInstance(DEFINITION, null, null));
		dm = env.getFactory().loadDMInstance(DOCUMENT, null, null);
	}

	private static String eval(String xpath) throws XoException {
		// The result's toString gives forms such as "2", "true" or "PT8H".
		return dm.request(xpath, null, null).toString();
	}

	/** Keywords are operators after an operand and names elsewhere; kind tests, axes, comments, bindings, types, literals. */
	@Test
	public void lexicalStates() throws XoException {
		// /doc/div reads div as a name, while after an operand it is the operator: mod[1]/@value
		// is 6, so 6 div 4 = 1.5 and 6 mod 4 = 2.
		assertEquals("1.5", eval("/doc/div/mod[1]/@value div 4"));
		assertEquals("2", eval("/doc/div/mod[1]/@value mod 4"));
		assertEquals("30", eval("fn:count(/*/*) * 10"));
		// Between two paths * is multiplication, not a wildcard: 6 * 4 = 24.
		assertEquals("24", eval("/doc/div/mod[1]/@value * /doc/div/mod[2]/@value"));
		assertEquals("true", eval("fn:exists(/doc/div) and fn:empty(/doc/mod)"));
		assertEquals("it's", eval("fn:string(/doc/text)"));
		// text() is the kind test, while /doc/text is the element named text.
		assertEquals("it's", eval("fn:string(/doc/text/text())"));
		// The three element children are counted; DOCUMENT has no whitespace between them.
		assertEquals("3", eval("fn:count(/doc/node())"));
		// Both mods share one parent div, which the parent axis yields once.
		assertEquals("1", eval("fn:count(//mod/parent::div)"));
		// Whitespace around :: is allowed on both axes.
		assertEquals("2", eval("fn:count(/descendant :: mod/attribute::value)"));
		// Comments nest, so the inner :) does not close the outer comment, leaving 1 + 2.
		assertEquals("3", eval("1 (: one (: nested :) :) + 2"));
		assertEquals("a+b", eval("fn:string-join(for $m in /doc/div/mod return fn:string($m/@name), '+')"));
		assertEquals("true", eval("(1, 2) instance of xs:integer+"));
		assertEquals("false", eval("\"x\" instance of xs:integer"));
		// A doubled quote escapes the quote inside a literal, so the sequence holds two strings.
		assertEquals("2", eval("fn:count(('it''s', \"a\"\"b\"))"));
		assertEquals("name", eval("xpfn:id-name(/doc/div/mod[2])"));
		XoNode[] nodes = dm.requestXoNodes("/doc/div/mod[@value > 5]", null, null);
		assertEquals(1, nodes.length);
		// Only a has value 6 > 5.
		assertEquals("a", ((CtxIntegerData) nodes[0]).getName());
	}

	/** Subtraction, decimal and duration division, modulo and date arithmetic. */
	@Test
	public void arithmetic() throws XoException {
		assertEquals("5", eval("10 - 2 - 3"));
		assertEquals("0.5", eval("1 div 2"));
		assertEquals("0.72", eval("3.6 div 5"));
		// Division by 1 keeps all 21 digits of the integer.
		assertEquals("123456789012345678901", eval("123456789012345678901 div 1"));
		// idiv drops the .5 and keeps all 17 digits.
		assertEquals("12345678901234567", eval("12345678901234567.5 idiv 1"));
		// idiv truncates toward zero (-3.5 gives -3), and mod takes the sign of the dividend: -7
		// mod 2 = -1, 7 mod -2 = 1.
		assertEquals("-3", eval("-7 idiv 2"));
		assertEquals("-1", eval("-7 mod 2"));
		assertEquals("1", eval("7 mod -2"));
		assertEquals("1.5", eval("7.5 mod 2"));
		assertEquals("-1.5", eval("-7.5 mod 2"));
		// Day-time parts divide as seconds (86400 / 3 = 28800 = PT8H); year-month parts divide as
		// months (12 / 3 = 4), the months rounded as in XdtDuration.divide.
		assertEquals("PT8H", eval("xs:duration('P1D') div 3"));
		assertEquals("P4M", eval("xs:duration('P1Y') div 3"));
		// Adding a month to January 31 lands on the last day of February, which is the 29th in the
		// leap year 2004.
		assertEquals("true", eval("xs:date('2004-01-31') + xs:duration('P1M') eq xs:date('2004-02-29')"));
		assertEquals("true", eval("xs:date('2004-03-01') - xs:duration('P1D') eq xs:date('2004-02-29')"));
	}

	/** Date parts, pattern search, NaN and zero in value comparisons, rounding and casts of the XSD types. */
	@Test
	public void functionsAndCasts() throws XoException {
		assertEquals("1", eval("fn:month-from-date(xs:date('2004-01-15'))"));
		assertEquals("12", eval("fn:month-from-dateTime(xs:dateTime('2004-12-15T10:00:00'))"));
		assertEquals("30.123", eval("fn:seconds-from-dateTime('2004-12-15T13:20:30.123')"));
		assertEquals("30", eval("fn:seconds-from-time('13:20:30')"));
		assertEquals("true", eval("fn:matches('abracadabra', 'bra')"));
		// NaN is not eq to itself, yet distinct-values keeps only one NaN.
		assertEquals("false", eval("xs:double('NaN') eq xs:double('NaN')"));
		assertEquals("true", eval("xs:double('-0') eq 0"));
		assertEquals("1", eval("fn:count(fn:distinct-values((xs:double('NaN'), xs:double('NaN'))))"));
		assertEquals("12345678901234567", eval("fn:floor(12345678901234567.9)"));
		assertEquals("NaN", eval("fn:round(xs:double('NaN'))"));
		// 0.00 casts to false, and the string '1' casts to true.
		assertEquals("false", eval("xs:boolean(0.00)"));
		assertEquals("true", eval("xs:boolean('1')"));
		assertEquals("true", eval("'ab' castable as xs:Name"));
		// Month 00 and February 30 are both rejected.
		assertEquals("false", eval("'2004-00-10' castable as xs:date"));
		assertEquals("false", eval("'2004-02-30' castable as xs:date"));
		// The time zone comes back as a duration; a negative offset gives a negative duration.
		assertEquals("PT5H30M", eval("fn:timezone-from-dateTime('2004-01-15T10:00:00+05:30')"));
		assertEquals("PT30M", eval("fn:timezone-from-date('2004-01-15+00:30')"));
		assertEquals("-PT3H30M", eval("fn:timezone-from-time('10:00:00-03:30')"));
	}

	/** A date or a gDay made from a calendar keeps no time of day, in the afternoon as in the morning. */
	@Test
	public void calendarTimeIsReset() {
		// A calendar at 9:00 and one at 15:00 on the same day must give equal values.
		assertEquals(new XsdDate(new GregorianCalendar(2004, 0, 15, 9, 0)), new XsdDate(new GregorianCalendar(2004, 0, 15, 15, 0)));
		assertEquals(new XsdgDay(new GregorianCalendar(2004, 0, 15, 9, 0)), new XsdgDay(new GregorianCalendar(2004, 0, 15, 15, 0)));
	}

	@Test(expected = XoException.class)
	public void badXPath() throws XoException {
		// The unclosed parenthesis must raise XoException.
		dm.request("fn:count(/doc/div", null, null);
	}

	/** The NCName rule of the XSD datatype: no colon, no leading digit. */
	@Test
	public void ncnameFacet() throws XoException {
		// Hyphen and dot are allowed, while a colon or a leading digit makes the value not
		// castable.
		assertEquals("true", eval("'a-b.c' castable as xs:NCName"));
		assertEquals("false", eval("'a:b' castable as xs:NCName"));
		assertEquals("false", eval("'1a' castable as xs:NCName"));
	}
}
