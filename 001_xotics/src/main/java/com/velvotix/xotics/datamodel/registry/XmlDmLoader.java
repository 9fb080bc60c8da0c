package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoFactory;
import com.velvotix.xotics.datamodel.XoLogMessageBuffer;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoRedirectException;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoText;
import com.velvotix.xotics.datamodel.XoTextContainer;
import com.velvotix.xotics.datamodel.datatype.XsdLanguage;
import com.velvotix.xotics.datamodel.serialization.XoHeader;
import com.velvotix.xotics.datamodel.serialization.XoListener;
import com.velvotix.xotics.datamodel.serialization.XoUrlConnection;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.ext.LexicalHandler;

/**
 * Builds DataModelInstance objects either by SAX-parsing XML from a URL, stream, reader or string,
 * or from "xop" URLs through an XoUrlConnection listener. Entries in the params map override the
 * matching model attributes from the registry.
 */
public final class XmlDmLoader implements XoFactory
{
    private static final String NAMESPACE_PREFIXES = "http://xml.org/sax/features/namespace-prefixes";
    private static final String NAMESPACES = "http://xml.org/sax/features/namespaces";
    private static final String LEXICAL_HANDLER = "http://xml.org/sax/properties/lexical-handler";

    /* attributes */
    private DataModelRegistry registry = null;
    private XoLogMessageBuffer logBuffer = null;
    /**
     * This one handler serves every xop load of this loader. setContext installs the params and
     * owner before a load, and reset clears them afterwards.
     */
    private XopHandler xopHandler;

    /**
     * constructor
     * 
     * @param environment current XO environment
     *
     */
    public XmlDmLoader(XoEnvironment environment)
    {
        registry = (DataModelRegistry)environment.getRegistry();
        logBuffer = environment.getLogMessageBuffer();
        xopHandler =  new XopHandler(); // reuse
    }

    
    /**
     * loads a Data-Model Instance from the given URL
     * 
     * @param url URL of a Data-Model Instance
     * @param params optional collection of named parameter for the load procedure.
     *               If an attribute found in <code>params</code> the corresponding
     *               regisstry attribute is ignored.
     * @param owner An optional owner to given to roots via {@link XoRoot#xoInitialize(Object)}
     * @return The new Data-Model Instance
     * @throws XoException if the URL is <code>null</code> or if opening or reading on the URL failed
     *
     */
    public XoDMInstance loadDMInstance(URL url, Map params, Object owner) throws XoException
    {
        if (url == null) {
            throw new XoException("ERR174",
                    (short) 1,
                    "Null URL argument");
        }
        
        // delegate to Protocol-Handler
        try {        
            // shortcut for XOP protcol            
            if (url.getProtocol().equals("xop")) {
                // The xop shortcut works only when the protocol handler returns an
                // XoUrlConnection. Any other connection type for "xop" is rejected with ERR175.
                URLConnection conn = url.openConnection();
                if (conn instanceof XoUrlConnection) {
                    return loadXop((XoUrlConnection)conn, params, owner);
                }
                throw new XoException("ERR175",
                        (short) 1,
                        "xop as stand-alone protocol is not yet supported");
            }
            
            // The cast holds because parseDocument returns the instance built by SaxHandler. Only
            // URL loads record a source location; the stream, reader and string variants have no
            // URL to record.
            DataModelInstance dm = (DataModelInstance)loadDMInstance(url.openStream(), params, owner);
            dm.setSourceLocation(url);
            return dm;
        }
        catch (Throwable th) {
            // XoExceptions, including the ERR174/ERR175 ones thrown above, pass through unchanged
            // so their codes survive. Every other Throwable is wrapped as ERR175.
            if (th instanceof XoException) { throw (XoException)th; }
            throw new XoRedirectException("ERR175",
                    th,
                    "unable to load DM Instance");
        }
    }


    /**
     * loads a Data-Model Instance from the given stream
     * 
     * @param stream Stream on a Data-Model Instance
     * @param params optional collection of named parameter for the load procedure.
     *               If an attribute found in <code>params</code> the corresponding
     *               regisstry attribute is ignored.
     * @param owner An optional owner to given to roots via {@link XoRoot#xoInitialize(Object)}
     * @return The new Data-Model Instance
     * @throws XoException if the stream is <code>null</code> or if reading from it failed
     *
     */
    public XoDMInstance loadDMInstance(InputStream stream, Map params, Object owner) throws XoException
    {
        if (stream == null) {
            throw new XoException("ERR174",
                    (short) 1,
                    "Null input stream argument");
        }
        return parseDocument(new InputSource(stream), params, owner);
    }


