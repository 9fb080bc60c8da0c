/*
 * Contract for the context a XAPE task runs in: its application and instance, URL resolution, a
 * current and a next state, the XPath context node and variables, its bound documents, request
 * sending and logging. Documents can be reached by application and document name or by the
 * identifiers that getDocumentNames returns; XapUtils pairs those identifiers with getDocument to
 * find the document that owns a node.
 */
package com.velvotix.xotics.dialect.xape.engine;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoNode;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * XAPE Runtime environment
 */
public interface XapRuntimeEnvironment
extends Cloneable
{
	public XoEnvironment getXoEnvironment();
	public String getInstanceName();
	public void reloadApplication(String applicationName) throws XapException;
	public String getApplicationName();
	public String[] getApplicationNames() throws XapException;
	public boolean isMultiInstances(String applicationName) throws XapException;
	public URL getBaseUrl();
	public URL resolveUrl(String url) throws XapException;
	public String getCurrentState();
	public String getNextState();
	/**
	 * Only the next state can be set; the current state has a getter alone.
	 */
	public void setNextState(String nextState);
	public XoNode getXPathContextNode();
	public void setXPathContextNode(XoNode contextNode);
	public Map getXPathVariables();
	public void addXPathVariable(String variableName, Object value);
	public void removeXPathVariable(String variableName);
	public XoDMInstance getDocument(String appName, String docName) throws XapException;
	/**
	 * XapUtils passes each identifier listed by getDocumentNames to this overload.
	 */
	public XoDMInstance getDocument(XapDocumentId documentId) throws XapException;
	public XapDocumentId[] getDocumentNames()  throws XapException;
	public String[] getShareSpaceNames()  throws XapException;
	public XapResponse sendRequest(XapRequest request) throws XapException;
	public String[] getInstanceNames(String applicationName) throws XapException;
	
	/**
	 * This overload takes the document's URL under an application and document name; the next one
	 * takes an already built instance together with a prefix.
	 */
	public XoDMInstance bindDocument(String appName, String docName, URL docUrl, Map parameters, Object owner, boolean acceptDmRedefinition) throws XapException;
	
	public XoDMInstance bindDocument(String appNameOrUrl, String prefix, XoDMInstance doc, HashMap parameters, Object owner, boolean acceptDmRedefinition) throws XapException;

	public XoDMInstance bindDmdl(String dmdlLanguage, String dmdlContent, String publicId, boolean acceptDmRedefinition) throws XapException;

	public XoDMInstance createDocument(String cascadeDocumentName, String cascadeName, String cascadeDescription, String dmdlDocumentName, String dmdlDocumentType, Map parameters, Object owner, boolean acceptDmRedefinition) throws XapException;

	public void unbindDocument(String appName, String docName, boolean redefinitionOnly) throws XapException;
	
	public XoDataType xpathRequest(String xpath) throws XapException;
	public XoNode[] xpathRequestNodes(String xpath) throws XapException;
	public String resolveValue(String value) throws XapException;
	
	public void debug(String objectType, String objectName, String message);
	public void log(String objectType, String objectName, String message);
	
	/**
	 * clone is redeclared public and without a checked exception so callers can copy an
	 * environment through this interface, which Object's protected clone would not allow.
	 */
	public Object clone();
}
