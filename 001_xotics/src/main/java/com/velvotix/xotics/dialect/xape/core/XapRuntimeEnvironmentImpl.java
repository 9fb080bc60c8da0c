package com.velvotix.xotics.dialect.xape.core;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.dialect.xape.core.model.RepApplication;
import com.velvotix.xotics.dialect.xape.core.model.RepInstance;
import com.velvotix.xotics.dialect.xape.engine.XapDocumentId;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRequest;
import com.velvotix.xotics.dialect.xape.engine.XapResponse;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.io.PrintWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Runtime Environment (concrete)
 */
public final class XapRuntimeEnvironmentImpl implements XapRuntimeEnvironment {
  /**
   * Internals
   */
  private static final boolean DEBUG = false;

  /**
   * Internals
   */
  private XapRepositoryManager repManager;
  private XapRequestManager requestManager;
  private RepInstance appInstance;
  private XoNode xpathContextNode;
  /**
   * Shared by reference with every clone, so variables added or removed through one environment
   * are seen by all of them.
   */
  private HashMap variables;
  private PrintWriter debugWriter;
  private SimpleDateFormat logFormat;

  /**
   * Constructor
   * @param repManager
   * @param requestManager
   * @param appInstance Application instance (to which runtime env. is related).
   */
  protected XapRuntimeEnvironmentImpl(XapRepositoryManager repManager, XapRequestManager requestManager, 
                                      RepInstance appInstance) {    
    this.repManager = repManager;
    
    this.appInstance = appInstance;

    this.requestManager = requestManager;
    
    this.variables = new HashMap();
    
    this.xpathContextNode = null;
        
    this.debugWriter = null;
    
    logFormat = new SimpleDateFormat("d/M/y-H:m:s:S");
    }


  /**
   * Constructor
   */
  private XapRuntimeEnvironmentImpl() {
    // Used only by clone(), which then assigns every other field, including replacing this map
    // with the shared one.
    this.variables = new HashMap();
    }
    

  /**
   * Return XoEnvironment
   * @return XoEnvironment
   */
  public XoEnvironment getXoEnvironment() {
    return repManager.getXoEnvironment();
    }


  /**
   * Get application instance name (name of instance of application passed as a constructor argument)
   * @return instance name
   */
  public String getInstanceName() {
    return appInstance.getName();
    }
  

  /**
   * Get application name
   * @return application name
   */
  public String getApplicationName() {
    // The instance's parent must be a RepApplication; any other parent raises ClassCastException
    // here and in getBaseUrl().
    return ((RepApplication) appInstance.getXoParent()).getName();
    }


  /**
   * Get application names
   * @return array of application names
   */
  public String[] getApplicationNames() throws XapException {
    return repManager.getLoadedAppNames();
    }


  /**
   * Return true if specified application is multi-instances
   * (else false)
   * @param appliName
   * @return boolean
   */
  public boolean isMultiInstances(String appliName) throws XapException {
    return repManager.isMultiInstances(appliName);
    }


  /**
   * Get base URL
   * @return base URL (or null if none)
   */
  public java.net.URL getBaseUrl() {
    return ((RepApplication) appInstance.getXoParent()).getBaseUrl();
    }
    

  /**
   * Resolve specified relative URL against the application base URL (if any)
   * @return URL
   * @exception XapException
   */
  public java.net.URL resolveUrl(String relativeUrl) throws XapException {
    URL baseUrl = getBaseUrl();
    try {  
      // An absolute relativeUrl replaces the base, as java.net.URL resolution does. Without a base
      // it must itself be absolute, otherwise the failure is rethrown as a XapException.
      return (baseUrl != null) ? new URL(baseUrl, relativeUrl) : new URL(relativeUrl);  
      }
    catch (Exception exp) {
      throw new XapException("resolve URL(" + relativeUrl + ")", "invalid URL '" + relativeUrl + "' : " + exp.toString());
      }  
    }
    
    
  /**
   * Get current state name from instance
   * @return current state
   */
  public String getCurrentState() {
    return appInstance.getCurrentState();
    }


  /**
   * Set current state of instance (errors are ignored)
   * @param currentState
   */
  protected void setCurrentState(String currentState) {
    try { repManager.setCurrentState(appInstance, currentState); } catch (XapException exp) { }
    }


  /**
   * Get next state name from instance
   * @return next state
   */
  public String getNextState() {
    return appInstance.getNextState();
    }
  
  
  /**
   * Set next state name (errors are ignored)
   * @param nextState
   */
  public void setNextState(String nextState) {
    try { repManager.setNextState(appInstance, nextState); } catch (XapException exp) { }
    }


