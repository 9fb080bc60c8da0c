/*
 * Models a bind-dmdl element of the application dialect. It holds string attributes for a share
 * space, document name, namespace reference, id and force flag, and `process` hands their resolved
 * values to the runtime's `bindDmdl` call. Every setter fires a vetoable change before storing the
 * value and a property change after it. `isXoPropertyToWrite` leaves empty and default values out
 * of the written form, `checkXoValidity` requires only `docName`, and `clone` copies all five
 * attributes onto a fresh instance.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

public class AppBindDmdl extends XoObjectSupport
                         implements XapProcessable {

    /**
     * Default for the force attribute; `isXoPropertyToWrite` compares against it so that a force
     * still at "false" is not written out.
     */
    private static final String DefaultForce = "false";
    
    public AppBindDmdl() {
        super();
        
        setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
        setXmlLocalName("bind-dmdl");
        // Only force gets a default; the other attributes start null.
        this.force = DefaultForce;
    }

    private String shareSpace;
    private String docName;
    private String nsRef;
    private String id;
    private String force;

    public String getId() {
        return this.id;
    }

    public void setId(String id) throws PropertyVetoException {
        String old = this.id;
        // The vetoable event fires first, so if a listener vetoes, `PropertyVetoException` leaves
        // the field at its old value and no property change is fired.
        vetoableChangeSupport.fireVetoableChange("id", old, id);
        this.id = id;
        propertyChangeSupport.firePropertyChange("id", old, id);
    }
    
	/**
	 * @return Returns the docName.
	 */
	public String getDocName() {
		return this.docName;
	}

	/**
	 * @param docName The docName to set.
	 */
	public void setDocName(String docName) throws PropertyVetoException {
        String old = this.docName;
        vetoableChangeSupport.fireVetoableChange("docName", old, docName);
		this.docName = docName;
        propertyChangeSupport.firePropertyChange("docName", old, docName);
	}

	/**
	 * @return Returns the shareSpace.
	 */
	public String getShareSpace() {
		return this.shareSpace;
	}

	/**
	 * @param shareSpace The shareSpace to set.
	 */
	public void setShareSpace(String shareSpace) throws PropertyVetoException {
        String old = this.shareSpace;
        vetoableChangeSupport.fireVetoableChange("shareSpace", old, shareSpace);
		this.shareSpace = shareSpace;
        propertyChangeSupport.firePropertyChange("shareSpace", old, shareSpace);
	}

	public void checkXoValidity() throws XoValidityException {
   
		// `docName` is the only mandatory attribute; `shareSpace`, `nsRef`, `id` and `force` may
		// stay null.
		if (getDocName() == null)
            throw new XoValidityException(this, "'docName' property is not set");
    }
	
    public boolean isXoPropertyToWrite(String property) {
        if (property == null) return false;
        // `docName` is always reported as writable; the others only when they carry information.
        // For example, force "true" is written and force "false" is skipped as the default, while
        // "FALSE" would still be written because `equals` is case-sensitive.
        if (property.equals("docName")) 
            return true;
        else if (property.equals("shareSpace"))
            return (shareSpace != null && (! shareSpace.equals(""))) ? true : false;
        else if (property.equals("nsRef"))
            return (nsRef != null) ? true : false;
        else if (property.equals("id")) 
            return (getId() != null) ? true : false;
        else if (property.equals("force"))
            return (force != null && (! force.equals("")) && (! force.equals(DefaultForce))) ? true : false;
        else
            return false;
    }

    /**
     * @see java.lang.Object#clone()
     */
    
    public Object clone() {
    	
       // The fresh instance goes through the inherited clone helper, then each attribute is copied
       // through its setter, so the copy fires the same change events as a normal assignment.
       AppBindDmdl target = (AppBindDmdl)clone(new AppBindDmdl());
       
       try {
           target.setDocName(getDocName());
           target.setShareSpace(getShareSpace());
           target.setNsRef(getNsRef());
           target.setId(getId());
           target.setForce(getForce());
       }
       catch (PropertyVetoException pve) {

       }
       
	   return target;
       
    }

	/* (non-Javadoc)
	 * @see com.velvotix.xotics.dialect.xape.engine.XapProcessable#process(com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment)
	 */
	public void process(XapRuntimeEnvironment xre) throws XapException {

	    // Declared outside the try so the catch block can report whatever was resolved before the
	    // failure; values not yet reached show as null.
	    String resolvedDocName = null;
		String resolvedShareSpace = null;
		String resolvedNsRef = null;
        
	    try {
	        
	        resolvedDocName = xre.resolveValue(getDocName());
    		resolvedShareSpace = xre.resolveValue(getShareSpace());
    		resolvedNsRef = xre.resolveValue(getNsRef());
    		
    		boolean internalForce = false;
    		String f = xre.resolveValue(getForce());
    		
    		// `Boolean(String)` yields true only for "true" in any letter case, so text such as
    		// "yes" gives false; a null result keeps the default false.
    		if (f != null) {
                Boolean b = new Boolean(f);
                internalForce = b.booleanValue();
    		}    		
        
    		xre.debug(getId(), getXmlLocalName(), "starting processing, sp=" + resolvedShareSpace + ", name=" + resolvedDocName + ", nsref=" + resolvedNsRef);

    		// The resolved values are passed straight to the runtime, which performs the binding.
    		xre.bindDmdl(resolvedShareSpace, resolvedDocName, resolvedNsRef, internalForce);
    		
    		xre.debug(getId(), getXmlLocalName(), "processing done");
    	}
    	catch (Exception e) {
    		String msg = "Unable to bind DMDL document '" + resolvedShareSpace + "#" + resolvedDocName + 
		          "' from NS '" + resolvedNsRef + "', exception received : "+ e.toString(); 
    		xre.debug(getId(), getXmlLocalName(), msg);
    		// XapExceptions are rethrown unchanged; any other exception is wrapped in a
    		// XapException tagged with the element name and carrying the message built above.
    		if (e instanceof XapException)
    		    throw (XapException)e;
    		else
    		    throw new XapException("<bind-dmdl>", msg);
    	}
		
	}

	/**
	 * @return Returns the nsRef.
	 */
	public String getNsRef() {
		return this.nsRef;
	}

	/**
	 * @param nsRef The nsRef to set.
	 */
	public void setNsRef(String nsRef) throws PropertyVetoException {
        String old = this.nsRef;
        vetoableChangeSupport.fireVetoableChange("nsRef", old, nsRef);
		this.nsRef = nsRef;
        propertyChangeSupport.firePropertyChange("nsRef", old, nsRef);
	}

    /**
     * @return Returns the force.
     */
    public String getForce() {
        return this.force;
    }

    /**
     * @param force The force to set.
     */
    public void setForce(String force) throws PropertyVetoException {
        String old = this.force;
        vetoableChangeSupport.fireVetoableChange("force", old, force);
        this.force = force;
        propertyChangeSupport.firePropertyChange("force", old, force);
    }

}
