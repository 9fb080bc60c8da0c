/*
 * Marks the end of processing by setting the runtime's next state to the fixed name "xapShutdown".
 * It reuses AppNextState but overrides getState with that constant, so the inherited validity
 * check on state always passes and no state attribute has to be set or marshalled; only id is
 * written.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/**
 * content of the <next-shutdown> node
 */

public class AppNextShutdown extends AppNextState  {

	// ********** constructor ********************************************
    
	public AppNextShutdown() {
	    super();
	    setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
	    setXmlLocalName("next-shutdown");
	}

	// ********** getters/setters ***************************************
    
	public String getState() {
		return "xapShutdown";
	}

	// ********** from XoObjectSupport ***********************************
    
	public boolean isXoPropertyToWrite(String propertyName) {
        if (propertyName==null) return false;
		// Unlike the parent, "state" is never marshalled here, since its value comes from getState
		// and not from an attribute.
		if (propertyName.equals("id")) {
			if (getId()==null) return false;
			return true;
		}
		return false;
	}

	public Object clone() {
		// Only id is copied; the inherited state field stays unset, which has no effect because
		// getState and process here ignore it.
		AppNextShutdown c = (AppNextShutdown) clone(new AppNextShutdown());
		try {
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
        
        // The constant is passed as is, without the resolveValue step AppNextState applies to its
        // state.
        p_runtime.setNextState("xapShutdown");
        
        p_runtime.debug(getId(),getXmlLocalName(),"processing done");
    }

}

///// END OF AppNextShutdown.java