  /**
   * Get XPath context node of runtime environment (may be null)
   * @return Context node
   */
  public XoNode getXPathContextNode() {
    return xpathContextNode;
    }

    
  /**
   * Set XPath context node of runtime environment
   * @param contextNode
   */
  public void setXPathContextNode(XoNode contextNode) {
    this.xpathContextNode = contextNode;
    }


  /**
   * Get XPath variables of runtime environment
   * @return a map of  XPathVariable
   */
  public Map getXPathVariables() {
    // Returns the live map, not a copy, so a caller's changes go straight into the variables used
    // by every later XPath evaluation.
    return variables;
    }


  /**
   * Add a XPath Variable
   * @param name   Name of the XPath variable
   * @param value  Value of the XPath variable
   */
  public void addXPathVariable(String name, Object value) {
    variables.put(name, value);
    }
        

  /**
   * Remove a XPath Variable
   * @param name   Name of the XPath variable 
   */
  public void removeXPathVariable(String name) {
    variables.remove(name);
    }
    
    
  /**
   * Get singleton XoDMInstance of a given docId
   * @param docId Document Id
   * @return document
   * @exception XapException
   */
  public XoDMInstance getDocument(XapDocumentId docId) throws XapException {
    return repManager.getDocument(appInstance, docId.getShareSpace(), docId.getName());
    }
    
    
  /**
   * Get singleton XoDMInstance from its share-space and name
   * @param shareSpaceName
   * @param name document name
   * @return document
   * @exception XapException
   */
  public XoDMInstance getDocument(String shareSpaceName, String name) throws XapException {
    return repManager.getDocument(appInstance, shareSpaceName, name);
    }
    
    
  /**
   * Get document names
   * @return array of document ids
   */
  public XapDocumentId[] getDocumentNames() throws XapException {
    return repManager.getDocumentNames(appInstance);
    }


  /**
   * Get share-space names
   * @return array of share-space names
   */
  public String[] getShareSpaceNames() throws XapException {
    return repManager.getShareSpaceNames();
    }
    

  /**
   * Send a request through the request manager
   * @param request XapRequest request
   * @return XapResponse
   */
  public XapResponse sendRequest(XapRequest request) throws XapException {
    return requestManager.sendRequest(request);
    }
    

  /**
   * Get instance names of a specified application
   * @param appliName Application name
   * @return array of instance names
   */
  public String[] getInstanceNames(String appliName) throws XapException {
    return repManager.getInstanceNames(appliName);
    }


  /**
   * Bind a DM to specified share-space linked to specified document name
   * @param shareSpaceName Name of share-space of instance of document
   * @param documentName Name of document instance
   * @param url URL at which DMDL is located
   * @param attributes Map (of strings) of attributes to use at XoDMInstance load time
   * @param dmApiClass XoDMApi class implemented for the Data Model (else null)
   * @param isSingleton If true document is a singleton else a 'pure' instance (i.e. not singleton)
   * @return document of the bind
   * @exception XapException
   */
  public XoDMInstance bindDocument(String shareSpaceName, String documentName, 
                                      java.net.URL url, Map attributes, Object dmApiClass, 
                                      boolean isSingleton)
                                                                throws XapException {
    return repManager.bindDocument(appInstance, shareSpaceName, documentName, url, attributes, dmApiClass, isSingleton);
    }

  /**
   * Bind an existing XoDMInstance to specified share-space linked to specified document name
   * @param shareSpaceName String
   * @param documentName String
   * @param doc XoDMInstance
   * @param attributes HashMap
   * @param dmApiClass Object
   * @param isSingleton boolean
   * @throws XapException
   * @return XoDMInstance
   */
  public XoDMInstance bindDocument(String shareSpaceName, String documentName,
                                   XoDMInstance doc, HashMap attributes,
                                   Object dmApiClass, boolean isSingleton) throws XapException {
    return repManager.bindDocument(appInstance,shareSpaceName,documentName,doc,
                                   attributes,dmApiClass,isSingleton);
  }