    /**
     * loads a Data-Model Instance from the given Reader
     * 
     * @param reader Reader on a Data-Model Instance
     * @param params optional collection of named parameter for the load procedure.
     *               If an attribute found in <code>params</code> the corresponding
     *               regisstry attribute is ignored.
     * @param owner An optional owner to given to roots via {@link XoRoot#xoInitialize(Object)}
     * @return The new Data-Model Instance
     * @throws XoException if the reader is <code>null</code> or if reading from it failed
     *
     */
    public XoDMInstance loadDMInstance(Reader reader, Map params, Object owner) throws XoException
    {
        if (reader == null) {
            throw new XoException("ERR174",
                    (short) 1, "Null Reader argument");
        }
        return parseDocument(new InputSource(reader), params, owner);
    }

    
    /**
     * loads a Data-Model Instance from the given XML String
     * 
     * @param str XML String representing a Data-Model Instance
     * @param params optional collection of named parameter for the load procedure.
     *               If an attribute found in <code>params</code> the corresponding
     *               regisstry attribute is ignored.
     * @param owner An optional owner to given to roots via {@link XoRoot#xoInitialize(Object)}
     * @return The new Data-Model Instance
     * @throws XoException if the String is <code>null</code> or if reading from it failed
     *
     */
    public XoDMInstance loadDMInstance(String str, Map params, Object owner) throws XoException
    {
        if (str == null) {
            throw new XoException("ERR174",
                    (short) 1,
                    "Null XML String argument");
        }
        return parseDocument(new InputSource(new StringReader(str)), params, owner);
    }


    /**
     * creates a new empty Data-Model Instance with the given object as root
     * 
     * @param root A newly created root object
     * @param prefix XML default namespace prefix to assign to the root XML namespace URI
     * @param params optional collection of named parameter for the new Instance.
     *               If an attribute found in <code>params</code> the corresponding
     *               model attribute is ignored.
     * @param owner An optional owner to given to roots via {@link XoRoot#xoInitialize(Object)}
     * @return The new Data-Model Instance
     * @throws XoException if the root Object is <code>null</code> or if an initialize procedure of
     *             a root or an model failed
     *
     */
    public XoDMInstance createDMInstance(XoRoot root, String prefix, Map params, Object owner)
    throws XoException
    {
        if (root == null) {
            throw new XoException("ERR173", (short) 1,
                    "Null root element argument");
        }
        if (prefix == null) {
            prefix = ""; // default prefix;
        }
        // A null params map becomes an empty one, so the flag helpers below fall back to the
        // registry's model attributes.
        if (params == null) {
            params = new HashMap();
        }

        final String nsUri = root.getXmlNameSpace();
        DataModelInstance dmInstance = new DataModelInstance(
                registry, 
                isRequestable(registry, nsUri, params),
                getHistorySize(registry, nsUri, params));

        dmInstance.addNSMapping(nsUri, prefix); // add a reference to the default Root Namespace
        // Writes stay enabled while the root is set and initialized. The configured read-only flag
        // is applied only after xoInitialize, so initialization can still change the model.
        dmInstance.setReadOnly(false);
        dmInstance.setRootObject(root, false);    
        root.xoInitialize(owner);
        dmInstance.setReadOnly(isReadOnly(registry, nsUri, params));
        dmInstance.setInsertDMLocation(isDmdAutoLoadingEnabled(registry, nsUri, params));
        // The undo point is marked last, after initialization and all flags, so the initialized
        // state is the first recorded one.
        dmInstance.markUndoPoint();
        return dmInstance;
    }


