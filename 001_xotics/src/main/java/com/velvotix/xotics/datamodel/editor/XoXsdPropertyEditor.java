package com.velvotix.xotics.datamodel.editor;

import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.datatype.XsdDataType;
import com.velvotix.xotics.datamodel.datatype.FacetValidator;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * JavaBeans property editor that manages values for xsd datatype's composite
 * classes. This is the base class for all sub-editors managing XSD types.
 * It's by this way that we keep the ability to validate a value with several
 * facets.
 * The property editor uses the composite class of the property's XSD type
 * (see XoProperty).
 * The XoXsdPropertyEditor provides the needed methods to define the XSD type.
 * Validation is based on several facets that constrain this type. This is done
 * by the matchXXX methods.
 * Implementation explanation :
 * See XoAbstractPropertyEditor for editor design.
 * Most of the logic is set in the subclass, and specifically in the custom editor
 * definition (see : createCustomEditor, initCustomEditor,
 * setCustomEditorValue methods).
 */
public abstract class XoXsdPropertyEditor extends XoAbstractPropertyEditor {
  // Class of the XSD datatype - not required in the JavaBean context
  protected Class xsdClass;
  // In the Java context, the datatype is not a XSD type.
  protected boolean isXsdType = true;
  // Thing that will validate the inputs
  protected FacetValidator support;
  // To improve reflexive value creation
  private Constructor valueConstructor = null;
  
  /*
   * Constructor method.
   */
  public XoXsdPropertyEditor() {
    super();
  }
  
  /**
   * The property editor receives the information about the property. The aim
   * of this information is to get the XSD type definition of the property
   * for validation matter.
   * This method initializes data structure according to the received info.
   * @param info The property information the property editor can use to set
   *             the edition mode.
   */
  public void setProperty(XoProperty info) {
    // When not in XSD mode this returns at once, so xsdClass and valueConstructor keep their
    // previous values.
    if (!this.isXsdType) {
      return;
    }
    try {
      // The property editor is not called for a class or enum property.
      // The type expected is XSD
      this.xsdClass = info.getValueClass();
      Class[] argTypes = new Class[] {String.class};
      // Requires a public constructor that takes one String. On any failure, including a null
      // info, valueConstructor is null, and decode then rejects every text. xsdClass may already
      // be set at that point.
      valueConstructor = this.xsdClass.getConstructor(argTypes);
    } catch (Throwable xcnfe) {
      this.valueConstructor = null;
    }
  }
    
  /**
   * Create the value from its text, by decoding it according to the
   * XSD type.
   */
  protected Object createValue(String txtVal)
    throws IllegalArgumentException {
    return decode(txtVal);
  }
  
  /**
   * This method decode (in the XSD terms) the string in input and
   * create a correct XSD value for this type (composite class).
   * Out of the XSD context, the createValue method of the wrapped
   * XSD class gives the java value.
   * @return Object The XSD type value.
   * @throws IllegalArgumentException If not compatible with XSD type construction rules.
   */
  protected Object decode(String txtVal)
    throws IllegalArgumentException {
    if (this.isXsdType) {
      if (this.valueConstructor == null) {
        // XSD mode requires a successful setProperty before any text can be decoded.
        throw new IllegalArgumentException("property should be of XSD type");
      }
      // The call to the constructor will throw an exception in case of error
      Object xsdValue = null;
      try {
        xsdValue = this.valueConstructor.newInstance(new Object[] {txtVal});
      } catch (Exception e) {
        // We can expect an IllegalArgumentException from Xs Datatypes classes
        if (e instanceof IllegalArgumentException) {
          throw (IllegalArgumentException) e;
        } else {
          // We don't want to throw an exception that is not described by the
          // interface method, so we assume generic error
          throw new IllegalArgumentException(txtVal);
        }
      }
      // The constructed object must implement XsdDataType. Otherwise the text is rejected with
      // only the text as the message.
      if (!(xsdValue instanceof XsdDataType)) {
        throw new IllegalArgumentException(txtVal);
      }
      return xsdValue;
    } else {
      // Until initialization is not done, the editor desn't do anything
      if (this.xsdClass == null) {
        // In non-XSD mode, xsdClass must be set by other means, since setProperty skips this mode.
        throw new IllegalArgumentException("wrapped XSD type is not set");
      }
      try {
        Class[] argTypes = new Class[] {String.class};
        // The wrapper class must provide a public static createValue(String). invoke is called
        // with a null target. The text is first normalized by the class's whiteSpace facet.
        Method valueFactory = this.xsdClass.getMethod("createValue", argTypes);
        Object[] args = new Object[] {whiteSpace(txtVal)};
        return valueFactory.invoke(null, args);
      } catch (Exception e) {
        // Every failure, including a missing method, reaches callers as an
        // IllegalArgumentException carrying the cause's text.
        throw new IllegalArgumentException(e.toString());
      }
    }
  }
  
