package com.velvotix.xotics.datamodel.datatype;

import com.velvotix.xotics.datamodel.XoDataType;

/** This interface is the generalisation of the xsd datatypes. It is
    implemented by the XsdAnySimpleType class, and all those that extend it.
    XsdAnySimpleType makes it easier to manage the facets as the facet class can be
    instantiated in the constructor and protected methods used for the facet api. */

public interface XsdDataType extends XoDataType {
  
  /** The namespace URI reference for the namespace of the types that implement this interface:
  		"http://www.w3.org/2001/XMLSchema-datatypes" */

  public static final String  XSD_NS_REF = "http://www.w3.org/2001/XMLSchema-datatypes";

	// ======================================================================================================================
    //
    //                                                         METHODS
    //
    // ======================================================================================================================

  /** All XML native Types have a name and that corresponds to the local name portion of their QName. The name
      is independent from Java types. */

  public String getLocalName();

  // ====================================================================================================================

  /** Returns the namespace of the datatype. */

	public String getNameSpace();

  // ====================================================================================================================
  
  /** Get the java.lang.Class class that is used for implementing the type in java. */

  public Class getJavaTypeClass();

  // ====================================================================================================================
  
  /** Get the actual value of the datatype instance, of the class returned by getJavaTypeClass(). */

  public Object getJavaTypeValue();
}