    /**
     * creates a new empty Data-Model Instance
     * 
     * @param rootUri XML namespace URI of the default root (name of the Data Model)
     * @param rootPrefix XML default namespace prefix to assign to the root XML namespace URI
     * @param rootElement XML element name of the root Object
     * @param params optional collection of named parameter for the new Instance.
     *               If an attribute found in <code>params</code> the corresponding
     *               model attribute is ignored.
     * @param owner An optional owner to given to roots via {@link XoRoot#xoInitialize(Object)}
     * @return The new Data-Model Instance
     * @throws XoException if arguments are <code>null</code> or if an initialize procedure of
     *             a root or an model failed
     *
     */
    public XoDMInstance createDMInstance(String rootUri,
            String rootPrefix,
            String rootElement,
            Map params,
            Object owner)
    throws XoException
    {
        if (rootUri == null) {
            throw new XoException("ERR173", (short) 1,
                    "Null namespace argument");
        }
        if (rootElement == null) {
            throw new XoException("ERR173", (short) 1,
                    "Null element argument");
        }
        if (rootPrefix == null) {
            rootPrefix = ""; // default prefix;
        }
        if (params == null) {
            params = new HashMap();
        }

        DataModelInstance dmInstance = new DataModelInstance(
                registry, 
                isRequestable(registry, rootUri, params),
                getHistorySize(registry, rootUri, params));

        dmInstance.addNSMapping(rootUri, rootPrefix); // add a reference to the default Root Namespace

        XoObject object = registry.createXoObject(rootUri, rootElement);
        
        // The registry may create a non-root object for the given element name. That is rejected
        // with ERR173 before anything is attached.
        if (!(object instanceof XoRoot)) {
            throw new XoException("ERR173",
                    (short) 4,
                    new StringBuffer()
                    .append("Object ")
                    .append(object.getClass().getName())
                    .append(" is not a valid DM Root").toString());
        }
        dmInstance.setReadOnly(false);
        dmInstance.setRootObject((XoRoot)object, true);    
        ((XoRoot)object).xoInitialize(owner);
        dmInstance.setReadOnly(isReadOnly(registry, rootUri, params));
        dmInstance.setInsertDMLocation(isDmdAutoLoadingEnabled(registry, rootUri, params));
        dmInstance.markUndoPoint();
        return dmInstance;
    }

    
    /*
     * parses from the given SAX InputSource
     */
    private XoDMInstance parseDocument(InputSource inputSource, Map params, Object owner)
    throws XoException
    {
        if (params == null) {
            params = new HashMap();
        }
        // A new SaxHandler is created for each parse, so no parse state carries over between
        // documents.
        SaxHandler saxHandler = new SaxHandler(params, owner);

        try {
            SAXParserFactory parserFactory = SAXParserFactory.newInstance();
            SAXParser parser = parserFactory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            // With namespaces on, startElement receives the namespace URI and local name that the
            // registry uses to create objects. With namespace-prefixes on, xmlns declarations also
            // appear among the attributes, which is why startElement skips them.
            reader.setFeature(NAMESPACE_PREFIXES, true);
            reader.setFeature(NAMESPACES, true);
            // do not resolve external entities
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setContentHandler(saxHandler);
            reader.setErrorHandler(saxHandler);
            // Without the lexical handler, startCDATA and endCDATA are never called, and all text
            // would be buffered as non-CDATA.
            reader.setProperty(LEXICAL_HANDLER, saxHandler);

            logBuffer.logInfo("Starting XML document parsing ...");
            reader.parse(inputSource);

            return saxHandler.getDmInstance();
        }
        catch (Throwable th) {
            // Handler failures reach this point as SAXExceptions and are wrapped as ERR175 like
            // any other parse failure.
            throw new XoRedirectException("ERR175",
                    th,
                    "unable to load DM Instance");
        }
    }


    /*
     *  creates and inits a new DM Instance from a XOP Stream
     */
    private XoDMInstance loadXop(XoUrlConnection connection, Map params, Object owner)
    throws XoException
    {
        if (params == null) {
            params = new HashMap();
        }
        xopHandler.setContext(params, owner);
        connection.setListener(xopHandler);
        connection.setDoInput(true);
        try {
            connection.connect();
        }
        catch (IOException e) {
            throw new XoRedirectException("ERR175",
                    e,
                    "unable to load DM Instance");
        }
        catch(RuntimeException e) {
            // Listener callbacks wrap their checked exceptions in RuntimeException, so getCause
            // recovers the original failure for the redirect.
            throw new XoRedirectException("ERR175",
                    e.getCause(),
                    "unable to load DM Instance");
        }
        
        // The result must be read before reset clears it. If reset is not reached, onHeader and
        // setContext still reinitialize the state for the next load.
        XoDMInstance dmInstance = xopHandler.getInstance();
        dmInstance.setSourceLocation(connection.getURL());
        
        // reset Handler
        xopHandler.reset();
        return dmInstance;
    }


    /*
     * get the requestable flag value from the loader's parameter collection
     * or from the model atributes
     */
    private static boolean isRequestable(DataModelRegistry registry, String namespace, Map params)
    throws XoException
    {
        // Precedence: a String parameter is parsed with Boolean.valueOf, so only "true" in any
        // case gives true, and "yes" gives false. A Boolean is taken as is. Anything else,
        // including a missing key, falls back to the registry attribute, which must be a Boolean.
        Object bool = params.get("REQUESTABLE");
        if (bool instanceof String) {
            return Boolean.valueOf((String)bool).booleanValue();
        }
        if (bool instanceof Boolean) {
            return ((Boolean)bool).booleanValue();
        }
        return ((Boolean)registry.getModelAttribute(namespace, "REQUESTABLE")).booleanValue();
    }


    /*
     * get the read-only flag value from the loader's parameter collection
     * or from the model atributes
     */
    private static boolean isReadOnly(DataModelRegistry registry, String namespace, Map params)
    throws XoException
    {
        Object bool = params.get("READ_ONLY");
        if (bool instanceof String) {
            return Boolean.valueOf((String)bool).booleanValue();
        }
        if (bool instanceof Boolean) {
            return ((Boolean)bool).booleanValue();
        }
        return ((Boolean)registry.getModelAttribute(namespace, "READ_ONLY")).booleanValue();
    }


    /*
     * gets the Dmd auto-loading enabled flag value from the loader's parameter collection
     * or from the model attributes
     */
    private static boolean isDmdAutoLoadingEnabled(DataModelRegistry registry, String namespace, Map params)
    throws XoException
    {
        Object bool = params.get("DMD_AUTO_LOADING_ENABLED");
        if (bool instanceof String) {
            return Boolean.valueOf((String)bool).booleanValue();
        }
        if (bool instanceof Boolean) {
            return ((Boolean)bool).booleanValue();
        }
        return ((Boolean)registry.getModelAttribute(namespace, "DMD_AUTO_LOADING_ENABLED")).booleanValue();
    }


