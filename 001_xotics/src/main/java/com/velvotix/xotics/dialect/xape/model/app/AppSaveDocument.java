/*
 * Writes a document held by the runtime back to a URL. process resolves docName and shareSpace
 * through the runtime, fetches the document with them, takes the target URL from the location
 * attribute or, when none is given, from the document's own source location, then saves under the
 * document's lock with the configured encoding. After a successful save the source location is set
 * to the URL used, so a later save without location writes to the same place. Failures inside
 * process surface as a XapException naming the target as sp#name.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;
import java.net.URL;

/** content of the <save-document> node
 */

public class AppSaveDocument extends XoObjectSupport implements XapProcessable {

	// ********** data members *******************************************

	/** instance variables */
	private String id;
	/**
	 * Looked up together with shareSpace; the only property checkXoValidity requires.
	 */
	private String docName;
	private String shareSpace;
	/**
	 * Target of the save; null or blank means reuse the document's source location.
	 */
	private String location;
	private String encoding;

	// ********** constructor ********************************************
    
	public AppSaveDocument() {
	    super();
	    setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
	    setXmlLocalName("save-document");
	    // Default encoding, also the value isXoPropertyToWrite leaves out when marshalling.
	    encoding = "ISO-8859-1";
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
	/**
     * the document id
	 */
	public String getDocName() {
		return docName;
	}
	/** 
     * the document id
	 */
	public void setDocName(String p_name) throws PropertyVetoException {
        String l_oldVal = docName;
        vetoableChangeSupport.fireVetoableChange("docName", l_oldVal, p_name);
        docName = p_name;
        propertyChangeSupport.firePropertyChange("docName", l_oldVal, p_name);
	}
	/**
     * the share space id
	 */
	public String getShareSpace() {
		return shareSpace;
	}
	/** 
     * the share space id
	 */
	public void setShareSpace(String p_sp) throws PropertyVetoException {
        String l_oldVal = shareSpace;
        vetoableChangeSupport.fireVetoableChange("shareSpace", l_oldVal, p_sp);
        shareSpace = p_sp;
        propertyChangeSupport.firePropertyChange("shareSpace", l_oldVal, p_sp);
	}
    public String getEncoding() {
        return encoding;
    }
    public void setEncoding(String p_encoding) throws PropertyVetoException {
        String l_oldVal = encoding;
        vetoableChangeSupport.fireVetoableChange("encoding", l_oldVal, p_encoding);
        encoding = p_encoding;
        propertyChangeSupport.firePropertyChange("encoding", l_oldVal, p_encoding);
    }

	// ********** from XoObjectSupport ***********************************

	/** test if all mandatory properties are set */
	public void checkXoValidity() throws XoValidityException {
		if (getDocName() == null) throw new XoValidityException(this,"'docName' property is not set");
	}
	/**
	 * override this method to define which properties have to be marshalled during persistence
	 * operations and which to ignore
	 * @param p_propertyName the name of the property 
	 * @return true if the property has to be marshalled 
 	 */
	public boolean isXoPropertyToWrite(String p_propertyName) {
        if (p_propertyName==null) return false;
		if (p_propertyName.equals("docName")) return true;
		if (p_propertyName.equals("shareSpace")) {
			// An empty shareSpace is treated like a missing one and not written.
			if (shareSpace==null || shareSpace.equals("")) return false;
			return true;
		}
		if (p_propertyName.equals("location")) {
	        if (location==null) return false;
	        return true;
	    }
		if (p_propertyName.equals("encoding")) {
	        // Written only when it differs from the constructor default, e.g. "UTF-8" is written
	        // while "ISO-8859-1" or null is not.
	        if (encoding==null || encoding.equals("ISO-8859-1")) return false;
	        return true;
	    }
		if (p_propertyName.equals("id")) {
			if (getId()==null) return false;
			return true;
		}
		return false;
	}

	public Object clone() {
		AppSaveDocument c = (AppSaveDocument) clone(new AppSaveDocument());
		try {
            // All five properties go through the setters; a PropertyVetoException is swallowed,
            // leaving later ones at constructor defaults, e.g. encoding back to ISO-8859-1.
            c.setDocName(getDocName());
            c.setShareSpace(getShareSpace());
            c.setLocation(getLocation());
            c.setEncoding(getEncoding());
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
        XoDMInstance doc=null;
        String name=null;
        String sp=null;
        try {
            name = p_runtime.resolveValue(docName);
            sp = p_runtime.resolveValue(shareSpace);
            p_runtime.debug(getId(),getXmlLocalName(),"starting processing, sp=" + sp + ", name=" + name);
            // null means the runtime knows no document with that space and name.
            doc = p_runtime.getDocument(sp,name);
            if (doc==null) {
                XapException exce = new XapException("<save-document>","document '" + sp + "#" + name + "' to save is not found");
                p_runtime.debug(getId(),getXmlLocalName(),"document '" + sp + "#" + name + "' to save is not found");
                throw exce;
            }
            String currLocation=p_runtime.resolveValue(location);
            // A location that resolves to whitespace only, e.g. "  ", is treated as absent, so the
            // source location is used instead.
            if (currLocation != null && currLocation.trim().equals("")) currLocation = null;
            
            URL url = null;
            // The recorded source location may itself be null, which leads to the error below.
            if (currLocation==null) url = doc.getSourceLocation();
            else {
                try {
                    // A location that cannot be turned into a URL is ignored here and ends as the
                    // "no valid URL defined" error.
                    url = p_runtime.resolveUrl(currLocation);
                } catch(Exception e) {}
            }
            if (url == null) {
                XapException exce = new XapException("<save-document>","unable to save document '" + sp + "#" + name + "' : no valid URL defined");
                p_runtime.debug(getId(),getXmlLocalName(),"unable to save document '" + sp + "#" + name + "' : no valid URL defined");
                throw exce;
            }
            // The lock is taken only once the URL is known; encoding, save and source-location
            // update all run while it is held.
            doc.getLock();
            // The encoding is set on the document on each save, the default included, before
            // writing.
            doc.setEncoding(encoding);
            doc.save(url);
            // Recorded only after save returns, so a failed save leaves the previous source
            // location unchanged.
            doc.setSourceLocation(url);
            p_runtime.debug(getId(),getXmlLocalName(),"processing done");
        } catch(Exception e) {
            p_runtime.debug(getId(),getXmlLocalName(),"unable to save document '" + sp + "#" + name + "', exception received : " + e.toString());
            // XapExceptions from the checks above pass through unchanged; other exceptions are
            // wrapped with the space and name.
            if (e instanceof XapException) throw (XapException) e;
            else throw new XapException("<save-document>","unable to save document '" + sp + "#" + name + "', exception received : " + e.toString());
        } finally {
            // Runs whenever the document was found, including when the URL check failed before
            // getLock; any exception from unlock is ignored.
            try {if (doc!=null) doc.unlock();} catch(Exception e) {}
        }
    }
	public String getLocation() {
		return location;
	}
	public void setLocation(String p_loc) throws PropertyVetoException {
        String l_oldVal = location;
        vetoableChangeSupport.fireVetoableChange("location", l_oldVal, p_loc);
        location = p_loc;
        propertyChangeSupport.firePropertyChange("location", l_oldVal, p_loc);
	}	
}

///// END OF AppSaveDocument.java
