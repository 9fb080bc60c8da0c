/*
 * Keeps an in-memory tree of loaded applications, their running instances and the documents bound
 * to them, held in one data-model instance whose root has two branches, applications and
 * share-spaces. loadApplication records an application node with its options, its source document
 * and optional init variables. createInstance later hangs an instance node under that application,
 * with a private documents list holding a clone of the application document and a fresh context
 * document. Named documents are bound, looked up and unbound either in a share space, when one of
 * that name exists, or in the calling instance's private list, a choice made each time by
 * getPotentialDocumentContainer. Every method that reads or changes the tree is synchronized on
 * the manager or called only from such a method, and data-model failures reach callers as
 * XapException tagged with the operation.
 */
package com.velvotix.xotics.dialect.xape.core;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRegistry;
import com.velvotix.xotics.dialect.xape.core.model.RepApplication;
import com.velvotix.xotics.dialect.xape.core.model.RepApplications;
import com.velvotix.xotics.dialect.xape.core.model.RepDocument;
import com.velvotix.xotics.dialect.xape.core.model.RepDocuments;
import com.velvotix.xotics.dialect.xape.core.model.RepInitVar;
import com.velvotix.xotics.dialect.xape.core.model.RepInitVars;
import com.velvotix.xotics.dialect.xape.core.model.RepInstance;
import com.velvotix.xotics.dialect.xape.core.model.RepShareSpace;
import com.velvotix.xotics.dialect.xape.core.model.RepShareSpaces;
import com.velvotix.xotics.dialect.xape.engine.XapDocumentId;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.model.context.CtxBag;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Final holder of the repository tree; all state lives in the two fields below plus the static
 * instance counter.
 */
public final class XapRepositoryManager {
    /**
     * Shared by every manager in the JVM, not per manager; createInstance reads it with a postfix
     * increment, so the first unnamed instance is called instance1 and the counter then holds 2.
     */
    private static int instanceNumber = 1;
    /**
     * Root of the tree built in the constructor; every path query below starts from it or from a
     * node inside it.
     */
    private XoDMInstance repository;
    /**
     * Supplies the factory that creates and loads documents and the registry that creates typed
     * repository nodes.
     */
    private XoEnvironment environ;

    public XapRepositoryManager(XoEnvironment environ)
            throws XapException {
        this.environ = environ;

        try {
            // Builds the empty repository document and then its applications and share-spaces
            // branches; later methods index [0] on queries for these branches, so both must exist
            // before any other call.
            repository = this.environ.getFactory().createDMInstance(
                         "http://www.velvotix.com/XAPE/repository/repository200.dtd",
                         "",
                         "repository",
                         null,
                         null);
            // applications
            repository.addChild(
                    this.environ.getRegistry().createXoObject("http://www.velvotix.com/XAPE/repository/repository200.dtd",
                                                              "applications"),
                    repository.getRoot());
            // share-spaces
            repository.addChild(
                    this.environ.getRegistry().createXoObject("http://www.velvotix.com/XAPE/repository/repository200.dtd",
                                                              "share-spaces"),
                    repository.getRoot());

        }
        catch (Exception exc) {
            // Any failure while building the tree aborts construction, so a manager that exists
            // always has both top branches.
            throw new XapException("Repository creation",
                                           "exception transmitted : " + exc.toString());
        }
    }

    public XoEnvironment getXoEnvironment() {
        return environ;
    }

    /**
     * Adds a share space to the repository.
     * @param shareSpaceName String handle for the share space
     * @exception Throws an {@link XapException} whenever the share space name is missing or any wrapped exception
     */
    public synchronized void addShareSpace(String shareSpaceName)
            throws XapException {
        // Null names and names made only of spaces are rejected; a name that passes is stored and
        // queried untrimmed, so " a" and "a" are different share spaces.
        if (shareSpaceName==null || shareSpaceName.trim().equals("")) {
            throw new XapException("adding share space",
                                   "null share space name argument");
        }
        try {
            // Looks for a share space whose name attribute equals the requested name, to decide
            // between creating one and doing nothing.
            XoNode[] targetSharespace =
                    repository.requestXoNodes(
                            "/*:repository"+
                            "/*:share-spaces"+
                            "/*:share-space"+
                            "[@name='"+shareSpaceName+"']",
                            null,
                            null);

            // Adding the same name twice is harmless: the second call finds the first node and
            // returns without change.
            if (targetSharespace.length > 0) {
                return; // nothing to do, the shared space is already created
            }
            // The registry returns the typed node class for the share-space element, which is why
            // the cast to RepShareSpace holds.
            RepShareSpace shareSpace = (RepShareSpace)
            environ.getRegistry().
                    createXoObject("http://www.velvotix.com/XAPE/repository/repository200.dtd",
                                   "share-space");
            // Attaches the new node under the single share-spaces branch built in the constructor,
            // found by querying it and taking element [0].
            repository.addChild(
                    (XoObject)shareSpace,
                    (RepShareSpaces)repository.requestXoNodes(
                            "/*:repository"+
                            "/*:share-spaces",
                            null,
                            null)[0]
                    );
            // The name is set after the node is attached; name-based lookups such as getShareSpace
            // find the share space only once this line has run.
            shareSpace.setName(shareSpaceName);
        }
        catch (Exception exc) {
            throw new XapException("adding share space",
                                   "exception transmitted : " + exc.toString());
        }
    }