    /*
     * gets the auto-loading enabled flag value from the loader's parameter collection
     */
    private static boolean isAutoLoadingEnabled(Map params)
    {
        // This reads the same key as isDmdAutoLoadingEnabled but has no registry fallback. A
        // missing or non-String, non-Boolean value means false.
        Object bool = params.get("DMD_AUTO_LOADING_ENABLED");
        if (bool instanceof String) {
            return Boolean.valueOf((String)bool).booleanValue();
        }
        if (bool instanceof Boolean) {
            return ((Boolean)bool).booleanValue();
        }
        return false;
    }

    
    /*
     * get the history size from the loader's parameter collection
     * or from the model atributes
     */
    private static int getHistorySize(DataModelRegistry registry, String namespace, Map params)
    throws XoException
    {
        Object value = params.get("HISTORY_SIZE");
        if (value instanceof String) {
            // A String must parse as a plain integer: "25" gives 25, while "25 " or "" throws
            // NumberFormatException.
            return Integer.parseInt((String)value);
        }
        if (value instanceof Integer) {
            return ((Integer)value).intValue();
        }
        return ((Integer)registry.getModelAttribute(namespace, "HISTORY_SIZE")).intValue();
    }
    


    /*---------------------------------------------------------------------------------------------
     * inner class XopHandler
     *-------------------------------------------------------------------------------------------*/
    private class XopHandler implements XoListener
    {
        /**
         * Receives flat XOP events in which parents are addressed by id rather than by nesting.
         * This map holds each created object under its id, so later children can find their
         * parent.
         */
        private HashMap containers = new HashMap();
        private Map params = null;
        private Object owner;
        private DataModelInstance dmInstance;
        private XoObject currentObject;

        /* constructor */
        XopHandler()
        {
        }

        /*
         * internal : installs context information into the XOP handler
         */
        private void setContext(Map params, Object owner) {
             this.params = params;
             this.owner = owner;
        }

        /*
         * internal : resets internal state, including the context information
         */
        private void reset() {
             containers.clear();
             dmInstance = null;
             owner = null;
             params = null; 
             currentObject = null;
         }

        /*
         * internal : return the embedded DM Instance.
         * Used by the Loader to get the final DM result after parsing
         * has been stopped
         */
        private DataModelInstance getInstance() {
             return dmInstance;
         }


        /* --------- XO Parsing Events Listener Interface ---------*/
        public void onHeader(XoHeader header)
        {
            // Clearing here makes ids from an earlier stream on this reused handler unresolvable.
            containers.clear();
            currentObject = null;
            
            // Header entry 0 is taken as the model namespace used to look up the flags.
            String namespace = header.getEntryName(0);
            try {
                dmInstance = new DataModelInstance(
                        registry, 
                        isRequestable(registry, namespace, params),
                        getHistorySize(registry, namespace, params));
                
                dmInstance.setReadOnly(false);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }


        public void onObject(int id, int pid, String namespace, int elId)
        {
            try {
                // Every checked failure below is rethrown as RuntimeException, because these
                // methods declare no checked exceptions.
                currentObject = registry.createXoObject(namespace, registry.getElementName(namespace,elId));

                // pid -1 marks the root. Any other pid must be the id of an object already
                // reported by onObject.
                if (pid == -1) {
                    // we have a root, no parent addressing is done
                    dmInstance.setRootObject((XoRoot)currentObject, true);
                }
                else {
                    XoContainer parent = (XoContainer)containers.get(new Integer(pid));
                    // attachChild returns the object to use from now on, which may differ from the
                    // one passed in. That returned object is what gets stored under the id.
                    currentObject = dmInstance.attachChild(currentObject, parent, -1, true);
                }
                containers.put(new Integer(id), currentObject);
            }
            catch(Exception e) {
                throw new RuntimeException(e);
            }
        }


        /**
         * Nothing to do here, because children find their parent by pid and not by end events.
         */
        public void onObjectEnd(int id)
        {
        }


        public void onProperty(int id, String value)
        {
            try {
                // Properties always apply to the most recently created object. They must follow
                // their onObject and come before the next one.
                XoProperty property = registry.getPropertyAt(currentObject, id);
                property.setValueAsText(value);
            }
            catch(Exception e) {
                throw new RuntimeException(e);
            }
        }


        public void onEnd()
        {
            try {
                logBuffer.logInfo("XML Parsing done");
                XoRoot root = dmInstance.getRoot();

                // If no root was reported, the instance is returned uninitialized, still writable
                // and without an undo point.
                if (root != null) {
                    logBuffer.logInfo("Initializing new Data-Model ...");
                    root.xoInitialize(owner);
                    dmInstance.setReadOnly(isReadOnly(registry,
                            dmInstance.getRootNamespaceURI(), params));
                    dmInstance.markUndoPoint();
                    logBuffer.logInfo(" ... Initialize done");
                }
            }
            catch(Exception e) {
                throw new RuntimeException(e);
            }
        }

    }


