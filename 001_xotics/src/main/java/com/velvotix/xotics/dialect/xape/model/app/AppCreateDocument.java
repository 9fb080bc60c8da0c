/*
 * Models the create-document element as a bean of string properties and, when processed, asks the
 * runtime environment to create a document from them. Each setter offers the change to vetoable
 * listeners before storing it, then notifies property listeners. isXoPropertyToWrite decides which
 * properties are serialised and drops those still at their constructor defaults; checkXoValidity
 * requires only docName. process resolves the properties through the environment, turns history
 * size, read-only, requestable and force into typed values, and hands everything to
 * createDocument. A failure that is not already an XapException is wrapped in one.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;
import java.util.HashMap;

/**
 * @xoics.class
 */
public class AppCreateDocument extends XoObjectSupport implements XapProcessable {
	
	/**
	 * Values are stored as set and resolved through environment.resolveValue only in process. All
	 * are strings, so the numeric and boolean ones are parsed there.
	 */
	private String shareSpace;
	private String docName;
	private String nsRef;
	private String rootElement;
	private String prefix;
	private String historySize;
	private String readOnly;
	private String requestable;
	private String id;
	private String force;

	/**
	 * These are the string defaults the constructor installs. isXoPropertyToWrite compares against
	 * them by exact string equality, so a property still at its default is not written out. A
	 * value such as "FALSE" is not equal to "false", so it is written.
	 */
	private static final String DefaultHistorySize="-1";
	private static final String DefaultReadOnly="false";
	private static final String DefaultRequestable="true";
	private static final String DefaultForce="false";
	
	public AppCreateDocument() {
		
		super();
		
		// The namespace and local name mark this object as the create-document element of the
		// application dialect.
		this.setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		this.setXmlLocalName("create-document");

		// Only these four properties get defaults. The other six stay null until set, so a fresh
		// instance fails checkXoValidity for lack of docName.
		this.readOnly = DefaultReadOnly;
		this.historySize = DefaultHistorySize;	
		this.requestable=DefaultRequestable;
		this.force=DefaultForce;
	
		return;

	}

	/**
	 * @return
	 * @xoics.getter propname="id"
	 */
	public String getId() {
		return this.id;
	}

	/**
	 * @param newValue
	 * @throws PropertyVetoException
	 * @xoics.setter propname="id"
	 */
	public void setId(String newValue) throws PropertyVetoException {
		String oldValue=this.id;
		// A listener vetoes by throwing PropertyVetoException, which leaves the field unchanged
		// because the assignment comes afterwards. Property listeners hear of the change only once
		// the value is stored, and every setter below follows the same order.
		this.vetoableChangeSupport.fireVetoableChange("id", oldValue, newValue);
		this.id = newValue;
		this.propertyChangeSupport.firePropertyChange("id", oldValue, newValue);
		return;
	}

	/**
	 * @return
	 * @xoics.getter propname="rootElement"
	 */
	public String getRootElement() {
		return this.rootElement;
	}

	/**
	 * @param newValue
	 * @throws PropertyVetoException
	 * @xoics.setter propname="rootElement"
	 */
	public void setRootElement(String newValue) throws PropertyVetoException {
		String oldValue=this.rootElement;
		this.vetoableChangeSupport.fireVetoableChange("rootElement", oldValue, newValue);
		this.rootElement = newValue;
		this.propertyChangeSupport.firePropertyChange("rootElement", oldValue, newValue);
		return;
	}

	/**
	 * @return
	 * @xoics.getter propname="prefix"
	 */
	public String getPrefix() {
		return this.prefix;
	}

	/**
	 * @param newValue
	 * @throws PropertyVetoException
	 * @xoics.setter propname="prefix"
	 */
	public void setPrefix(String newValue) throws PropertyVetoException {
		String oldValue=this.prefix;
		this.vetoableChangeSupport.fireVetoableChange("prefix", oldValue, newValue);
		this.prefix = newValue;
		this.propertyChangeSupport.firePropertyChange("prefix", oldValue, newValue);
		return;
	}

	/**
	 * @return
	 * @xoics.getter propname="historySize"
	 */
	public String getHistorySize() {
		return this.historySize;
	}

	/**
	 * @param newValue
	 * @throws PropertyVetoException
	 * @xoics.setter propname="historySize"
	 */
	public void setHistorySize(String newValue) throws PropertyVetoException {
		String oldValue=this.historySize;
		this.vetoableChangeSupport.fireVetoableChange("historySize", oldValue, newValue);
		this.historySize = newValue;
		this.propertyChangeSupport.firePropertyChange("historySize", oldValue, newValue);
		return;
	}

	/**
	 * @return
	 * @xoics.getter propname="readOnly"
	 */
	public String getReadOnly() {
		return this.readOnly;
	}

