/*
 * Models a comment element that carries text. Processing resolves the text through the runtime and
 * prints it to standard error, prefixed with the runtime's current state. The log flag and id only
 * affect writing and cloning; `process` prints whether or not log is set. Setters fire a vetoable
 * change before storing and a property change after.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoTextContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

public class AppComment extends XoTextContainerSupport
                        implements XapProcessable {

	public AppComment() {
		super();
		
        setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
        setXmlLocalName("comment");
        // log defaults to false, and `isXoPropertyToWrite` then leaves it out.
        this.log = false;
	}

	private boolean log;
    private String xoTextContent;
    private String id;
    
   /**
    * No attribute is required, so an empty comment is valid.
    */
   public void checkXoValidity() throws XoValidityException {
   }
   
   public boolean isXoPropertyToWrite(String property) {
        if (property == null) return false;
        // log is written only when true; the text and id only when non-null.
        if (property.equals("log"))
            return log;
        else if (property.equals("xoTextContent"))
            return (xoTextContent != null) ? true : false;
        else if (property.equals("id"))
            return (getId() != null) ? true : false;
        else
            return false;
   }
   
    /**
     * @see java.lang.Object#clone()
     */
    
     public Object clone() {
        // After the inherited clone helper runs, the flag, text and id are copied through their
        // setters; the text is trimmed again, which leaves it unchanged.
        AppComment target = (AppComment)clone(new AppComment());
        try {
            target.setLog(isLog());
            target.setXoTextContent(getXoTextContent());
            target.setId(getId());
        }
        catch (PropertyVetoException pve) {

        }
        return target;
     }


	/* (non-Javadoc)
	 * @see com.velvotix.xotics.dialect.xape.engine.XapProcessable#process(com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment)
	 */
	public void process(XapRuntimeEnvironment xre) throws XapException {

        String s = null;
	    
	    try {
		    // Resolves the text content by evaluating variables.
	        
		    s = xre.resolveValue(getXoTextContent());		    
		    
		    // Writes the resolved text to the error stream.
		    System.err.println("log[state=" + xre.getCurrentState() + "]-->" + s);
		}
		catch (Exception e) {
		    // s is assigned only after `resolveValue` succeeds, so if resolution throws, the
		    // message reports null; every failure is wrapped in a XapException tagged comment.
		    String msg = "exception received on variable '" + s + "' : "+ e.toString(); 
		    throw new XapException("<comment>", msg);
		}
	}
    
    public String getId() {
        return this.id;
    }

    public void setId(String id) throws PropertyVetoException {
        String old = this.id;
        vetoableChangeSupport.fireVetoableChange("id", old, id);
        this.id = id;
        propertyChangeSupport.firePropertyChange("id", old, id);
    }

    public String getXoTextContent() {
    	return xoTextContent;
    }

    public void setXoTextContent(String s) throws PropertyVetoException {
		String old = xoTextContent;
		// The text is trimmed before the vetoable event, so listeners and the stored value both
		// see the trimmed form; for example, "  hello \n" becomes "hello".
		if (s != null) 
			s = s.trim();
		vetoableChangeSupport.fireVetoableChange("xoTextContent", old, s);
		this.xoTextContent = s;
		propertyChangeSupport.firePropertyChange("xoTextContent", old, s);
    }

	/**
	 * @return Returns the log.
	 */
	public boolean isLog() {
		return this.log;
	}

	/**
	 * @param log The log to set.
	 */
	public void setLog(boolean log) throws PropertyVetoException {
        boolean old = this.log;
        // Boolean wrappers are created because the change events carry objects rather than
        // primitives.
        vetoableChangeSupport.fireVetoableChange("log", new Boolean(old), new Boolean(log));
        this.log = log;
        propertyChangeSupport.firePropertyChange("log", new Boolean(old), new Boolean(log));        
	}

}