    /*---------------------------------------------------------------------------------------------
     * inner class SaxHandler
     *-------------------------------------------------------------------------------------------*/
    private class SaxHandler implements ContentHandler, ErrorHandler, LexicalHandler
    {
        /**
         * Handles one SAX parse. elementStack holds the object of each open element. scopeStack
         * saves the inherited xml:lang and xml:space values so they apply only to an element and
         * its descendants.
         */
        private Stack elementStack = new Stack(); // of XoObject objects
        private DataModelInstance dmInstance = null;
        private String namespaceUri = null;
        /**
         * Set to 2 by xml:space="preserve" (compared case-insensitively) and to 1 by any other
         * xml:space value. 1 is the value outside any xml:space.
         */
        private byte whiteSpaceMode = 1;
        private Locale locale = null;
        private Locator locator = null; 
        private Map params = null; 
        /**
         * Collects prefix mappings, keyed by namespace URI, that arrive before the first element
         * has created the instance. If a URI is declared twice, the later prefix wins.
         */
        private HashMap pendingPrefixes = new HashMap();

        private boolean rootStarted = false;
        private TextBuffer textBuffer = new TextBuffer();
        private Stack scopeStack = new Stack(); // of saved {Locale, Byte} element scopes

        private boolean autoLoad = false;  // enables auto-load of model by ProcessingInstruction
        private Object owner;

        
        /* constructor */
        SaxHandler(Map params, Object owner) {
            this.params = params; 
            // Decides whether dmd processing instructions actually load a definition. There is no
            // registry fallback, so the default is off.
            this.autoLoad = XmlDmLoader.isAutoLoadingEnabled(this.params);
            this.owner = owner;
        }


        /*--------- SAX ContentHandler interface ---------*/
        public void characters(char[] buffer, int offset, int length) throws SAXException
        {
            // buffer values as String, will be flushed at the next element start or end
            textBuffer.append(new String(buffer, offset, length));
        }


        /**
         * Whitespace-only text is buffered like any other text. In plain containers, indentation
         * therefore becomes #text children.
         */
        public void ignorableWhitespace(char[] buffer, int offset, int length) throws SAXException
        {
            // buffer values as String, will be flushed at the next element start or end
            textBuffer.append(new String(buffer, offset, length));
        }


        public void endElement(String namespace, String localName, String qualifiedName)
        throws SAXException
        {
            // The flush happens before the pop, so text before the end tag goes to the element
            // that is closing.
            flushText();
            elementStack.pop();
            // Restores the parent's language and whitespace mode that startElement saved.
            Object[] saved = (Object[])scopeStack.pop();
            locale = (Locale)saved[0];
            whiteSpaceMode = ((Byte)saved[1]).byteValue();
        }