    /**
     * Re-reads the application's source from the URL stored at load time and swaps it in as the
     * external document of the application's first document node. Instances created before the
     * reload keep the separate document objects they were given; only instances created afterwards
     * clone the new content.
     */
    public synchronized void reloadApplication(String appliName)
            throws XapException {
        // Same blank-name rule as addShareSpace, checked before any query runs.
        if (appliName==null || appliName.trim().equals("")) {
            throw new XapException("reloading app("+appliName+")",
                                   "null app name argument");
        }
        // Existence is decided in its own try block so that a failing query and an absent
        // application give different messages.
        boolean appExists;
        try {
            XoNode[] targetApplications =
                    repository.requestXoNodes(
                            "/*:repository"+
                            "/*:applications"+
                            "/*:application"+
                            "[@name='"+appliName+"']",
                            null,
                            null);
    
            appExists = (targetApplications.length > 0);

        }
        catch (Exception exc) {
            throw new XapException("reloading app("+appliName+")",
                                   "exception transmitted : " + exc.toString());
        }

        // Reloading is only allowed for an application that loadApplication has already
        // registered.
        if (!appExists) {
            throw new XapException("reloading app("+appliName+")",
                                   "app named '"+appliName+"' is not loaded");
        }


        try {
            // Takes the first document child of the application, which is the node loadApplication
            // adds before any init-vars, so it always holds the application source.
            RepDocument doc = ((RepDocument)
                               repository.requestXoNodes(
                                       "/*:repository"+
                                       "/*:applications"+
                                       "/*:application"+
                                       "[@name='"+appliName+"']"+
                                       "/document"+
                                       "[1]",
                                       null,
                               null)[0]
            );
            // The URL is the source location of the document passed to loadApplication; it can be
            // null, and that case is reported rather than loaded.
            URL url = doc.getUrl();
            if(url == null) {
                throw new XapException("reloading app("+appliName+")",
                                       "no source URL");
            }
            else {
                // The loaded document replaces the old external document in place on the same
                // node; the node itself and its position in the tree are kept.
                doc.setExternalDocument(
                        environ.getFactory().loadDMInstance(
                        url,
                        null,
                        null
                )
                );
            }
        }
        catch (Exception exc) {
            // The "no source URL" XapException thrown above lands in this catch and is rethrown as
            // it is, so its message is not wrapped a second time.
            if (exc instanceof XapException) {
                throw (XapException)exc;
            }
            else {
                throw new XapException("reloading app("+appliName+")",
                                       "exception transmitted : " + exc.toString());
            }
        }
    }



