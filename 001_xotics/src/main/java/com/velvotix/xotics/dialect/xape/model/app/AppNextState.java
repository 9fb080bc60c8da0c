package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/** content of the <next> node
 */

public class AppNextState extends XoObjectSupport implements XapProcessable {

	// ********** data members *******************************************

	/** instance variables */
	private String id, state;

	// ********** constructor ********************************************
    
	public AppNextState() {
	    super();
	    setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
	    setXmlLocalName("next");
	}

	// ********** getters/setters ****************************************

	public String getId() {
		return id;
	}
	public void setId(String p_id) throws PropertyVetoException {
        String l_oldVal = id;
        // The veto fires before the field changes, so a vetoing listener leaves the old value in
        // place; the change event fires only after assignment. All setters in these classes follow
        // this order.
        vetoableChangeSupport.fireVetoableChange("id", l_oldVal, p_id);
        id = p_id;
        propertyChangeSupport.firePropertyChange("id", l_oldVal, p_id);
	}
	public String getState() {
		return state;
	}
	public void setState(String p_state) throws PropertyVetoException {
        String l_oldVal = state;
        vetoableChangeSupport.fireVetoableChange("state", l_oldVal, p_state);
        state = p_state;
        propertyChangeSupport.firePropertyChange("state", l_oldVal, p_state);
	}

	// ********** from XoObjectSupport ***********************************

	/** test if all mandatory properties are set */
	public void checkXoValidity() throws XoValidityException {
		// Uses getState() rather than the field, so a subclass that overrides getState() satisfies
		// this check.
		if (getState() == null) throw new XoValidityException(this,"'state' property is not set");		
	}
	/**
	 * override this method to define which properties have to be marshalled during persistence
	 * operations and which to ignore
	 * @param p_propertyName the name of the property 
	 * @return true if the property has to be marshalled 
 	 */
	public boolean isXoPropertyToWrite(String p_propertyName) {
        if (p_propertyName==null) return false;
		// The state is always written, even when null; id is written only when set.
		if (p_propertyName.equals("state")) return true;
		if (p_propertyName.equals("id")) {
			if (getId()==null) return false;
			return true;
		}
		return false;
	}

	/**
	 * copy this instance to the cloned instance
	 * @return the cloned object
	 */
	public Object clone() {
		AppNextState c = (AppNextState) clone(new AppNextState());
		try {
            // A vetoed setter is swallowed below, so the copy keeps its default value for that
            // property.
            c.setState(getState());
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
        
        p_runtime.debug(getId(),getXmlLocalName(),"starting processing");
        
        // Only the raw attribute is checked for blank; the value after resolution is not checked.
        if (state==null || state.trim().equals("")) {
            XapException exce = new XapException("<next>",
                    "null/empty state name attribute");
            p_runtime.debug(getId(),getXmlLocalName(),"null/empty state name attribute");
            throw exce;
        }
        
        // The attribute may hold an expression, so the real state name is known only at run time.
        String stateName = p_runtime.resolveValue(state);

        p_runtime.setNextState(stateName);
        
        p_runtime.debug(getId(),getXmlLocalName(),"processing done");
    }
    
}

///// END OF AppNextState.java
