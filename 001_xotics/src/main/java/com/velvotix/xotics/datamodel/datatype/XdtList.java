package com.velvotix.xotics.datamodel.datatype;

import com.velvotix.xotics.datamodel.XoDataType;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.StringTokenizer;

  /** Root class for all list types */

	public abstract class XdtList implements XoDataType {
		
		/**
		 * Set by both constructors and never changed afterwards. It must match the runtime
		 * component type of array, because equals compares it against the other list's array
		 * class.
		 */
		private Class componentType; 
		// The java object class representing the atomic type of the list. When built from an array it is the
		// component type of that array.
		
		protected Object array;
		
		private String delimiter; 
		// The string delimiter the toString() method should use to output the values and the String constructor 
		// should assume for parsing
		
		private int length;
		// The 'length' facet
		
		private int minLength;
		// The 'minLength' facet
		
		private int maxLength;
		// The 'maxLength' facet

    // ====================================================================================================================

		/** Protected constructor to instantiate a list based on an array of values */
  
  protected XdtList(Object[] obj, String delimiter) throws IllegalArgumentException {
    
    // Null is rejected here because the component type is read from the array's runtime class two
    // lines down. The caller's array is kept as given, not copied, so later writes to it show
    // through this list.
    if (obj==null) throw new IllegalArgumentException ("Null array value is not allowed");   
    array=obj;
    // For a String[] passed as Object[], this yields String.class. It follows the runtime array
    // type, not the declared parameter type.
    componentType=array.getClass().getComponentType();
    this.delimiter=delimiter;
  }
    
    // ====================================================================================================================
  
  /** Protected constructor to delegate tokenization of the provided string to build a list and then parse the elements */

  protected XdtList(Class componentType, String str, String delimiter) throws IllegalArgumentException {

    // StringTokenizer treats each character of delimiter as a separator and skips runs of them. So
    // "1  2" gives two tokens, and an empty or all-delimiter string gives a list of length 0.
    if (str==null) throw new IllegalArgumentException ("Null string value is not allowed");
    this.componentType=componentType; // matches the java object class to be used in the list instance
    this.delimiter=delimiter;
    // tokenize the input string and add the objects generated out of them in the arraylist
    StringTokenizer stk = new StringTokenizer(str,this.delimiter);
    ArrayList list = new ArrayList();
    while (stk.hasMoreTokens()) {
      // Each token is turned into an element by componentType's public String constructor. The
      // first token it rejects aborts the whole construction.
      list.add(instanciate(stk.nextToken()));
    }
    // Store the list of values in an instance variable native array
    int length = list.size();
    try {
      // The array is built with componentType so that getListAsObjects and equals see the same
      // array class as the array-based constructor produces.
      array = Array.newInstance(this.componentType,length);
      for (int i=0;i<length;i++) {
        Array.set(array,i,list.get(i));
      }
    } catch (Exception e) {
      // Reflective failures, such as a null component type or an element not assignable to it, all
      // surface as IllegalArgumentException.
      throw new IllegalArgumentException ("Unable to create array : "+e.toString());
    }
  }

  /** Protected constructor to delegate tokenization of a string using blank space as the delimiter */
		
		protected XdtList(Class componentType, String str) throws IllegalArgumentException {

			// Only the space character separates here; tabs and newlines stay inside tokens.
			this(componentType,str," ");
		}
  
    // ====================================================================================================================
  
  /** Returns the list values as an object array */
		
		public Object[] getListAsObjects() {
			
			// This is the internal array itself, so writes into it change this list. Use
			// cloneArray for a separate array.
			return (Object[]) array;
		}
  
    // ====================================================================================================================
  
  /** Returns the java object class that is being used to implement internal list object instances */
		
		public Class getComponentType() {
			
			return componentType;
		}
  
    // ====================================================================================================================
  
  /** Returns the value that is being understood as the delimiter between values */
		
		public String getDelimiter() {
			
			return delimiter;
		}
  
    // ====================================================================================================================
  
  /** Generates a clone of the current native array. Returns it to the calling sub-class */
		
		protected Object[] cloneArray() {
			
			// This is a shallow copy: a new array of the same component type holding the same
			// element references.
			Object[] src = (Object[]) array;
			Object result = Array.newInstance(componentType,src.length);
			System.arraycopy(array,0,result,0,src.length);
			return (Object[]) result;
		}
  
    // ====================================================================================================================	
  
  /** Tests equality with respect to a list of objects */
		
		public boolean equals(Object other) {
			
			if (other==null) return(false);
			if (other instanceof XdtList) {
				
				Object[] otherArray = ((XdtList)other).getListAsObjects();
				// The other array's component type must be exactly this componentType, so lists
				// built from different element classes are never equal.
				if (!(otherArray.getClass().getComponentType().equals(componentType))) return(false);   
				Object[] thisArray = (Object[]) array;
				
				if (otherArray.length!=thisArray.length) return(false);
				for (int i=0;i<otherArray.length;i++) {
					
					// A null element matches only a null element; non-null elements are compared
					// with their own equals.
					if (otherArray[i]==null && thisArray[i]!=null) return(false);
					if (otherArray[i]!=null && thisArray[i]==null) return(false);
					if (otherArray[i]!=null && !(otherArray[i].equals(thisArray[i]))) return(false);
				}
				return(true);  
			} else return(false);
		}
  
    // ====================================================================================================================
  
  /** Generate the string representation of the list : a concatenation of values using the delimiter */

		public String toString() {

			// Elements are joined with the whole delimiter string, and every element must be
			// non-null here. For example, a delimiter of ", " outputs "a, b", which the tokenizer
			// splits back into "a" and "b", since it skips each separator character.
			int length=java.lang.reflect.Array.getLength(array);
			StringBuffer result = new StringBuffer("");
			for (int i=0;i<length;i++) {
				if (i>0) result.append(delimiter);
				result.append(Array.get(array,i).toString());
			}
			return(result.toString());
		}

  // ====================================================================================================================
  
  /** Generates a java instance of the componentType from a string representation (used by the string based constructor) */

  private static Class stringClass; // cache

  /**
   * The String class lookup is cached in a static field. Threads racing on the cache all store the
   * same Class object. The component type needs a public constructor taking one String.
   */
  protected Object instanciate(String par) throws IllegalArgumentException {

    try {
    	Class stringClass2 = stringClass;
    	if (stringClass2 == null) {
    	  try {
    	    stringClass2 = Class.forName("java.lang.String");
    	  } catch (ClassNotFoundException x) {
    	    throw new NoClassDefFoundError(x.getMessage());
    	  }
    	  stringClass = stringClass2;
    	}
    	return componentType.getConstructor(new Class[] {stringClass2}).newInstance(new Object[] {par});
    } catch (Throwable ex) {
    	// Report the exception thrown by the constructor itself
    	if (ex instanceof java.lang.reflect.InvocationTargetException) ex = ((java.lang.reflect.InvocationTargetException) ex).getTargetException();
      // An InvocationTargetException is unwrapped first, and NumberFormatException extends
      // IllegalArgumentException. So a rejected number from, say, Integer(String) passes through
      // with its own message.
      if (ex instanceof IllegalArgumentException) throw (IllegalArgumentException) ex;
      else throw new IllegalArgumentException(ex.toString());
    }
  }
  
  // ====================================================================================================================
  
  /** Validation of length facet. */

  protected void matchLength (int length) throws IllegalArgumentException {
  	
  	 // Negative facets are refused before storing. A valid facet is stored before the array check,
  	 // so getLength reports it even when the check then throws. The same order holds in
  	 // matchMinLength and matchMaxLength.
  	 if (length<0) throw new IllegalArgumentException("length value can not be negative");
  	 this.length=length;
  	 if (Array.getLength(array)!=length) throw new IllegalArgumentException("Length of array must be of "+length);
  }
    
  // ====================================================================================================================
  
  /** Validation of minLength facet. */
  
	protected void matchMinLength (int minLength) throws IllegalArgumentException {

		 if (minLength<0) throw new IllegalArgumentException("min length value can not be negative");
		 this.minLength=minLength;
		 if (Array.getLength(array)<minLength) throw new IllegalArgumentException("Array length is lower than min ("+minLength+")");
	}

  // ====================================================================================================================
  
  /** Validation of maxLength facet. */
  
	protected void matchMaxLength (int maxLength) throws IllegalArgumentException {

		 if (maxLength<0) throw new IllegalArgumentException("max length value can not be negative");
		 this.maxLength=maxLength;
		 if (Array.getLength(array)>maxLength) throw new IllegalArgumentException("Array length exceeds maximum allowed ("+maxLength+")");
		}

		// ======================================================================================================================
	//
	//                      					                  FACETS - getters
	//
	// ======================================================================================================================
	
	/** Returns the whitespace facet value used for list types */
	
	public byte getWhiteSpace() {
	  
	  return(1);
	}

 	// ====================================================================================================================
	
	/** Returns -1 to mean not defined for list types */
	
	public int getFractionDigit() {
	  
	  return(-1);
	}

 	// ====================================================================================================================
	
	/** Returns -1 to mean not defined for list types */
	
	public int getTotalDigit() {
	  
	  return(-1);
	}

 	// ====================================================================================================================
	
	/** Returns null to mean that the property does not apply to list types */
	
	public Object getMaxInclusive() {
	  
	  return(null);
	}

 	// ====================================================================================================================
	
	/** Returns null to mean that the property does not apply to list types */
	
	public Object getMinInclusive() {
	  
	  return(null);
	}

 	// ====================================================================================================================
	
	/** Returns null to mean that the property does not apply to list types */
	
	public Object getMaxExclusive() {
	  
	  return(null);
	}

 	// ====================================================================================================================
	
	/** Returns null to mean that the property does not apply to list types */
	
	public Object getMinExclusive() {
	  
	  return(null);
	}

 	// ====================================================================================================================
	
	/** Returns null to mean that the property does not apply to list types */
	
	public String getPattern() {
	  
	  return(null);
	}
  
	// ======================================================================================================================
	//
	//                      			   				  LOCAL VARIABLE GETTERS
	//
	// ======================================================================================================================
	// The getters for internal information.

  // ====================================================================================================================
  
  /** Returns the value of the 'length' facet. */
  
  public int getLength() {
  	
  	// Facets never matched read as 0 here, not the -1 that XsdAnySimpleType uses for undefined. An
  	// unset facet cannot be told apart from a facet of 0.
  	return(length);
  }

  // ====================================================================================================================
  
  /** Returns the value of the 'minLength' facet. */
  
  public int getMinLength() {
  	
  	return(minLength);
  }

  // ====================================================================================================================
  
  /** Returns the value of the 'maxLength' facet. */
  
  public int getMaxLength() {
  	
  	return(maxLength);
  }
}