    /**
     * Loads an application within the repository. Following options are available, each one identified by a key:
     * <ul>
     * <li><code>MULTI_INSTANCES</code>(value <code>true</code> or <code>false</code>) : defines if multiple instance applications are allowed (default) or not.
     * <li><code>AUTO_LAUNCH</code> (value <code>name of launched instance</code>) : defines the launching of a specific instance at loading time. This is useful to provide  automatic applications with no user interface.
     * <li><code>BASE_URL</code> (value <code>URL</code>) : defines base url of the application, allows to resolve relative URLs within it.
     * <li><code>EXEC_MODE</code> (value <code>0</code> or <code>1</code>) : defines if the application acts in synchronous or asynchronous mode
     * <li><code>START_VARIABLES</code> (value <code>Map</code>) : initial variables of the application instances.
     * </ul>
     * @param appDocument XoDMInstance that owns the application code
     * @param appName String handle for the application that will appear in requests <code>application="..."</code>
     * @param options Map of options to apply during loading.
     * @exception Throws an {@link XapException} whenever the application name is missing, when the application is already loaded or any wrapped exception
     * @return optionally the name of the launched instance
     */
    public synchronized String loadApplication(XoDMInstance appDocument,
                                                String appName,
                                                Map options)
            throws XapException {

        // Registers an application under a unique name and returns the instance name to launch, or
        // null when no launch is asked for. Options are read by key from the map; an absent key
        // keeps the default shown beside it.
        if (appName==null || appName.trim().equals("")) {
            throw new XapException("loading app("+appName+")",
                                   "null app name argument");
        }

        // Duplicate detection runs before any option is read, so loading a name twice fails
        // without touching the tree.
        boolean appExists;
        try {
            XoNode[] targetApplications =
                    repository.requestXoNodes(
                            "/*:repository"+
                            "/*:applications"+
                            "/*:application"+
                            "[@name='"+appName+"']",
                            null,
                            null);
    
            appExists = (targetApplications.length > 0);

        }
        catch (Exception exc) {
            throw new XapException("loading app("+appName+")",
                                   "exception transmitted : " + exc.toString());
        }

        // Names are unique across the applications branch; reloadApplication is the way to refresh
        // an application that is already loaded.
        if (appExists) {
            throw new XapException("loading app("+appName+")",
                                   "app named '"+appName+"' already loaded");
        }

        //**** Retrieves options
        boolean multiInstances =
                true; // default value
        // The value must be a Boolean; any other type fails the cast here, outside the try block,
        // so that error is not wrapped in XapException.
        Boolean dummyMA = (Boolean)options.get("MULTI_INSTANCES");
        if (dummyMA != null) {
            multiInstances = dummyMA.booleanValue();
        }

        boolean autoLaunch =
                false; // default value
        // Any non-null AUTO_LAUNCH value turns auto launch on, and that value also becomes the
        // returned instance name.
        String startInstance = (String)options.get("AUTO_LAUNCH");
        if(startInstance != null) {
            autoLaunch = true;
        }
        byte execMode = 0; // default value
        // The value must be a Byte, so a boxed Integer such as Integer.valueOf(1) fails the cast
        // even though 1 is a valid mode.
        Byte dummyEM = (Byte)options.get("EXEC_MODE");
        if (dummyEM != null) {
            execMode = dummyEM.byteValue();
        }

        URL baseUrl =
                null; // none
        // Null when the option is absent; stored as it is on the application node.
        baseUrl = (URL)options.get("BASE_URL");

        Map startVariables =
                null; // none
        // Keys and values are used later as Strings, so the map must hold only String keys and
        // String values.
        startVariables = (Map)options.get("START_VARIABLES");

        // A single-instance application always returns its own name, even without AUTO_LAUNCH:
        // MULTI_INSTANCES=false with no AUTO_LAUNCH gives autoLaunch false but returns appName.
        // This matches createInstance, which names the only instance of such an application after
        // the application.
        if(!multiInstances) {
            startInstance = appName; // force instance name to application name
        }

        try {
            // All attributes, including the name, are set before the node is attached, so the name
            // query above matches it as soon as it is in the tree.
            RepApplication repApplication = (RepApplication)
            environ.getRegistry().
                    createXoObject("http://www.velvotix.com/XAPE/repository/repository200.dtd",
                                   "application");
            repApplication.setAutoLaunch(autoLaunch);
            repApplication.setMultiInstances(multiInstances);
            repApplication.setBaseUrl(baseUrl);			
			repApplication.setExecMode(execMode);

            repApplication.setName(appName);
            // The application goes under the single applications branch made in the constructor.
            repository.addChild(
                    (XoObject)repApplication, // objet
                    (RepApplications)repository.requestXoNodes(
                            "/*:repository"+
                            "/*:applications",
                            null,
                            null)[0]
                    );

            // The document node keeps both the caller's document and its source location;
            // reloadApplication reads the URL back from it, and createInstance clones the document
            // from it.
            RepDocument repDocument = (RepDocument)
            environ.getRegistry().
                    createXoObject("http://www.velvotix.com/XAPE/repository/repository200.dtd",
                                   "document");
            repDocument.setUrl(appDocument.getSourceLocation());
            repDocument.setExternalDocument(appDocument);
            // This document child is added before init-vars, which is what lets reloadApplication
            // take document[1] as the application source.
            repository.addChild(
                    (XoObject)repDocument, // objet
                    (XoContainer)repApplication
                    );
            // The init-vars container is created only when START_VARIABLES is given; without it
            // createInstance finds no init variables and passes an empty array.
            if (startVariables != null) {
                RepInitVars repInitVars = (RepInitVars)
                environ.getRegistry().
                        createXoObject("http://www.velvotix.com/XAPE/repository/repository200.dtd",
                                       "init-vars");

                repository.addChild(
                        (XoObject)repInitVars, // objet
                        (XoContainer)repApplication
                        );
                // Each map entry becomes one init-var node, named by the key, with the value as
                // its text; createInstance reads them back through the init-vars/init-var path, in
                // tree order.
                for (String varName : (Set<String>)startVariables.keySet()) {
                    RepInitVar repInitVar = (RepInitVar)
                    environ.getRegistry().
                            createXoObject("http://www.velvotix.com/XAPE/repository/repository200.dtd",
                                           "init-var");
                    // The node is attached before its name and text are set, so these setters act
                    // on a node already in the tree.
                    repository.addChild(
                            (XoObject)repInitVar, // objet
                            (XoContainer)repInitVars
                            );
                    repInitVar.setName(varName);
                    repInitVar.setXoTextContent((String)startVariables.get(varName));
                }
            }

        }
        catch (Exception exc) {
            // A failure here can leave part of the application in the tree, since the nodes added
            // before the failure are not removed.
            throw new XapException("loading app("+appName+")",
                                   "exception transmitted : " + exc.toString());
        }

        // Null for a multi-instance application loaded without AUTO_LAUNCH; otherwise the name the
        // caller should launch.
        return startInstance;
}