	/**
	 * @param newValue
	 * @throws PropertyVetoException
	 * @xoics.setter propname="readOnly"
	 */
	public void setReadOnly(String newValue) throws PropertyVetoException {
		String oldValue=this.readOnly;
		this.vetoableChangeSupport.fireVetoableChange("readOnly", oldValue, newValue);
		this.readOnly = newValue;
		this.propertyChangeSupport.firePropertyChange("readOnly", oldValue, newValue);
		return;
	}

	/**
	 * @return
	 * @xoics.getter propname="requestable"
	 */
	public String getRequestable() {
		return this.requestable;
	}

	/**
	 * @param newValue
	 * @throws PropertyVetoException
	 * @xoics.setter propname="requestable"
	 */
	public void setRequestable(String newValue) throws PropertyVetoException {
		String oldValue=this.requestable;
		this.vetoableChangeSupport.fireVetoableChange("requestable", oldValue, newValue);
		this.requestable = newValue;
		this.propertyChangeSupport.firePropertyChange("requestable", oldValue, newValue);
		return;
	}

	/**
	 * @return
	 * @xoics.getter propname="docName"
	 */
	public String getDocName() {
		return this.docName;
	}

	/**
	 * @param newValue
	 * @throws PropertyVetoException
	 * @xoics.setter propname="docName"
	 */
	public void setDocName(String newValue) throws PropertyVetoException {
		String oldValue=this.docName;
		this.vetoableChangeSupport.fireVetoableChange("docName", oldValue, newValue);
		this.docName = newValue;
		this.propertyChangeSupport.firePropertyChange("docName", oldValue, newValue);
		return;
	}

	/**
	 * @return
	 * @xoics.getter propname="shareSpace"
	 */
	public String getShareSpace() {
		return this.shareSpace;
	}

	/**
	 * @param newValue
	 * @throws PropertyVetoException
	 * @xoics.setter propname="shareSpace"
	 */
	public void setShareSpace(String newValue) throws PropertyVetoException {
		String oldValue=this.shareSpace;
		this.vetoableChangeSupport.fireVetoableChange("shareSpace", oldValue, newValue);
		this.shareSpace = newValue;
		this.propertyChangeSupport.firePropertyChange("shareSpace", oldValue, newValue);
		return;
	}

	/** {@inheritDoc}*/
	@Override
	public void checkXoValidity() throws XoValidityException {
		
		// docName is the only required property; a null shareSpace, nsRef or rootElement still
		// passes this check.
		if (this.getDocName()==null) {
			throw new XoValidityException(this,"'docName' property is not set");
		}
		
		return;
	}

	/** {@inheritDoc}*/
	@Override
	public boolean isXoPropertyToWrite(String strPropertyName) {
		
		if (strPropertyName==null) {
			return false;
		}
		
		// docName, nsRef and rootElement are always written, even when null. shareSpace is dropped
		// when null or empty, while prefix is dropped only when null, so an empty prefix is kept.
		if (strPropertyName.equals("docName")) {
			return true;
		}

		if (strPropertyName.equals("shareSpace")) {
			if (shareSpace==null || shareSpace.equals("")) {
				return false;
			}
			return true;
		}
		
		if (strPropertyName.equals("nsRef")) {
			return true;
		}

		if (strPropertyName.equals("rootElement")) {
			return true;
		}

		if (strPropertyName.equals("prefix")) {
			if (prefix==null) {
				return false;
			}
			return true;
		}

		if (strPropertyName.equals("historySize")) {
			// This is omitted when null, empty or equal to the default. A historySize of "10" is
			// written and "-1" is not, so reading the output back still yields -1 from the
			// constructor. readOnly, requestable and force below follow the same rule.
			if (historySize==null || historySize.equals("") || historySize.equals(AppCreateDocument.DefaultHistorySize)) {
				return false;
			}
			return true;
		}

		if (strPropertyName.equals("readOnly")) {
			if (readOnly==null || readOnly.equals("") || readOnly.equals(AppCreateDocument.DefaultReadOnly)) {
				return false;
			}
			return true;
		}

		if (strPropertyName.equals("requestable")) {
			if (requestable==null || requestable.equals("") || requestable.equals(AppCreateDocument.DefaultRequestable)) {
				return false;
			}
			return true;
		}

		if (strPropertyName.equals("force")) {
			if (force==null || force.equals("") || force.equals(AppCreateDocument.DefaultForce)) {
				return false;
			}
			return true;
		}

		if (strPropertyName.equals("id")) {
			// id is written only once it has been set.
			if (this.getId()==null) { 
				return false;
			}
			return true;
		}

		// Any other property name is not written.
		return false;
	}

	/** {@inheritDoc}*/
	@Override
	public Object clone() {

		// The inherited clone(...) fills a fresh instance, and the ten properties are then copied
		// through the setters, so the copy fires its own veto and change events. A
		// PropertyVetoException is caught and the clone is returned as built.
		AppCreateDocument clone = (AppCreateDocument) this.clone(new AppCreateDocument());
		
		try {
			clone.setDocName(this.getDocName());
			clone.setShareSpace(this.getShareSpace());
			clone.setPrefix(this.getPrefix());
			clone.setRootElement(this.getRootElement());
			clone.setNsRef(this.getNsRef());
			clone.setReadOnly(this.getReadOnly());
			clone.setHistorySize(this.getHistorySize());
			clone.setRequestable(this.getRequestable());
			clone.setId(this.getId());
			clone.setForce(this.getForce());
			
		} catch (PropertyVetoException pve) {
		}

		
		return clone;
	}
	
