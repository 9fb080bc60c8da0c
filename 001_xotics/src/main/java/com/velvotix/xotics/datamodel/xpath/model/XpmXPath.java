package com.velvotix.xotics.datamodel.xpath.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.registry.ContentModel;
import com.velvotix.xotics.datamodel.registry.NameRegistry;
import com.velvotix.xotics.datamodel.xpath.XpContext;
import com.velvotix.xotics.datamodel.xpath.XpEvaluable;

import java.beans.PropertyVetoException;

/**
 * This class allows to represent and process XPath expressions built as Xotics objects.
 * It is a root object searched by the XPath processor.
 * The XPath expression is therefore composed of XPath functions as children or (in most
 * of the cases) and literal object. The XPath expression value is retrieved by calling
 * the evaluate() method.
 * Example: The expression fn:concat("Hello ", xs:string('how')) is expressed by the
 * following XML snippet (the xpml prefix being bound to XpmConstants.NS_REF):
 * 
 * <xpml:xpath-list>
 *   <xpml:xpath request-id="...">
 *     <xpml:function name="fn:concat">
 *       <xpml:literal>Hello </xpml:literal>
 *       <xpml:function name="xs:string">
 *         <xpml:literal>how</xpml:literal>
 *       </xpml:function>
 *     </xpml:function>
 *   </xpml:xpath>
 * </xpml:xpath-list>
 * 
 * @see com.velvotix.xotics.datamodel.xpath.XpFunction
 */
public final class XpmXPath extends XoContainerSupport implements XpEvaluable, XoRoot {
	
	/** The content model of an xpath object, which may contain only one function or literal value. */
	private final static ContentModel contentModel = new ContentModel((byte) 4);
	static {
		// The group allows 0 or 1 entries, so an xpath holds at most one function or literal.
		ContentModel children = new ContentModel((byte) 0, 0, 1);
		contentModel.addSubContentModel(children);
		children.addSubContentModel(new ContentModel(XpmConstants.NS_REF, "function", null, 1, 1));
		children.addSubContentModel(new ContentModel(XpmConstants.NS_REF, "literal", null, 1, 1));
	}
	
	/** An identifier that should allow a linkage between the XPath expression and its context. */
	private String requestId;
    
	/**
	 * The default constructor.
	 */
	public XpmXPath() {
		setXmlLocalName(XpmConstants.XPML_XPATH_TAG);
		setXmlNameSpace(XpmConstants.NS_REF);
	}
    
	/**
	 * @see com.velvotix.xotics.datamodel.XoObject#clone()
	 */
	public Object clone() {
		// requestId is copied explicitly because clone(new XpmXPath()) does not set it.
		XpmXPath clone = (XpmXPath)clone(new XpmXPath());
		try {
			clone.setRequestId(requestId);
		} catch (PropertyVetoException e) {}
		return clone;
	}
	
	/**
	 * @see com.velvotix.xotics.datamodel.XoObject#checkXoValidity()
	 */
	public void checkXoValidity() throws XoValidityException {
		// A non-empty requestId is required because it links the expression to its context.
		if ((requestId == null) || requestId.equals("")) {
			throw new XoValidityException(this, "'requestId' is not set");
		}
	}
    
	/**
	 * @see com.velvotix.xotics.datamodel.XoObject#isXoPropertyToWrite(java.lang.String)
	 */
	public boolean isXoPropertyToWrite(String propertyName) { return true; }
	
	/**
	 * @see com.velvotix.xotics.datamodel.XoDMInstance#checkXoDMInstanceValidity()
	 */
	public void checkXoDMInstanceValidity() throws XoValidityException {}
	
	/**
	 * Only functions and literals are accepted as children.
	 */
	public boolean isXoObjectWelcome(XoObject xoObject, int index) {
		if ((xoObject instanceof XpmFunction) || (xoObject instanceof XpmLiteral)) return true;
		return false;
	}
	
	/**
	 * Returns the content model of an xpath object.
	 */
	public XoContentModel getXoContentModel() { return contentModel; }

	/**
	 * @see com.velvotix.xotics.datamodel.xpath.XpEvaluable#evaluate(com.velvotix.xotics.datamodel.xpath.XpContext)
	 */
	public XoDataType evaluate(XpContext context) throws XoException {
		// An xpath with no child evaluates to null, not to an empty sequence, so callers must
		// allow for null.
		if (getXoChildrenCount() > 0) {
			// Only child 0 is evaluated. The content model allows no more than one child.
			return ((XpEvaluable)getXoChildren(0)).evaluate(context);
		}
		return null;
	}
	
	/**
	 * @see com.velvotix.xotics.datamodel.XoObject#xoInitialize(Object)
	 */
	public void xoInitialize(Object parameters) throws XoException {
		// Functions are resolved only when a NameRegistry is passed. Any other parameter leaves
		// them unloaded, and evaluating them later fails.
		if (parameters instanceof NameRegistry)
			loadFunctions(this, (NameRegistry)parameters);
	}
    
	/**
	 * Loads all the children XPath functions.
	 * @param xotics
	 * @param nameRegistry
	 * @throws XoException
	 */
	protected void loadFunctions(XoObject xotics, NameRegistry nameRegistry) throws XoException {
		// The tree is walked depth-first, loading each function before its arguments. Recursion
		// depth equals the nesting depth.
		if (xotics instanceof XpmFunction)
			((XpmFunction)xotics).loadFunction(nameRegistry);
		// An XpmFunction is also a container, so after its own load its children are walked too.
		if (xotics instanceof XoContainer) {
			XoObject[] children = ((XoContainer)xotics).getXoChildren();
			for (int i = 0; i < children.length; i++)
				loadFunctions(children[i], nameRegistry);
		}
	}
	
	/**
	 * @see com.velvotix.xotics.datamodel.XoObject#xoRelease()
	 */
	public void xoRelease() {}
	
	
	//////////////////////////////////// Properties /////////////////////////////////////////

	public String getRequestId() { return requestId; }
	/**
	 * The vetoable event fires before assignment, so a veto keeps the old requestId.
	 */
	public void setRequestId(String requestId) throws PropertyVetoException {
		String oldValue = this.requestId;
		vetoableChangeSupport.fireVetoableChange("requestId", oldValue, requestId);
		this.requestId = requestId;
		propertyChangeSupport.firePropertyChange("requestId", oldValue, requestId);
	}
}
