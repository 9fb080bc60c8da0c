package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoCustomizerInfos;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoLogMessageBuffer;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRedirectException;
import com.velvotix.xotics.datamodel.datatype.XdtBidiMap;
import com.velvotix.xotics.datamodel.datatype.XsdQName;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Internal registry of the Xo object classes of a document model, with their
 * properties, property editors, customizers and settings.
 */
public final class BeanRegistry
{

  // Constants ===============================================================

  // Default property editors, by property type
  private static Hashtable defaultEditors = new Hashtable();
  // Properties skipped when registering, except 'locale' and 'xmlWhiteSpace' bound to their xml attributes
  private static ArrayList specialProperties = new ArrayList();
  /**
   * Runs once when the class loads and fills both static tables. Each class is looked up by name,
   * and a ClassNotFoundException is rethrown as NoClassDefFoundError, so one missing editor class
   * stops this class from initializing at all. Each primitive and its wrapper map to the same
   * editor, so a property of type int and one of type Integer both get XoDefaultPropertyEditor.
   */
  static
  {
    // ct holds the property type used as the key and cpe the editor class used as the value; both
    // are reused for every pair.
    Class ct;
    Class cpe;

    // Primitive types come from class literals, so only the editor class needs a name lookup here.
    ct = char.class;
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoCharPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);
    try { ct = Class.forName("java.lang.Character"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoCharPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    try { ct = Class.forName("java.lang.Class"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoClassPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // An exact match only: findSuperclassEditor stops before java.lang.Object, so this entry
    // serves properties whose declared type is Object itself.
    try { ct = Class.forName("java.lang.Object"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoObjectPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Wrapper Boolean
    try { ct = Class.forName("java.lang.Boolean"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoBooleanPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);
    // Primitive Type
    ct = boolean.class;
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoBooleanPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Wrapper Byte
    try { ct = Class.forName("java.lang.Byte"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoDefaultPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);
    // Primitive Type
    ct = byte.class;
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoDefaultPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Wrapper Short
    try { ct = Class.forName("java.lang.Short"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoDefaultPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);
    // Primitive Type
    ct = short.class;
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoDefaultPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Wrapper Int
    try { ct = Class.forName("java.lang.Integer"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoDefaultPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);
    // Primitive Type
    ct = int.class;
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoDefaultPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Wrapper Long
    try { ct = Class.forName("java.lang.Long"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoDefaultPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);
    // Primitive Type
    ct = long.class;
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoDefaultPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Wrapper Float
    try { ct = Class.forName("java.lang.Float"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoDefaultPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);
    // Primitive Type
    ct = float.class;
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoDefaultPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Wrapper Double
    try { ct = Class.forName("java.lang.Double"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoDefaultPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);
    // Primitive Type
    ct = double.class;
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoDefaultPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // String
    try { ct = Class.forName("java.lang.String"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoStringPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Enumerations
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XdtEnum"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoEnumPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - Double
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdDouble"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoFPXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - Float
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdFloat"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoFPXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - Byte
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdByte"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - Decimal
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdDecimal"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - Int
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdInt"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - Integer
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdInteger"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - Long
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdLong"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - NegativeInteger
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdNegativeInteger"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - NonNegativeInteger
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdNonNegativeInteger"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - NonPositiveInteger
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdNonPositiveInteger"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - PositiveInteger
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdPositiveInteger"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - Short
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdShort"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - UnsignedByte
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdUnsignedByte"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - UnsignedShort
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdUnsignedShort"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - UnsignedInt
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdUnsignedInt"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - UnsignedLong
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdUnsignedLong"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoNumericXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - IdRef
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdIdRef"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoIdRefXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - Language
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdLanguage"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoLanguageXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - String
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdString"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoStringXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - NormalizedString
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdNormalizedString"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoStringXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - Token
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdToken"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoStringXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - Name
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdName"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoStringXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - NMToken
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdNMToken"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoStringXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - NCName
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdNCName"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoStringXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - Id
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdId"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoStringXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - QName
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdQName"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoQNameXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - Date
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdDate"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoCalendarXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - DateTime
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdDateTime"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoCalendarXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - Time
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdTime"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoCalendarXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - GDay
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdgDay"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoCalendarXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - GMonth
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdgMonth"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoCalendarXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - GMonthDay
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdgMonthDay"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoCalendarXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - GYear
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdgYear"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoCalendarXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - GYearMonth
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdgYearMonth"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoCalendarXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // Xml Schema - Boolean
    try { ct = Class.forName("com.velvotix.xotics.datamodel.datatype.XsdBoolean"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    try { cpe = Class.forName("com.velvotix.xotics.datamodel.editor.XoBooleanXsdPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
    defaultEditors.put(ct,cpe);

    // These are Java bean property names as PropertyDescriptor.getName reports them, so a getter
    // named getXoParent yields "xoParent" and is matched here; order does not matter because
    // addProperty only calls contains.
    specialProperties.add("xmlLocalName");
    specialProperties.add("xmlNameSpace");
    specialProperties.add("xoDMInstance");
    specialProperties.add("xoParent");
    specialProperties.add("locale");
    specialProperties.add("xmlWhiteSpace");
    specialProperties.add("cdataSection");
    specialProperties.add("xoChildrenCount");
    specialProperties.add("xoContainerListeners");
    specialProperties.add("xoPolymorphWrapper");
    specialProperties.add("xoContentModel");
    specialProperties.add("xoChildren");
  }

  // Attributes ==============================================================
  private String rootName;
  /**
   * One NameEntry per element name; several classes registered under the same name share it and
   * add their BeanInfo to it.
   */
  private HashMap nameEntries;
  /**
   * Keys are built by classKey when registering and by objectKey when looking up, so both must
   * keep the same "name:className" format.
   */
  private HashMap classEntries;
  /**
   * Only stored and returned here; nothing else in this class reads it.
   */
  private XoDMInstance instance;
  /**
   * Filled by registerTypeEditor and checked by addProperty before the static defaults, so a type
   * listed here overrides its default editor for properties added afterwards.
   */
  private HashMap typeEditors;
  /**
   * Filled only through putIndex, which writes type name to boxed index in the forward direction.
   */
  private XdtBidiMap indexMap;
  /**
   * Holds exactly the four keys seeded in create; setSetting only replaces their values and never
   * adds keys.
   */
  private HashMap settings;
  /**
   * Appended by registerClass without any duplicate check.
   */
  private ArrayList registeredClasses;
  /**
   * List of QNameBinding pairs appended by addQNameBinding.
   */
  private ArrayList qnameBindings;
  /**
   * Null after create until setPendingType is called.
   */
  private String pendingType;
  /**
   * Appended by addExtraName; duplicates are kept.
   */
  private ArrayList extraNames;

  // Constructor =============================================================
  private BeanRegistry(){ }
  
  /**
   * The only way to get an instance, since the constructor is private and leaves every collection
   * null; rootName and instance stay null until their setters run.
   */
  protected static BeanRegistry create(XoLogMessageBuffer message)
  {
    BeanRegistry beanRegistry = new BeanRegistry();
    beanRegistry.nameEntries = new HashMap();
    beanRegistry.classEntries = new HashMap();
    beanRegistry.typeEditors = new HashMap();
    beanRegistry.indexMap = new XdtBidiMap();
    beanRegistry.registeredClasses = new ArrayList();
    beanRegistry.qnameBindings = new ArrayList();
    beanRegistry.extraNames = new ArrayList();
    beanRegistry.pendingType = null;

    beanRegistry.settings = new HashMap();

    // Defaults: auto loading off, history size 0, not read-only, requestable; setSetting may later
    // replace each with a value parsed from a string.
    beanRegistry.settings.put("DMD_AUTO_LOADING_ENABLED",new Boolean(false));
    beanRegistry.settings.put("HISTORY_SIZE",new Integer(0));
    beanRegistry.settings.put("READ_ONLY",new Boolean(false));
    beanRegistry.settings.put("REQUESTABLE",new Boolean(true));

    return beanRegistry;
  }

  // Protected Methods =======================================================
  protected ReflectiveProperty[] getProperties(XoObject object)
  {
    // The entry's own array is returned, not a copy; growing the list later swaps in a new array,
    // so a reference taken earlier won't see appended properties, though a replacement at an
    // existing slot is written into it.
    ClassEntry entry = findEntryForObject(object);
    if (entry==null)
    {
      // An unregistered object gets an empty array instead of null, so callers can loop without a
      // check.
      return new ReflectiveProperty[0];
    }
    return entry.properties;
  }
  
  /**
   * Customizers come back in the order registerCustomizer added them; an unregistered object
   * yields an empty array.
   */
  protected XoCustomizerInfos[] getCustomizers(XoObject object)
  {
    ClassEntry entry = findEntryForObject(object);
    if (entry==null)
    {
      return new XoCustomizerInfos[0];
    }
    return entry.customizers;
  }
  
  /**
   * Zero covers both an unregistered object and a registered class that has no properties.
   */
  protected int getPropertyCount(XoObject object)
  {
    ClassEntry entry = findEntryForObject(object);
    if (entry==null)
    {
      return 0;
    }
    return entry.properties.length;
  }
  
  /**
   * Matches the Java bean name exactly and returns the first hit of a linear scan over the entry's
   * properties.
   */
  protected ReflectiveProperty getProperty(XoObject object, String javaName)
  {
    ClassEntry entry = findEntryForObject(object);
    if (entry!=null)
    {
      return entry.findPropertyByJavaName(javaName);
    }
    return null;
  }

  /**
   * idx is the array position, which setPosition keeps equal to each property's position value; an
   * idx at or past the end yields null.
   */
  protected ReflectiveProperty getPropertyByIndex(XoObject object, int idx)
  {
    ClassEntry entry = findEntryForObject(object);
    if ((entry!=null) && (entry.properties.length>idx))
    {
      return entry.properties[idx];
    }
    return null;
  }

  /**
   * Unlike getProperty, this matches the XML name a property was registered under, which
   * registerProperty may have set differently from its Java name.
   */
  protected  ReflectiveProperty findProperty(XoObject object, String xmlName)
  {
    ClassEntry entry = findEntryForObject(object);

    if (entry!=null)
    {
      return entry.findPropertyByXmlName(xmlName);
    }
    return null;
  }

  /**
   * Returns the type string stored in the ClassEntry, not the element name; it is null when the
   * class was registered with a null or empty type.
   */
  protected String getXmlName2(XoObject object)
  {
    ClassEntry entry = findEntryForObject(object);
    if (entry!=null)
    {
      return entry.xmlName;
    }
    return null;
  }
  
  /**
   * An empty namespace given at registration comes back as null, since the ClassEntry constructor
   * turns "" into null.
   */
  protected String getNamespace(XoObject object)
  {
    ClassEntry entry = findEntryForObject(object);
    if (entry!=null)
    {
      return entry.namespace;
    }
    return null;
  }
  
  /**
   * Same lookup as getXmlName2 but from an explicit name and class; for example ("item", c) reads
   * the key "item:" plus c.getName().
   */
  protected String getXmlNameFor(String xmlName, Class javaClass)
  {
    ClassEntry entry = findClassEntry(xmlName,javaClass);
    if (entry!=null)
    {
      return entry.xmlName;
    }
    return null;
  }

  /**
   * An unregistered name and class pair reads as false.
   */
  protected boolean isCdataSection(String xmlName, Class javaClass)
  {
    ClassEntry entry = findClassEntry(xmlName,javaClass);
    if (entry!=null)
    {
      return entry.cdataSection;
    }
    return false;
  }

  /**
   * Returns whatever ContentModel was passed to registerObject for this pair, or null if the pair
   * is unknown.
   */
  protected ContentModel getContentModel(XoObject object)
  {
    ClassEntry entry = findEntryForObject(object);
    if (entry!= null)
    {
      return entry.contentModel;
    }
    return null;
  }

  /**
   * An unknown name returns 0, which cannot be told apart from a name registered with index 0.
   */
  protected int getIndex(String name)
  {
    NameEntry entry = findNameEntry(name);
    if (entry!=null)
    {
      return entry.index;
    }
    return 0;
  }
  
  /**
   * Linear scan over HashMap values, whose order is not defined; if two names were registered with
   * the same index, which one comes back is not fixed.
   */
  protected String getNameByIndex(int index)
  {
    Iterator i = nameEntries.values().iterator();
    while (i.hasNext())
    {
      NameEntry entry = (NameEntry) i.next();
      if (entry.index==index)
      {
        return entry.name;
      }
    }
    return null;
  }

  /**
   * More than one BeanInfo means several classes were registered under this name as polymorphic
   * types; the array is the entry's own, not a copy.
   */
  protected BeanInfo[] getBeanInfos(String name)
  {
    NameEntry entry = findNameEntry(name);
    if (entry!=null)
    {
      return entry.beanInfos;
    }
    else
    {
      return new BeanInfo[0];
    }
  }
  
  /**
   * The live map is returned, so a caller's put changes the registry's settings directly,
   * bypassing the parsing in setSetting.
   */
  protected HashMap getSettings()
  {
    return settings;
  }
  
  /**
   * Returns the live map that putIndex writes to.
   */
  protected XdtBidiMap getIndexMap()
  {
    return indexMap; 
  }

  /**
   * Returns the live list, so additions by the caller show up here.
   */
  protected ArrayList getExtraNames()
  {
    return extraNames;
  }

  /**
   * Returns the live list in the order registerClass appended to it.
   */
  protected ArrayList getRegisteredClasses()
  {
    return registeredClasses;
  }
  
  protected String getPendingType()
  {
    return pendingType;
  }

  /**
   * Stores the value as given; null is allowed and resets the field.
   */
  protected void setPendingType(String type)
  {
    pendingType = type;
  }
  
  /**
   * Returns the live list in the order addQNameBinding appended to it.
   */
  protected ArrayList getQNameBindings()
  {
    return qnameBindings;
  }
  
  /**
   * Appends without checking for duplicates.
   */
  protected void addExtraName(String name)
  {
    extraNames.add(name);
  }
  
  /**
   * The index is boxed into an Integer and stored through putForward with the type name as key.
   */
  protected void putIndex(String typeName, int index)
  {
    indexMap.putForward(typeName,new Integer(index));
  }

  /**
   * Only records the class; introspection and entry creation happen in registerObject.
   */
  protected void registerClass(Class xoClass)
  {
    registeredClasses.add(xoClass);
  }
  
  /**
   * Each call adds a new pair, even when the same class or QName was bound before.
   */
  protected void addQNameBinding(Class javaClass, XsdQName xsdQName)
  {
    qnameBindings.add(new QNameBinding(javaClass,xsdQName));
  }
  
  protected String getRootName()
  {
    return rootName;
  }
  
  /**
   * Stores the name as given; nothing here checks it against the registered names.
   */
  protected void setRootName(String name)
  {
    rootName = name;
  }
  
  protected XoDMInstance getInstance()
  {
    return instance;
  }
  
  /**
   * Stores the model instance; this class only hands it back through getInstance.
   */
  protected void setInstance(XoDMInstance xoDMInstance)
  {
    instance = xoDMInstance;
  }
  
  /**
   * Registers the editor for a primitive and its wrapper together, so registering it for int.class
   * also sets it for Integer and the reverse. The tests run in order boolean, byte, char, short,
   * int, long, float, double, each checking the primitive first and then the wrapper resolved by
   * name; any other type is stored under its own key only. A later call for the same type replaces
   * the earlier editor, and only properties added afterwards see the change.
   */
  protected void registerTypeEditor(Class type, Class editor)
  {
    // For example boolean.class puts the editor under both boolean.class and java.lang.Boolean.
    if (type.equals(boolean.class))
    {
      typeEditors.put(boolean.class,editor);
      Class ct;
      try { ct = Class.forName("java.lang.Boolean"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
      typeEditors.put(ct,editor);
    }
    else
    {
      try
      {
        // The early return ends the call once the wrapper matched, skipping the remaining tests in
        // the nested else chain.
        if (type.equals(Class.forName("java.lang.Boolean")))
        {
          typeEditors.put(boolean.class,editor);
          Class ct;
          try { ct = Class.forName("java.lang.Boolean"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
          typeEditors.put(ct,editor);
          return;
        }
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new NoClassDefFoundError(cnfe.getMessage());
      }

      if (type.equals(byte.class))
      {
        typeEditors.put(byte.class,editor);
        Class ct;
        try { ct = Class.forName("java.lang.Byte"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
        typeEditors.put(ct,editor);
      }
      else
      {
        try
        {
          if (type.equals(Class.forName("java.lang.Byte")))
          {
            typeEditors.put(byte.class,editor);
            Class ct;
            try { ct = Class.forName("java.lang.Byte"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
            typeEditors.put(ct,editor);
            return;
          }
        }
        catch (ClassNotFoundException cnfe)
        {
          throw new NoClassDefFoundError(cnfe.getMessage());
        }
        
        if (type.equals(char.class))
        {
          typeEditors.put(char.class,editor);
          Class ct;
          try { ct = Class.forName("java.lang.Character"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
          typeEditors.put(ct,editor);
        }
        else
        {
          try
          {
            if (type.equals(Class.forName("java.lang.Character")))
            {
              typeEditors.put(char.class,editor);
              Class ct;
              try { ct = Class.forName("java.lang.Character"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
              typeEditors.put(ct,editor);
              return;
            }
          }
          catch (ClassNotFoundException cnfe)
          {
            throw new NoClassDefFoundError(cnfe.getMessage());
          }
          
          if (type.equals(short.class))
          {
            typeEditors.put(short.class,editor);
            Class ct;
            try { ct = Class.forName("java.lang.Short"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
            typeEditors.put(ct,editor);
          }
          else
          {
            try
            {
              if (type.equals(Class.forName("java.lang.Short")))
              {
                typeEditors.put(short.class,editor);
                Class ct;
                try { ct = Class.forName("java.lang.Short"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
                typeEditors.put(ct,editor);
                return;
              }
            }
            catch (ClassNotFoundException cnfe)
            {
              throw new NoClassDefFoundError(cnfe.getMessage());
            }
            
            if (type.equals(int.class))
            {
              typeEditors.put(int.class,editor);
              Class ct;
              try { ct = Class.forName("java.lang.Integer"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
              typeEditors.put(ct,editor);
            }
            else
            {
              try
              {
                if (type.equals(Class.forName("java.lang.Integer")))
                {
                  typeEditors.put(int.class,editor);
                  Class ct;
                  try { ct = Class.forName("java.lang.Integer"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
                  typeEditors.put(ct,editor);
                  return;
                }
              }
              catch (ClassNotFoundException cnfe)
              {
                throw new NoClassDefFoundError(cnfe.getMessage());
              }
              
              if (type.equals(long.class))
              {
                typeEditors.put(long.class,editor);
                Class ct;
                try { ct = Class.forName("java.lang.Long"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
                typeEditors.put(ct,editor);
              }
              else
              {
                try
                {
                  if (type.equals(Class.forName("java.lang.Long")))
                  {
                    typeEditors.put(long.class,editor);
                    Class ct;
                    try { ct = Class.forName("java.lang.Long"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
                    typeEditors.put(ct,editor);
                    return;
                  }
                }
                catch (ClassNotFoundException cnfe)
                {
                  throw new NoClassDefFoundError(cnfe.getMessage());
                }
                
                if (type.equals(float.class))
                {
                  typeEditors.put(float.class,editor);
                  Class ct;
                  try { ct = Class.forName("java.lang.Float"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
                  typeEditors.put(ct,editor);
                }
                else
                {
                  try
                  {
                    if (type.equals(Class.forName("java.lang.Float")))
                    {
                      typeEditors.put(float.class,editor);
                      Class ct;
                      try { ct = Class.forName("java.lang.Float"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
                      typeEditors.put(ct,editor);
                      return;
                    }
                  }
                  catch (ClassNotFoundException cnfe)
                  {
                    throw new NoClassDefFoundError(cnfe.getMessage());
                  }
                
                  if (type.equals(double.class))
                  {
                    typeEditors.put(double.class,editor);
                    Class ct;
                    try { ct = Class.forName("java.lang.Double"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
                    typeEditors.put(ct,editor);
                  }
                  else
                  {
                    try
                    {
                      if (type.equals(Class.forName("java.lang.Double")))
                      {
                        typeEditors.put(double.class,editor);
                        Class ct;
                        try { ct = Class.forName("java.lang.Double"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
                        typeEditors.put(ct,editor);
                      }
                      else
                      {
                        // Types that are neither primitives nor their wrappers map only
                        // themselves; findSuperclassEditor reads only defaultEditors, so
                        // subclasses of a type registered here do not inherit its editor.
                        typeEditors.put(type,editor);
                      }
                    }
                    catch (ClassNotFoundException cnfe)
                    {
                      throw new NoClassDefFoundError(cnfe.getMessage());
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Introspects javaClass, creates or extends the NameEntry for xmlName, and puts a ClassEntry
   * under the name and class key. A second class under an existing name is accepted only after the
   * polymorphism checks pass, and with extended set every bean property with both a getter and a
   * setter is added under its Java name. An XoException thrown here keeps its own code, while any
   * other Throwable, such as an IntrospectionException, becomes ERR106.
   */
  protected void registerObject(String xmlName, int index, Class javaClass, String type, String namespace, ContentModel contentModel, boolean extended, boolean cdataSection) throws XoException
  {
    try
    {
      // Clears the Introspector caches before introspecting, so the BeanInfo for javaClass is
      // computed afresh rather than taken from an earlier cached result.
      Introspector.flushCaches();
      
      String classKey = classKey(xmlName,javaClass);
      BeanInfo beanInfo = Introspector.getBeanInfo(javaClass);

      NameEntry entry = findNameEntry(xmlName);
      if (entry==null)
      {
        // The index is kept only from the first class registered under a name; later classes under
        // the same name do not change it.
        nameEntries.put(xmlName,new NameEntry(xmlName,index,beanInfo));
        // A put under an existing key replaces the earlier ClassEntry with a fresh one that has no
        // properties or customizers.
        classEntries.put(classKey,new ClassEntry(type,namespace,contentModel,cdataSection));
      }
      else
      {
        // Check for polymorphism
        if (entry.getBeanInfoCount()==1)
        {
          // The first class under a name was registered alone without checks, so it is checked
          // only when a second class arrives; once two or more BeanInfos are held, the earlier
          // classes have already passed.
          checkPolymorphic(xmlName,entry.beanInfos[0].getBeanDescriptor().getBeanClass(),"ERR104");
        }
        // The new class must implement XoPolymorph, must not implement XoRoot, must have a
        // non-empty type, and that type must differ from those already under the name; with
        // "shape" held by classes typed "circle" and "square", a third class typed "circle" fails
        // with ERR105.
        checkNewEntry(xmlName,javaClass,type,entry,"ERR105");
        
        // The checks throw before this step, so a rejected class leaves the NameEntry and
        // classEntries unchanged.
        entry.addBeanInfo(beanInfo);
        classEntries.put(classKey,new ClassEntry(type,namespace,contentModel,cdataSection));
      }
      
      if (extended)
      {
        // Standard introspection also reports inherited properties such as "class" from getClass,
        // which addProperty drops because it has no setter.
        PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
        for (int i=0; i<descriptors.length; i++)
        {
          try
          {
            // The Java name doubles as the XML name and no editor is forced, so the lookup chain
            // picks one; for example an int property "width" gets XML name "width" and
            // XoDefaultPropertyEditor unless its descriptor or typeEditors supply another.
            addProperty(classKey,descriptors[i],descriptors[i].getName(),null);
          }
          catch (Exception exception)
          {
            // Properties that can't be registered are skipped
          }      
        }
      }
    }
    catch (Throwable err)
    {
      // Codes such as ERR104 and ERR105 from the checks stay as thrown instead of being wrapped as
      // ERR106.
      if (err instanceof XoException)
      {
        throw ((XoException)err);
      }
      throw new XoRedirectException("ERR106",err,"unable to register Xo object of class '"+javaClass.getName()+"'"); 
    }
  }
  
  /**
   * Requires registerObject to have run for the same name and class, else ERR195, and requires
   * customizerClass to implement java.beans.Customizer, else ERR196. Customizers are appended in
   * call order with their label, and the same class may be added more than once.
   */
  protected void registerCustomizer(String xmlName, Class javaClass, Class customizerClass, String label) throws XoException
  {
    ClassEntry classEntry = (ClassEntry) classEntries.get(classKey(xmlName,javaClass));
    if (classEntry==null)
    {
      throw new XoException("ERR195", (short) 6, "no class registered for customizer '"+customizerClass.getName()+"'");
    }
    
    Class customizerInterfaceClass;
    // isAssignableFrom accepts any class that implements the interface directly or through a
    // superclass.
    try { customizerInterfaceClass = Class.forName("java.beans.Customizer"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
    if (!customizerInterfaceClass.isAssignableFrom(customizerClass))
    {
      throw new XoException("ERR196", (short) 6, "class '"+customizerClass.getName()+"' is not of type Bean Customizer");
    }
    
    classEntry.addCustomizer(new XoCustomizerInfos(label,customizerClass));
  }

  /**
   * Explicit registration of one bean property: propertyType becomes the property's XML name and a
   * non-null propertyEditor skips the editor lookup chain. It fails with ERR110 when introspection
   * fails, ERR111 when no such property exists, and ERR112 from addProperty when the name and
   * class pair was never registered. Unlike registerObject, caches are not flushed here and errors
   * from addProperty reach the caller.
   */
  protected void registerProperty(String xmlName, Class javaClass, String propertyName, String propertyType, Class propertyEditor) throws XoException
  {
    BeanInfo beanInfo = null;
    
    try
    {
      beanInfo = Introspector.getBeanInfo(javaClass);
    }
    catch (IntrospectionException err)
    {
      throw new XoRedirectException("ERR110",err,"unable to get BeanInfo for class '"+javaClass.getName()+"'");
    }

    // The match is exact and case-sensitive on the bean property name, for example "width" for
    // getWidth and setWidth.
    PropertyDescriptor descriptor = findDescriptor(beanInfo,propertyName);
    if (descriptor==null)
    {
      throw new XoException("ERR111", (short) 6, "property '"+propertyName+"' doesn't exist for object '"+javaClass.getName()+"'");
    }
    
    addProperty(classKey(xmlName,javaClass),descriptor,propertyType,propertyEditor);
  }


  /**
   * Shared by both registration paths. Special properties are dropped unless they are locale bound
   * to xml:lang or xmlWhiteSpace bound to xml:space, and so are properties lacking a getter or a
   * setter. A property already held under the same Java name may be replaced; a new one gets an
   * editor from the lookup chain or fails with ERR113 or ERR114 when its type cannot be converted
   * from a String.
   */
  private void addProperty(String classKey, PropertyDescriptor descriptor, String type, Class propertyEditor) throws XoException
  {
    String propertyName = descriptor.getName();

    // Special properties are skipped, except 'locale' bound to 'xml:lang' and 'xmlWhiteSpace' bound to 'xml:space'
    if (specialProperties.contains(propertyName))
    {
      // Applies only when the XML name is exactly "xml:lang"; registerObject passes the Java name
      // "locale" as the type, so extended registration alone drops this property.
      if (propertyName.equals("locale") && (type!=null) && (type.equals("xml:lang")))
      {
        Class cpeType;
        try { cpeType = Class.forName("com.velvotix.xotics.datamodel.editor.wrapper.XoXsdwLanguagePropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
        // This fixed editor replaces any editor the caller passed.
        propertyEditor=cpeType;
      }
      else if (propertyName.equals("xmlWhiteSpace") && (type!=null) && (type.equals("xml:space")) )
      {
        Class cpeType;
        try { cpeType = Class.forName("com.velvotix.xotics.datamodel.editor.XoXmlWSPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
        propertyEditor=cpeType;
      }
      else
      {
        return;
      }
    }
    // Read-only and write-only properties are dropped without an error on both paths; "class" from
    // getClass is one.
    if (descriptor.getReadMethod()==null)
    {
      return;
    }
    else if (descriptor.getWriteMethod()==null)
    {
      return;
    }
    
    // Looked up only after the skip tests, so a dropped property of an unregistered class returns
    // quietly instead of raising ERR112.
    ClassEntry entry = (ClassEntry) classEntries.get(classKey);
    if (entry==null)
    {
      throw new XoException("ERR112", (short) 6, "no class registered for property '"+propertyName+"'");
    }
    
    ReflectiveProperty reflectiveProperty = entry.findPropertyByJavaName(propertyName);
    if (reflectiveProperty!=null)
    {
      // Replaced when the XML name differs or a different non-null editor is given; for example
      // "width", added by registerObject with XML name "width", is replaced when registerProperty
      // names it "w". ClassEntry.addProperty puts the new object in the slot of any property it
      // equals, otherwise it appends it.
      if ((!reflectiveProperty.getXmlName().equals(type)) || ((propertyEditor!=null) && (!reflectiveProperty.getEditorClass().equals(propertyEditor))))
      {
        if (propertyEditor==null)
        {
          // A null editor keeps the editor of the property being replaced rather than running the
          // lookup chain again.
          propertyEditor = reflectiveProperty.getEditorClass();
        }
        // Needs to be replaced by the new property !
        entry.addProperty(ReflectiveProperty.create(descriptor,type,propertyEditor));
      }
      // When neither the XML name nor the editor differs, the existing property stays and the call
      // does nothing.
      return;
    }
    
    // New Property ...
    
    // Check editor availability for the property type
    Class cpeType;
    // The declared type is the key for every table lookup below.
    Class propType = descriptor.getPropertyType(); 

    if (propertyEditor==null)
    {
      // An editor set in the class's BeanInfo outranks both registry tables.
      propertyEditor = descriptor.getPropertyEditorClass();
    }
    
    if (propertyEditor==null)
    {
     // Overrides from registerTypeEditor come next.
     propertyEditor = (Class) typeEditors.get(propType);
    }

    if (propertyEditor==null)
    {
     // Static defaults match the declared type exactly.
     propertyEditor = (Class) defaultEditors.get(propType);
    }

    if (propertyEditor==null)
    {
     // Then the nearest superclass, below Object, that has a default editor.
     propertyEditor = findSuperclassEditor(propType);
    }
    
    if (propertyEditor==null)
    {
      // Last resort: the type needs a public constructor taking one String and a public toString
      // returning String, and is then edited by XoDefaultPropertyEditor; java.math.BigInteger,
      // whose superclass Number has no default, passes this way. A missing constructor throws
      // NoSuchMethodException, which is wrapped as ERR114 below.
      try
      {
        Class[] paramTypes = new Class[1];
        try { paramTypes[0] = Class.forName("java.lang.String"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); }
        propType.getConstructor(paramTypes);

        // getMethod finds toString among the public methods, declared or inherited, and its return
        // type is compared with String.
        Class returnType = propType.getMethod("toString",null).getReturnType();
        try { cpeType = Class.forName("java.lang.String"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
        if (!returnType.equals(cpeType))
        {
          throw new XoException("ERR113", (short) 6, "property '"+propertyName+"' of class '"+propType+"' is not convertible");
        }
      }
      catch (Throwable err)
      {
        // ERR113 keeps its code, while reflection errors and any other Throwable become ERR114.
        if (err instanceof XoException)
        { 
          throw ((XoException)err);
        }
        throw new XoRedirectException("ERR114",err,"property '"+propertyName+"' of class '"+propType+"' is not convertible");
      }
      
      // The generic editor is used for any type that passed the String checks.
      try { cpeType = Class.forName("com.velvotix.xotics.datamodel.editor.XoDefaultPropertyEditor"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
      propertyEditor=cpeType;
    }

    // The new property goes into the slot of a property it equals, or is appended with the next
    // position number.
    entry.addProperty(ReflectiveProperty.create(descriptor,type,propertyEditor));
  }


  /**
   * Does nothing when the name and class pair or the property is unknown; no exception is raised
   * in either case.
   */
  protected void removeProperty(String xmlName, Class javaClass, String propertyName) throws XoException
  {
    removeProperty(classKey(xmlName,javaClass),propertyName);
  }
  

  /**
   * Works on an already built key, which is how the public overload reaches it.
   */
  private void removeProperty(String classKey, String propertyName) throws XoException
  {
    ClassEntry entry = (ClassEntry) classEntries.get(classKey);
    if (entry!=null)
    {
      entry.removeProperty(propertyName);
    }
  }
  

  // Private Methods =========================================================
  private ClassEntry findEntryForObject(XoObject object)
  {
    // The object must report the local name it was registered under, and its runtime class must
    // match exactly, so an instance of a subclass does not find its parent's entry.
    return (ClassEntry) classEntries.get(objectKey(object));
  }
  
  private ClassEntry findClassEntry(String xmlName, Class javaClass)
  {
    // Same key format as registration, so only the exact name and class pair matches.
    return (ClassEntry) classEntries.get(classKey(xmlName,javaClass));
  }
  
  private NameEntry findNameEntry(String xmlName)
  {
    // Keyed by element name alone, shared by every class registered under it.
    return (NameEntry) nameEntries.get(xmlName);
  }
  
  private static String objectKey(XoObject object)
  {
    // For example local name "shape" on an object of class a.b.Circle gives "shape:a.b.Circle",
    // the same string classKey builds when registering.
    return object.getXmlLocalName()+":"+object.getClass().getName();
  }
  
  private static String classKey(String xmlName, Class javaClass)
  {
    // Joins the element name and the fully qualified class name with a colon.
    return xmlName+":"+javaClass.getName();
  }

  /**
   * Run on the first class under a name when a second one arrives: it must implement XoPolymorph,
   * must not implement XoRoot, and must have been registered with a non-empty type. Each failure
   * throws an XoException with the code passed in.
   */
  private void checkPolymorphic(String xmlName, Class javaClass, String errId) throws XoException
  {
    Class ct;
    try { ct = Class.forName("com.velvotix.xotics.datamodel.XoPolymorph"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 

    if (!ct.isAssignableFrom(javaClass)) 
    {
      throw new XoException(errId, (short) 4, "multiple entries for element '"+xmlName+"' : class '"+javaClass.getName()+"' should implement XoPolymorph");
    }
    
    Class rootClass;
    try { rootClass = Class.forName("com.velvotix.xotics.datamodel.XoRoot"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 

    if (rootClass.isAssignableFrom(javaClass))
    {
      throw new XoException(errId, (short) 4, "multiple entries for element '"+xmlName+"' : class '"+javaClass.getName()+"' can not implement XoRoot");
    }
    
    // Reads the type stored when that class was registered; the ClassEntry constructor already
    // turned an empty type into null.
    String type = findClassEntry(xmlName,javaClass).xmlName;
    if ((type ==null) || (type.equals("")))
    {
      throw new XoException(errId, (short) 4, "multiple entries for element '"+xmlName+"' : no type defined for class '"+javaClass.getName()+"'");
    }
  }
  

  /**
   * Runs the same two interface checks on the incoming class, then collects the types of every
   * class already under the name and rejects an empty type or one that is already present.
   */
  private void checkNewEntry(String xmlName, Class javaClass, String type, NameEntry entry, String errId) throws XoException
  {
    Class ct;
    try { ct = Class.forName("com.velvotix.xotics.datamodel.XoPolymorph"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
    
    if (!ct.isAssignableFrom(javaClass)) 
    {
      throw new XoException(errId, (short) 4, "multiple entries for element '"+xmlName+"' : class '"+javaClass.getName()+"' should implement XoPolymorph");
    }
    
    Class rootClass;
    try { rootClass = Class.forName("com.velvotix.xotics.datamodel.XoRoot"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 

    if (rootClass.isAssignableFrom(javaClass))
    {
      throw new XoException(errId, (short) 4, "multiple entries for element '"+xmlName+"' : class '"+javaClass.getName()+"' can not implement XoRoot");
    }
    
    // Holds one type per registered class, in BeanInfo order; a class registered without a type
    // adds null.
    ArrayList otypes = new ArrayList();
    
    for (int i=0; i<entry.beanInfos.length; i++)
    {
      otypes.add(findClassEntry(xmlName,entry.beanInfos[i].getBeanDescriptor().getBeanClass()).xmlName);
    }
    
    // An empty type fails here, before the duplicate test runs.
    if ((type ==null) || (type.equals("")))
    {
      throw new XoException(errId, (short) 4, "multiple entries for element '"+xmlName+"' : no type defined for class '"+javaClass.getName()+"'");
    }
    else
    {
      // List.contains compares with equals, so "Circle" and "circle" count as different types.
      if (otypes.contains(type))
      {
        throw new XoException(errId, (short) 4, "multiple entries for element '"+xmlName+"' : type of class '"+javaClass.getName()+"' is already defined");
      }
    }
  }
  

  /**
   * Linear scan by exact property name; returns null when the bean has no such property.
   */
  private static PropertyDescriptor findDescriptor(BeanInfo beanInfo, String name)
  {
    PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
    for (int i=0; i<descriptors.length; i++)
    {
      if (descriptors[i].getName().equals(name))
      {
        return descriptors[i];
      }
    }
    return null;
  }

  /**
   * Walks the superclass chain, starting at the direct superclass and stopping before Object, and
   * returns the first default editor found; the type itself is not checked because addProperty has
   * already looked it up. Primitives and interfaces have no superclass, so they get null; a class
   * directly extending XsdString would get XoStringXsdPropertyEditor.
   */
  private static Class findSuperclassEditor(Class propType)
  {
    // Array types get null right away.
    if (propType.isArray())
    {
      return null;
    }
    Class cp = propType;
    Class cpe = null;
    while (true)
    {
      cp = cp.getSuperclass();
      if (cp==null)
      {
        return null;
      }
      else
      {
        Class objectClass;
        try { objectClass = Class.forName("java.lang.Object"); } catch (ClassNotFoundException cnfe) { throw new NoClassDefFoundError(cnfe.getMessage()); } 
        // Stopping here keeps the java.lang.Object default from matching every class; without it
        // any type would take XoObjectPropertyEditor instead of reaching the String-constructor
        // check in addProperty.
        if (cp.equals(objectClass))
        {
          return null;
        }
        else
        {
          cpe = (Class) defaultEditors.get(cp);
          if (cpe!=null)
          {
            break;
          }
        }
      }
    }
    return cpe;
  }
  
  /**
   * Ignores null arguments and unknown setting names. Boolean values are parsed with
   * Boolean(String), which gives true only for "true" in any letter case, so "yes" or "1" store
   * false.
   */
  protected void setSetting(String setting, String value)
  {
    if ((setting==null) || (value==null))
    {
      return;
    }
    if (setting.equals("DMD_AUTO_LOADING_ENABLED"))
    {
      settings.put("DMD_AUTO_LOADING_ENABLED",new Boolean(value));
    }
    else if (setting.equals("HISTORY_SIZE"))
    {
      try
      {
        // A value such as "abc" throws NumberFormatException, leaving the previous size, 0 after
        // create, in place.
        settings.put("HISTORY_SIZE",new Integer(value));
      }
      catch (NumberFormatException nfe)
      {
        // Ignore it
      }
    }
    else if (setting.equals("READ_ONLY"))
    {
      settings.put("READ_ONLY",new Boolean(value));
    }
    else if (setting.equals("REQUESTABLE"))
    {
      settings.put("REQUESTABLE",new Boolean(value));
    }
  }

  // Internal Classes ========================================================
  private class NameEntry
  {
    /**
     * Holds one BeanInfo per class registered under the name, in registration order; the
     * constructor seeds it, so it is never empty.
     */
    private BeanInfo[] beanInfos;
    private String name;
    /**
     * Set once when the first class is registered under the name and never changed here.
     */
    private int index;
    
    NameEntry(String n, int i, BeanInfo bi)
    {
      name = n;
      index = i;
      beanInfos = new BeanInfo[]{bi};
    }
    
    /**
     * Copies into a new array one slot longer, so an array obtained earlier through getBeanInfos
     * keeps its old contents.
     */
    private void addBeanInfo(BeanInfo bi)
    {
      BeanInfo[] extendedBeanInfos = new BeanInfo[beanInfos.length+1];
      System.arraycopy(beanInfos,0,extendedBeanInfos,0,beanInfos.length);
      extendedBeanInfos[beanInfos.length]=bi;
      beanInfos = extendedBeanInfos;
    }
    
    /**
     * registerObject reads this to tell whether the first class under the name still needs its
     * polymorphism check.
     */
    private int getBeanInfoCount()
    {
      return beanInfos.length;
    }
  }
  
  /**
   * Registration data for one element name and class pair; its xmlName field holds the type
   * string, not the element name.
   */
  private class ClassEntry
  {
    /**
     * Kept in position order: each property's position equals its array index.
     */
    private ReflectiveProperty[] properties;
    private XoCustomizerInfos[] customizers;
    private String xmlName;
    private String namespace;
    private boolean cdataSection;
    private ContentModel contentModel;
    
    /**
     * Empty type and namespace strings become null, so getXmlName2 and getNamespace report both as
     * null; the two arrays start empty.
     */
    ClassEntry(String type, String ns, ContentModel cm, boolean cd)
    {
      if ((type!=null) && (type.equals("")))
      {
        type=null;
      }
      xmlName=type;
      if ((ns!=null) && (ns.equals("")))
      {
        ns=null;
      }
      namespace=ns;
      contentModel=cm;
      cdataSection=cd;

      properties = new ReflectiveProperty[0];
      customizers = new XoCustomizerInfos[0];
    }
    
    /**
     * Copies into an array one slot longer, keeping call order.
     */
    private void addCustomizer(XoCustomizerInfos xoCustomizerInfos)
    {
      XoCustomizerInfos[] extendedCustomizers = new XoCustomizerInfos[customizers.length+1];
      System.arraycopy(customizers,0,extendedCustomizers,0,customizers.length);
      extendedCustomizers[customizers.length]=xoCustomizerInfos;
      customizers = extendedCustomizers;
    }
    
    /**
     * Equality is decided by ReflectiveProperty.equals; a match is overwritten in place, otherwise
     * the array grows by one.
     */
    private void addProperty(ReflectiveProperty reflectiveProperty)
    {
      for (int i=0; i<properties.length; i++)
      {
        if (properties[i].equals(reflectiveProperty))
        { // We take the new property in place of the old one !
          properties[i]=reflectiveProperty;
          properties[i].setPosition(i);
          return;
        }
      }
      ReflectiveProperty[] extendedProperties = new ReflectiveProperty[properties.length+1];
      System.arraycopy(properties,0,extendedProperties,0,properties.length);
      extendedProperties[properties.length]=reflectiveProperty;
      // The position is the new index; for example the third property added gets position 2.
      extendedProperties[properties.length].setPosition(properties.length);
      properties = extendedProperties;
    }
    
    /**
     * Removes the first property with the given Java name; later ones shift left and are
     * renumbered, so removing "b" from [a, b, c] gives [a, c] with c at position 1. An unknown
     * name leaves the array unchanged.
     */
    private void removeProperty(String propertyName)
    {
      boolean found = false;
      int i = 0;
      for (i=0; i<properties.length; i++)
      {
        if (properties[i].getJavaName().equals(propertyName))
        {
          found = true;
          break;
        }
      }

      if (found)
      {
        ReflectiveProperty[] extendedProperties = new ReflectiveProperty[properties.length-1];
        System.arraycopy(properties,0,extendedProperties,0,i);
        // When the removed property was the last one, nothing follows it to copy.
        if (i<properties.length-1)
        {
          System.arraycopy(properties,i+1,extendedProperties,i,properties.length-i-1);
        }
        properties = extendedProperties;
        for (int j=i; j<properties.length; j++)
        {
          properties[j].setPosition(j);
        }
      }
    }
    
    /**
     * Linear scan by Java name; returns the first match or null.
     */
    private ReflectiveProperty findPropertyByJavaName(String javaName)
    {
      for (int i=0; i<properties.length; i++)
      {
        if (properties[i].getJavaName().equals(javaName))
        {
          return properties[i];
        }
      }
      return null;
    }
    
    /**
     * Linear scan by XML name; returns the first match or null.
     */
    private ReflectiveProperty findPropertyByXmlName(String xmlName)
    {
      for (int i=0; i<properties.length; i++)
      {
        if (properties[i].getXmlName().equals(xmlName))
        {
          return properties[i];
        }
      }
      return null;
    }
  }
  
  /**
   * Pairs a Java class with an XsdQName; the private constructor can still be called by the
   * enclosing class, so instances come from addQNameBinding.
   */
  protected static class QNameBinding
  {
    protected Class javaClass;
    protected XsdQName qname;

    private QNameBinding(Class jc, XsdQName qn)
    {
      javaClass=jc;
      qname=qn;
    }
    
  }
}
