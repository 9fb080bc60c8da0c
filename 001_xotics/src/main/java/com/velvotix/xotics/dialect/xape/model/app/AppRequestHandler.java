package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * content of the <request-handler> node
 */

public class AppRequestHandler extends AppProcessContainer {

	// ********** data members *******************************************

	private String test;

	// ********** constructor ********************************************
    
	public AppRequestHandler() {
	    super();
	    setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
	    setXmlLocalName("request-handler");
	}

	// ********** getters/setters ****************************************

	public String getTest() {
		return test;
	}
	public void setTest(String p_test) throws PropertyVetoException {
        String l_oldVal = test;
        vetoableChangeSupport.fireVetoableChange("test", l_oldVal, p_test);
        test = p_test;
        propertyChangeSupport.firePropertyChange("test", l_oldVal, p_test);
	}

	// ********** from XoObjectSupport ***********************************

	/** test if all mandatory properties are set */
	public void checkXoValidity() throws XoValidityException {
	    // test is optional; only the inherited id rule applies.
	    super.checkXoValidity();
	}
	/**
	 * override this method to define which properties have to be marshalled during persistence
	 * operations and which to ignore
	 * @param p_propertyName the name of the property 
	 * @return true if the property has to be marshalled 
 	 */
	public boolean isXoPropertyToWrite(String p_propertyName) {
        if (p_propertyName==null) return false;
		if (p_propertyName.equals("test")) {
			if (getTest()==null) return false;
			return true;
		}
		// Properties other than test are decided by the container, which writes id when it is set.
		return super.isXoPropertyToWrite(p_propertyName);
	}

	/**
	 * copy this instance (and all of its children) to the cloned instance
	 * @return a clone of the object 
	 */
	public Object clone() {
		// The container helper copies children and id; only test is copied here.
		AppRequestHandler c = (AppRequestHandler) clone(new AppRequestHandler());
		try {
            c.setTest(getTest());
        } catch (PropertyVetoException e) { }
		return c;
	}

}

///// END OF AppRequestHandler.java