        public void startElement(String namespace, String localName, String qualifiedName,
                Attributes attributes)
        throws SAXException
        {
            flushText();
            // The inherited values are saved before this element's xml: attributes change them, so
            // endElement restores the parent's scope.
            scopeStack.push(new Object[] {locale, new Byte(whiteSpaceMode)});

            try {
                // The first element creates the instance, and its namespace selects the model
                // flags. prefix mappings declared on it arrived earlier and are drained from
                // pendingPrefixes.
                if (!rootStarted) {
                    // this is the first XML element, may be also the root
                    rootStarted = true;

                    dmInstance = new DataModelInstance(
                            registry, 
                            isRequestable(registry, namespace, params),
                            getHistorySize(registry, namespace, params));
                    
                    dmInstance.setReadOnly(false);
                    dmInstance.setInsertDMLocation(
                            isDmdAutoLoadingEnabled(registry, namespace, params));
                    
                    // add already pending Namespace mappings
                    for (String nsUri : (Set<String>)pendingPrefixes.keySet()) {
                        dmInstance.addNSMapping(nsUri, (String)pendingPrefixes.get(nsUri));
                    }
                    pendingPrefixes.clear();
                }

                // #text objects created by flushText use this namespace, which belongs to the
                // latest started element, not necessarily to the enclosing one.
                this.namespaceUri = namespace;
                XoObject object = registry.createXoObject(namespace, localName);

                // look for superior object/element to attach to
                XoContainer parentObject = null;
                if (elementStack.isEmpty()) {
                    // this is the root
                    if (object instanceof XoRoot) {
                        dmInstance.setRootObject((XoRoot)object, true);
                    }
                    else {
                        throw new SAXException(
                                object.getClass().getName()+" is not a root object");
                    }                   
                }
                else { 
                    // this is a child object:
                    // look for superior object/element to attach to.
                    // this is the element the new object will be appended to.
                    // this should be a container
                    XoObject parent = (XoObject)elementStack.peek();
                    if (parent instanceof XoContainer) {
                        parentObject = (XoContainer)parent;

                        // attach the new child to its parent
                        object = dmInstance.attachChild(object, parentObject, -1, true);
                    }
                    else {
                        throw new SAXException(
                                parent.getClass().getName()+" is not a container object");
                    }
                }

                // xml: attributes are not skipped. After setting the scope values, they also go
                // through the property lookup. Attributes with no matching property are ignored.
                for (int i=0; i<attributes.getLength(); i++) {
                    try {
                        // pre-parse attributes
                        String qName = attributes.getQName(i);
                        if (qName.startsWith("xml:")) {
                            String lName = attributes.getLocalName(i);
                            if (lName.equals("lang")) {
                                locale = (Locale)(new XsdLanguage(attributes.getValue(i))).getJavaTypeValue();
                            }
                            else if (lName.equals("space")) {
                                if (attributes.getValue(i).toUpperCase().equals("PRESERVE")) {
                                    whiteSpaceMode = 2;
                                }
                                else {
                                    whiteSpaceMode = 1;
                                }
                            }
                        }

                        // just skip Namespace definitions
                        if (qName.equals("xmlns") || qName.startsWith("xmlns:")) { continue; }

                        // get property-handler for this attribute from current Object
                        XoProperty property = registry.getPropertyByXml(object, qName);

                        // write value to Object
                        if (property != null) {
                            dmInstance.writePropertyText((ReflectiveProperty)property,
                                    attributes.getValue(i));
                        }
                    }
                    catch(XoException | PropertyVetoException ex) {
                        // A bad attribute value is only logged with its position, and parsing goes
                        // on. Other exceptions reach the outer catch and abort the parse.
                        StringBuffer buf = new StringBuffer("XML Parsing, Data-Model Property setting error");
                        int lineNo = -1, colNo = -1;
                        if (locator != null) {
                            lineNo = locator.getLineNumber();
                            colNo = locator.getColumnNumber();
                        }
                        if (lineNo != -1) {
                            buf.append(new StringBuffer().append(", line ").append(lineNo).toString());
                        }
                        if (colNo != -1) {
                            buf.append(new StringBuffer().append(", col ").append(colNo).toString());
                        }
                        buf.append(new StringBuffer()
                        .append(" : name '")
                        .append(attributes.getQName(i))
                        .append("', value '")
                        .append(attributes.getValue(i))
                        .append("', (message : ")
                        .append(ex.getMessage())
                        .append(")").toString());
                    logBuffer.logWarning(buf.toString());
                    }
                }

                // set language value ...
                if (locale != null) {
                    // The locale is applied only once some xml:lang is in scope, but the
                    // whitespace mode is always applied.
                    object.setLocale(locale);
                }
                                
                // white space applied to current object
                object.setXmlWhiteSpace(whiteSpaceMode);
                
                // "enter" to this element: push it as actual parse position
                elementStack.push(object);
            }
            catch (Exception e) {
                // A failure in setting up an element aborts the parse, and parseDocument reports
                // it as ERR175.
                throw new SAXException(e);
            }
        }


        public void startPrefixMapping(String prefix, String namespace) throws SAXException
        {
            try {
                // Mappings for the root element are reported before its startElement, while no
                // instance exists yet.
                if (dmInstance == null) {
                    pendingPrefixes.put(namespace, prefix);
                }
                else {
                    // Once the instance exists, the first prefix recorded for a URI is kept and
                    // later redeclarations are ignored.
                    if (!dmInstance.hasNSMapping(namespace)) {
                        dmInstance.addNSMapping(namespace, prefix);
                    }
                }
            }
            catch (XoException e) {
                throw new SAXException(e);
            }
        }


        public void processingInstruction(String target, String data) throws SAXException
        {
            // The target is matched case-insensitively, and data is taken as the URL of a
            // Data-Model definition.
            if (target.equalsIgnoreCase("dmd")) {
                logBuffer.logInfo(new StringBuffer()
                .append("XML Parsing : encountered Data-Model definition Processing Instruction, at '")
                .append(data)
                .append("'").toString());

                try {
                    if (autoLoad) {
                        // A malformed URL, or a failed load while auto-loading is on, aborts the
                        // whole parse.
                        URL dmd = new URL(data);
                        logBuffer.logInfo("XML Parsing :  attempting to load Data-Model definition");
                        // The nested load uses null params, so dmd instructions inside the
                        // definition are not auto-loaded. Only elements after this instruction are
                        // parsed with the definition loaded.
                        registry.loadDataModel(loadDMInstance(dmd, null, null));
                        logBuffer.logInfo(new StringBuffer()
                        .append("XML Parsing :  Data-Model definition loaded (URL : ")
                        .append(data)
                        .append(")").toString());
                    }
                }
                catch (Exception e) {
                    throw new SAXException(e);
                }
            }
        }


