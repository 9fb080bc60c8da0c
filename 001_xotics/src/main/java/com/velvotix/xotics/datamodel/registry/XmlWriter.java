/*
 * Streams XML to a Writer one call at a time. The constructor writes the XML declaration,
 * addAttribute buffers attributes until the next start tag, and a stack of open element names lets
 * writeEndTag close the most recently opened element. Indentation is two spaces per open element
 * and is skipped right after text or CDATA, so no newlines are added inside character content.
 * Text and attribute values are entity-escaped as they are written.
 */
package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoUtilities;
import com.velvotix.xotics.datamodel.datatype.XdtBidiMap;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Stack;

/**
 * Writes nodes to an XML document.
 */
public final class XmlWriter 
{
  private final static String SPACE = " ";
  private final static String OPEN_TAG = "<";
  private final static String CLOSE_TAG_START = "</";
  private final static String CLOSE_TAG = ">";
  private final static String ATTR_EQ_QUOTE = "=\"";
  private final static String ATTR_END_QUOTE = "\" ";
  private final static String EMPTY_TAG_END = "/>";
  private final static String XML_DECL_START = "<?xml version=\"1.0\" encoding=\"";
  private final static String XML_DECL_END = "\" ?>";
  private final static String CDATA_START = "<![CDATA[";
  private final static String CDATA_END = "]]>";
  
  /**
   * Parallel arrays: the entity at each index replaces the character at the same index.
   */
  private static int[] ESCAPED_CHARS = { '<', '&', '"' };
  private static String[] ESCAPED_ENTITIES = { "&lt;", "&amp;", "&quot;" };
  private static int QUOTE_INDEX = 2;
  private static int INDENT_WIDTH = 2;
  
  private class Attribute
  {
    private String name;
    private String value;
    Attribute(String name, String value)
    {
      this.name = name;
      this.value = value;
    }
  }
    
  private ArrayList attributes;
  private Stack openElements;
  private Writer out = null;
  /**
   * True after text or CDATA; it suppresses the newline and indent before the next tag.
   */
  private boolean lastWasText = false;
  
  protected XmlWriter(Writer out, String encoding, XdtBidiMap prefixesAndUris)
    throws IOException
  {
    super();
    attributes = new ArrayList();
    openElements = new Stack();

    this.out = out;
    out.write(XML_DECL_START + encoding + XML_DECL_END);
  }
  
  /**
   * Attributes are attached to the next writeStartTag call, so they must be added before that
   * call.
   */
  protected void addAttribute(String name, String value)
  {
    // Perform transparent normalization of the attribute value to an XML quotable ENTITY representation.
    attributes.add(new Attribute(name, escape(value, false)));
  }
    
  protected void writeStartTag(String name, boolean isEmpty, byte xsWhiteSpace)
    throws IOException
  {
    if (!lastWasText)
      out.write("\n" + indent());
    // A space always follows the name, so name "a" with attribute x="1" gives <a x="1" >, or <a
    // x="1" /> when the element is empty.
    out.write(OPEN_TAG + name + SPACE);
    Iterator itr = attributes.iterator();
    while (itr.hasNext())
    {
      Attribute attr = (Attribute) itr.next();
      out.write(attr.name + ATTR_EQ_QUOTE + attr.value + ATTR_END_QUOTE);
    }
    // Empty elements are not pushed, so no writeEndTag call is made for them.
    if (isEmpty)
      out.write(EMPTY_TAG_END);
    else
    {
      out.write(CLOSE_TAG);
      openElements.push(name);
    }
    // Clearing the buffer keeps these attributes off the next tag.
    attributes.clear();
    lastWasText = false;
  }
  
  protected void writeQualifiedStartTag(String nameSpaceURI, String localName, boolean isEmpty, byte xsWhiteSpace)
  	throws IOException
  {
    String qualifiedName = "";
    
    // A null or empty nameSpaceURI leaves the local name bare; otherwise "p" and "item", for
    // example, give "p:item".
    if (nameSpaceURI != null && ! nameSpaceURI.equals(""))
      qualifiedName = nameSpaceURI + ":" + localName;
    else
      qualifiedName = localName;
      writeStartTag(qualifiedName, isEmpty, xsWhiteSpace);
  }
    
  protected void writeText(String text, byte xsWhiteSpace)
    throws IOException
  {
    // In text, quotes are left as they are while < and & are escaped; whitespace is then handled
    // according to xsWhiteSpace.
    out.write(normalizeWhitespace(escape(text, true), xsWhiteSpace));
    lastWasText = true;
  }
  
  protected void writeCData(String text)
    throws IOException
  {
    // The text is written between the CDATA markers without escaping.
    out.write(CDATA_START + text + CDATA_END);
    lastWasText = true;
  }
  
  protected void writeProcessingInstruction(String name, String data)
    throws IOException
  {
    out.write((char) 0x3c + "?" + name + SPACE + data + SPACE + "?" + ((char) 0x3e));
    lastWasText = false;
  }
  
  protected void writeEndTag()
    throws IOException
  {
    // The name is popped before indent() runs so the end tag lines up with its start tag; a child
    // opened at depth 1 closes with two spaces. Calling this with no open element throws
    // EmptyStackException.
    String name = (String) openElements.pop();
    if (!lastWasText)
      out.write("\n" + indent());
    out.write(CLOSE_TAG_START + name + CLOSE_TAG);
    lastWasText = false;
  }
  
  /**
   * Returns "" for null. For example, a<b"c becomes a&lt;b"c in text and a&lt;b&quot;c in an
   * attribute.
   */
  private String escape(String value, boolean inText)
  {
  	if (value == null)
  		return "";
    int i = 0, n = value.length();
    StringBuffer buf = new StringBuffer("");

    // ESCAPED_CHARS is a lookup into ESCAPED_ENTITIES.
    // QUOTE_INDEX is the index of the quote, which text content leaves unescaped.
    while (i < n)
    {
      char ch = value.charAt(i++);
      boolean aok = false;
      for (int j = 0; j < ESCAPED_CHARS.length; j++)
      {
        if (ch == ESCAPED_CHARS[j] && ! (inText && j == QUOTE_INDEX))
        {
        	buf.append(ESCAPED_ENTITIES[j]);
        	aok = true;
        	break;
        }
      }
      if (! aok)
        buf.append(ch);
    }
    return buf.toString();
  }
  
  private String indent()
  {
    // The indent width grows by two spaces for each element still open.
    char[] chars = new char[openElements.size() * INDENT_WIDTH];
    Arrays.fill(chars, ' ');
    return new String(chars);
  }
  
  private String normalizeWhitespace(String value, byte xsWhiteSpace)
  {
  	// Only the value 2 leaves the text unchanged; any other value collapses whitespace through
  	// XoUtilities.
  	if (xsWhiteSpace == 2)
  		return value;
    return XoUtilities.collapseWhiteSpace(value);
  }
}
