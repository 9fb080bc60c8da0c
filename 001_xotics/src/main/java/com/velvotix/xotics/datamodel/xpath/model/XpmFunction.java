package com.velvotix.xotics.datamodel.xpath.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.registry.ContentModel;
import com.velvotix.xotics.datamodel.registry.NameRegistry;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.XpEvaluable;
import com.velvotix.xotics.datamodel.xpath.XpFunction;

import java.beans.PropertyVetoException;

/**
 * This class allows to represent and process XPath function expressed by XPML objects.
 * A function may be nested and have as children literal values and other functions.
 * Example of XPML representation of the function calling fn:df():
 * 
 * <xpath>
 *   <function name="fn:df">
 *     <function name="fn:trim">
 *       <literal>The\sfour tabs should be kept</literal>
 *     </function>
 *     <literal>\s+</literal>
 *     <literal> </literal>
 *   </function>
 * </xpath>
 * 
 * @see XpmXPath
 */
public final class XpmFunction extends XoContainerSupport implements XpEvaluable {
	/** The content model of a function, which may contain several functions and/or literals. */
	private final static ContentModel contentModel = new ContentModel((byte) 4);
	static {
		// A nested group allowing 0 to Integer.MAX_VALUE entries, each exactly one function or one
		// literal. A call may therefore have no arguments.
		ContentModel children = new ContentModel((byte) 0, 0, Integer.MAX_VALUE);
		contentModel.addSubContentModel(children);
		children.addSubContentModel(new ContentModel(XpmConstants.NS_REF, "function", null, 1, 1));
		children.addSubContentModel(new ContentModel(XpmConstants.NS_REF, "literal", null, 1, 1));
	}
	
	/** The qualified name to the function (xmlns/name or name). E.g.: fn:df. */
	private String name;
	/** The line in the initial XPath string of the beginning of this function call. */
	private int line = 0;
	/** The column in the initial XPath string of the beginning of this function call. */
	private int column = 0;
	/** The reference to the function instance needed for the function evaluation. */
	private XpFunction function;

	/**
	 * The default constructor.
	 */
	public XpmFunction() {
		setXmlLocalName(XpmConstants.XPML_FUNCTION_TAG);
		setXmlNameSpace(XpmConstants.NS_REF);
	}
    
	/**
	 * @see com.velvotix.xotics.datamodel.XoObject#clone()
	 */
	public Object clone() {
		// The name, line and column are copied. The resolved function is never shared with the
		// clone.
		XpmFunction clone = (XpmFunction)clone(new XpmFunction());
		try {
			clone.setName(this.name);
			clone.setLine(getLine());
			clone.setColumn(getColumn());
		} catch (PropertyVetoException e) {}
		if (function != null)
			try {
				// The clone gets a fresh instance of the same class. If instantiation fails,
				// clone.function stays null.
				clone.function = (XpFunction)function.getClass().newInstance();
			} catch (Exception e) {}
		return clone;
	}

	/**
	 * @see com.velvotix.xotics.datamodel.xpath.XpEvaluable#evaluate(com.velvotix.xotics.datamodel.xpath.XpContext)
	 */
	public XoDataType evaluate(XpContext context) throws XoException {
		// Children become arguments in document order.
		XoObject[] childrenObjects = getXoChildren();
		XpEvaluable[] xpChildren = new XpEvaluable[childrenObjects.length];
		// This copy needs every child to be an XpEvaluable. isXoObjectWelcome admits only
		// XpmFunction and XpmLiteral, and both implement it.
		System.arraycopy(childrenObjects, 0, xpChildren, 0, childrenObjects.length);
		// function is null until loadFunction has run, which happens when the root is initialized
		// with a NameRegistry. Calling this earlier throws NullPointerException.
		return function.evaluate(context, xpChildren);
	}
	
	/**
	 * Only functions and literals are accepted as children.
	 */
	public boolean isXoObjectWelcome(XoObject xoObject, int index) {
		if ((xoObject instanceof XpmFunction) || (xoObject instanceof XpmLiteral)) return true;
		return false;
	}
	
	/**
	 * @see com.velvotix.xotics.datamodel.XoObject#isXoPropertyToWrite(java.lang.String)
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		// A line or column of 0 is the default, so it is omitted on write and reads back as 0.
		if (propertyName.equals("line")) {
			if (line != 0) return true;
			return false;
		}
		if (propertyName.equals("column")) {
			if (column != 0) return true;
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the content model of a function.
	 */
	public XoContentModel getXoContentModel() { return contentModel; }
	
	/**
	 * @see com.velvotix.xotics.datamodel.XoObject#checkXoValidity()
	 */
	public void checkXoValidity() throws XoValidityException {
		// The name is required because loadFunction looks the function up by it.
		if ((name == null) || (name.equals("")))
		    throw new XoValidityException(this, "'name' is not set");
	}
    
	/**
	 * Looks up the function class registered under the name of this function and instantiates it.
	 */
	protected void loadFunction(NameRegistry nameRegistry) throws XoException {
	    try {
	        // The lookup uses the qualified name as stored, e.g. fn:df.
	        Class clazz = nameRegistry.findFunctionByQName(name);
            if (clazz == null)
                throw new XoException((short) 16, "XPath function '"+name+"' not registered");
	        // Each load creates a new instance, which carries this call's line and column.
	        function = (XpFunction)clazz.newInstance();
	        function.setTokenPosition(line, column);
	    } catch (Throwable e) {
	        // Our own XoException, such as "not registered", is rethrown unchanged. Anything else,
	        // including a failed cast or instantiation, is wrapped with code 16.
	        if (e instanceof XoException) throw (XoException)e;
	        throw new XoException((short) 16, "Unable to load function '"+name+"' : "+e.toString());
	    }
	}
	
	/////////////////////////////////////// Properties ////////////////////////////////////////////////

	public String getName() { return name; }
	/**
	 * The vetoable event fires before assignment, so a veto leaves the old value in place. The
	 * change event fires only after the field is set.
	 */
	public void setName(String name) throws PropertyVetoException {
		String oldValue = this.name;
		vetoableChangeSupport.fireVetoableChange("name", oldValue, name);
		this.name = name;
		propertyChangeSupport.firePropertyChange("name", oldValue, name);
	}
	
	public int getLine() { return line; }
	/**
	 * The vetoable event fires before assignment, so a veto keeps the old line.
	 */
	public void setLine(int line) throws PropertyVetoException {
		int oldValue = this.line;
		vetoableChangeSupport.fireVetoableChange("line", new Integer(oldValue), new Integer(line));
		this.line = line;
		propertyChangeSupport.firePropertyChange("line", new Integer(oldValue), new Integer(line));
	}
	
	public int getColumn() { return column; }
	/**
	 * The vetoable event fires before assignment, so a veto keeps the old column.
	 */
	public void setColumn(int column) throws PropertyVetoException {
		int oldValue = this.column;
		vetoableChangeSupport.fireVetoableChange("column", new Integer(oldValue), new Integer(column));
		this.column = column;
		propertyChangeSupport.firePropertyChange("column", new Integer(oldValue), new Integer(column));
	}
}
