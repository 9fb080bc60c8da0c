package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/**
 * class to derive to create any object that can contains processable elements
 */

public class AppProcessContainer extends XoContainerSupport implements XapProcessable {

	// ********** data members *******************************************

	private String id;

	// ********** constructor ********************************************
    
	public AppProcessContainer() {
	    super();
	    setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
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

	// ********** from XoObjectSupport ***********************************

	/** test if all mandatory properties are set */
	public void checkXoValidity() throws XoValidityException {
		// id is mandatory for every container and for every subclass that calls
		// super.checkXoValidity().
		if (getId() == null) throw new XoValidityException(this,"'id' property is not set");		
	}
	/**
	 * override this method to define which properties have to be marshalled during persistence
	 * operations and which to ignore
	 * @param p_propertyName the name of the property 
	 * @return true if the property has to be marshalled 
 	 */
	public boolean isXoPropertyToWrite(String p_propertyName) {
        if (p_propertyName==null) return false;
		if (p_propertyName.equals("id")) {
			if (getId()==null) return false;
			return true;
		}
		return false;
	}

	// ********** from XoContainerSupport ********************************

	public boolean isXoObjectWelcome(XoObject p_object, int p_position) {
		// Only processable children are accepted, so the loop below normally finds none to skip.
		if (p_object instanceof XapProcessable) return true;
		return false;
	}

	// ********** from XoObject ******************************************

	/**
	 * copy all children to the cloned instance
	 * used by sub-classes to mutualize copy code (see clone method)
	 * @param p_ret cloned object
	 * @return the cloned object
	 */
	protected Object clone(AppProcessContainer p_ret) {
		// Subclasses pass a fresh instance of their own type, so the copy keeps the subclass type
		// along with its children and id.
		AppProcessContainer ret = (AppProcessContainer) super.clone(p_ret);
		try {
            ret.setId(getId());
        } catch (PropertyVetoException e) { }
		return ret;
	}
	/**
	 * copy this instance (and all of its children) to the cloned instance
	 * @return a clone of the object 
	 */
	public Object clone() {
		return clone(new AppProcessContainer());
	}

	// ********** from XapProcessable ************************************

	/**
	 * evaluate the instruction
	 * @param p_runtime process runtime context
	 * @exception XapException if anything goes wrong
	 */
	public void process(XapRuntimeEnvironment p_runtime) throws XapException {

        p_runtime.debug(getId(),getXmlLocalName(),"starting processing");

		// Children and the error handler run against this clone; p_runtime itself is used only for
		// debug output below.
		XapRuntimeEnvironment runtime = (XapRuntimeEnvironment) p_runtime.clone();

		XoObject[] children = getXoChildren();
		AppErrorHandler ehandler = null;
		int childrenCount = children.length;
		
		// Only a last child counts as the error handler. With 3 children and a handler last, the
		// loop runs over 2; an AppErrorHandler anywhere else is processed as a normal child.
		boolean hasErrorHandler = (childrenCount>0 && children[childrenCount-1] instanceof AppErrorHandler);

		if (hasErrorHandler) {
			childrenCount--;
			ehandler = (AppErrorHandler) children[childrenCount];
		}
		
		try {
			for (int i=0;i<childrenCount;i++) {
				if (children[i] instanceof XapProcessable) ((XapProcessable) children[i]).process(runtime);
			}
		} catch (Exception e) {
		    if (ehandler != null) {
		        try {
		            ehandler.setException(e);
		            // The handler gets the exception and runs on the same runtime clone; if it
		            // fails, that error is only logged and process returns normally.
		            ehandler.process(runtime);
		        }
		        catch(Exception e2) {
		            p_runtime.debug(getId(),getXmlLocalName(),"exception in error code : " + e2.toString());
		        }
		    }
			else {
			    p_runtime.debug(getId(),getXmlLocalName(),"exception received : " + e.toString());
			    // With no handler, a XapException propagates unchanged; any other exception is
			    // wrapped with the container id.
			    if (e instanceof XapException) throw (XapException) e;
			    else throw new XapException("procContainer(" + getId() + ")","exception received : " + e.toString());
			}
		}
		
	}

}

///// END OF AppProcessContainer.java
