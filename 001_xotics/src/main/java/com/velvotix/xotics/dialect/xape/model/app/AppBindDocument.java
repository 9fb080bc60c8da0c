/*
 * Models a bind-document element. `process` resolves its string attributes through the runtime,
 * converts them to typed values and passes them to `bindDocument`. The location is turned into a
 * URL by the runtime. History size, read-only and requestable travel together in a parameter map
 * under the keys HISTORY_SIZE, READ_ONLY and REQUESTABLE. Setters fire a vetoable change before
 * storing and a property change after, `isXoPropertyToWrite` omits empty and default values, and
 * only `docName` is required for validity.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;
import java.net.URL;
import java.util.HashMap;

public class AppBindDocument extends XoObjectSupport
                              implements XapProcessable {

    /**
     * String defaults for the optional attributes; `isXoPropertyToWrite` treats a value equal to
     * its default as not worth writing.
     */
    private static final String DefaultHistorySize = "0";
    private static final String DefaultReadOnly = "false";
    private static final String DefaultRequestable = "true";
    private static final String DefaultForce = "false";
    
    public AppBindDocument() {
        super();
        
        setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
        setXmlLocalName("bind-document");
        this.readOnly = DefaultReadOnly;
        this.historySize = DefaultHistorySize;
        // force gets no default here and starts null, which `isXoPropertyToWrite` then skips.
        this.requestable = DefaultRequestable;
    }

    private String shareSpace;
    private String docName;
    private String location;
    private String historySize;
    private String readOnly;
    private String requestable;
    
    private String id;
    private String force;

    public String getId() {
        return this.id;
    }

    public void setId(String id) throws PropertyVetoException {
        String old = this.id;
        // The vetoable event fires before assignment, so a veto leaves the field at its old value
        // and suppresses the property change; the same order holds in every setter below.
        vetoableChangeSupport.fireVetoableChange("id", old, id);
        this.id = id;
        propertyChangeSupport.firePropertyChange("id", old, id);
    }

	/**
	 * @return Returns the historySize.
	 */
	public String getHistorySize() {
		return this.historySize;
	}

	/**
	 * @param historySize The historySize to set.
	 */
	public void setHistorySize(String historySize) throws PropertyVetoException {
        String old = this.historySize;
        vetoableChangeSupport.fireVetoableChange("historySize", old, historySize);
		this.historySize = historySize;
        propertyChangeSupport.firePropertyChange("historySize", old, historySize);
	}

	/**
	 * @return Returns the readOnly.
	 */
	public String getReadOnly() {
		return this.readOnly;
	}

	/**
	 * @param readOnly The readOnly to set.
	 */
	public void setReadOnly(String readOnly) throws PropertyVetoException {
        String old = this.readOnly;
        vetoableChangeSupport.fireVetoableChange("readOnly", old, readOnly);
		this.readOnly = readOnly;
        propertyChangeSupport.firePropertyChange("readOnly", old, readOnly);
	}

	/**
	 * @return Returns the requestable.
	 */
	public String getRequestable() {
		return this.requestable;
	}

	/**
	 * @param requestable The requestable to set.
	 */
	public void setRequestable(String requestable) throws PropertyVetoException {
        String old = this.requestable;
        vetoableChangeSupport.fireVetoableChange("requestable", old, requestable);
		this.requestable = requestable;
        propertyChangeSupport.firePropertyChange("requestable", old, requestable);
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
   
		// `docName` is the only mandatory attribute; all others may stay null.
		if (getDocName() == null)
            throw new XoValidityException(this, "'docName' property is not set");
    }
	
    public boolean isXoPropertyToWrite(String property) {
        if (property == null) return false;
        // `docName` and location are always reported as writable. The optional attributes are
        // written only when non-empty and different from their defaults, so historySize "0",
        // readOnly "false" and requestable "true" are left out, while historySize "10" is written.
        if (property.equals("docName")) 
            return true;
        else if (property.equals("shareSpace"))
            return (shareSpace != null && (! shareSpace.equals(""))) ? true : false;
        else if (property.equals("location"))
            return true;
        else if (property.equals("historySize"))
            return (historySize != null && (! historySize.equals("")) && (! historySize.equals(DefaultHistorySize))) ? true : false;
        else if (property.equals("readOnly"))
            return (readOnly != null && (! readOnly.equals("")) && (! readOnly.equals(DefaultReadOnly))) ? true : false;
        else if (property.equals("requestable"))
            return (requestable != null && (! requestable.equals("")) && (! requestable.equals(DefaultRequestable))) ? true : false;
        else if (property.equals("force"))
            return (force != null && (! force.equals("")) && (! force.equals(DefaultForce))) ? true : false;
        else if (property.equals("id")) 
            return (getId() != null) ? true : false;
        else
            return false;
    }

    /**
     * @see java.lang.Object#clone()
     */
    
    public Object clone() {
    	
       // After the inherited clone helper runs, all eight attributes are copied through their
       // setters, so the copy raises the usual change events.
       AppBindDocument target = (AppBindDocument)clone(new AppBindDocument());
       
       try {
           target.setDocName(getDocName());
           target.setShareSpace(getShareSpace());
           target.setLocation(getLocation());
           target.setReadOnly(getReadOnly());
           target.setHistorySize(getHistorySize());
           target.setRequestable(getRequestable());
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

	    // Declared outside the try so the catch block can include whatever was resolved before a
	    // failure; anything not yet reached prints as null.
	    String resolvedDocName = null;
		String resolvedShareSpace = null;
		URL url = null;
        
	    try {
	        
	        resolvedDocName = xre.resolveValue(getDocName());
    		resolvedShareSpace = xre.resolveValue(getShareSpace());
    		String resolvedLocation = xre.resolveValue(getLocation());
        
    		// The location is resolved as text and then converted by the runtime into a URL; if
    		// either step fails, url stays null in the error message.
    		url = xre.resolveUrl(resolvedLocation);
    		
    		// -1 is used only when the resolved history size text is null. Otherwise
    		// `Integer(String)` parses it, and non-numeric text such as "ten" throws
    		// `NumberFormatException`, which the catch turns into a XapException.
    		Integer historySize = new Integer(-1);
    		String hs = xre.resolveValue(getHistorySize());
    		
    		if (hs != null)
    		    historySize = new Integer(hs);
    		
    		// Read-only falls back to false and requestable to true when the resolved text is
    		// null. Otherwise `Boolean(String)` gives true only for "true" in any letter case, so
    		// "TRUE" yields true and "yes" yields false.
    		Boolean readOnly = Boolean.FALSE;
    		String ro = xre.resolveValue(getReadOnly());
            
            if (ro != null) {
                readOnly = new Boolean(ro);
            }
    		
    		Boolean requestable = Boolean.TRUE;
    		String rq = xre.resolveValue(getRequestable());
            
            if (rq != null) {
                requestable = new Boolean(rq);
            }
            
    		// Same rule for force: only "true" in any case sets it, and a null result keeps false.
    		boolean internalForce = false;
    		String f = xre.resolveValue(getForce());
    		
    		if (f != null) {
                Boolean b = new Boolean(f);
                internalForce = b.booleanValue();
    		}    		
    		    	
        	// The typed values go into a raw map under fixed keys: HISTORY_SIZE holds an Integer,
        	// while READ_ONLY and REQUESTABLE hold Boolean objects.
        	HashMap listParams = new HashMap();

        	// Set document params. 
        	
        	listParams.put("HISTORY_SIZE", historySize);
        	listParams.put("READ_ONLY", readOnly);
        	listParams.put("REQUESTABLE", requestable);
            
    		xre.debug(getId(), getXmlLocalName(), "starting processing, sp=" + resolvedShareSpace + ", name=" + resolvedDocName + ", url=" + url);

    		// The map carries the document parameters, the fifth argument is passed as null, and
    		// force goes in as a primitive boolean.
    		xre.bindDocument(resolvedShareSpace, resolvedDocName, url, listParams, null, internalForce);
    		
    		xre.debug(getId(), getXmlLocalName(), "processing done");
    	}
    	catch (Exception e) {
    		String msg = "Unable to bind document '" + resolvedShareSpace + "#" + resolvedDocName + 
		          "' from '" + url + "', exception received : "+ e.toString(); 
    		xre.debug(getId(), getXmlLocalName(), msg);
    		// XapExceptions pass through unchanged; any other failure, including number parsing,
    		// is wrapped in a XapException tagged bind-document with the message above.
    		if (e instanceof XapException)
    		    throw (XapException)e;
    		else
    		    throw new XapException("<bind-document>", msg);
    	}
		
	}

	/**
	 * @return Returns the location.
	 */
	public String getLocation() {
		return this.location;
	}

	/**
	 * @param location The location to set.
	 */
	public void setLocation(String location) throws PropertyVetoException {
        String old = this.location;
        vetoableChangeSupport.fireVetoableChange("location", old, location);
		this.location = location;
        propertyChangeSupport.firePropertyChange("location", old, location);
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