    /**
     * Returns the names of all instance nodes under the named application, or an empty array when
     * no such application is loaded, rather than throwing as getApplication does.
     */
    public synchronized String[] getInstanceNames(String appName)
            throws XapException {
        try {
            
        XoNode[] nodes = repository.requestXoNodes(
                "/*:repository"+
                "/*:applications"+
                "/*:application"+
                "[@name=\""+appName+"\"]",
                null,
                null);
        
        // An unknown application gives an empty array, the same result as a loaded application
        // with no instances yet.
        if (nodes.length == 0) return new String[0];
       
        RepApplication repApp = (RepApplication)nodes[0];
        // Instance nodes are the RepInstance children that createInstance attaches to the
        // application node.
        RepInstance[] instances = (RepInstance[])XapEngineToolkit.findChildren(repApp, RepInstance.class);

        String[] instanceNames = new String[instances.length];
        for (int i=0 ; i<instances.length ; i++) {
            instanceNames[i] = instances[i].getName();
        }
        return instanceNames;
        
        } catch (Exception exc) {
            throw new XapException("rte.getInstanceNames("+appName+")",
                    "exception transmitted : " + exc.toString());
        }
    }

    /**
     * Loads a document from a URL, binds it under docName, then names the document after its
     * binding. If binding fails, for example because the name is taken and replaceExisting is
     * false, the loaded document is not kept anywhere.
     */
    public synchronized XoDMInstance bindDocument(RepInstance instance,
            String shareSpaceName,
            String docName,
            URL url,
            Map parsingOptions,
            Object base,
            boolean replaceExisting)
            throws XapException {
        try {

        // Parsing options and base are passed straight to the factory's loader.
        XoDMInstance document = environ.getFactory().loadDMInstance(url,
                parsingOptions,
                base);
        // Binding happens before the name is set, so a refused binding leaves the loaded document
        // unnamed.
        bindDocument(instance, shareSpaceName, docName, document, replaceExisting);
        document.setInstanceName(docName);
        return document;

        } catch (Exception exc) {
            // XapExceptions from the inner bind, such as "already bound", pass through unwrapped;
            // anything else is wrapped with the share space and document names.
            if (exc instanceof XapException) {
                throw (XapException)exc;
            }
            else {
                throw new XapException("rte.bindDocument("+shareSpaceName+","+docName+")",
                        "exception transmitted : " + exc.toString());
            }

        }
    }

    /**
     * Binds a document the caller already holds and names it after the binding; it returns the
     * same object it was given.
     */
    public synchronized XoDMInstance bindDocument (RepInstance instance, String shareSpaceName, String docName,
                           XoDMInstance doc,
                           HashMap parsingOptions,
                           Object base,
                           boolean replaceExisting)
    throws XapException {
        try {

            // Shares the private bind helper, so the share-space-or-private choice and the replace
            // rule are the same as for the URL variant.
            bindDocument(instance, shareSpaceName, docName, doc, replaceExisting);
            doc.setInstanceName(docName);
            return doc;

        } catch (Exception exc) {
            if (exc instanceof XapException) {
                throw (XapException)exc;
            } else {
                throw new XapException("rte.bindDocument("+shareSpaceName+","+docName+")",
                        "exception transmitted : " + exc.toString());
            }

        }
    }

    
    /**
     * True when a document named docName exists in the container chosen for shareSpaceName; a
     * share space name that does not exist checks the instance's private documents instead.
     */
    public synchronized boolean isBound(RepInstance instance, String shareSpaceName, String docName) throws XapException {
        return (getDocumentObject(instance, shareSpaceName, docName) != null);
    }

    /**
     * Binds the data-model document the registry holds under dmdlName and returns that same
     * registry object.
     */
    public synchronized XoDMInstance bindDmdl(RepInstance instance, String shareSpaceName, String docName,
                                              String dmdlName,
                                              boolean replaceExisting)
    throws XapException {
        try {
            XoDMInstance dmd = environ.getRegistry().getDataModelDocument(dmdlName);
            bindDocument(instance, shareSpaceName, docName, dmd, replaceExisting);
            return dmd;
        } catch (Exception exc) {
            if (exc instanceof XapException) {
                throw (XapException)exc;
            }
            else {
                throw new XapException("rte.bindDmdl", "unable to bind document '"+
                                       shareSpaceName+"#"+docName+
                                       "', exception received : " + exc.toString());
            }
        }
    }