	/** {@inheritDoc}*/
	@Override
	public void process(XapRuntimeEnvironment environment) throws XapException {

		// These are declared outside the try so the catch block can name the document. If
		// resolving docName throws, both are still null and the message reads 'null#null'.
		String docName=null;
		String shareSpace=null;

		try {

			// The locals shadow the fields: this.docName is the raw stored value, and the bare
			// name holds its resolved form.
			docName=environment.resolveValue(this.docName);
			shareSpace=environment.resolveValue(this.shareSpace);

			String nsRef=environment.resolveValue(this.nsRef);
			String rootElement=environment.resolveValue(this.rootElement);
			String prefix=environment.resolveValue(this.prefix);

			environment.debug(this.getId(),this.getXmlLocalName(),new StringBuffer("starting processing sp=").append(shareSpace).append
					(", name=").append(docName).append(", nsref=").append(nsRef).append(", element=").append(rootElement).toString());

			// A null prefix is passed to createDocument as an empty string.
			if (prefix==null) {
				prefix="";
			}				
			
			// Each typed option starts at its default and is replaced only when the resolved
			// string is non-null. new Integer throws NumberFormatException for a value such as
			// "abc" or "", and the catch below wraps it in an XapException.
			Integer historySize=new Integer(-1);
			String strHistorySize=environment.resolveValue(this.historySize);
			if (strHistorySize!=null) {
				historySize=new Integer(strHistorySize);
			}
			Boolean readOnly=Boolean.FALSE;
			String strReadOnly=environment.resolveValue(this.readOnly);
			if (strReadOnly!=null) {
				// new Boolean yields true only for "true" in any letter case; any other string
				// gives false.
				readOnly=new Boolean(strReadOnly);
			}
			Boolean requestable=Boolean.TRUE;
			String strRequestable=environment.resolveValue(this.requestable);
			if (strRequestable!=null) {
				// The default here is TRUE, yet a resolved value such as "yes" or "1" turns
				// requestable off.
				requestable=new Boolean(strRequestable);
			}
			boolean force=false;
			String strForce=environment.resolveValue(this.force);
			if (strForce!=null) {
				// The Boolean is auto-unboxed into the primitive force.
				force = new Boolean(strForce);
			}
			// History size, read-only and requestable travel in the parameter map under these
			// keys. force is passed as its own argument, and the seventh argument is null.
			HashMap<String,Object> parameters = new HashMap<String,Object>();
			parameters.put("HISTORY_SIZE", historySize);
			parameters.put("READ_ONLY", readOnly);
			parameters.put("REQUESTABLE", requestable);
			
			environment.createDocument(shareSpace, docName, nsRef, prefix,rootElement,parameters,null,force);

			environment.debug(this.getId(),this.getXmlLocalName(),"processing done");		
			
		
		} catch (Exception e)  {

			environment.debug(this.getId(),this.getXmlLocalName(),new StringBuffer("Unable to create document '").append(shareSpace)
					.append("#").append(docName).append("', exception received : ").append(e.toString()).toString());
			// An XapException from any step is rethrown unchanged. Any other exception, the number
			// format error included, is wrapped with the shareSpace#docName pair in the message.
			if (e instanceof XapException) {
				throw ((XapException)e);
			}
			throw new XapException("<create-document>",new StringBuffer("Unable to create document '")
				.append(shareSpace).append("#").append(docName).append("', exception received : ").append(e.toString()).toString());

		}

		return;
	}

	/**
	 * @return
	 * @xoics.getter propname="nsRef"
	 */
	public String getNsRef() {
		return this.nsRef;
	}

	/**
	 * @param newValue
	 * @throws PropertyVetoException
	 * @xoics.setter propname="nsRef"
	 */
	public void setNsRef(String newValue) throws PropertyVetoException {
		String oldValue=this.nsRef;
		this.vetoableChangeSupport.fireVetoableChange("nsRef", oldValue, newValue);
		this.nsRef = newValue;
		this.propertyChangeSupport.firePropertyChange("nsRef", oldValue, newValue);
		return;
	}

	/**
	 * @return
	 * @xoics.getter propname="force"
	 */
	public String getForce() {
		return this.force;
	}

	/**
	 * @param newValue
	 * @throws PropertyVetoException
	 * @xoics.setter propname="force"
	 */
	public void setForce(String newValue) throws PropertyVetoException {
		String oldValue=this.force;
		this.vetoableChangeSupport.fireVetoableChange("force", oldValue, newValue);
		this.force = newValue;
		this.propertyChangeSupport.firePropertyChange("force", oldValue, newValue);
		return;
	}
	
}