  /**
   * Bind a DM to a given document name in a specified share-space from specified DMDL string.
   * @param shareSpaceName Name of share-space of instance of document
   * @param documentName name of document
   * @param dmdl String holding DMDL datablob
   * @param isSingleton If true document is a singleton else a 'pure' instance (i.e. not singleton)
   * @return document of the bind 
   * @exception XapException
   */
  public XoDMInstance bindDmdl(String shareSpaceName, String documentName, 
                                      String dmdl, 
                                      boolean isSingleton)
                                                                throws XapException {
    return repManager.bindDmdl(appInstance, shareSpaceName, documentName, dmdl, isSingleton);
    }
    
    
  /**
   * Create a blank document linked to specified name in the specified share-space
   * @param shareSpaceName Name of share-space of instance of document
   * @param documentName Name to give to the created document instance
   * @param rootNodeName Variable name of the root node of the DMDL
   * @param systemId XML 'systemId' of the document
   * @param publicId XML 'publicId' of the document (may be null)
   * @param attributes Map (of strings) of attributes to use at XoDMInstance load time
   * @param dmApiClass XoDMApi class implemented for the Data Model (else null)
   * @param isSingleton If true document is a singleton else a 'pure' instance (i.e. not singleton)
   * @return the created document instance
   * @exception XapException
   */
  public XoDMInstance createDocument(String shareSpaceName, String documentName, 
                               String rootNodeName, String systemId, String publicId,
                               Map attributes, 
                               Object dmApiClass, boolean isSingleton)
                                                                                  throws XapException {
    return repManager.createDocument(appInstance, shareSpaceName, documentName, 
                                     rootNodeName, systemId, publicId,
                                     attributes, dmApiClass, isSingleton);
    }

  /**
   * Unbind document linked to specified name in a specified share-space.
   * @param shareSpaceName Name of share-space of instance of document
   * @param name Name of the document instance
   * @param deleteContent If true document content is deleted
   * @exception XapException
   */
  public void unbindDocument(String shareSpaceName, String name, boolean deleteContent) 
                                                                                  throws XapException {
    repManager.unbindDocument(appInstance, shareSpaceName, name, deleteContent);
    }    


  /**
   * Execute a XPath Request
   * Format is "[doc(<name>)]<xpathexpression>"
   * Default document is that of instance name
   * @param xpathRequest A XPath Request.
   * @return dataType resulting from evaluation of request on document
   * @exception XapException 
   */
  public XoDataType xpathRequest(String xpathRequest) throws XapException {
    return (XoDataType) xpathRequest(xpathRequest, false, false);
    }


  /**
   * Execute a XPath Request
   * Format is "[doc(<name>)]<xpathexpression>"
   * Default document is that of instance name
   * @param xpathRequest A XPath Request.
   * @return Nodes resulting from execution of request on document
   * @exception XapException 
   */
  public XoNode[] xpathRequestNodes(String xpathRequest) throws XapException {
    return (XoNode[]) xpathRequest(xpathRequest, true, false);
    }