    /**
     * Creates a new document through the factory from the given namespaces, root and options, then
     * binds it and names it after the binding.
     */
    public synchronized XoDMInstance createDocument(RepInstance instance,
                                                    String shareSpaceName,
                                                    String docName,
                                                    String namespace,
                                                    String remoteNamespace,
                                                    String root,
                                                    Map createOptions,
                                                    Object base,
                                                    boolean replaceExisting)
            throws XapException {
        try {
            XoDMInstance document = environ.getFactory().createDMInstance(namespace,
                    remoteNamespace,
                    root,
                    createOptions,
                    base);

            // The same bind helper decides the container and the replace rule for created
            // documents as for loaded ones.
            bindDocument(instance, shareSpaceName, docName, document, replaceExisting);
            document.setInstanceName(docName);
            return document;
        } catch (Exception exc) {
            if (exc instanceof XapException) {
                throw (XapException)exc;
            }
            else {
                throw new XapException("rte.createDocument("+shareSpaceName+","+docName+")",
                                       "unable to create document '"+shareSpaceName+"#"+docName+
                                       "', exception received : " + exc.toString());
            }
        }
    }

    /**
     * Removes a named binding; an absent name does nothing. With killChilds the document itself is
     * also released after its node leaves the tree, and without it the document stays usable by
     * anyone still holding it.
     */
    public synchronized void unbindDocument(RepInstance instance, 
                                            String shareSpaceName, 
                                            String docName, 
                                            boolean killChilds)
            throws XapException {
        try {
            RepDocument repoDocument = getDocumentObject(instance, shareSpaceName, docName);
            if (repoDocument != null) {
                // The node is removed from the tree before the document is fetched from it;
                // getDocument on the removed node still returns the document it held.
                repository.remove((XoObject)repoDocument);
                XoDMInstance document = (XoDMInstance)repoDocument.getDocument();
                if (killChilds) {
                	document.release();
                }
            }
        } catch (Exception exc) {
            if (exc instanceof XapException) {
                throw (XapException)exc;
            }
            else {
                throw new XapException("rte.unbindDocument("+docName+")",
                                       "unable to unbind document '"+docName+
                                       "', exception received : " + exc.toString());
            }
        }

    }

    /**
     * Null when nothing is bound under docName in the chosen container.
     */
    public synchronized XoDMInstance getDocument(RepInstance instance,
            String shareSpaceName,
            String docName)
            throws XapException {
        RepDocument repoDocument = getDocumentObject(instance, shareSpaceName, docName);
        return (repoDocument != null ? (XoDMInstance)repoDocument.getDocument() : null);
    }

    /**
     * Lists the documents of every share space, tagged with the share space name, followed by the
     * instance's private documents, tagged with a null space. Example: share space "s" holding "a"
     * and an instance created as instance1 gives (s,a), (null,instance1),
     * (null,privateXapContext).
     */
    public synchronized XapDocumentId[] getDocumentNames(RepInstance instance)
            throws XapException {
        try {
            ArrayList docsList = new ArrayList();

            // share spaces
            XoNode[] repoDocumentSpaces =
                    repository.requestXoNodes(
                            "/*:repository"+
                            "/*:share-spaces"+
                            "/*:share-space",
                            null,
                            null);

            for (int i =0 ; i < repoDocumentSpaces.length ; i++) {
                // Each child of a share space is cast to RepDocument, relying on bindDocument
                // being the only code that adds children there.
                RepShareSpace currentRepoShareSpace = (RepShareSpace)repoDocumentSpaces[i];
                String shareSpaceName = currentRepoShareSpace.getName();
                XoObject[] repositoryElements = currentRepoShareSpace.getXoChildren();
                for (int j=0 ; j < repositoryElements.length ; j++) {
                    docsList.add(new XapDocumentId(shareSpaceName, ((RepDocument)repositoryElements[j]).getName()));
                }
            }

            // private documents of the instance
            RepDocuments privateSpace = (RepDocuments)XapEngineToolkit.findChild(instance, RepDocuments.class);
            // The private list always holds at least the two documents createInstance adds: the
            // instance's own document and privateXapContext.
            XoObject[] repositoryElements = privateSpace.getXoChildren();
            for (int j=0 ; j < repositoryElements.length ; j++) {
                docsList.add(new XapDocumentId(null, ((RepDocument)repositoryElements[j]).getName()));
            }
            return (XapDocumentId[])docsList.toArray(new XapDocumentId[docsList.size()]);

        }
        catch (Exception exc) {
            if (exc instanceof XapException) {
                throw (XapException)exc;
            }
            else {
                throw new XapException("rte.getDocumentNames",
                                       "exception transmitted : " + exc.toString());
            }
        }
    }

