/*
 * Binds an XPath variable in the runtime when the element is processed. The variable name and the
 * trimmed text content are both resolved through the runtime, the resolved text is evaluated as an
 * XPath expression, and its result is stored as the variable's value. The binding logic is a
 * static method that the instance process method calls with its own fields.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoTextContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/**
 * This class represents an XAPE setVariable element.
 */
public class AppSetVariable extends XoTextContainerSupport implements XapProcessable {
	
	private String xoTextContent;
	private String name;
	private String id;

	public AppSetVariable() {
		super();
		setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		setXmlLocalName("set-variable");
	}

	/**
	 * Only name is required, and no inherited checks are run.
	 */
	public void checkXoValidity() throws XoValidityException {
		if (getName()==null)
			throw new XoValidityException(this,"'name' property is not set");
	}

	/**
	 * Unknown names give false; the text and id are written only when non-null.
	 */
	public boolean isXoPropertyToWrite(String pn) {
		if (pn==null)
			return false;
		if (pn.equals("name")) //$NON-NLS-1$
			return true;
		else if (pn.equals("xoTextContent")) //$NON-NLS-1$
			return (xoTextContent!=null);
		else if (pn.equals("id")) //$NON-NLS-1$
			return (getId()!=null);
		else
			return false;
	}

	public Object clone() {
		AppSetVariable clone = (AppSetVariable)clone(new AppSetVariable());
		try {
			clone.setName(getName());
			clone.setXoTextContent(getXoTextContent());
			clone.setId(getId());
		}
		catch(PropertyVetoException e) {}
		return clone;
	}
	
	/**
	 * Process content
	 */
	public void process(XapRuntimeEnvironment runtime) throws XapException {
		runtime.debug(getId(),getXmlLocalName(),"starting processing");
		// The element's own fields go straight into the static helper, which reports failures
		// itself.
		AppSetVariable.setVariable(runtime, name, xoTextContent);
		runtime.debug(getId(),getXmlLocalName(),"processing done");
	}

	/**
	 * Set a variable
	 * @param runtime
	 * @param name
	 * @param valueString
	 * @throws XapException
	 */
	public static void setVariable(XapRuntimeEnvironment runtime, String name, String valueString) throws XapException {
		// It stays null in the error message if resolving the name itself throws.
		String nameResolved = null;
		try {
			nameResolved = runtime.resolveValue(name);
			// The resolved text is treated as an XPath expression, not a literal: text 'abc' (in
			// quotes) binds the string abc, while a bare path binds whatever that path selects.
			runtime.addXPathVariable(nameResolved, runtime.xpathRequest(runtime.resolveValue(valueString)));					
		}
		catch(Exception e) {
			throw new XapException("<set-variable>","exception received on variable '"+nameResolved+"' : "+e.toString());
		}
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) throws PropertyVetoException {
		String oldId = this.id;
		vetoableChangeSupport.fireVetoableChange("id", oldId, id);
		this.id = id;
		propertyChangeSupport.firePropertyChange("id", oldId, id);
	}

	/**
	 * Get the xoTextContent
	 * @return the xoTextContent
	 */
	public String getXoTextContent() {
		return xoTextContent;
	}

	/**
	 * Set the xoTextContent
	 * @param textContent the xoTextContent to set
	 */
	public void setXoTextContent(String textContent) throws PropertyVetoException {
		String oldXoTextContent = this.xoTextContent;
		// Trimming comes before the veto event, so surrounding whitespace in the element text
		// never reaches the XPath evaluation.
		if (textContent!=null) 
			textContent = textContent.trim();
		vetoableChangeSupport.fireVetoableChange("xoTextContent", oldXoTextContent, textContent);
		this.xoTextContent = textContent;
		propertyChangeSupport.firePropertyChange("xoTextContent", oldXoTextContent, textContent);
	}
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name The name to set.
	 */
	public void setName(String name) throws PropertyVetoException {
		String oldName = this.name;
		vetoableChangeSupport.fireVetoableChange("name", oldName, name);
		this.name = name;
		propertyChangeSupport.firePropertyChange("name", oldName, name);
	}

}