        public void endDocument() throws SAXException
        {
            // A document with no element leaves dmInstance null, and the loader returns null.
            if (dmInstance != null) {
                try {
                    logBuffer.logInfo("XML Parsing done");
                    XoRoot root = dmInstance.getRoot();
                    if (root != null) {
                        logBuffer.logInfo("Initializing new Data-Model ...");
                        root.xoInitialize(owner);
                        // Read-only is applied after xoInitialize, using the root's namespace as
                        // recorded by the instance.
                        dmInstance.setReadOnly(isReadOnly(registry,
                                dmInstance.getRootNamespaceURI(),
                                params));
                        dmInstance.markUndoPoint();
                        logBuffer.logInfo(" ... Initialize done");
                    }
                }
                catch (Exception e) {
                    throw new SAXException(e);
                }
            }
        }


        public void setDocumentLocator(Locator locator)
        {
            this.locator = locator;
        }

        
        public void startDocument() throws SAXException
        {
        }

        
        public void endPrefixMapping(String prefix) throws SAXException
        {
        }

        
        /**
         * External entities are not read because of the parser features, so references to them are
         * reported here and only logged.
         */
        public void skippedEntity(String name) throws SAXException
        {
            int column = -1, line = -1;
            if (locator != null) {
                line = locator.getLineNumber();
                column = locator.getColumnNumber();
            }

            StringBuffer buf = new StringBuffer(
                    new StringBuffer()
                    .append("XML Parsing : encountered a skipped entity (")
                    .append(name)
                    .append(")").toString());
            
            if (line != -1) {
                buf.append(new StringBuffer().append(", line ").append(line).toString());
            }
            if (column != -1) {
                buf.append(new StringBuffer().append(", col ").append(column).toString());
            }
            logBuffer.logInfo(buf.toString());
        }



        /*--------- SAX LexicalHandler interface ---------*/
        public void endCDATA() throws SAXException
        {
            textBuffer.inCdata = false;
        }

        public void startCDATA() throws SAXException
        {
            textBuffer.inCdata = true;
        }

        public void comment(char[] ch, int start, int length) throws SAXException
        {
            // not supported
        }

        public void endDTD() throws SAXException
        {
            // not supported
        }

        public void endEntity(String name) throws SAXException
        {
            // not supported
        }

        public void startDTD(String name, String publicId, String systemId) throws SAXException
        {
            // not supported
        }

        public void startEntity(String name) throws SAXException
        {
            // not supported
        }



        /*--------- SAX ErrorHandler interface ---------*/
        public void error(SAXParseException e) throws SAXException
        {
            // Recoverable errors are only logged, and the parser keeps delivering events. Line and
            // column values of -1 mean unknown and are left out of the message.
            StringBuffer buf = new StringBuffer("XML parsing error");
            int lineNo = e.getLineNumber();
            int colNo = e.getColumnNumber();

            if (lineNo != -1) {
                buf.append(new StringBuffer().append(", line ").append(lineNo).toString());
            }
            if (colNo != -1) {
                buf.append(new StringBuffer().append(", col ").append(colNo).toString());
            }
            buf.append(" : ");
            Exception ex = e.getException();
            if (ex != null) {
                buf.append(new StringBuffer().append("received ").append(ex.toString()).toString());
            }
            else {
                buf.append(e.getMessage());
            }
            buf.append("; continue document parsing");
            logBuffer.logWarning(buf.toString());
        }


        /**
         * This method only logs and does not throw anything itself.
         */
        public void fatalError(SAXParseException e) throws SAXException
        {
            StringBuffer buf = new StringBuffer("XML unrecoverable parsing error");
            int lineNo = e.getLineNumber();
            int colNo = e.getColumnNumber();

            if (lineNo != -1) {
                buf.append(new StringBuffer().append(", line ").append(lineNo).toString());
            }
            if (colNo != -1) {
                buf.append(new StringBuffer().append(", col ").append(colNo).toString());
            }
            buf.append(" : ");
            Exception ex = e.getException();
            if (ex != null) {
                buf.append(new StringBuffer().append("received ").append(ex.toString()).toString());
            }
            else {
                buf.append(e.getMessage());
            }
            logBuffer.logError(buf.toString());
        }


        public void warning(SAXParseException e) throws SAXException
        {
            StringBuffer buf = new StringBuffer("XML parsing warning");
            int lineNo = e.getLineNumber();
            int colNo = e.getColumnNumber();

            if (lineNo != -1) {
                buf.append(new StringBuffer().append(", line ").append(lineNo).toString());
            }
            if (colNo != -1) {
                buf.append(new StringBuffer().append(", col ").append(colNo).toString());
            }
            buf.append(" : ");
            Exception ex = e.getException();
            if (ex != null) {
                buf.append(new StringBuffer().append("received ").append(ex.toString()).toString());
            }
            else {
                buf.append(e.getMessage());
            }
            buf.append("; continuing document parsing");
            logBuffer.logWarning(buf.toString());
        }


        /* internal : gets the embedded DM instance */
        private DataModelInstance getDmInstance() {
            return this.dmInstance;
        }