    /**
     * Finds the live XapAppInstance for an application. A multi-instance application needs a
     * non-blank name and returns null for a blank one, while a single-instance application returns
     * its only instance whatever name is passed.
     */
    protected synchronized XapAppInstance getInstance(RepApplication application,
            String instanceName)
            throws XapException {
        if (application.isMultiInstances()) {
            if (instanceName==null || instanceName.trim().equals("")) {
                return null;
            }
            else {
                XoNode[] nodes;
                try {
                    // The query is relative to the application node, so instances of other
                    // applications with the same name are not matched.
                    nodes = repository.requestXoNodes(
                            "*:instance"+
                            "[@name=\""+instanceName+"\"]",
                            application,
                            null);
                }
                catch (Exception exc) {
                    throw new XapException("seeking for app instance",
                                           "exception transmitted : " + exc.toString());
                }
                // Null when no instance of that name exists; otherwise the object createInstance
                // linked to the node.
                return (nodes.length == 0 ? null : (XapAppInstance)((RepInstance)nodes[0]).getInstanceObject());
            }
        }
        else {
            // Single-instance applications hold at most one instance node, so the first one found
            // is the instance.
            RepInstance instance = (RepInstance)XapEngineToolkit.findChild(application, RepInstance.class);
            return (instance == null ? null : (XapAppInstance)instance.getInstanceObject());
        }
    }

    protected synchronized void removeInstance(RepInstance instance)
    throws XapException {
        // The name is read before removal so the failure message can still show it.
        String instanceName = instance.getName();
        try {
            repository.remove((XoObject)instance);
        }
        catch (Exception exc) {
            throw new XapException("instance '"+instanceName+"' removing",
                                   "exception transmitted : " + exc.toString());
        }
    }

    /**
     * Builds an instance node with its private documents, clones the application document for it,
     * and returns a new XapAppInstance linked to that node. Naming: a multi-instance application
     * uses the given name, or "instance"+counter when the name is null; a single-instance
     * application always uses its own name.
     */
    protected synchronized XapAppInstance createInstance(RepApplication application,
            String instanceName,
            XapRequestManager requestManager)
            throws XapException {
        String name = null;
        if (application.isMultiInstances()) {
            if (instanceName!=null) {
                name = instanceName;
            } else {
                // Only null triggers generated names; an empty string is used as the name as
                // given. With the counter at 3 this yields "instance3" and leaves the counter at
                // 4.
                name = "instance"+instanceNumber++;
            }
        }
        else {
            name = application.getName();
        }
        try {
            XoRegistry registry = environ.getRegistry();

            RepInstance repInstance = (RepInstance)registry.
                    createXoObject("http://www.velvotix.com/XAPE/repository/repository200.dtd",
                                   "instance");
            repInstance.setName(name);
            // A new instance starts with no current state; setCurrentState fills it in later.
            repInstance.setCurrentState(null);
            repository.addChild(
                    (XoObject)repInstance, // objet
                    (XoContainer)application
                    );

            // This documents container is the private space that getPotentialDocumentContainer
            // falls back to when no share space matches.
            RepDocuments repInstanceDocuments = (RepDocuments)registry.
                    createXoObject("http://www.velvotix.com/XAPE/repository/repository200.dtd",
                                   "documents");
            repository.addChild(
                    (XoObject)repInstanceDocuments, // objet
                    (XoContainer)repInstance
                    );
            // The instance's own document is bound privately under the instance name, so the
            // application can look it up like any other bound document.
            RepDocument repInstanceDocument = (RepDocument)registry.
                    createXoObject("http://www.velvotix.com/XAPE/repository/repository200.dtd",
                                   "document");
            repInstanceDocument.setName(name);
            repository.addChild(
                    (XoObject)repInstanceDocument, // objet
                    (XoContainer)repInstanceDocuments
                    );

            // each instance works on its own copy of the application document
            XoDMInstance instanceDocument = (XoDMInstance)
            				((RepDocument)XapEngineToolkit.findChild(application, RepDocument.class)).
                                getDocument()
                                .clone();

            // The same cloned object is both held by the document node and passed to
            // XapAppInstance, so changes made through either are seen by both.
            repInstanceDocument.setExternalDocument(instanceDocument);

            // A second private document, named privateXapContext, holds a fresh context document
            // whose root has one bag child.
            RepDocument contextDocument = (RepDocument)registry.
                    createXoObject("http://www.velvotix.com/XAPE/repository/repository200.dtd",
                                   "document");
            contextDocument.setName("privateXapContext");
            repository.addChild(
                    (XoObject)contextDocument, // objet
                    (XoContainer)repInstanceDocuments
                    );
            XoDMInstance internalContextDocument = environ.getFactory().createDMInstance(
                                "http://www.velvotix.com/XAPE/context/context200.dtd",
                                "",
                                "context",
                                null,
                                null
            );
            CtxBag internalContextBag = (CtxBag)registry.
                    createXoObject("http://www.velvotix.com/XAPE/context/context200.dtd",
                                   "bag");
            // The bag is attached under the root before the document is bound, so anyone reading
            // the context finds it ready.
            internalContextDocument.addChild((XoObject)internalContextBag,
                                             internalContextDocument.getRoot());
            contextDocument.setExternalDocument(internalContextDocument);
            
            // Reads the init variables that loadApplication stored under the application; with no
            // START_VARIABLES the result is empty.
            XoNode[] nodesOfVariables =
                    repository.requestXoNodes(
                            "init-vars"+
                            "/init-var",
                            application,
                            null);

            RepInitVar[] repInitVar = new RepInitVar[nodesOfVariables.length];
            // The array copy needs every result to be a RepInitVar; a node of another type would
            // raise ArrayStoreException, which the catch below wraps.
            System.arraycopy(nodesOfVariables, 0, repInitVar, 0, repInitVar.length);

            // The manager passes itself in, so the instance can call back into this repository.
            XapAppInstance appInstance = new XapAppInstance(this,
                    requestManager,
                    repInstance,
                    instanceDocument,
                    repInitVar);

            // Linking the object to the node is what lets getInstance return it later.
            repInstance.setInstanceObject(appInstance);

            return appInstance;
        }
        catch (Exception exc) {
            // The message uses the resolved name, so generated names appear in errors too.
            throw new XapException("instance '"+name+"' creation",
                                   "exception transmitted : " + exc.toString());
        }
    }

