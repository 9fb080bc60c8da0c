/*
 * Describes an unbind-document step that detaches a named document from a share space through the
 * runtime environment. Its document name, share space, release flag and id are bean properties
 * whose setters let vetoable listeners reject a change before it is stored and then notify change
 * listeners. isXoPropertyToWrite decides which of them are written out, leaving out empty or
 * default values. During processing every property is first resolved by the environment, so stored
 * values may be expressions rather than literal names.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

public class AppUnbindDocument extends XoObjectSupport implements XapProcessable{

	/**
	 * Release value treated as the default and therefore not written out.
	 */
	private final static String DefaultRelease = "false";
	private String docName;
	private String shareSpace; 
	private String release;
	private String id;
	
	public AppUnbindDocument(){
		super();
		setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		setXmlLocalName("unbind-document");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) throws PropertyVetoException {
		String old=this.id;
		// Fired before assignment, so a veto leaves the old value in place.
		vetoableChangeSupport.fireVetoableChange("id",old,id);
		this.id = id;
		propertyChangeSupport.firePropertyChange("id",old,id);
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) throws PropertyVetoException {
		String old=this.release;
		vetoableChangeSupport.fireVetoableChange("release",old,release);
		this.release = release;
		propertyChangeSupport.firePropertyChange("release",old,release);
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) throws PropertyVetoException {
		String old=this.docName;
		vetoableChangeSupport.fireVetoableChange("docName",old,docName);
		this.docName = docName;
		propertyChangeSupport.firePropertyChange("docName",old,docName);
	}

	public String getShareSpace() {
		return shareSpace;
	}

	public void setShareSpace(String shareSpace) throws PropertyVetoException {
		String old=this.shareSpace;
		vetoableChangeSupport.fireVetoableChange("shareSpace",old,shareSpace);
		this.shareSpace = shareSpace;
		propertyChangeSupport.firePropertyChange("shareSpace",old,shareSpace);
	}
	
	/**
	 * Only the document name is mandatory; a null share space is passed on as is.
	 */
	public void checkXoValidity() throws XoValidityException{
		if( getDocName()==null){
			throw new XoValidityException( this, "'docName' property is not set");
		}
	}
	
	public boolean isXoPropertyToWrite(String propertyName) {
		if( propertyName==null){
			return false;
		}
		if(propertyName.equals("docName"))
		{
			return true;
		}
		else if(propertyName.equals("shareSpace"))
		{
			// Empty and null share spaces are both left out.
			if( this.shareSpace!=null && !this.shareSpace.equals("")){
				return true;
			}
			else{
				return false;
			}
		}
		else if(propertyName.equals("release"))
		{
			// Written only when it differs from the default, e.g. "true" is written but "false"
			// and "" are not.
			if( this.release!=null && !this.release.equals("") && !this.release.equals(DefaultRelease)){
				return true;
			}
			else{
				return false;
			}
		}
		else if(propertyName.equals("id"))
		{
			// Unlike the other optional properties, an empty id is still written; only null is
			// left out.
			if( getId()!=null){
				return true;
			}
			else{
				return false;
			}
		}
		else{
			return false;
		}
	}
	
	public Object clone(){
		AppUnbindDocument u = (AppUnbindDocument) clone( new AppUnbindDocument());
		
		// Vetoes are ignored here, so a vetoed property simply keeps the fresh instance's default
		// in the copy.
		try {
			u.setDocName(getDocName());
			u.setShareSpace(getShareSpace());
			u.setRelease(getRelease());
			u.setId(getId());
		} catch (PropertyVetoException e){
		}
		return u;
	}
	
	public void process( XapRuntimeEnvironment environment) throws XapException{
		String spaceName = null;
		String docName = null;
		
		try {
			docName = environment.resolveValue(this.docName);
			spaceName = environment.resolveValue(this.shareSpace);
			environment.debug( getId(), getXmlLocalName(), "starting processing, sp="+spaceName+", name="+docName);
			boolean release=false;
			String v = environment.resolveValue(this.release);
			if(v!=null){
				// Boolean parsing is true only for "true" in any letter case, so "yes" or "1" mean
				// no release; an unresolved null also means no release.
				release = new Boolean(v).booleanValue();
			}
			environment.unbindDocument(spaceName, docName,release);
			environment.debug( getId(), getXmlLocalName(), "processing done");
		} catch (Exception e){
			environment.debug( getId(), getXmlLocalName(), "Unable to unbind document '"+spaceName+"#"+docName+"', exception received : "+e.toString());
			
			// Environment errors pass through unchanged, while other exceptions are wrapped with
			// the share space and document name for the message.
			if( e instanceof XapException){
				throw ((XapException)e);
			}
			throw new XapException("<unbind-document>","Unable to unbind document '"+spaceName+"#"+docName+"', exception received : "+e.toString());
		}
	}
}
