/*
 * Assigns a value to every data-model property that an XPath expression selects when the element
 * is processed. The element's trimmed text is resolved through the runtime and set as text on each
 * property found; with nullify set, each is set to null instead. Selected nodes that are not
 * properties are skipped. Errors are logged through the runtime's debug call and rethrown as
 * XapException naming the last property reached.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoTextContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/**
 * This class represents an XAPE set-property element.
 */
public class AppSetProperty extends XoTextContainerSupport implements XapProcessable {
	
	/**
	 * The text content holds the value to assign, select the XPath expression, and nullify
	 * switches to clearing the value; both the text and id may be null.
	 */
	private String xoTextContent;
	private String select;
	private String id;
	private boolean nullify;

	public AppSetProperty() {
		super();
		setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		setXmlLocalName("set-property");
	}

	/**
	 * Only select is required; no inherited checks are run here.
	 */
	public void checkXoValidity() throws XoValidityException {
		if (getSelect()==null)
			throw new XoValidityException(this,"'select' property is not set");
	}

	/**
	 * Unlike the other elements, unknown names give false rather than going to a superclass; the
	 * text and id are written only when non-null, and nullify only when true.
	 */
	public boolean isXoPropertyToWrite(String pn) {
		if (pn==null)
			return false;
		if (pn.equals("select")) //$NON-NLS-1$
			return true;
		else if (pn.equals("xoTextContent")) //$NON-NLS-1$
			return (xoTextContent!=null);
		else if (pn.equals("nullify")) //$NON-NLS-1$
			return (nullify);
		else if (pn.equals("id")) //$NON-NLS-1$
			return (getId()!=null);
		else
			return false;
	}

	public Object clone() {
		AppSetProperty clone = (AppSetProperty)clone(new AppSetProperty());
		try {
			clone.setSelect(getSelect());
			clone.setXoTextContent(getXoTextContent());
			clone.setId(getId());
			clone.setNullify(isNullify());
		}
		catch(PropertyVetoException e) {}
		return clone;
	}
	

	/**
	 * Get the select
	 * @return the select
	 */
	public String getSelect() {
		return select;
	}

	/**
	 * Set the select
	 * @param select the select to set
	 */
	public void setSelect(String select) throws PropertyVetoException {
		String oldSelect = this.select;
		vetoableChangeSupport.fireVetoableChange("select", oldSelect, select);
		this.select = select;
		propertyChangeSupport.firePropertyChange("select", oldSelect, select);
	}

	/**
	 * Process element
	 */
	public void process(XapRuntimeEnvironment runtime) throws XapException {
		// Holds the Java name of the last property handled, so the error message can name where
		// the failure happened; it stays null if the failure comes before any property is reached.
		String prop = null;
		try {
			runtime.debug(getId(), getXmlLocalName(), "starting processing, select="+select);
			// look for properties
			XoNode[] result = runtime.xpathRequestNodes(select);
			// Every selected node is visited, so one select can update several properties; an
			// empty result changes nothing.
			for (int i=0 ; i<result.length ; i++) {
				if (result[i] instanceof XoProperty) {
					XoProperty thisProp = (XoProperty)result[i];
					prop = thisProp.getJavaName();				
					// With nullify the text content is ignored completely, even when it is set.
					if (nullify) {
						thisProp.setValue(null);
					}
					else {
						thisProp.setValueAsText(runtime.resolveValue(xoTextContent));
					}
				}
			}
		}
		catch(Exception e) {
			runtime.debug(getId(), getXmlLocalName(), "exception received on property '"+prop+"' : "+e.toString());
			throw new XapException("<set-property>","exception received on property '"+prop+"' : "+e.toString());
		}
	}

	/**
	 * @return the nullify
	 */
	public boolean isNullify() {
		return nullify;
	}

	/**
	 * @param nullify the nullify to set
	 */
	public void setNullify(boolean nullify) throws PropertyVetoException {
		boolean oldNullify = this.nullify;
		vetoableChangeSupport.fireVetoableChange("nullify", oldNullify, nullify);
		this.nullify = nullify;
		propertyChangeSupport.firePropertyChange("nullify", oldNullify, nullify);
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
		// The value is trimmed before the veto event, so listeners and the stored field both see
		// the trimmed text, while null stays null.
		if (textContent!=null) 
			textContent = textContent.trim();
		vetoableChangeSupport.fireVetoableChange("xoTextContent", oldXoTextContent, textContent);
		this.xoTextContent = textContent;
		propertyChangeSupport.firePropertyChange("xoTextContent", oldXoTextContent, textContent);
	}
	

}