    /**
     * Returns the names of all loaded applications, in the order the query yields their nodes;
     * empty when none are loaded.
     */
    public synchronized String[] getLoadedAppNames()
            throws XapException {
        try {
            XoNode[] nodes =
                    repository.requestXoNodes(
                            "/*:repository"+
                            "/*:applications"+
                            "/*:application",
                            null,
                            null);

            String[] appliNames = new String[nodes.length];
            for (int instanceIndex = 0 ; instanceIndex < nodes.length ; instanceIndex++) {
                appliNames[instanceIndex] = ((RepApplication)nodes[instanceIndex]).getName();
            }
            return appliNames;
        }
        catch (Exception exc) {
            throw new XapException("seeking for applis",
                                   "exception transmitted : " + exc.toString());
        }

    }

    /**
     * A null, blank or unknown name makes getApplication throw, so this method throws in those
     * cases rather than returning false.
     */
    public synchronized boolean isMultiInstances(String appName)
            throws XapException {
        RepApplication repApp = getApplication(appName);
        return (repApp != null ? repApp.isMultiInstances() : false);
    }

    /**
     * Returns the application node for a name, throwing both for a blank name and for a name with
     * no loaded application, so callers never get null.
     */
    protected synchronized RepApplication getApplication(String appli)
            throws XapException {
        
        if (appli==null || appli.trim().equals("")) {
            throw new XapException("seeking for appli",
                    "missing application name");
        }
        XoNode[] nodes;
        try {
            nodes = repository.requestXoNodes(
                    "/*:repository"+
                    "/*:applications"+
                    "/*:application"+
                    "[@name=\""+appli+"\"]",
                    null,
                    null);
        }
        catch (Exception exc) {
            throw new XapException("seeking for appli",
                                   "exception transmitted : " + exc.toString());
        }
        // Absence is an error here, unlike getInstanceNames, which returns an empty array.
        if (nodes.length == 0) {
            throw new XapException("seeking for appli",
                                   "no application '"+appli+"' loaded");
        }
       
        return (RepApplication)nodes[0];
    }


    /**
     * Records the state name on the instance node and wraps any failure with the instance name.
     */
    public synchronized void setCurrentState(RepInstance instance, String stateName)
    throws XapException {
        String instanceName = instance.getName();
        try {
            instance.setCurrentState(stateName);
        }
        catch (Exception exc) {
            throw new XapException("instance '"+instanceName+"' current state setting",
                                   "exception transmitted : " + exc.toString());
        }
    }
    
    /**
     * Records the next state on the instance node in the same way as setCurrentState.
     */
    public synchronized void setNextState(RepInstance instance, String stateName)
    throws XapException {
        String instanceName = instance.getName();
        try {
            instance.setNextState(stateName);
        }
        catch (Exception exc) {
            throw new XapException("instance '"+instanceName+"' next state setting",
                                   "exception transmitted : " + exc.toString());
        }
    }

