package com.velvotix.xotics.dialect.iml.datatype;

import com.velvotix.xotics.dialect.iml.editor.ImlColorEditor;

import java.awt.GraphicsEnvironment;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * TextAttributes manager for IML text content parsing.
 *
 * <p>This object type extends the Java HashMap class, to provide a new String constructor,
 * and new static conversion methods between Strings and TextAttributes.
 *
 * <p>Each TextAttribute ({@link java.awt.font.TextAttribute}) is
 * associated with a value represented in descriptive Strings.
 * Values may be enumerated (as for JUSTIFICATION, WEIGHT...), or taken in a particular range (as for SIZE, BACKGROUND, FOREGROUND...).
 */
public final class ImlTextAttributes extends HashMap 
{
	/**
	 * aValues and aStrValues are parallel per attribute: the name at index i stands for the value
	 * at index i. Reordering one array without the other maps names to the wrong values in both
	 * directions.
	 */
	private static HashMap aValues;
	private static HashMap aStrValues;
	/**
	 * str2ta and ta2str must stay inverse. An attribute missing from ta2str parses, but toString
	 * prints its name as "null".
	 */
	private static HashMap str2ta;
	private static HashMap ta2str;

	private static TextAttribute[] tcList;
	private static TextAttribute[] paraList;

	static
	{
		aValues = new HashMap();
		aStrValues = new HashMap();
		str2ta     = new HashMap();
		ta2str     = new HashMap();

		// Enumerated attributes
		// are values must match their string corresponding values.
		//                                  JUSTIFICATION


		aValues.put(TextAttribute.JUSTIFICATION, new Float[] {
						TextAttribute.JUSTIFICATION_NONE,
						TextAttribute.JUSTIFICATION_FULL} );
		aStrValues.put(TextAttribute.JUSTIFICATION, new String[] {
						"off", "on"});
		//                                       POSTURE


		aValues.put( TextAttribute.POSTURE, new Float[] {
						TextAttribute.POSTURE_REGULAR,
						TextAttribute.POSTURE_OBLIQUE} );
		aStrValues.put( TextAttribute.POSTURE, new String[]
						{"regular", "italique"} );

		
		//                                     					STRIKETHROUGH



		aValues.put( TextAttribute.STRIKETHROUGH,
                new Boolean[] { Boolean.FALSE, Boolean.TRUE});
		aStrValues.put( TextAttribute.STRIKETHROUGH, 
                new String[]  { "off", "on"});



		//                                        SUPERSCRIPT


		aValues.put( TextAttribute.SUPERSCRIPT, new Integer[] {
                    new Integer(0),
                    TextAttribute.SUPERSCRIPT_SUPER,
                    TextAttribute.SUPERSCRIPT_SUB} );
		// "none" is stored as Integer 0. getStringValue matches with equals, so only an Integer 0
		// prints back as "none".
		aStrValues.put( TextAttribute.SUPERSCRIPT, new String[]
						{"none", "super", "sub"} );

		
		//                                      UNDERLINE


		aValues.put( TextAttribute.UNDERLINE, new Integer[] {
						new Integer(-1),
						TextAttribute.UNDERLINE_ON} );
		aStrValues.put( TextAttribute.UNDERLINE, new String[] {
						"off", "on"});

		
		//                                      WEIGHT



		aValues.put( TextAttribute.WEIGHT, new Float[] {
						TextAttribute.WEIGHT_BOLD,
						TextAttribute.WEIGHT_DEMIBOLD,
						TextAttribute.WEIGHT_DEMILIGHT,
						TextAttribute.WEIGHT_EXTRABOLD, 
						TextAttribute.WEIGHT_EXTRA_LIGHT,
						TextAttribute.WEIGHT_HEAVY,
						TextAttribute.WEIGHT_LIGHT,
						TextAttribute.WEIGHT_MEDIUM,
						TextAttribute.WEIGHT_REGULAR,
						TextAttribute.WEIGHT_SEMIBOLD, 
						TextAttribute.WEIGHT_ULTRABOLD} );
		aStrValues.put( TextAttribute.WEIGHT, new String[] {
						"bold", "demi-bold", "demi-light", "extra-bold",
						"extra-light", "heavy", "light", "medium",
						"regular", "semi-bold", "ultra-bold"});

	
		//                              
		//                                         WIDTH

		aValues.put( TextAttribute.WIDTH, new Float[] {
							TextAttribute.WIDTH_CONDENSED,
							TextAttribute.WIDTH_EXTENDED,
							TextAttribute.WIDTH_REGULAR,
							TextAttribute.WIDTH_SEMI_CONDENSED,
							TextAttribute.WIDTH_SEMI_EXTENDED} );
		aStrValues.put( TextAttribute.WIDTH, new String[] {
							"condensed", "extended", "regular",
							"semi-condensed", "semi-extended"});

		
		//                       UNDERLINE_STYLE


		aValues.put( TextAttribute.INPUT_METHOD_UNDERLINE, new Integer[] {
						TextAttribute.UNDERLINE_LOW_DASHED,
						TextAttribute.UNDERLINE_LOW_DOTTED,
						TextAttribute.UNDERLINE_LOW_GRAY,
						TextAttribute.UNDERLINE_LOW_ONE_PIXEL,
						TextAttribute.UNDERLINE_LOW_TWO_PIXEL} );
		// Names must be spelled exactly as listed, e.g. "low-two-pixels" with a plural s. Only
		// letter case is ignored.
		aStrValues.put( TextAttribute.INPUT_METHOD_UNDERLINE, 
                new String[] {
						"low-dashed", "low-dotted", "low-gray",
						"low-one-pixel", "low-two-pixels"});

	
		//                                         FAMILY

		aValues.put( TextAttribute.FAMILY,
				GraphicsEnvironment
				.getLocalGraphicsEnvironment()
				.getAvailableFontFamilyNames());
		// FAMILY uses the installed family names as both names and values. Only fonts present on
		// the running machine parse, and the list is fixed when the class loads.
		aStrValues.put(TextAttribute.FAMILY,
				GraphicsEnvironment
				.getLocalGraphicsEnvironment()
				.getAvailableFontFamilyNames());

            
		//					HASH TABLES INITIALIZATION

		str2ta.put("background", TextAttribute.BACKGROUND);
		str2ta.put("foreground", TextAttribute.FOREGROUND);
		str2ta.put("size", TextAttribute.SIZE);
		str2ta.put("justification", TextAttribute.JUSTIFICATION);
		str2ta.put("posture", TextAttribute.POSTURE);
		str2ta.put("strikethrough", TextAttribute.STRIKETHROUGH);
		str2ta.put("superscript", TextAttribute.SUPERSCRIPT);
		str2ta.put("underline", TextAttribute.UNDERLINE);
		str2ta.put("weight", TextAttribute.WEIGHT);
		str2ta.put("width", TextAttribute.WIDTH);
		str2ta.put("underline-style",
				TextAttribute.INPUT_METHOD_UNDERLINE);
		str2ta.put("family", TextAttribute.FAMILY);

		ta2str.put(TextAttribute.BACKGROUND, "background");
		ta2str.put(TextAttribute.FOREGROUND, "foreground");
		ta2str.put(TextAttribute.SIZE, "size");
		ta2str.put(TextAttribute.JUSTIFICATION, "justification");
		ta2str.put(TextAttribute.POSTURE, "posture");
		ta2str.put(TextAttribute.STRIKETHROUGH, "strikethrough");
		ta2str.put(TextAttribute.SUPERSCRIPT, "superscript");
		ta2str.put(TextAttribute.UNDERLINE, "underline");
		ta2str.put(TextAttribute.WEIGHT, "weight");
		ta2str.put(TextAttribute.WIDTH, "width");
		ta2str.put(TextAttribute.INPUT_METHOD_UNDERLINE,
				"underline-style");
		ta2str.put(TextAttribute.FAMILY, "family");


		//
		//           COMPOSITION OF TEXT CONTENT ATTRIBUTES
		//
		tcList = new TextAttribute[] {
			TextAttribute.BACKGROUND,
			TextAttribute.FOREGROUND,
			TextAttribute.SIZE,
			TextAttribute.POSTURE,
			TextAttribute.STRIKETHROUGH,
			TextAttribute.SUPERSCRIPT,
			TextAttribute.UNDERLINE,
			TextAttribute.WEIGHT,
			TextAttribute.WIDTH,
			TextAttribute.INPUT_METHOD_UNDERLINE,
			TextAttribute.FAMILY};


		//
		//           COMPOSITION OF PARAGRAPH ATTRIBUTES
		//
		paraList = new TextAttribute[] {
			TextAttribute.BACKGROUND,
			TextAttribute.FOREGROUND,
			TextAttribute.SIZE,
			TextAttribute.POSTURE,
			TextAttribute.JUSTIFICATION,
			TextAttribute.WEIGHT,
			TextAttribute.WIDTH,
			TextAttribute.INPUT_METHOD_UNDERLINE,
			TextAttribute.FAMILY};
	}