  /**
   * Override this method to know how value will be displayed.
   * For a standard usage (Xsd types are not wrapped) the method
   * uses the superclass implementation. Otherwise, use the getAsString
   * method belonging to the XSD wrapper class.
   */
  public String getAsText() {
    if (isXsdType) {
      return super.getAsText();
    }
    // value can be one of the wrapper type
    if (this.value != null){
      // A null value gives null text instead of calling the wrapper.
      return getAsString(this.value);
    }
    return null;
  }
  
  /**
   * Method that retrieves the String representation of an XSD type. That way we
   * can use the getAsString method of the concerned XSD type (java case).
   */
  protected String getAsString(Object val) {
    if (this.xsdClass != null) {
      // Requires a public static getAsString(Object) on xsdClass. Any reflective or conversion
      // failure falls through and returns null.
      try {
        Class[] argTypes = new Class[] {Object.class};
        Method valueAsString = this.xsdClass.getMethod("getAsString", argTypes);
        Object[] args = new Object[] {val};
        return (String) valueAsString.invoke(null, args);
      } catch (Exception cnfe) {
        
      }
    }
    return null;
  }
  
  /**
   * Create the custom editor. The custom editor is specific to
   * the XSD data type in question. We don't need the property info
   * to do this configuration.
   */
  protected abstract void createCustomEditor();
  
  /**
   * Initialize the custom editor with the field they need for
   * a correct user action. The custom editor is build but not
   * specialized by the superclass.
   */
  protected abstract void initCustomEditor();
  
  /**
   * Set the value of the custom editor. The custom editor is specific
   * to the XSD type and so we don't provide a default implementation
   * for this type.
   */
  protected abstract void setCustomEditorValue();
  
  /**
   * Return the label of the XSD datatype represented by this editor.
   * If the type is xsd:date, the label is date. If the type is
   * xsd:nonNegativeInteger, the label is nonNegativeInteger
   */
  protected String getXsdTypeLabel() {
    if (this.xsdClass == null) {
      return "";
    }
    String label = this.xsdClass.getName();
    // The +4 skips the dot and the first three characters of the simple name, then the first
    // letter is lowercased. For example, p.AbcNonNegativeInteger gives nonNegativeInteger. A
    // simple name of three characters or fewer makes charAt or substring throw.
    label = label.substring(label.lastIndexOf('.') + 4);
    return new StringBuffer().append(Character.toLowerCase(label.charAt(0)))
                             .append(label.substring(1))
                             .toString();
  }
  
  /**
   * Validation of a value according to the various facets. When the
   * property is not of an XSD type, the value is checked by the
   * validator against the facet of the wrapped XSD class; otherwise
   * these methods do nothing.
   */
  public void matchFractionDigit(Object val)
    throws IllegalArgumentException {
    // support is never assigned in this class. It must be set before any match call in non-XSD
    // mode.
    if (!this.isXsdType) {
      support.matchFractionDigit2(val, getFractionDigit());
    }
  }
  
  public void matchLength(Object val)
    throws IllegalArgumentException {
    if (!this.isXsdType) {
      support.matchLength2(val, getLength());
    }
  }
  
  public void matchMaxExclusive(Object val)
    throws IllegalArgumentException {
    if (!this.isXsdType) {
      support.matchMaxExclusive2(val, getMaxExclusive());
    }
  }
  
