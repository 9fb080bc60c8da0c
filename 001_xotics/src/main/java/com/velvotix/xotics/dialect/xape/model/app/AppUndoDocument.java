/*
 * Describes an undo-document step that reverts the last change of a named document in a share
 * space. Its document name, share space and id are vetoable bean properties, and
 * isXoPropertyToWrite writes only the name plus any non-empty share space and non-null id.
 * Processing resolves the names through the runtime environment, looks the document up, takes its
 * lock, undoes and releases the lock in a finally block.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

public class AppUndoDocument extends XoObjectSupport implements XapProcessable{

	private String docName;
	private String shareSpace; 
	private String id;
	
	public AppUndoDocument(){
		super();
		setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		setXmlLocalName("undo-document");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) throws PropertyVetoException {
		String old=this.id;
		vetoableChangeSupport.fireVetoableChange("id",old,id);
		this.id = id;
		propertyChangeSupport.firePropertyChange("id",old,id);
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

	public String getDocName() {
		return docName;
	}


	public void setDocName(String docName) throws PropertyVetoException {
		String old=this.docName;
		vetoableChangeSupport.fireVetoableChange("docName",old,docName);
		this.docName = docName;
		propertyChangeSupport.firePropertyChange("docName",old,docName);
	}
	
	/**
	 * Only the document name is required; the share space may stay null.
	 */
	public void checkXoValidity() throws XoValidityException{
		if( getDocName()==null){
			throw new XoValidityException( this, "'docName' property is not set");
		}
	}
	
	public boolean isXoPropertyToWrite(String propertyName) {
		if(propertyName==null){
			return false;
		}
		if(propertyName.equals("shareSpace"))
		{
			if( this.shareSpace!=null && !this.shareSpace.equals("")){
				return true;
			}
			else{
				return false;
			}
		}
		else if(propertyName.equals("docName"))
		{
			return true;
		}
		else if(propertyName.equals("id"))
		{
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
	
	/**
	 * Property vetoes during copying are ignored, leaving that property at its constructor value.
	 */
	public Object clone(){
		AppUndoDocument u = (AppUndoDocument) clone( new AppUndoDocument());
		
		try {
			u.setDocName(getDocName());
			u.setShareSpace(getShareSpace());
			u.setId(getId());
		} catch (PropertyVetoException e){
		}
		return u;
	}
	
	public void process( XapRuntimeEnvironment environment) throws XapException{
		XoDMInstance docInstance=null;
		String spaceName = null;
		String docName = null;
		
		try	{
			docName = environment.resolveValue(this.docName);
			spaceName = environment.resolveValue(this.shareSpace);
			environment.debug( getId(), getXmlLocalName(), "starting processing, sp="+spaceName+", name="+docName);
			
			docInstance = environment.getDocument( spaceName, docName);
			// A missing document is reported as an XapException, which the catch below logs and
			// rethrows unchanged.
			if( docInstance==null){
				environment.debug( getId(), getXmlLocalName(), "target document '"+spaceName+"#"+docName+"' is not found");
				throw new XapException("<undo-document>","target document '"+spaceName+"#"+docName+"' is not found");
			}
			// The lock is taken before undo so the document is not changed by another step during
			// the undo.
			docInstance.getLock();
			docInstance.undo();
		}
		catch( Exception e)
		{
			environment.debug( getId(), getXmlLocalName(), "exception received : "+e.toString());
			
			if( e instanceof XapException){
				throw ((XapException)e);
			}
			throw new XapException("<undo-document>","exception received : "+e.toString());
		}
		finally{
			// Unlock runs whether undo succeeded or failed, and its own failure is discarded so it
			// cannot replace the original exception.
			try{
				if( docInstance!=null){
					docInstance.unlock();
				}
			}
			catch(Exception e2){
			}
		}
	}
}