	public ImlTextAttributes() {}

	/**
	 * putAll copies the entries, but the value objects are shared with the source map.
	 */
	public ImlTextAttributes(ImlTextAttributes ta)
	{
		this.putAll(ta);
	}
	/**
	 * Inits ImlTextAttributes with a descriptive String.
	 * This constructor expects a String of the format
	 * <code>"attribute:value; attribute:value; ..."</code>
	 *
	 */
	public ImlTextAttributes(String attributeString)
	throws IllegalArgumentException
	{
		// Null or empty input leaves the map empty instead of throwing.
		if(attributeString == null || attributeString.equals(""))
			return;


		int i;
		String attribute;
		String value;

		StringTokenizer parser;
		String token;

		TextAttribute ta;
		Object val;

		// Parse attributeString

		parser = new StringTokenizer(attributeString, ";");
		// The input is split on ';' and each part is split at its first ':', both sides trimmed.
		// Parts without ':' are skipped silently. A repeated attribute keeps its last value.
		// "weight: Bold; size:12" gives WEIGHT_BOLD and Float 12.0. An unknown name or value
		// throws, so the whole construction fails.
		while(parser.hasMoreTokens())
		{
			token = parser.nextToken();
			i = token.indexOf(':');
			if(i != -1)
			{
				attribute = token.substring(0, i).trim();
				value = token.substring(i+1).trim();

				ta = createTA(attribute);
				val = createTAValue(ta, value);
				this.addAttribute(ta, val);
			}
		}
	}

