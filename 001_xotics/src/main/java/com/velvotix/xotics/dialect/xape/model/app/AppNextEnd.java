package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/**
    This class contains code for XAPE application entity <b>next-end</b>.
**/
public class AppNextEnd extends AppNextState
 {

	//BEGIN DECLARATION
	/**
		Constructor for class AppNextEnd
	**/
	public AppNextEnd() {
		super();
		this.setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		this.setXmlLocalName("next-end");
	}// end constructor

	//END DECLARATION
	/**
		Must return the value to assign to runtime environment.
	*/
	public String getState() {
		// This literal must stay equal to the state set in process.
		return "xapEnd";
	}

	/**
		Returns true when XO property has to be written.
	*/
	public boolean isXoPropertyToWrite(String xoPropertyName) {
		boolean toBeWritten=false;
		if (xoPropertyName==null) {
			toBeWritten=false;
		}	else	if (xoPropertyName.equals("id")) {
			// Only id is ever written. Other property names are not passed to the superclass.
			toBeWritten=(this.getId()!=null);
		}else {
			toBeWritten=false;
		}//end if
		return toBeWritten;
	}

	/**
		Copy method.
	*/
	public Object clone() {
		// Only id is copied onto the clone.
		AppNextEnd clone= (AppNextEnd) this.clone(new AppNextEnd());
		try {
			clone.setId(this.getId());
		} catch (PropertyVetoException pve) {
			;
		}//end catch
		return clone;
	}

	/**
		<b>Starts</b> the processing of coded application instructions.
	*/
	public void process(XapRuntimeEnvironment runtimeEnvironment) throws XapException {
		runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"starting processing");
		// Setting this state ends the state sequence of the runtime environment and has no other
		// effect here.
		runtimeEnvironment.setNextState("xapEnd");
		runtimeEnvironment.debug(this.getId(),this.getXmlLocalName(),"processing done");
	}
}//end class AppNextEnd