  /**
   * Execute a XPath Request
   * @param xpathRequest Extended XPath format (e.g. see xpathRequestNodes())
   * @param getAsNodes
   * @param getValAsString if true returns a XSD String (else returns as XoDataType)
   * @return Nodes or datatype 
   * @exception XapException 
   */
  private Object xpathRequest(String xpathRequest, boolean getAsNodes, boolean getValAsString) throws XapException {
    // A null or blank request skips the document lookup and yields an empty result of the
    // requested kind.
    if (xpathRequest == null || xpathRequest.trim().equals("")) return getAsNodes ? new XoNode[0] : new XsdString("");
    
    // Braces are resolved before the doc(...) prefix is parsed, so the document name itself may
    // come from a {...} expression.
    xpathRequest = resolveValue(xpathRequest);

    xpathRequest = xpathRequest.trim();

    String docName;
    if (!xpathRequest.startsWith("doc(")) 
      docName = getInstanceName();
    else {                             
      // The first ')' ends the name, so a document name cannot contain ')'. For example,
      // 'doc(orders)/a/b' gives the name 'orders' and the request '/a/b'; 4 is the length of
      // 'doc('.
      int pos = xpathRequest.indexOf(')');
      if (pos == -1) throw new XapException("rte.xpathRequest", "invalid XPath request '" + xpathRequest + "' : missing ')'");
      docName = xpathRequest.substring(4, pos);
      // A request such as 'doc(orders)' with nothing after it is rejected rather than evaluated as
      // an empty expression.
      if (pos == xpathRequest.length() - 1) throw new XapException("rte.xpathRequest", "missing request part in XPath request '" + xpathRequest + "'");
      xpathRequest = xpathRequest.substring(pos+1);
      }

    XoDMInstance xoDMInstance = getDocument(new XapDocumentId(docName));
    if (xoDMInstance == null) 
      throw new XapException("rte.xpathRequest", "unable to find document '" + docName + "'");
    
    try {
      // context node is only used if it belongs to the requested document
      XoNode contextNode = xpathContextNode;
      // A context node from another document is dropped, so the expression runs with no context
      // node rather than against foreign nodes. Node kinds other than these three are passed on
      // unchanged.
      if (contextNode != null) {
        if (contextNode instanceof XoObject && ((XoObject)contextNode).getXoDMInstance() != xoDMInstance) contextNode = null;
        else if (contextNode instanceof XoDMInstance && (XoDMInstance)contextNode != xoDMInstance) contextNode = null;
        else if (contextNode instanceof XoProperty && ((XoProperty)contextNode).getOwnerObject().getXoDMInstance() != xoDMInstance)
          contextNode = null;
        }  

      Map variables = getXPathVariables();

      // resolveValue sets this so the result is a string value, e.g. 'Order/oid' becomes
      // 'fn:string(Order/oid)'.
      if (getValAsString) xpathRequest = "fn:string(" + xpathRequest + ")";

      if (getAsNodes) return xoDMInstance.requestXoNodes(xpathRequest, contextNode, variables);
      else return xoDMInstance.request(xpathRequest, contextNode, variables);    
      }
    catch (Exception exp) {
      // Any failure is reported with the expression as rewritten above, with the prefix removed
      // and possibly wrapped in fn:string.
      throw new XapException("rte.xpathRequest", "unable to evaluate XPath expression '" + xpathRequest + 
        "' on document '" + docName + "', exception received : " + exp.toString());
      }  
    }     
   
  
  /**
   * Replace all strings of the form {<xpath-expression-on-default-instance}
   * <br>by the evaluation of the expression; e.g. 'Views/{Order/oid}' where 'Order/oid' is an XPath expression 
   * <br>evaluable on the data model of the default instance
   * @param value String value
   * @return resolved value
   */
  public String resolveValue(String value) throws XapException {
    // Null or blank input gives an empty string, and other input is trimmed before scanning.
    if (value == null || value.trim().equals("")) return "";
    value = value.trim();
    int len = value.length();

    // Depth of '{' nesting. Only the outermost pair delimits an expression; inner braces stay in
    // the expression text.
    int imbricationLevel = 0;
    StringBuffer resolvedValue = new StringBuffer("");
    StringBuffer expression = new StringBuffer("");

    for (int i = 0; i < len; i++) {
      char c = value.charAt(i);
      if (c == '{') {
        if (++imbricationLevel == 1) {
          expression = new StringBuffer("");
          }
        else expression.append(c);
        }
      else if (c == '}') {  
        if (imbricationLevel > 0) {
          if (--imbricationLevel == 0) {
            // For example, 'Views/{Order/oid}' evaluates 'Order/oid' and appends its string. For
            // '{a{b}c}' the whole 'a{b}c' is passed on, and the recursive resolveValue call in
            // xpathRequest resolves '{b}' first.
            XoDataType xoDataType = (XoDataType) xpathRequest(expression.toString(), false, true);
            // A sequence contributes only its first item, and an empty sequence contributes an
            // empty string.
            if (xoDataType instanceof XdpSequence) 
              xoDataType = (((XdpSequence)xoDataType).size() > 0) ? (XoDataType) ((XdpSequence)xoDataType).get(0) : new XsdString(""); 
            resolvedValue.append(xoDataType.toString());
            }
          else expression.append(c); 
          }
        else resolvedValue.append(c); // keep '}' as is outside of an expression
        }
      else { // other characters
        if (imbricationLevel > 0) expression.append(c);
        else resolvedValue.append(c);
        }
      }

    return resolvedValue.toString();
    }


  /**
   * Return clone of object.
   * It shares the same environment as this.
   * @return Object
   */
  public Object clone() { 
    // All fields are copied by reference, so the clone shares the variables map, managers,
    // instance and debug writer. A later change to either object's context node stays local to it.
    XapRuntimeEnvironmentImpl rte = new XapRuntimeEnvironmentImpl();
    rte.xpathContextNode = xpathContextNode;
    rte.variables = variables;
    rte.repManager = repManager;
    rte.requestManager = requestManager;
    rte.appInstance = appInstance;
    rte.debugWriter = debugWriter;
    rte.logFormat = logFormat;
    return rte;
    }


  /**
   * Debug message (does nothing)
   * @param loggedBy
   * @param className
   * @param message
   */
  public void debug(String loggedBy, String className, String message) { 
    }

  
  /**
   * Log message (does nothing)
   * @param loggedBy
   * @param className
   * @param message
   */
  public void log(String loggedBy, String className, String message) { 
    }
    
    
   protected void release() {
      // The writer is shared with clones, so releasing one environment closes it for all of them.
      if (debugWriter != null) debugWriter.close();      
      }
      
      
   /**
    * Reload specified application
    * @param appName name of the application to reload
    */
   public void reloadApplication(String appName) throws XapException {
     repManager.reloadApplication(appName);
     }
     
    
  } // End of XapRuntimeEnvironmentImpl