	public void addAttribute(TextAttribute textAttribute, Object value) 
	{
		this.put(textAttribute, value);
	}

	public TextAttribute removeAttribute(TextAttribute textAttribute)
	{
		// Returns null when the attribute was absent.
		if(this.remove(textAttribute) != null)
			return textAttribute;
		else
			return null;
	}


	/**
	 * Converts an ImlTextAttributes instance to
	 * a descriptive String.
	 */
	public String toString()
	{
		Iterator iter;
		TextAttribute ta;
		StringBuffer sb;
		String strval;
		boolean hasNext;

		// HashMap order is unspecified, so the output order may differ from the parsed order. SIZE
		// 12 prints as "size:12.0".
		iter = this.keySet().iterator();
		sb = new StringBuffer("");
		hasNext = iter.hasNext();

		if(hasNext)
		{
			ta = (TextAttribute)iter.next();
			// A value getStringValue cannot name is appended as the text "null".
			strval = getStringValue(ta, this.get(ta));
			sb.append( new StringBuffer(String.valueOf(toString(ta))).append(":")
					.append(strval).toString() );
		}

		while(iter.hasNext())
		{
			ta = (TextAttribute)iter.next();
			strval = getStringValue(ta, this.get(ta));
			sb.append( new StringBuffer("; ").append(toString(ta))
					.append(":")
					.append(strval)
					.toString() );
		}

		return sb.toString();
	}


	/**
	 * Creates a TextAttribute, from a String name representation.
	 */
	public static TextAttribute createTA(String attribute)
	throws IllegalArgumentException
	{
    	TextAttribute result;

		if(attribute == null || attribute.equals(""))
			throw new IllegalArgumentException(
				"null TextAttribute name argument");

		// Names are matched case-sensitively, unlike enumerated values, which ignore case.
		result = (TextAttribute)str2ta.get(attribute);
		if(result == null)
			throw new IllegalArgumentException(
				new StringBuffer("unknown TextAttribute '")
					.append(attribute).append("'").toString());

		return result;
	}

	/**
	 * Gets the name of a TextAttribute.
	 */
	public static String toString(TextAttribute textAttribute)
	{
    	if(textAttribute == null)
			return null;

		// Null for an attribute with no ta2str entry.
		return (String)ta2str.get(textAttribute);
	}

	/**
	 * <p>Gets an TextAttribute value Object from its String representation.
	 * The conversion must be done with a known attribute as an input
	 * because some attributes have enumerated values and some have not.
	 */
	public static Object createTAValue(TextAttribute textAttribute,
	                                   String value)
	throws IllegalArgumentException
	{
		int i;
		Object[] vals;
		String[] strvals;
		String   attrName;

		if(textAttribute == null)
			throw new IllegalArgumentException(
					"null TextAttribute argument");

		attrName = toString(textAttribute);

		if(value == null || value.equals(""))
			throw new IllegalArgumentException(
				new StringBuffer("null TextAttribute(")
					.append(attrName).append(") value argument")
					.toString() );


		// if TextAttribute value is enumerated
		// get its value
        
	    if(hasEnumeratedValues(textAttribute))
		{
			strvals = (String[])aStrValues.get(textAttribute) ;


			// match the wanted string with one of available strings
			for(i = 0; i < strvals.length; i++)
				if(strvals[i].equalsIgnoreCase(value))
				{
					vals = (Object[])aValues.get(textAttribute);
					return vals[i];
				}
			throw new IllegalArgumentException(
				new StringBuffer("unknown TextAttribute(")
					.append(attrName).append(") value '")
					.append(value).append("' argument").toString() );
		}

		// else TextAttribute value is not enumerated
		//      as, color, or size

		if(textAttribute.equals(TextAttribute.BACKGROUND) ||
                textAttribute.equals(TextAttribute.FOREGROUND))
		{
			ImlColorEditor ce = new ImlColorEditor();
			ce.setAsText(value);
			return ce.getValue();
		}
		else if(textAttribute.equals(TextAttribute.SIZE))
        {
			try 
			{
				// Any string Float.valueOf accepts passes, with no range check, so "-3" gives
				// -3.0f.
				return Float.valueOf(value);
			}
			catch(Exception e) 
			{
				throw new IllegalArgumentException(
					new StringBuffer("invalid TextAttribute(")
						.append(attrName).append(") value '")
						.append(value).append("' argument").toString() );
			}
		}
        else
			throw new IllegalArgumentException(
				new StringBuffer("invalid TextAttribute(").append(attrName)
					.append(") argument").toString());
	}


