package com.velvotix.xotics.datamodel.xpath.model;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.registry.ContentModel;
import com.velvotix.xotics.datamodel.registry.NameRegistry;

/**
 * This class allows to store XPath expressions as Xotics objects in a repository.
 * It is the root object containing a list of XPath expressions
 * (the xpml prefix being bound to XpmConstants.NS_REF).
 * 
 * <xpml:xpath-list>
 *   <xpml:xpath request-id="id1">
 *     <xpml:function name="fn:concat">
 *       <xpml:literal>Hello </xpml:literal>
 *       <xpml:function name="xs:string">
 *         <xpml:literal>you</xpml:literal>
 *       </xpml:function>
 *     </xpml:function>
 *   </xpml:xpath>
 *   <xpml:xpath request-id="id2">
 *     <xpml:function name="fn:concat">
 *       <xpml:function name="fn:df">
 *         <xpml:function name="fn:trim">
 *           <xpml:literal>The\sfour tabs should be kept</xpml:literal>
 *         </xpml:function>
 *         <xpml:literal>\s+</xpml:literal>
 *         <xpml:literal xml:space="preserve"> </xpml:literal>
 *       </xpml:function>
 *       <xpml:function name="fn:lowercase">
 *         <xpml:literal>\t\nHello\t\n</xpml:literal>
 *       </xpml:function>
 *       <xpml:literal xml:space="preserve"> </xpml:literal>
 *       <xpml:function name="fn:uppercase"> 
 *         <xpml:function name="fn:trim">
 *           <xpml:literal>The\sfour tabs should be kept</xpml:literal>
 *         </xpml:function>
 *       </xpml:function>
 *     </xpml:function>
 *   </xpml:xpath>
 *   <xpml:xpath request-id="id3">
 *     <xpml:function name="xs:string">
 *       <xpml:literal>123.45</xpml:literal>
 *     </xpml:function>
 *   </xpml:xpath>
 * </xpml:xpath-list>
 * 
 * @see XpmXPath
 */
public final class XpmXPathList extends XoContainerSupport implements XoRoot {
    /** The content model of an xpml root object, which contains one or more xpath objects. */
    private final static ContentModel contentModel = new ContentModel((byte) 4);
    static {
        // A list must hold one or more xpath children.
        contentModel.addSubContentModel(new ContentModel(XpmConstants.NS_REF, "xpath", null, 1, Integer.MAX_VALUE));
    }
    
    /**
     * Creates the XPath list to be inserted in the xotics object tree.
     */
    public XpmXPathList() {
        setXmlLocalName(XpmConstants.XPML_XPATH_LIST_TAG);
        setXmlNameSpace(XpmConstants.NS_REF);
    }
    
	/**
	 * @see com.velvotix.xotics.datamodel.XoObject#clone()
	 */
	public Object clone() {
		// No list-specific state exists, so the base copy is the whole clone.
		return clone(new XpmXPathList());
	}
    
	/**
	 * @see com.velvotix.xotics.datamodel.XoDMInstance#checkXoDMInstanceValidity()
	 */
	public void checkXoDMInstanceValidity() throws XoValidityException {}
	
	/**
	 * Only xpath objects are accepted as children.
	 */
	public boolean isXoObjectWelcome(XoObject xoObject, int index) {
		// Only XpmXPath is admitted, which matches the content model's single "xpath" entry.
		if (xoObject instanceof XpmXPath) return true;
		return false;
	}
	
	/**
	 * Returns the content model of the xpath list.
	 */
	public XoContentModel getXoContentModel() { return contentModel; }

	/**
	 * @see com.velvotix.xotics.datamodel.XoObject#xoInitialize(Object)
	 */
	public void xoInitialize(Object parameters) throws XoException {
		// A single call with a NameRegistry loads every function in every xpath below the list.
		// Any other parameter loads nothing.
		if (parameters instanceof NameRegistry)
			loadFunctions(this, (NameRegistry)parameters);
	}
    
	/**
	 * Loads all the children XPath functions.
	 * @param xotics
	 * @param nameRegistry
	 * @throws XoException
	 */
	private void loadFunctions(XoObject xotics, NameRegistry nameRegistry) throws XoException {
		// This is the same walk as XpmXPath.loadFunctions, so a function reached by both walks is
		// loaded again as a fresh instance.
		if (xotics instanceof XpmFunction)
			((XpmFunction)xotics).loadFunction(nameRegistry);
		// Containers are walked whatever their type, so functions nested at any depth are reached.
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
}
