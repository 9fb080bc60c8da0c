package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

/**
 * content of the root <application> nodes
 */

public class AppRoot extends AppProcessContainer implements XoRoot {

	// ********** constructor ********************************************

	public AppRoot() {
	    super();
	    setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
	    // This is the document root element.
	    setXmlLocalName("application");
	}

	// ********** from XoObjectSupport ***********************************

	/** test if all mandatory properties are set */
	public void checkXoValidity() throws XoValidityException {
	    // The root needs an id like any container.
	    super.checkXoValidity();
	}
	/** test if the document is re-usable in another environment
	  * not related to an instance, nothing to check here
	  */
	public void checkXoDMInstanceValidity() throws XoValidityException {
	}
	/**
	 * override this method to define which properties have to be marshalled during persistence
	 * operations and which to ignore
	 * @param p_propertyName the name of the property 
	 * @return true if the property has to be marshalled 
 	 */
	public boolean isXoPropertyToWrite(String p_propertyName) {
        if (p_propertyName==null) return false;
		// The null check repeats the parent's; the root adds no properties of its own.
		return super.isXoPropertyToWrite(p_propertyName);
	}

	/**
	 * copy this instance (and all of its children) to the cloned instance
	 * @return a clone of the object 
	 */
	public Object clone() {
		// Reuses the container helper, so the copy has the AppRoot type and carries all children
		// and the id.
		return clone(new AppRoot());
	}

	// ********** from XoRoot ********************************************

	/**
     * called when root is inserted in a common DM instance
     */
    public void xoInitialize(Object p_context) throws XoException {}
    
    /** called when root is removed from a common DM instance
     */
	public void xoRelease() {
	}
    
    // ********** from XapProcessable ************************************

    /**
     * evaluate the instruction
     * @param p_runtime process runtime context
     * @exception XapException if anything goes wrong
     */
    public void process(XapRuntimeEnvironment p_runtime) throws XapException {}

}

///// END OF AppRoot.java