  public void matchMaxInclusive(Object val)
    throws IllegalArgumentException {
    if (!this.isXsdType) {
      support.matchMaxInclusive2(val, getMaxInclusive());
    }
  }
  
  public void matchMaxLength(Object val)
    throws IllegalArgumentException {
    if (!this.isXsdType) {
      support.matchMaxLength2(val, getMaxLength());
    }
  }
  
  public void matchMinExclusive(Object val)
    throws IllegalArgumentException {
    if (!this.isXsdType) {
      support.matchMinExclusive2(val, getMinExclusive());
    }
  }
  
  public void matchMinInclusive(Object val)
    throws IllegalArgumentException {
    if (!this.isXsdType) {
      support.matchMinInclusive2(val, getMinInclusive());
    }
  }
  
  public void matchMinLength(Object val)
    throws IllegalArgumentException {
    if (!this.isXsdType) {
      support.matchMinLength2(val, getMinLength());
    }
  }
  
  /**
   * Check the string against the pattern of the wrapped XSD class.
   */
  public void matchPattern(String val)
    throws IllegalArgumentException {
    if (!this.isXsdType) {
      support.matchPattern(val, getPattern());
    }
  }
  
  /**
   * Check the total digits of the value against the facet of the
   * wrapped XSD class.
   */
  public void matchTotalDigit(Object val)
    throws IllegalArgumentException {
    if (!this.isXsdType) {
      support.matchTotalDigit2(val, getTotalDigit());
    }
  }
  
  /**
   * Apply the whiteSpace rule as it is set for the wrapped XSD class.
   */
  public String whiteSpace(String res)
    throws IllegalArgumentException {
    // getWhiteSpace throws RuntimeException when xsdClass is unset or lacks the facet method.
    return FacetValidator.normalizeWhiteSpace(res, getWhiteSpace());
  }
  
  /**
   * Methods used in the validation process above. These methods extract
   * facet values from the wrapped XSD class by reflection.
   */
  public int getFractionDigit() throws RuntimeException {
    // Each facet getter calls a public static no-argument method of the same name on xsdClass. The
    // int getters unbox, so a null result throws. String editors treat a getLength of -1 as no
    // fixed length.
    return ((Integer) getFacetValue("getFractionDigit")).intValue();
  }
  
  public int getTotalDigit() {
    return ((Integer) getFacetValue("getTotalDigit")).intValue();
  }
  
  public Object getMaxExclusive() {
    return getFacetValue("getMaxExclusive");
  }
  
  public Object getMaxInclusive() {
    return getFacetValue("getMaxInclusive");
  }
  
  public Object getMinExclusive() {
    return getFacetValue("getMinExclusive");
  }
  
  public Object getMinInclusive() {
    return getFacetValue("getMinInclusive");
  }
  
  public int getLength() {
    return ((Integer) getFacetValue("getLength")).intValue();
  }
  
  public int getMaxLength() {
    return ((Integer) getFacetValue("getMaxLength")).intValue();
  }
  
  public int getMinLength() {
    return ((Integer) getFacetValue("getMinLength")).intValue();
  }
  
  public Pattern getPattern() {
    return (Pattern) getFacetValue("getPattern");
  }
  
  public byte getWhiteSpace() {
    return ((Byte) getFacetValue("getWhiteSpace")).byteValue();
  }
  
  /**
   * Every failure becomes a RuntimeException, including a missing method, a non-static method or
   * an exception inside the method. Callers such as the string editor's initCustomEditor are then
   * aborted.
   */
  private Object getFacetValue(String methodName) throws RuntimeException {
    if (this.xsdClass == null) {
      throw new RuntimeException("Unable to get value : unknown XSD class");
    }
    try {
      Method particularStuff = this.xsdClass.getMethod(methodName, new Class[] {});
      // invoke with a null target only works for static methods.
      return particularStuff.invoke(null, new Object[] {});
    } catch (Exception e) {
      throw new RuntimeException(new StringBuffer().append("Unable to get value, exception received : ")
                                                   .append(e.toString())
                                                   .toString()
                                );
    }
  }
}
