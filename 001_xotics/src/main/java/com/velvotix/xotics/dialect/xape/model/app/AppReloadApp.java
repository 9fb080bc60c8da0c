package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/**
 * content of the <reload-app> node
 */

public class AppReloadApp extends XoObjectSupport implements XapProcessable {

	// ********** data members *******************************************

	/** instance variables */
	private String id;
	private String name;

	// ********** constructor ********************************************
    
	public AppReloadApp() {
	    super();
	    setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
	    setXmlLocalName("reload-app");
	}

	// ********** getters/setters ****************************************

	public String getId() {
		return id;
	}
	public void setId(String p_id) throws PropertyVetoException {
        String l_oldVal = id;
        vetoableChangeSupport.fireVetoableChange("id", l_oldVal, p_id);
        id = p_id;
        propertyChangeSupport.firePropertyChange("id", l_oldVal, p_id);
	}
	public String getName() {
		return name;
	}
	public void setName(String p_name) throws PropertyVetoException {
        String l_oldVal = name;
        vetoableChangeSupport.fireVetoableChange("name", l_oldVal, p_name);
        name = p_name;
        propertyChangeSupport.firePropertyChange("name", l_oldVal, p_name);
	}

	// ********** from XoObjectSupport ***********************************

	/** test if all mandatory properties are set */
	public void checkXoValidity() throws XoValidityException {
		// name is mandatory and always written; id is optional and written only when set.
		if (getName() == null) throw new XoValidityException(this,"'name' property is not set");		
	}
	/**
	 * override this method to define which properties have to be marshalled during persistence
	 * operations and which to ignore
	 * @param p_propertyName the name of the property 
	 * @return true if the property has to be marshalled 
 	 */
	public boolean isXoPropertyToWrite(String p_propertyName) {
        if (p_propertyName==null) return false;
		if (p_propertyName.equals("name")) return true;
		if (p_propertyName.equals("id")) {
			if (getId()==null) return false;
			return true;
		}
		return false;
	}

	/**
	 * invoked during all the clone based operations
	 */
	public Object clone() {
		AppReloadApp c = (AppReloadApp) clone(new AppReloadApp());
		try {
            c.setName(getName());
            c.setId(getId());
        } catch (PropertyVetoException e) { }
		return c;
	}

	// ********** from XapProcessable ************************************
    /**
     * evaluate the instruction
     * @param p_runtime process runtime context
     * @exception XapException if anything goes wrong
     */
    public void process(XapRuntimeEnvironment p_runtime) throws XapException {

        // This local shadows the field and starts as null, so a failure inside resolveValue
        // reports the name as null.
        String name=null;
        
        try {
            // The name may be an expression and is resolved before the reload is requested.
            name = p_runtime.resolveValue(this.name);
            p_runtime.reloadApplication(name);
        } catch(Exception e) {
            p_runtime.debug(getId(),getXmlLocalName(),"Unable to reload app '" + name + "', exception received : " + e.toString());
            // A XapException is rethrown as is; any other failure is wrapped with the resolved
            // name.
            if (e instanceof XapException) throw (XapException) e;
            else throw new XapException("<reload-app>","Unable to reload app '" + name + "', exception received : " + e.toString());
        }
    }
}

///// END OF AppReloadApp.java