        /* internal : extracts text content from TextBuffer and appends it properly to
         * the current object.
         */
        private void flushText() throws SAXException {
            try {
                // Text with no open element is dropped by the reset in finally.
                if (elementStack.isEmpty() || textBuffer.isEmpty()) {
                    return;
                }

                // target object current element
                XoObject parent = (XoObject)elementStack.peek();

                // search for a XoTextContainer interface
                if (parent instanceof XoTextContainer) {
                    // get latest available text chunk and place all text
                    // into the same container
                    TextChunk textChunk = textBuffer.findTextChunk();

                    // insert into property
                    XoProperty property = registry.getProperty(parent, "xoTextContent");
                    // A text container keeps a single value. For example, "ab", CDATA "cd", "ef"
                    // become three chunks, and only "cd", the first CDATA chunk, is stored.
                    // Without CDATA there is only ever one merged chunk.
                    dmInstance.writePropertyText((ReflectiveProperty)property, textChunk.text.toString());
                    ((XoTextContainer)parent).setCdataSection(textChunk.cdata);
                    parent.setXmlWhiteSpace(whiteSpaceMode);
                    parent.setLocale(locale);
                }
                else if (parent instanceof XoContainer) {

                    // append one text object per text chunk;
                    // the first failure stops the appending
                    TextChunk[] chunks = textBuffer.toArray();
                    
                    // In a plain container, each chunk becomes its own XoText child. The example
                    // above would give three children.
                    try {
                        for (int i=0; i<chunks.length; i++) {
                            // insert into Text object
                            XoText textObject = (XoText)registry.createXoObject(namespaceUri, "#text");
                            textObject = (XoText)dmInstance.attachChild(textObject, (XoContainer)parent, -1, true);
                            textObject.setCdataSection(chunks[i].cdata);
                            textObject.setXmlWhiteSpace(whiteSpaceMode);
                            textObject.setLocale(locale);
                            textObject.setXoTextContent(chunks[i].text.toString());                            
                        }
                    }
                    catch (Exception e) {
                    }
            	}
            }
            catch (Exception e) {
                // The finally block below still clears the buffer, so text is never replayed into
                // the next element.
                throw new SAXException(e);
            }
            finally {
                // either text was pushed to an object or not:
                // reset holder
                textBuffer.reset();
            }
        }
    }


    /*---------------------------------------------------------------------------------------------
     * inner class TextBuffer
     *-------------------------------------------------------------------------------------------*/

    private class TextBuffer
    {
        /**
         * Resetting inCdata on flush holds, because flushes happen only at element boundaries,
         * which cannot occur inside a CDATA section.
         */
        private boolean inCdata = false;
        /**
         * Records whether any CDATA chunk exists, so findTextChunk can skip the scan when none
         * does.
         */
        private boolean hasCdata = false;
        private ArrayList chunks = new ArrayList();  // of TextChunk objects
    
        /* constructor */
        TextBuffer() {
            super();
        }
    
        /* check if empty */
        private boolean isEmpty() {
            return chunks.isEmpty();
        }
    
        /* appends a String */
        private void append(String text) {
            int nb = chunks.size();
            if (nb == 0) {
                chunks.add(new TextChunk(text, inCdata));
            }
            else {
                TextChunk last = (TextChunk)chunks.get(nb-1);
                // Consecutive fragments in the same mode are merged. The parser may split one text
                // run across several characters calls.
                if (last.cdata == inCdata) {
                    last.text.append(text);
                }
                else {
                    chunks.add(new TextChunk(text, inCdata));
                }
            }
            if (inCdata) {
                hasCdata = true;
            }
        }
    
        /* returns content as TextChunk array */
        public TextChunk[] toArray() {
            return (TextChunk[])chunks.toArray(new TextChunk[chunks.size()]);
        }
        
        /* 
         * finds 0 or 1 TextChunk in the buffer:
         * search for the first TextChunk in cdata mode,  if found, return it
         * else return the last, or null if none available.
         * 
         * (the idea is to get only one "solo" chunk from a series of text
         * and character fragments, to be appended later to a text container)
         */
        private TextChunk findTextChunk() {
            int nb = chunks.size();
            if (nb == 0) { return null; }

            if (hasCdata) {
                for (int i = 0; i < nb; i++) {
                    TextChunk chunk = (TextChunk)chunks.get(i);
                    if (chunk.cdata) {
                        return chunk;
                    }
                }
                return null;
            }
            // Without CDATA, every fragment merged into this single chunk.
            return (TextChunk)chunks.get(nb-1);
        }
        
    
        /* reset */
        private void reset() {
            chunks.clear();
            inCdata = false;
            hasCdata = false;
        }    
    }


    /*---------------------------------------------------------------------------------------------
     * inner class TextChunk
     *-------------------------------------------------------------------------------------------*/
    
    private class TextChunk
    {
        private boolean cdata;
        private StringBuffer text;

        /**
         * A StringBuffer lets later fragments extend the chunk in place.
         */
        TextChunk(String text, boolean cdata) {
            this.cdata = cdata;
            this.text = new StringBuffer(text);
        }
    }
}
