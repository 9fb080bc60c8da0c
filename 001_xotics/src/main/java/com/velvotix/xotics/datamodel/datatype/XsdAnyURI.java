package com.velvotix.xotics.datamodel.datatype;

import java.net.URI;
import java.net.URISyntaxException;

/** This class represents the xsd anyURI type */

  public class XsdAnyURI extends XsdAnySimpleType implements Cloneable {
  
  /** The XML name of xsd native "anyURI" type */

  public static String NAME = "anyURI";

  // ====================================================================================================================
  
  /** String based instantiation of java.net.URI types */

  public XsdAnyURI (String str) throws IllegalArgumentException {
  	
  	// Unlike createValue, this constructor passes str to URI without whitespace normalization, so
  	// the two can disagree on the same input.
  	support = new AnyUriFacets(); // specific to this class
  	try {
  		value = new URI(str);
  	} catch (URISyntaxException ex) {
  		throw new IllegalArgumentException("Unable to create URI : "+ex.toString()); 
  	}
  }

  /** Direct instantiation from an existing java.net.URI object */
  
  public XsdAnyURI (URI uri) {
  	
  	support = new AnyUriFacets(); // specific to this class
    value = uri;
  }
    
  // ====================================================================================================================
  
  /** Helper method to compute a temporary value to use in instantiation */
    
  public static Object createValue(String str) throws IllegalArgumentException {
    
  	try {
    	// Exception is caught, so normalization errors are rewrapped as IllegalArgumentException,
    	// not only syntax errors.
    	return new URI(XsdAnySimpleType.whiteSpace(str,getWhiteSpace()));
    } catch (Exception e) {
      throw new IllegalArgumentException("Unable to create URI : "+e.toString());
    }
  }
  
  // ====================================================================================================================
  
  /** This method returns the java instance class used for implementing the type in java. The method is used internally
      in testing equality */

  private static Class uriClass; // cache 

  /**
   * Class.forName("java.net.URI") resolves to URI.class. An unsynchronized write to the cache
   * stores the same Class object from any thread.
   */
  public Class getJavaTypeClass() {

    Class uriClass2 = uriClass;
    if (uriClass2 == null) {
      try {
        uriClass2 = Class.forName("java.net.URI");
      } catch (ClassNotFoundException x) {
       throw new NoClassDefFoundError(x.getMessage());
      }
      uriClass = uriClass2;
    }
    return uriClass2;
  }
  
  // ====================================================================================================================
  
  /** Get the xml:schema name of the corresponding type */
     
  public String getLocalName() {
  
    return NAME;
  }

  // ====================================================================================================================
  
  public Object clone() {
    
    // java.net.URI is immutable, so the clone sharing the same object cannot see changes from the
    // original.
    return new XsdAnyURI((URI) value);
  }
  
  // ====================================================================================================================
  
  /** Stringify the value of a URI */
  
  public static String getAsString(Object value) {
    
  	// toASCIIString percent-encodes non-ASCII characters as UTF-8, e.g. "é" becomes "%C3%A9".
  	return ((URI)value).toASCIIString();
  }

  // ====================================================================================================================
  //
  //                                      FACET METHODS
  //
  // ====================================================================================================================
  // These methods redefine the generic methods found on the XsdAnySimpleType abstract superclass.

  /** Return 0 to signify that zero length values are allowed */
  
  public static int getMinLength() {
    
    return 0;
  }
  
  // ====================================================================================================================
  
  /** Return the largest int value as the maximum length */
  
  public static int getMaxLength() {
    
    // Together with getMinLength, this gives the range 0 to Integer.MAX_VALUE, that is, no
    // practical bound.
    return Integer.MAX_VALUE;
  }
  
  // ====================================================================================================================
  
  /** Retrieve the fixed value of the whitespace facet for the anyURI type. */
        
   public static byte getWhiteSpace() {
    
    return 1;
  }
}
