/*
 * Implements the copy-document directive, which binds a copy of an existing document under a new
 * share space and name. Its configuration is a set of string bean properties, each changed through
 * a vetoable setter, so listeners can refuse a change before it lands. process resolves every
 * property through the runtime, converts the history, read-only and requestable values into a
 * hints map and the force value into a flag. It then fetches the source, clones it and binds the
 * clone. isXoPropertyToWrite writes the required names always, but writes optional properties only
 * when they are set and differ from their default.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;
import java.util.HashMap;

/**
 * <copy-document> directive
 */
public class AppCopyDocument
	extends XoObjectSupport
    implements XapProcessable
{
	/**
	 * Defaults are kept as strings so isXoPropertyToWrite can compare them; a property equal to
	 * its default is not written.
	 */
	private static final String DefaultHistorySize = "0";
	private static final String DefaultReadOnly = "false";
	private static final String DefaultRequestable = "true";
	private static final String DefaultForce = "false";

	/**
	 * Each share space and name pair locates a document; the values are resolved at run time, so
	 * they may contain expressions rather than literal names.
	 */
	private String srcShareSpace;
	private String srcDocName;
	private String trgShareSpace;
	private String trgDocName;
	private String historySize;
	private String readOnly;
	private String requestable;
	/**
	 * Used only in debug calls and as a written attribute; written only when non-null.
	 */
	private String id;
	private String force;


	public AppCopyDocument()
	{
		setXmlNameSpace(AppConstants.NS_REF);
		setXmlLocalName(AppConstants.COPY_DOCUMENT_TAG);
		// force gets no default here and starts null, which isXoPropertyToWrite treats as not set.
		readOnly=DefaultReadOnly;
		historySize=DefaultHistorySize;
		requestable=DefaultRequestable;
	}


	/**
	 * Gets document id
	 * @return document id
	 */
	public String getId() { return id; }

	/**
	 * Set document id
	 * @param id document id
	 */
	public void setId(String id)
			throws PropertyVetoException
	{
		String oldValue = this.id;
		// The veto fires before assignment; a vetoing listener leaves the old value and suppresses
		// the change event.
		vetoableChangeSupport.fireVetoableChange("id", oldValue, id);
		this.id = id;
		propertyChangeSupport.firePropertyChange("id", oldValue, id);
	}


	/**
	 * Gets document history size
	 * @return document history size
	 */
	public String getHistorySize() { return historySize; }

	/**
	 * Set document history size
	 * @param historySize document history size
	 */
	public void setHistorySize(String historySize)
		throws PropertyVetoException
	{
		String oldValue = this.historySize;
		vetoableChangeSupport.fireVetoableChange("historySize", oldValue, historySize);
		this.historySize = historySize;
		propertyChangeSupport.firePropertyChange("historySize", oldValue, historySize);
	}

	
	/**
	 * Gets document read-only status 
	 * @return document read-only status
	 */
	public String getReadOnly() { return readOnly; }

	/**
	 * Set document read-only property ('true' or 'false')
	 * @param readOnly document read-only status
	 */
	public void setReadOnly(String readOnly)
		throws PropertyVetoException
	{
		String oldValue = this.readOnly;
		vetoableChangeSupport.fireVetoableChange("readOnly", oldValue, readOnly);
		this.readOnly = readOnly;
		propertyChangeSupport.firePropertyChange("readOnly", oldValue, readOnly);
	}

	
	/**
	 * Gets document 'requestable' status 
	 * @return document 'requestable' status
	 */
	public String getRequestable() { return requestable; }

	/**
	 * Set document 'requestable' property ('true' or 'false')
	 * @param requestable document 'requestable' status
	 */
	public void setRequestable(String requestable)
		throws PropertyVetoException
	{
		String oldValue = this.requestable;
		vetoableChangeSupport.fireVetoableChange("requestable", oldValue, requestable);
		this.requestable = requestable;
		propertyChangeSupport.firePropertyChange("requestable", oldValue, requestable);
	}

	
	/**
	 * Gets source document name
	 * @return source document name
	 */
	public String getSrcDocName() { return srcDocName; }

	/**
	 * Set source document name
	 * @param srcDocName source document name
	 */
	public void setSrcDocName(String srcDocName)
		throws PropertyVetoException
	{
		String oldValue = this.srcDocName;
		vetoableChangeSupport.fireVetoableChange("srcDocName", oldValue, srcDocName);
		this.srcDocName = srcDocName;
		propertyChangeSupport.firePropertyChange("srcDocName", oldValue, srcDocName);
	}

	
	/**
	 * Gets source share space
	 * @return source share space
	 */
	public String getSrcShareSpace() { return srcShareSpace; }

	/**
	 * Set source share space
	 * @param srcShareSpace source share space
	 */
	public void setSrcShareSpace(String srcShareSpace)
		throws PropertyVetoException
	{
		String oldValue = this.srcShareSpace;
		vetoableChangeSupport.fireVetoableChange("srcShareSpace", oldValue, srcShareSpace);
		this.srcShareSpace = srcShareSpace;
		propertyChangeSupport.firePropertyChange("srcShareSpace", oldValue, srcShareSpace);
	}

	
	/**
	 * Gets target document name
	 * @return target document name
	 */
	public String getTrgDocName() { return trgDocName; }

	/**
	 * Set target document name
	 * @param trgDocName target document name
	 */
	public void setTrgDocName(String trgDocName)
		throws PropertyVetoException
	{
		String oldValue = this.trgDocName;
		vetoableChangeSupport.fireVetoableChange("trgDocName", oldValue, trgDocName);
		this.trgDocName = trgDocName;
		propertyChangeSupport.firePropertyChange("trgDocName", oldValue, trgDocName);
	}

	
	/**
	 * Gets target share space
	 * @return target share space
	 */
	public String getTrgShareSpace() { return trgShareSpace; }

	/**
	 * Set target share space
	 * @param trgShareSpace target share space
	 */
	public void setTrgShareSpace(String trgShareSpace)
		throws PropertyVetoException
	{
		String oldValue = this.trgShareSpace;
		vetoableChangeSupport.fireVetoableChange("trgShareSpace", oldValue, trgShareSpace);
		this.trgShareSpace = trgShareSpace;
		propertyChangeSupport.firePropertyChange("trgShareSpace", oldValue, trgShareSpace);
	}


	public void checkXoValidity()
		throws XoValidityException
	{
		// Only the two names are required; share spaces may stay unset.
		if (getSrcDocName() == null)
			throw new XoValidityException(this, "'srcDocName' property is not set");
		if (getTrgDocName() == null)
			throw new XoValidityException(this, "'trgDocName' property is not set");
	}

	public boolean isXoPropertyToWrite(String propertyName)
	{
		if (propertyName == null) return false;
		if (propertyName.equals("srcDocName")) return true;
		if (propertyName.equals("srcShareSpace")) {
			// Share spaces are written only when they hold text, since an empty value adds
			// nothing.
			if (srcShareSpace == null || srcShareSpace.equals("")) return false;
			return true;
		}
		if (propertyName.equals("trgDocName")) return true;
		if (propertyName.equals("trgShareSpace")) {
			if (trgShareSpace == null || trgShareSpace.equals("")) return false;
			return true;
		}
		if (propertyName.equals("location")) return true;
		if (propertyName.equals("historySize")) {
			// For example, historySize "0" or "" is omitted, while "5" is written.
			if (historySize == null || historySize.equals("") || historySize.equals(DefaultHistorySize)) return false;
			return true;
		}
		if (propertyName.equals("readOnly")) {
			if (readOnly == null || readOnly.equals("") || readOnly.equals(DefaultReadOnly)) return false;
			return true;
		}
		if (propertyName.equals("requestable")) {
			if (requestable == null || requestable.equals("") || requestable.equals(DefaultRequestable)) return false;
			return true;
		}
		if (propertyName.equals("force")) {
			if (force == null || force.equals("") || force.equals(DefaultForce)) return false;
			return true;
		}
		if (propertyName.equals("id")) {
			if (getId() == null) return false;
			return true;
		}
		return false;
	}

	public Object clone()
	{
		// Each of the nine properties is copied through its setter; because they share one try
		// block, a veto stops the remaining copies and leaves them at constructor defaults.
		AppCopyDocument de = (AppCopyDocument)clone(new AppCopyDocument());
		try {
			de.setSrcDocName(getSrcDocName());
			de.setSrcShareSpace(getSrcShareSpace());
			de.setTrgDocName(getTrgDocName());
			de.setTrgShareSpace(getTrgShareSpace());
			de.setReadOnly(getReadOnly());
			de.setHistorySize(getHistorySize());
			de.setRequestable(getRequestable());
			de.setId(getId());
			de.setForce(getForce());
		} catch (PropertyVetoException e) { }
		return de;
	}


	public void process(XapRuntimeEnvironment runtime)
		throws XapException
	{
		// Declared outside the try so the catch message can report whatever resolved before a
		// failure; unresolved values appear as null.
		String rsrcsspace=null, rsrcsname=null, rtrgsspace=null, rtrgsname=null;
		try {
			rsrcsname=runtime.resolveValue(srcDocName);
			rsrcsspace=runtime.resolveValue(srcShareSpace);
			rtrgsname=runtime.resolveValue(trgDocName);
			rtrgsspace=runtime.resolveValue(trgShareSpace);

			// -1 is used only when the resolved history text is null; non-numeric text such as
			// "ten" makes new Integer throw, which the catch below wraps.
			Integer hsize = new Integer(-1);
			String hs =  runtime.resolveValue(historySize);
			if (hs != null) hsize = new Integer(hs);
			Boolean mread = Boolean.FALSE;
			String ro = runtime.resolveValue(readOnly);
			// new Boolean(String) is true only for "true", ignoring case; any other text, for
			// example "yes", gives false.
			if (ro != null) mread = new Boolean(ro);
			Boolean requestableB = Boolean.TRUE;
			String rq = runtime.resolveValue(requestable);
			if (rq != null) requestableB = new Boolean(rq);
			boolean cover = false;
			String cov = runtime.resolveValue(force);
			if (cov != null) cover = new Boolean(cov).booleanValue();
			// History, read-only and requestable travel to bindDocument as hints, while force is
			// passed separately as the cover flag.
			HashMap hints = new HashMap();
			hints.put("HISTORY_SIZE", hsize);
			hints.put("READ_ONLY", mread);
			hints.put("REQUESTABLE", requestableB);
		
			runtime.debug(getId(), getXmlLocalName(), "starting processing, ssp="+rsrcsspace+", sname="+rsrcsname);
			XoDMInstance doc2clone = runtime.getDocument(rsrcsspace, rsrcsname);
			// A missing source throws here, and the local catch logs it and rethrows it unchanged.
			if (doc2clone == null)
				throw new XapException("<copy-document>", "document to copy not found : '"+rsrcsspace+"#"+rsrcsname+"'");

			// The source instance itself is not bound; what gets bound is the result of its
			// clone().
			XoDMInstance trgdoc = (XoDMInstance)doc2clone.clone();
			runtime.bindDocument(rtrgsspace, rtrgsname, trgdoc, hints, null, cover);

			runtime.debug(getId(), getXmlLocalName(), "processing done");
		} catch (Exception e) {
			// The stack trace goes to standard error in addition to the debug line.
			e.printStackTrace();
			runtime.debug(getId(), getXmlLocalName(), "Unable to bind document '"+rtrgsspace+"#"+rtrgsname+
			                                          "' from document '"+rsrcsspace+"#"+rsrcsname+"', exception received : "+e.toString());
			// XapExceptions pass through as they are; any other exception is wrapped with the
			// resolved source and target names.
			if (e instanceof XapException) throw (XapException)e;
			else throw new XapException("<copy-document>", "Unable to bind document '"+rtrgsspace+"#"+rtrgsname+
			                                               "' from document '"+rsrcsspace+"#"+rsrcsname+"', exception received : "+e.toString());
		}
	} 


	public String getForce() {
		return force;
	}

	/**
	 * Same veto-then-assign-then-notify order as the other setters.
	 */
	public void setForce(String force) throws PropertyVetoException {
		String oldValue = this.force;
		vetoableChangeSupport.fireVetoableChange("force", oldValue, force);
		this.force = force;
		propertyChangeSupport.firePropertyChange("force", oldValue, force);
	}
}