	/**
	 * Transforms an object (enumerated or not) related to a particular
	 * TextAttribute into a descriptive String.
	 */
	public static String getStringValue(TextAttribute textAttribute,
	                                    Object object)
	{
		Object[] vals;
		String[] strvals;
		Object   o;
		int      i;

		if(textAttribute == null || object == null)
			return null;


		// Values match by equals, so a different boxed type with the same number, e.g. Float 0 for
		// SUPERSCRIPT, finds no name.
		if(hasEnumeratedValues(textAttribute))
		{
			vals = (Object[])aValues.get(textAttribute);
			for(i = 0; i < vals.length; i++) {
				o = vals[i];
				if(o.equals(object)) {
					strvals = (String[]) aStrValues.get(textAttribute);
					return strvals[i];
				}
			}
		}
		else
        {
			if(textAttribute.equals(TextAttribute.BACKGROUND) ||
                   textAttribute.equals(TextAttribute.FOREGROUND))
			{
				ImlColorEditor ce = new ImlColorEditor();
				ce.setValue(object);
				return ce.getAsText();
			}
			else if(textAttribute.equals(TextAttribute.SIZE))
				return object.toString();
		}

		// Null for an enumerated value not in the table.
		return null;
	}

	/**
	 * Tells if a TextAttribute is enumerated in its set of values.
	 * If true, one may list these values.
	 */
	public static boolean hasEnumeratedValues(TextAttribute textAttribute)
	{
		// Only these three attributes are non-enumerated. Any other attribute, including one with
		// no table entries, counts as enumerated.
		if(textAttribute == null)
			return false;
		else if(textAttribute.equals(TextAttribute.BACKGROUND))
			return false;
		else if(textAttribute.equals(TextAttribute.FOREGROUND))
			return false;
		else if(textAttribute.equals(TextAttribute.SIZE))
			return false;
		else
			return true;
	}

	/**
	 * Gets a descriptive String list of the selected TextAttribute value.
	 *
	 * If selected TextAttribute is non enumerated, a 0 length
	 * String[] is returned.
	 */
	public static String[] getStringValueList(TextAttribute attr)
	{
		if(attr == null)
			return new String[0];

		// Returns the shared static array. A write into it changes the names seen by every later
		// parse and print.
		if(hasEnumeratedValues(attr))
			return (String[])aStrValues.get(attr);
		else
			return new String[0];
	}

	/**
	 * Gets the object value list of the selected TextAttribute value.
	 *
	 * If selected TextAttribute is null or non enumerated, a 0 length
	 * array is returned.
	 */
	public static Object[] getObjectValueList(TextAttribute attr)
	{
		if(attr == null)
			return new String[0];

		if(hasEnumeratedValues(attr))
			return (Object[])aValues.get(attr);
		else
			return new Object[0];
	}

	/**
	 * Gets a TextAttribute array to compose text-content attribute
     * editing dialogs. (ex.: dialogs to edit strings)
	 */
	public static TextAttribute[] getTextContentAttributes()
	{
		// This is the shared static array, so writes into it reach every caller.
		return tcList;
	}

	/**
	 * Gets a TextAttribute array to compose Graphical paragraph attribute
     * editing dialogs.
	 */
	public static TextAttribute[] getParagraphAttributes()
	{
		return paraList;
	}
	/**
	 * Prints the text-content attribute names and the installed font families to standard error.
	 */
	public static void main(String[] args)
	{
		TextAttribute[] letters = getTextContentAttributes();
		for(int i=0; i<letters.length; i++)
			System.err.println(toString(letters[i]));

		String[] fams = getStringValueList(TextAttribute.FAMILY);
		for(int i=0; i<fams.length; i++)
			System.err.println(fams[i]);
	}
	
	
}
