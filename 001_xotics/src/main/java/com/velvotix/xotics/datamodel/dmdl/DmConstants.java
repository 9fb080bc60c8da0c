/*
 * Shared constants for the DMDL data model. They cover the namespace that the Dm classes are
 * stamped with, element tag names, content-model kind names and XPath expressions over a
 * definition document. The XPath strings are concatenated from the tag constants, so changing a
 * tag name also changes the paths built on it.
 */
package com.velvotix.xotics.datamodel.dmdl;

/**
 * Constants of the DMDL DM.
 */
public interface DmConstants {

	/** DMDL namespace reference. */
	public final static String NS_REF = "http://www.velvotix.com/xotics/v4/dmdl.dtd"; //$NON-NLS-1$
    public final static String TITLE = "DMDL";
	public final static String VERSION = "4.1";

    // Tag names
	public final static String DMDL_CLASSPATH_TAG = "classpath"; //$NON-NLS-1$
	/**
	 * Local element names, which the Dm classes pass to setXmlLocalName. DmDefinition's content
	 * model allows each container tag, such as classpaths, at most once under the definition.
	 */
	public final static String DMDL_CLASSPATHS_TAG = "classpaths"; //$NON-NLS-1$
	public final static String DMDL_CONTENT_MODEL_TAG = "content-model"; //$NON-NLS-1$
	public final static String DMDL_CUSTOMIZER_TAG = "customizer"; //$NON-NLS-1$
	public final static String DMDL_DATATYPE_TAG = "datatype"; //$NON-NLS-1$
	public final static String DMDL_EDITOR_TAG = "editor"; //$NON-NLS-1$
	public final static String DMDL_EDITORS_TAG = "editors"; //$NON-NLS-1$
	public final static String DMDL_FUNCTION_TAG = "function"; //$NON-NLS-1$
	/**
	 * Root element name, used as the first step of every XPath below.
	 */
	public final static String DMDL_DEFINITION_TAG = "definition"; //$NON-NLS-1$
	public final static String DMDL_DESCRIPTION_TAG = "description"; //$NON-NLS-1$
	public final static String DMDL_ELEMENT_TAG = "element"; //$NON-NLS-1$
	public final static String DMDL_ELEMENTS_TAG = "elements"; //$NON-NLS-1$
	public final static String DMDL_ENTITIES_TAG = "entities"; //$NON-NLS-1$
	public final static String DMDL_ENTITY_TAG = "entity"; //$NON-NLS-1$
	public final static String DMDL_INIT_OPTION_TAG = "init-option"; //$NON-NLS-1$
	public final static String DMDL_INIT_OPTIONS_TAG = "init-options"; //$NON-NLS-1$
	public final static String DMDL_LOCALE_RESOURCE_TAG = "locale-resource"; //$NON-NLS-1$
	public final static String DMDL_OBJECT_TAG = "object"; //$NON-NLS-1$
	public final static String DMDL_PROPERTIES_TAG = "properties"; //$NON-NLS-1$
	public final static String DMDL_PROPERTY_TAG = "property"; //$NON-NLS-1$
	public final static String DMDL_XPATH_TAG = "xpath"; //$NON-NLS-1$
	public final static String DMDL_VALIDITY_RULES_TAG = "validity-rules"; //$NON-NLS-1$
	public final static String DMDL_VALIDITY_RULE_TAG = "validity-rule"; //$NON-NLS-1$

	/**
	 * Content-model kind names with a _CM suffix. DmCMTypePropertyEditor registers bare names such
	 * as CHOICE, so these strings do not match the names that editor accepts.
	 */
	public final static String UNDEFINED_CM_STR = "UNDEFINED_CM"; //$NON-NLS-1$
	public final static String CHOICE_CM_STR = "CHOICE_CM"; //$NON-NLS-1$
	public final static String SEQUENCE_CM_STR = "SEQUENCE_CM"; //$NON-NLS-1$
	public final static String ALL_CM_STR = "ALL_CM"; //$NON-NLS-1$
	public final static String ELEMENT_CM_STR = "ELEMENT_CM"; //$NON-NLS-1$
	public final static String CHILDREN_CM_STR = "CHILDREN_CM"; //$NON-NLS-1$
	public final static String MIXED_CM_STR = "MIXED_CM"; //$NON-NLS-1$
	public final static String ANY_CM_STR = "ANY_CM"; //$NON-NLS-1$

	/**
	 * Word for an unlimited upper bound. Content models in this package hold such a bound as
	 * Integer.MAX_VALUE.
	 */
	public final static String UNBOUNDED_STR = "UNBOUNDED"; //$NON-NLS-1$
	
	
	// Xpaths
	public final static String XP_GET_CLASSPATHS = "/*:" //$NON-NLS-1$
			+ DMDL_DEFINITION_TAG + "/*:" + DMDL_CLASSPATHS_TAG + "/*:" //$NON-NLS-1$ //$NON-NLS-2$" //$NON-NLS-3$
			+ DMDL_CLASSPATH_TAG + "/@url";                                           //$NON-NLS-1$
	public final static String XP_GET_EDITORS = "/*:" //$NON-NLS-1$
			+ DMDL_DEFINITION_TAG + "/*:" + DMDL_EDITORS_TAG + "/*:" //$NON-NLS-1$ //$NON-NLS-2$
			+ DMDL_EDITOR_TAG;                                               //$NON-NLS-1$
	public final static String XP_GET_ENTITIES = "/*:" //$NON-NLS-1$
			+ DMDL_DEFINITION_TAG + "/*:" + DMDL_ENTITIES_TAG + "/*:" //$NON-NLS-1$ //$NON-NLS-2$
			+ DMDL_ENTITY_TAG;                                               //$NON-NLS-1$
	public final static String XP_GET_INIT_OPTIONS = "/*:" //$NON-NLS-1$
			+ DMDL_DEFINITION_TAG + "/*:" + DMDL_INIT_OPTIONS_TAG //$NON-NLS-1$
			+ "/*:" + DMDL_INIT_OPTION_TAG;                                  //$NON-NLS-1$
	public final static String XP_GET_VALIDITY_RULES = "/*:" //$NON-NLS-1$
			+ DMDL_DEFINITION_TAG + "/*:" + DMDL_VALIDITY_RULES_TAG //$NON-NLS-1$
			+ "/*:" + DMDL_VALIDITY_RULE_TAG;                                //$NON-NLS-1$
	public final static String XP_GET_ELEMENTS = "/*:" //$NON-NLS-1$
			+ DMDL_DEFINITION_TAG + "/*:" + DMDL_ELEMENTS_TAG + "/*:" //$NON-NLS-1$ //$NON-NLS-2$
			+ DMDL_ELEMENT_TAG;                                              //$NON-NLS-1$
	/**
	 * Stops one level below the root, selecting the xpath element itself rather than the children
	 * of a container.
	 */
	public final static String XP_GET_XPATH = "/*:" //$NON-NLS-1$
			+ DMDL_DEFINITION_TAG + "/*:" + DMDL_XPATH_TAG;                   //$NON-NLS-1$
	
    
}
