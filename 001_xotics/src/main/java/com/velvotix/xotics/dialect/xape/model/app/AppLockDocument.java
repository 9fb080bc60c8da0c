package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/**
    This class contains code for XAPE application entity <b>lock-document</b>.
**/
public class AppLockDocument extends AppProcessContainer {

	//BEGIN DECLARATION
	/** XO property. **/
	private String shareSpace;
	/** XO property. **/
	private String docName;
	/**
		Constructor for class AppLockDocument
	**/
	public AppLockDocument() {
		super();
		this.setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		this.setXmlLocalName("lock-document");
	}// end constructor

	/**
		Getter for XO property.
	**/
	public java.lang.String getDocName() {
		return this.docName;
	}

	/**
		Setter for XO property.
	**/
	public void setDocName(java.lang.String dn) throws PropertyVetoException {
		String oldDocName=this.docName;
		// The veto fires before the field changes, so a vetoing listener leaves the old value in
		// place. The change event fires only after assignment.
		this.vetoableChangeSupport.fireVetoableChange("docName", oldDocName, dn);
		this.docName=dn;
		this.propertyChangeSupport.firePropertyChange("docName", oldDocName, dn);
	}

	/**
		Getter for XO property.
	**/
	public java.lang.String getShareSpace() {
		return this.shareSpace;
	}

	/**
		Setter for XO property.
	**/
	public void setShareSpace(java.lang.String ss) throws PropertyVetoException {
		String oldShareSpace=this.shareSpace;
		this.vetoableChangeSupport.fireVetoableChange("shareSpace", oldShareSpace, ss);
		this.shareSpace=ss;
		this.propertyChangeSupport.firePropertyChange("shareSpace", oldShareSpace, ss);
	}
	//END DECLARATION

	/**
		Check validity of XO object in runtime environment.
	*/
	public void checkXoValidity() throws XoValidityException {
		// Only docName is required. shareSpace may stay null.
		if ((this.getDocName()==null)) {
			throw new XoValidityException(this, "'docName' property is not set");
		}//end if
	}

	/**
		Returns true when XO property has to be written.
	*/
	public boolean isXoPropertyToWrite(String xoPropertyName) {
		boolean toBeWritten=false;
		if (xoPropertyName==null) {
			toBeWritten=false;
		}	else	if (xoPropertyName.equals("docName")) {
			toBeWritten=true;
		}else	if (xoPropertyName.equals("shareSpace")) {
			// An empty share space is omitted from output just like an unset one.
			toBeWritten=(!(((this.shareSpace==null)) || ((this.shareSpace.equals("")))));
		}else {
			toBeWritten=false;
		}//end if
		return toBeWritten;
	}

	/**
		Copy method.
	*/
	public Object clone() {
		// Properties are copied through the setters, so change listeners on the clone see each
		// value arrive.
		AppLockDocument clone= (AppLockDocument) this.clone(new AppLockDocument());
		try {
			clone.setDocName(this.getDocName());
			clone.setShareSpace(this.getShareSpace());
		} catch (PropertyVetoException pve) {
			;
		}//end catch
		return clone;
	}

	/**
		<b>Starts</b> the processing of coded application instructions.
	*/
	public void process(XapRuntimeEnvironment runtimeEnvironment) throws XapException {
		XoDMInstance doc=null;
		try {
			// Both names pass through resolveValue, so they may hold runtime-resolved values
			// rather than literals.
			String myDocName=runtimeEnvironment.resolveValue(this.docName);
				 doc=runtimeEnvironment.getDocument(runtimeEnvironment.resolveValue(this.shareSpace),myDocName);
			// The lock is taken before any child runs, so every child executes while the document
			// is held.
			doc.getLock();
			XoObject objects[]=this.getXoChildren();
			for (int i=0; i<objects.length; i++) {
				((XapProcessable) objects[i]).process(runtimeEnvironment);
			}//end for
		} catch (Exception e) {
			// Any failure, including one thrown by a child, is reported as a XapException tagged
			// "<lock>". The original exception survives only as text.
			throw new XapException("<lock>","exception received : " + e.toString());
		} finally {
			// doc stays null when the lookup threw, so unlock is attempted only for a document
			// actually obtained. Unlock errors are dropped so they do not replace the exception
			// already in flight.
			if (doc!=null) {
				try { doc.unlock(); } catch (XoException xe) { ; }
			}//end if
		}//end finally
	}
}//end class AppLockDocument