    /**
     * Returns the names of all share spaces in tree order; only nodes that are RepShareSpace
     * contribute a name.
     */
    public synchronized String[] getShareSpaceNames() throws XapException {
        try {
            XoNode[] nodes =
                    repository.requestXoNodes(
                            "/*:repository"+
                            "/*:share-spaces"+
                            "/*:share-space",
                            null,
                            null);
    
            ArrayList shareSpaceNames = new ArrayList();
            for (int i=0; i < nodes.length ; i++) {
                if (nodes[i] instanceof RepShareSpace) {
                    shareSpaceNames.add(((RepShareSpace)nodes[i]).getName());
                }
            }
            return (String[])shareSpaceNames.toArray(new String[shareSpaceNames.size()]);
        }
        catch (Exception exc) {
            throw new XapException("getting share space names",
                                   "exception transmitted : " + exc.toString());
        }
    }

    /**
     * Binds a document under docName, reusing an existing node when replaceExisting allows it.
     * When replacing, only the node's external document changes; the previous document is dropped
     * from the node but not released.
     */
    private void bindDocument(RepInstance instance,
                              String shareSpaceName,
                              String docName,
                              XoDMInstance document,
                              boolean replaceExisting)
    throws XapException {

        try {
            // The lookup and the creation below both use getPotentialDocumentContainer, so an
            // existing binding and a new one are always looked for and made in the same place.
            RepDocument repoDocument = getDocumentObject(instance, shareSpaceName, docName);
            if (repoDocument != null) {
                if (!replaceExisting) {
                    throw new XapException("rte.bindDocument("+shareSpaceName+","+docName+")",
                                           "document '"+shareSpaceName+"#"+docName+
                                           "' is already bound");
                }
            } else {
                // A new node is named and placed in the share space if it exists, otherwise in the
                // instance's private documents.
                repoDocument = (RepDocument)environ.getRegistry().
                        createXoObject("http://www.velvotix.com/XAPE/repository/repository200.dtd",
                                       "document");
                repoDocument.setName(docName);
                XoContainer containerOfDocument = getPotentialDocumentContainer(instance, shareSpaceName);
                repository.addChild((XoObject)repoDocument, containerOfDocument);
            }
            // Set for both new and replaced bindings, so after a successful call the node always
            // holds the given document.
            repoDocument.setExternalDocument(document);
        } catch (Exception exc) {
            // Every failure, including the "already bound" refusal, is printed to standard error
            // before it is rethrown.
            exc.printStackTrace();
            if (exc instanceof XapException) {
                throw (XapException)exc;
            }
            else {
                throw new XapException("rte.bindDocument("+shareSpaceName+","+docName+")",
                                       "exception transmitted : " + exc.toString());
            }
        }
    }

    /**
     * Scans the chosen container's children and returns the first whose name equals docName, or
     * null when none does; with docName null the equals test is always false, so the result is
     * null.
     */
    private RepDocument getDocumentObject(RepInstance instance,
                                          String shareSpaceName,
                                          String docName)
            throws XapException {
        try {
            XoObject[] candidates = getPotentialDocumentContainer(instance, shareSpaceName).getXoChildren();

            for (int i=0 ; i < candidates.length ; i++) {
                // Children are cast to RepDocument, relying on bind and createInstance being the
                // only code that adds children here.
                RepDocument repoDocument = (RepDocument)candidates[i];
                if (repoDocument.getName().equals(docName)) {
                    return repoDocument;
                }
            }
            return null;
        } catch (Exception exc) {
            throw new XapException("rte.getDocumentObject("+shareSpaceName+","+docName+")",
                                   "unable to get document '"+shareSpaceName+"#"+docName+
                                   "', exception received : " + exc.toString());
        }
    }

    /**
     * Returns the share space node with this exact name, or null for a blank name, for a name with
     * no match, or for a match that is not a RepShareSpace.
     */
    private RepShareSpace getShareSpace(String shareSpaceName)
            throws XoException {

        if (shareSpaceName == null || shareSpaceName.trim().equals("")) {
            return null;
        }
        XoNode[] repoDocumentSpaces =
                repository.requestXoNodes(
                        "/*:repository"+
                        "/*:share-spaces"+
                        "/*:share-space"+
                        "[@name='"+shareSpaceName+"']",
                        null,
                        null);

        if (repoDocumentSpaces.length > 0 && repoDocumentSpaces[0] instanceof RepShareSpace) {
            return (RepShareSpace)repoDocumentSpaces[0];
        } else {
            return null;
        }
    }

    // documents live in the named share space if it exists, otherwise in the instance's private documents
    private XoContainer getPotentialDocumentContainer(RepInstance instance, String shareSpaceName)
            throws XoException {
        // Example: with share space "s" added, a name of "s" selects it, while "t" or null selects
        // the instance's private documents, so a mistyped share space name binds privately rather
        // than failing.
        RepShareSpace repoShareSpace = getShareSpace(shareSpaceName);
        return (repoShareSpace != null
                ? (XoContainer)repoShareSpace
                : (XoContainer)XapEngineToolkit.findChild(instance, RepDocuments.class));
    }


}
