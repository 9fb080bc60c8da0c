/*
 * Models a call-task element, which extends the task declaration with a ref attribute naming
 * another declaration by XPath. Processing uses the task held by this element if there is one;
 * otherwise it uses the task of the first declaration that ref selects. In either case
 * `setArguments` fills in the task's local variables before the task is processed. Any failure is
 * rethrown as a XapException tagged call-task.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.engine.XapTask;

import java.beans.PropertyVetoException;

public class AppCallTask extends AppDeclareTask {


    public AppCallTask() {
        super();
        setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
        setXmlLocalName("call-task");
    }

	private String ref;

	/**
	 * @return Returns the ref.
	 */
	public String getRef() {
		return this.ref;
	}

	/**
	 * @param ref The ref to set.
	 */
	public void setRef(String ref) throws PropertyVetoException {
        String old = this.ref;
        vetoableChangeSupport.fireVetoableChange("ref", old, ref);
		this.ref = ref;
        propertyChangeSupport.firePropertyChange("ref", old, ref);
	}
    
    public boolean isXoPropertyToWrite(String property) {
    	if (property == null) return false;
    	// ref is written only when non-empty; every other property falls back to the inherited
    	// rules.
    	if (property.equals("ref"))
    	    return (ref != null && (! ref.equals(""))) ? true : false;
    	else
    	    return super.isXoPropertyToWrite(property);
    }
	
    /**
     * No attribute is required, so either a local task or a ref can drive processing.
     */
    public void checkXoValidity() throws XoValidityException {
        // No mandatory attribute to check.
    }
	
    public Object clone () {
    
	   // Only ref is copied explicitly, after the inherited clone helper runs.
	   AppCallTask target = (AppCallTask)clone(new AppCallTask());
       try {
           target.setRef(getRef());
       }
       catch (PropertyVetoException pve) {
           
       }
       return target;

    }
  
	/* (non-Javadoc)
	 * @see com.velvotix.xotics.dialect.xape.engine.XapProcessable#process(com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment)
	 */
	public void process(XapRuntimeEnvironment xre) throws XapException {
		try {
            
            // A task held by this element takes priority; ref is consulted only when it is null.
            XapTask task = getTclass();
            
	        xre.debug(getId(), getXmlLocalName(), "starting processing tclass=" + task + ", ref = " + ref);
	        
	        if (task == null) {
              
                XoNode[] selection = xre.xpathRequestNodes(ref);	        
            
                // Only the first node of the XPath result is used, and it must be a task
                // declaration; an empty result or any other node type throws.
                if (selection.length <= 0 || (! (selection[0] instanceof AppDeclareTask))) {
                   String msg = "task object not found (" + ref + ")";
                   xre.debug(getId(), getXmlLocalName(), msg);
                   throw new XapException("<call-task>", msg);
                }
               
                AppDeclareTask otherDclTask = (AppDeclareTask)selection[0];
                
                // `init` is called only on the local-task branch below; a task taken from another
                // declaration is processed here without it.
                task = otherDclTask.getTclass();
                
                // Set current Task local variables.
                
                setArguments(xre, task);
            }
            else {
                
                // Set current Task local variables.
                
                setArguments(xre, task);
                
                task.init(xre);
            }
            
	        // Both branches converge here with arguments already set.
	        task.process(xre);
	        	        
	        xre.debug(getId(), getXmlLocalName(), "processing done");
	    }
	    catch (Exception e) {
	        String msg = "exception received : "+ e.toString(); 
	        xre.debug(getId(), getXmlLocalName(), msg);
	        // XapExceptions pass through unchanged, including the not-found one above; anything
	        // else is wrapped with its `toString` text.
	        if (e instanceof XapException)
	            throw (XapException)e;
	        else
	            throw new XapException("<call-task>", msg);
	    }
	}


}
