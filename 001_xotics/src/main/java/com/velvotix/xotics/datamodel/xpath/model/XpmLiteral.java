/*
 * Holds the text of an XPML literal element and evaluates it to an XsdString. XpmFunction.evaluate
 * passes literals as arguments to its function, so each literal reaches that function as a string,
 * and the function converts it to any other type, as year-from-date does through
 * XpfcDate.newInstance.
 */
package com.velvotix.xotics.datamodel.xpath.model;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoTextContainerSupport;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.XpEvaluable;

import java.beans.PropertyVetoException;

/**
 * This class encapsulates an XPath literal.
 * 
 * @see XpmFunction
 * @see XpmXPath
 */
public final class XpmLiteral extends XoTextContainerSupport implements XpEvaluable {
	
	/** The literal value. */
	private String textContent = "";

	/**
	 * The default constructor.
	 */
	public XpmLiteral() {
		setXmlLocalName(XpmConstants.XPML_LITERAL_TAG);
		setXmlNameSpace(XpmConstants.NS_REF);
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoObject#clone()
	 */
	public Object clone() {
		XpmLiteral clone = (XpmLiteral)clone(new XpmLiteral());
		try {
			// The copy goes through the vetoable setter; a veto is swallowed, leaving the clone
			// with its default empty text.
			clone.setXoTextContent(this.getXoTextContent());
		} catch (PropertyVetoException e) {}
		return clone;
	}

	/**
	 * @see com.velvotix.xotics.datamodel.xpath.XpEvaluable#evaluate(com.velvotix.xotics.datamodel.xpath.XpContext)
	 */
	public XoDataType evaluate(XpContext context) throws XoException {
		try {
			// The text is wrapped exactly as stored, with no trimming, so surrounding whitespace
			// in the element reaches the function.
			return new XsdString(textContent);
		}
		catch (Throwable e) {
			throw new XoException((short) 17, "Unable to instanciate literal value '"+textContent+"' : "+e.toString());
		}
	}
	
	//////////////////////////////// Properties ///////////////////////////

	public String getXoTextContent() { return textContent; }
	public void setXoTextContent(String xoTextContent) throws PropertyVetoException {
		String oldValue = this.textContent;
		// The veto fires before the assignment, so a PropertyVetoException leaves the old text in
		// place.
		vetoableChangeSupport.fireVetoableChange("xoTextContent", oldValue, xoTextContent);
		this.textContent = xoTextContent;
		// The change event reports trimmed text, and "" for null, while the field keeps the raw
		// value; setting " a " stores " a " but announces "a".
		propertyChangeSupport.firePropertyChange("xoTextContent", oldValue, (xoTextContent == null)? "": xoTextContent.trim());
	}
}
