package com.velvotix.xotics.datamodel.dmdl;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * Descriptor of a function, given by its implementing class.
 */
public class DmFunction extends XoObjectSupport {
	
	// PRIVATE PROPERTIES	
		private String functionClass;
	
	public DmFunction() {
		setXmlLocalName("function");
		setXmlNameSpace(DmConstants.NS_REF);
	}
	
	// See super class documentation.

	public void checkXoValidity() throws XoValidityException {
		// A null or empty functionClass is rejected.
		if ( (functionClass == null) || functionClass.equals("")) {
			throw new XoValidityException(this, "'functionClass' property is not set");
		}
	}
	
	// See super class documentation.
	
	public boolean isXoPropertyToWrite(String javaName) {
		// Every property is written, including an unset functionClass.
		return true;
	}

	/**
	 * Deep clone of this object.
	 * @return The clone.
	 */
	public Object clone() {
		return clone(new DmFunction());
	}
	
	// See super class documentation.
	
    protected Object clone(DmFunction clo) {
    	try {
    		clo = (DmFunction)super.clone(clo);
    		clo.setFunctionClass(getFunctionClass());
    	} catch (PropertyVetoException e) {
    		// Code never reached.
    	}
    	
    	return clo;
    }
	
	/*-----------------------------------------------------------------------------------------------
	 * FUNCTIONCLASS PROPERTY.
	 *-----------------------------------------------------------------------------------------------*/
	
	public String getFunctionClass() {
		return functionClass;
	}
	public void setFunctionClass(String functionClass) throws PropertyVetoException {
		String oldFunctionClass = this.functionClass;
        vetoableChangeSupport.fireVetoableChange("functionClass", oldFunctionClass, functionClass);
        this.functionClass = functionClass;
        propertyChangeSupport.firePropertyChange("functionClass", oldFunctionClass, functionClass);
	}
}
