/*
 * Shared constants of the data model: build identification, the name and property used for text
 * nodes, white-space modes, a processing-instruction target, manifest keys, content-model type
 * codes, initialization property keys with their defaults, and undoable action codes. Being an
 * interface, they can be inherited by implementing classes.
 */
package com.velvotix.xotics.datamodel;

public interface XoConstants {

	//-- the Xotics build version :
	public static final String VENDOR = "Virtual Weaver";
	public static final String VERSION = "4.1";
	public static final String BUILD = "23";

	public static final String TEXT_NODE_ELEMENT_NAME = "#text";
	public static final String TEXT_CONTENT_PROPERTY_NAME = "xoTextContent";

	//------------------------------------ XML white space handling :
	public static final byte WS_REPLACE = 0;
	public static final byte WS_COLLAPSE = 1;
	public static final byte WS_PRESERVE = 2;

	public static final String DMD_PI_TARGET = "dmd";

	//-- jar manifest attribute keys :
	public static final String MF_NS_KEY = "Namespace";
	public static final String MF_DMDL_KEY = "Definition-path";

	//------------------------------------ content model types :
	public static final byte CHOICE_CM = 0;
	/**
	 * The content-model codes run consecutively from 0 to 7 and fit in a byte.
	 */
	public static final byte SEQUENCE_CM = 1;
	public static final byte ALL_CM = 2;
	public static final byte ELEMENT_REF_CM = 3;
	public static final byte CHILDREN_CM = 4;
	public static final byte MIXED_CM = 5;
	public static final byte ANY_CM = 6;
	public static final byte EMPTY_CM = 7;
	
	/**
	 * No int count is larger than Integer.MAX_VALUE, so a plain count <= max check accepts any
	 * number when this is the maximum.
	 */
	public static final int UNBOUNDED_CM = Integer.MAX_VALUE;

	/**
	 * Each key here has a matching DEFAULT_INIT_*_VALUE constant below.
	 */
	public static final String INIT_READ_ONLY = "READ_ONLY";
	public static final String INIT_REQUESTABLE = "REQUESTABLE";
	public static final String INIT_HISTORY_SIZE = "HISTORY_SIZE";
	public static final String INIT_DMD_AUTO_LOADING_ENABLED = "DMD_AUTO_LOADING_ENABLED";
	
	public static final int DEFAULT_INIT_HISTORY_SIZE_VALUE = 0;
	public static final boolean DEFAULT_INIT_REQUESTABLE_VALUE = true;
	public static final boolean DEFAULT_INIT_READ_ONLY_VALUE = false;
	public static final boolean DEFAULT_INIT_DMD_AUTO_LOADING_ENABLED_VALUE = false;

	/**
	 * The undoable action codes start at 1, not 0.
	 */
	public static final byte UNDOABLE_SET_PROPERTY = 1;
	public static final byte UNDOABLE_ADD_OBJECT = 2;
	public static final byte UNDOABLE_REMOVE_OBJECT = 3;
}
