/*
 * Keeps the loaded data models in a map from namespace to BeanRegistry and answers questions about
 * XoObjects by looking up the model for the object's namespace. Models arrive through
 * registerDataModel, which rejects the two built-in namespaces and publishes each model's prefix,
 * functions and type names to the shared NameRegistry before storing it; registerBuiltins installs
 * those two built-in models directly. Property lookups bind a model's ReflectiveProperty to the
 * owning object and store it in a per-object array in propertyCache, indexed by property position.
 * Later lookups by Java name, XML name or position scan that array first and go back to the model
 * on a miss.
 */
package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoClassLoader;
import com.velvotix.xotics.datamodel.XoContentModel;
import com.velvotix.xotics.datamodel.XoCustomizerInfos;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoPolymorph;
import com.velvotix.xotics.datamodel.XoPolymorphWrapper;
import com.velvotix.xotics.datamodel.XoProperty;
import com.velvotix.xotics.datamodel.XoRedirectException;
import com.velvotix.xotics.datamodel.XoRegistry;
import com.velvotix.xotics.datamodel.datatype.XdtBidiMap;
import com.velvotix.xotics.datamodel.dmdl.DmCMTypePropertyEditor;
import com.velvotix.xotics.datamodel.dmdl.DmClasspath;
import com.velvotix.xotics.datamodel.dmdl.DmClasspaths;
import com.velvotix.xotics.datamodel.dmdl.DmContentModel;
import com.velvotix.xotics.datamodel.dmdl.DmCustomizer;
import com.velvotix.xotics.datamodel.dmdl.DmDataType;
import com.velvotix.xotics.datamodel.dmdl.DmDefinition;
import com.velvotix.xotics.datamodel.dmdl.DmEditor;
import com.velvotix.xotics.datamodel.dmdl.DmEditors;
import com.velvotix.xotics.datamodel.dmdl.DmElement;
import com.velvotix.xotics.datamodel.dmdl.DmElements;
import com.velvotix.xotics.datamodel.dmdl.DmEntities;
import com.velvotix.xotics.datamodel.dmdl.DmEntity;
import com.velvotix.xotics.datamodel.dmdl.DmFunction;
import com.velvotix.xotics.datamodel.dmdl.DmInitOption;
import com.velvotix.xotics.datamodel.dmdl.DmInitOptions;
import com.velvotix.xotics.datamodel.dmdl.DmObject;
import com.velvotix.xotics.datamodel.dmdl.DmOccursPropertyEditor;
import com.velvotix.xotics.datamodel.dmdl.DmProperty;
import com.velvotix.xotics.datamodel.dmdl.DmValidityRule;
import com.velvotix.xotics.datamodel.dmdl.DmValidityRules;
import com.velvotix.xotics.datamodel.dmdl.DmXPath;
import com.velvotix.xotics.datamodel.editor.XoXmlWSPropertyEditor;
import com.velvotix.xotics.datamodel.xpath.model.XpmFunction;
import com.velvotix.xotics.datamodel.xpath.model.XpmLiteral;
import com.velvotix.xotics.datamodel.xpath.model.XpmXPath;
import com.velvotix.xotics.datamodel.xpath.model.XpmXPathList;

import java.beans.BeanInfo;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * the pool responsible for loading and managing the modules.
 */

public final class DataModelRegistry implements XoRegistry {

	/**
	 * Supplies the log message buffer, class loader and factory that registerBuiltins uses, and is
	 * passed to the jar and definition loaders.
	 */
	private XoEnvironment environment;

	/** Table : key = module/namespace, value = BeanRegistry */
	private HashMap dataModels;

	/**
	 * Maps each XoObject to an array of owner-bound properties, sized to the object's property
	 * count and indexed by property position; slots stay null until a property is bound there.
	 */
	private SoftValueCache propertyCache;

	/**
	 * Receives the XPath prefix, function classes and type-name bindings of every model that goes
	 * through registerDataModel.
	 */
	private NameRegistry resourceTable;

	/**
	 * constructor : creates an empty registry bound to the given environment
	 */
	public DataModelRegistry(XoEnvironment environment) {
		super();
		// The registry starts empty: the DMDL and XPML models are not present until
		// registerBuiltins runs.
		this.environment = environment;
		dataModels = new HashMap();
		propertyCache = new SoftValueCache();
		resourceTable = new NameRegistry();
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoRegistry#getEnvironment()
	 */
	public XoEnvironment getEnvironment() {
		return environment;
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoRegistry#hasDataModel(java.lang.String)
	 */
	public synchronized boolean hasDataModel(String name) {
		return dataModels.containsKey(name);
	}

	// ---- DM helpers
	// ----------------------------------------

	/**
	 * @see com.velvotix.xotics.datamodel.XoRegistry#getEntityCatalog(java.lang.String)
	 */
	public synchronized XdtBidiMap getEntityCatalog(String xotics) throws XoException {
		// Fails with the same XoException as every other lookup when no model is bound to the
		// namespace.
		return getDataModel(xotics).getIndexMap();
	}

	/**
	 * utility method, returns the list of extra names of the module bound to the
	 * given namespace
	 */
	protected synchronized ArrayList getPropertyList(String xotics) throws XoException {
		return getDataModel(xotics).getExtraNames();
	}

	/**
	 * gives access to the shared name registry
	 */
	protected synchronized NameRegistry getResourceTable() {
		return resourceTable;
	}

	// ---- xo helpers
	// ------------------------------------------

	/**
	 * Obtain the content model of a Xo
	 */
	public synchronized XoContentModel getContentModel(XoObject xoobject) throws XoException {
		// The object's own namespace selects the model, so an object whose namespace was never set
		// or was unloaded raises ERR115.
		return getDataModel(xoobject.getXmlNameSpace()).getContentModel(xoobject);
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoRegistry#getType(XoObject)
	 * @param xoobject
	 *            can be a simple Xo object or a polymorphic one
	 * @return the generic type of the Xo implementation
	 * @throws when
	 *             the DataModel is not loaded, or the selected implementation is
	 *             unable to declare a type by itself, or when this type does not
	 *             correspond to any element
	 */
	public synchronized String getType(XoObject xoobject) throws XoException {
		return getDataModel(xoobject.getXmlNameSpace()).getXmlName2(xoobject);
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoRegistry#getCustomizers(XoObject)
	 */
	public synchronized XoCustomizerInfos[] getCustomizers(XoObject xoobject) throws XoException {
		return getDataModel(xoobject.getXmlNameSpace()).getCustomizers(xoobject);
	}

	/**
	 * Obtain a setting of the module bound to the given namespace
	 */
	protected synchronized Object getModelAttribute(String dmName, String property) throws XoException {
		// For example, asking the built-in DMDL model for "READ_ONLY" yields the "true" stored by
		// registerBuiltins.
		return getDataModel(dmName).getSettings().get(property);
	}

	// ---- registry management methods
	// -----------------------------------------------------

	/**
	 * @see com.velvotix.xotics.datamodel.XoRegistry#loadDataModel(java.net.URL)
	 */
	public synchronized String loadDataModel(URL url) throws XoException {
		// The loaded model is registered under its root name, which becomes the returned
		// namespace, replacing any model already stored under it.
		return registerDataModel(JarDataModelLoader.loadJar(environment, url));
	}

	public synchronized String loadDataModel(XoDMInstance instance) throws XoException {
		// Goes through the same registerDataModel path as the URL variant, so built-in namespaces
		// are rejected here too.
		return registerDataModel(DefinitionLoader.load(environment, instance));
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoRegistry#unloadDataModel(java.lang.String)
	 */
	public synchronized void unloadDataModel(String xotics) throws XoException {
		// The DMDL and XPML models cannot be removed, because registerDataModel refuses to
		// reinstall them.
		if (xotics.equals("http://www.velvotix.com/xotics/v4/dmdl.dtd")
				|| xotics.equals("http://www.velvotix.com/xotics/v4/xpml.dtd"))
			throw new XoException("ERR123", (short) 6, "module for namespace '" + xotics + "' is not removable");

		// An unknown namespace is a silent no-op here; only the map entry is removed, and the
		// property cache and name registry keep their entries.
		dataModels.remove(xotics);
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoRegistry#createXoObject(String,
	 *      String)
	 */
	public synchronized XoObject createXoObject(String xotics, String xoId) throws XoException {
		Object xoentity = null;

		try {
			BeanRegistry dm = getDataModel(xotics);
			BeanInfo[] xoentities = dm.getBeanInfos(xoId);

			// ERR189 with code 10 means the model exists but has no implementation class for the
			// element.
			if ((xoentities == null) || (xoentities.length == 0))
				throw new XoException("ERR189", (short) 10, "no implementation for '" + xotics + ":" + xoId + "'");

			// Two or more classes for one element, for example two implementations of "item",
			// become one XoPolymorphWrapper holding one fresh instance of each, tagged with its
			// XML name and CDATA flag.
			if (xoentities.length > 1) {
				// several implementations for one element are grouped in a
				// polymorph wrapper
				xoentity = new XoPolymorphWrapper();
				XoPolymorph tmpObject;
				Class tmpClass;
				for (int i = 0; i < xoentities.length; i++) {
					tmpClass = xoentities[i].getBeanDescriptor().getBeanClass();
					// Each class needs an accessible no-argument constructor and must implement
					// XoPolymorph; failures surface as ERR190 through the catch below.
					tmpObject = (XoPolymorph) tmpClass.newInstance();
					((XoPolymorphWrapper) xoentity).addXoPolymorph(tmpObject,
							dm.getXmlNameFor(xoId, tmpClass), dm.isCdataSection(xoId, tmpClass));
				}
			} else
				xoentity = xoentities[0].getBeanDescriptor().getBeanClass().newInstance();

			((XoObject) xoentity).setXmlLocalName(xoId);
			((XoObject) xoentity).setXmlNameSpace(xotics);

			// The local name and namespace set above are what later lookups such as getProperties
			// use to find this object's model again.
			return (XoObject) xoentity;
		} catch (Exception e) {
			// Model-level XoExceptions pass through unchanged; reflection and cast failures are
			// wrapped so callers see one exception type.
			if (e instanceof XoException)
				throw (XoException) e;
			else
				throw new XoRedirectException("ERR190", e,
						"unable to instanciate Xo object for element '" + xotics + ":" + xoId + "'");
		}
	}

	// ---- DM management methods
	// --------------------------------------------------------

	/**
	 * @see com.velvotix.xotics.datamodel.XoRegistry#getDataModelDocument(java.lang.String)
	 */
	public synchronized XoDMInstance getDataModelDocument(String xotics) throws XoException {
		// For the built-in models this is the definition document that registerBuiltins loaded and
		// attached.
		return getDataModel(xotics).getInstance();
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoRegistry#getDataModelDocuments()
	 */
	public synchronized XoDMInstance[] getDataModelDocuments() {
		Collection values = dataModels.values();
		int size = values.size();
		// Takes a snapshot of the models in HashMap order, so the order of the returned documents
		// is unspecified; with no models loaded the result is an empty array.
		BeanRegistry[] registries = (BeanRegistry[]) values.toArray(new BeanRegistry[size]);

		XoDMInstance[] documents = new XoDMInstance[size];

		for (int i = 0; i < size; i++)
			documents[i] = registries[i].getInstance();

		return documents;
	}

	/**
	 * @see com.velvotix.xotics.datamodel.XoRegistry#getDMLocation(java.lang.String)
	 */
	public synchronized URL getDMLocation(String xotics) throws XoException {
		// Resolves the document first, so an unknown namespace fails with ERR115 rather than
		// returning null.
		return getDataModelDocument(xotics).getSourceLocation();
	}

	// ---- perform internal management operations
	// --------------------------------------

	/**
	 * Obtain all properties of a Xo
	 */
	public synchronized XoProperty[] getProperties(XoObject xoobject) throws XoException {
		if (xoobject == null)
			throw new XoException("ERR116", (short) 1, "null Xo object argument");

		// A wrapper stands for several implementations with different property sets, so it has no
		// single property list.
		if (xoobject instanceof XoPolymorphWrapper)
			throw new XoException("ERR116", (short) 4, "unable to get properties from a polymorph wrapper");

		BeanRegistry dm = getDataModel(xoobject.getXmlNameSpace());
		ReflectiveProperty xoprops[] = getPropertyArray(xoobject);

		// First full request for this object: every model property is bound to the object and the
		// whole array is cached in one step.
		if (xoprops == null) { // transform and cache all the properties
			ReflectiveProperty dmprops[] = dm.getProperties(xoobject);
			xoprops = new ReflectiveProperty[dmprops.length];
			for (int i = 0; i < dmprops.length; i++)
				xoprops[i] = ReflectiveProperty.bindToOwner(dmprops[i], xoobject);
			setPropertyArray(xoobject, xoprops);
		} else { // look for null properties and produce them
			// Slots can still be null when earlier single lookups filled the array through
			// storeProperty; for example a three-property object queried once for position 1 holds
			// [null, p1, null], giving indices {0, 2} to fill.
			int[] nav = findNullIndices(xoprops);
			if (nav.length > 0) {
				for (int i = 0; i < nav.length; i++) {
					// Each missing slot is fetched by its index, so its position matches the slot
					// it lands in.
					xoprops[nav[i]] = ReflectiveProperty.bindToOwner(dm.getPropertyByIndex(xoobject, nav[i]), xoobject);
				}
			}
		}

		// The returned array is the cached array itself, so later single-property lookups on this
		// object read the same entries.
		return xoprops;
	}

	/**
	 * Obtain the number of properties of a Xo
	 */
	public synchronized int getPropertyCount(XoObject xoobject) throws XoException {
		if (xoobject == null)
			throw new XoException("ERR181", (short) 1, "null Xo object argument");

		if (xoobject instanceof XoPolymorphWrapper)
			throw new XoException("ERR182", (short) 4, "unable to get properties from a polymorph wrapper");

		BeanRegistry dm = getDataModel(xoobject.getXmlNameSpace());
		// Answers from the model directly without touching the property cache.
		return dm.getPropertyCount(xoobject);
	}

	/**
	 * Obtain an explicitly named property of a Xo
	 */
	public synchronized XoProperty getProperty(XoObject xoobject, String propertyName) throws XoException {
		if (xoobject == null)
			throw new XoException("ERR117", (short) 1, "null Xo object argument");

		if (xoobject instanceof XoPolymorphWrapper)
			throw new XoException("ERR117", (short) 4, "unable to get property from a polymorph wrapper");

		// Cache hits are matched on the Java property name, and only slots already filled are
		// searched.
		ReflectiveProperty cached = findPropertyByJavaName(xoobject, propertyName);
		if (cached != null)
			return cached;

		BeanRegistry dm = getDataModel(xoobject.getXmlNameSpace());
		// A null result from the model is returned as is and nothing is cached for it.
		ReflectiveProperty dmprop = dm.getProperty(xoobject, propertyName);

		if (dmprop == null)
			return null;
		else {
			ReflectiveProperty xoprop = ReflectiveProperty.bindToOwner(dmprop, xoobject);
			// Stores the binding at its own position in an array sized to the model's property
			// count, so a later getProperties call fills only the remaining slots.
			storeProperty(xoobject, xoprop, dm.getPropertyCount(xoobject));
			return xoprop;
		}
	}

	/**
	 * Obtain the id name of a Xo, or null when it is unavailable
	 */
	public synchronized String getIdName(XoObject xoobject) {
		if (xoobject == null)
			return null;
		// Errors here are turned into null instead of exceptions, as for the other lenient lookups
		// below.
		if (xoobject instanceof XoPolymorphWrapper)
			return null;

		try {
			BeanRegistry dm = getDataModel(xoobject.getXmlNameSpace());
			return dm.getNamespace(xoobject);
		} catch (XoException e) {
			return null;
		}
	}

	/**
	 * Returns the model's index for the object's local name, or -1 for a null object, a wrapper or
	 * an unloaded namespace.
	 */
	public synchronized int getElementIndex(XoObject xoobject) {
		if (xoobject == null)
			return -1;
		if (xoobject instanceof XoPolymorphWrapper)
			return -1;

		try {
			BeanRegistry dm = getDataModel(xoobject.getXmlNameSpace());
			return dm.getIndex(xoobject.getXmlLocalName());
		} catch (XoException e) {
			return -1;
		}
	}

	/**
	 * Reverse of getElementIndex: maps an index back to an element name, yielding null when the
	 * namespace is not loaded.
	 */
	public synchronized String getElementName(String xotics, int index) {
		try {
			return getDataModel(xotics).getNameByIndex(index);
		} catch (XoException e) {
			return null;
		}
	}

	/**
	 * Obtain the property of a Xo at the given position
	 */
	public synchronized XoProperty getPropertyAt(XoObject xoobject, int index) throws XoException {
		if (xoobject == null)
			throw new XoException("ERR117", (short) 1, "null Xo object argument");

		if (xoobject instanceof XoPolymorphWrapper)
			throw new XoException("ERR117", (short) 4, "unable to get property from a polymorph wrapper");

		// Reads the cached slot for this position directly, so a filled slot avoids the model
		// lookup.
		ReflectiveProperty cached = findCachedPropertyAt(xoobject, index);
		if (cached != null)
			return cached;

		BeanRegistry dm = getDataModel(xoobject.getXmlNameSpace());
		// On a miss the model resolves the position and the result is cached at that same
		// position.
		ReflectiveProperty dmprop = dm.getPropertyByIndex(xoobject, index);

		if (dmprop == null)
			return null;
		else {
			ReflectiveProperty xoprop = ReflectiveProperty.bindToOwner(dmprop, xoobject);
			storeProperty(xoobject, xoprop, dm.getPropertyCount(xoobject));
			return xoprop;
		}
	}

	/**
	 * Obtain a property of a Xo by its XML name
	 */
	public synchronized XoProperty getPropertyByXml(XoObject xoobject, String localName) throws XoException {
		if (xoobject == null)
			throw new XoException("ERR118", (short) 1, "null Xo object argument");

		if (xoobject instanceof XoPolymorphWrapper)
			throw new XoException("ERR118", (short) 4, "unable to get property from a polymorph wrapper");

		// Cache hits here compare the XML name, which can differ from the Java name, for example
		// "locale" against "xml:lang" in the DMDL model.
		ReflectiveProperty cached = findPropertyByXmlName(xoobject, localName);
		if (cached != null)
			return cached;

		BeanRegistry dm = getDataModel(xoobject.getXmlNameSpace());
		// An XML name the model does not know gives null, which callers must handle.
		ReflectiveProperty dmprops = dm.findProperty(xoobject, localName);

		if (dmprops == null)
			return null;
		else {
			ReflectiveProperty xoprop = ReflectiveProperty.bindToOwner(dmprops, xoobject);
			storeProperty(xoobject, xoprop, dm.getPropertyCount(xoobject));
			return xoprop;
		}
	}

	/**
	 * Every namespace-based lookup goes through here: a null namespace is ERR115 code 1, and an
	 * unloaded one is ERR115 code 7 with the namespace as message.
	 */
	private BeanRegistry getDataModel(String xotics) throws XoException {
		if (xotics == null)
			throw new XoException("ERR115", (short) 1, "null namespace argument");

		BeanRegistry dm = (BeanRegistry) dataModels.get(xotics);
		if (dm == null)
			throw new XoException("ERR115", (short) 7, xotics);

		return dm;
	}

	/**
	 * Register the built-in DMDL and XPML data models and link them to their
	 * definition files
	 */
	public void registerBuiltins() throws XoException {
		// These two namespaces are also the ones guarded in unloadDataModel and registerDataModel.
		String DMDL_NAMESPACE = "http://www.velvotix.com/xotics/v4/dmdl.dtd";
		String XPML_NAMESPACE = "http://www.velvotix.com/xotics/v4/xpml.dtd";

		// Both built-in registries report through the environment's log message buffer.
		BeanRegistry dmdl = BeanRegistry.create(environment.getLogMessageBuffer());

		// Each element name gets a distinct index, numbered 1 to 20 for DMDL and 1 to 4 for XPML
		// below.
		dmdl.registerObject("classpath", 1,
				DmClasspath.class,
				null, null, null, true, false);
		dmdl.registerObject("classpaths", 2,
				DmClasspaths.class,
				null, null, null, true, false);

		dmdl.registerObject("customizer", 3,
				DmCustomizer.class,
				null, null, null, true, false);

		dmdl.registerObject("datatype", 4,
				DmDataType.class,
				null, null, null, true, false);

		// PROPERTIES des objets
		dmdl.registerObject("content-model", 5,
				DmContentModel.class,
				null, null, null, true, false);
		// Registers an explicit property with its Java name, XML name and an optional editor class
		// that converts its value.
		dmdl.registerProperty("content-model",
				DmContentModel.class, "cmType", "cmType",
				DmCMTypePropertyEditor.class);
		dmdl.registerProperty("content-model",
				DmContentModel.class, "minOccurs", "minOccurs",
				DmOccursPropertyEditor.class);
		dmdl.registerProperty("content-model",
				DmContentModel.class, "maxOccurs", "maxOccurs",
				DmOccursPropertyEditor.class);

		dmdl.registerObject("definition", 6,
				DmDefinition.class,
				null, null, null, true, false);
		// Here the Java name and XML name differ, so lookups by "locale" and by "xml:lang" reach
		// the same property.
		dmdl.registerProperty("definition",
				DmDefinition.class, "locale", "xml:lang", null);
		dmdl.registerProperty("definition",
				DmDefinition.class, "xmlWhiteSpace", "xml:space",
				XoXmlWSPropertyEditor.class);

		dmdl.registerObject("editor", 7,
				DmEditor.class,
				null, null, null, true, false);
		dmdl.registerObject("editors", 8,
				DmEditors.class,
				null, null, null, true, false);

		dmdl.registerObject("element", 9,
				DmElement.class,
				null, null, null, true, false);
		dmdl.registerObject("elements", 10,
				DmElements.class,
				null, null, null, true, false);

		dmdl.registerObject("entities", 11,
				DmEntities.class,
				null, null, null, true, false);
		dmdl.registerObject("entity", 12,
				DmEntity.class,
				null, null, null, true, false);

		dmdl.registerObject("function", 13,
				DmFunction.class,
				null, null, null, true, false);

		dmdl.registerObject("init-option", 14,
				DmInitOption.class,
				null, null, null, true, false);
		dmdl.registerObject("init-options", 15,
				DmInitOptions.class,
				null, null, null, true, false);

		dmdl.registerObject("object", 16,
				DmObject.class,
				null, null, null, true, false);
		dmdl.registerProperty("object",
				DmObject.class, "defaultImpl", "default", null);

		dmdl.registerObject("property", 17,
				DmProperty.class,
				null, null, null, true, false);

		dmdl.registerObject("validity-rule", 18,
				DmValidityRule.class,
				null, null, null, true, false);
		dmdl.registerObject("validity-rules", 19,
				DmValidityRules.class,
				null, null, null, true, false);

		dmdl.registerObject("xpath", 20, DmXPath.class,
				null, null, null, true, false);

		// These settings are what getModelAttribute returns for the DMDL namespace.
		dmdl.setSetting("HISTORY_SIZE", "0");
		dmdl.setSetting("READ_ONLY", "true");
		dmdl.setSetting("REQUESTABLE", "true");
		// Stored straight into the map, bypassing registerDataModel, which would reject these
		// namespaces and would also publish their names to the resource table.
		dataModels.put(DMDL_NAMESPACE, dmdl);

		BeanRegistry xpml = BeanRegistry.create(environment.getLogMessageBuffer());
		xpml.registerObject("xpath-list", 1,
				XpmXPathList.class,
				null, null, null, true, false);
		xpml.registerObject("xpath", 2,
				XpmXPath.class, null,
				null, null, true, false);
		xpml.registerObject("literal", 3,
				XpmLiteral.class, null,
				null, null, true, false);
		xpml.registerObject("function", 4,
				XpmFunction.class, null,
				null, null, true, false);
		// Unlike DMDL, XPML sets no READ_ONLY value and is marked not requestable.
		xpml.setSetting("HISTORY_SIZE", "0");
		xpml.setSetting("REQUESTABLE", "false");
		dataModels.put(XPML_NAMESPACE, xpml);

		// link the DMs to theirs definition files
		XoClassLoader loader = environment.getClassLoader();
		XoDMInstance instance;

		// The models are already in the map at this point; attaching the definition documents is
		// what getDataModelDocument and getDMLocation later return for them.
		instance = environment.getFactory().loadDMInstance(loader
				.getResource("com/velvotix/xotics/datamodel/dmdl/DmdlDef.xml"), null, null);
		dmdl.setInstance(instance);

		instance = environment.getFactory().loadDMInstance(loader
				.getResource("com/velvotix/xotics/datamodel/xpath/model/XpmlDef.xml"), null, null);
		xpml.setInstance(instance);
	}

	/**
	 * Shared by both loadDataModel overloads; the model's root name becomes its key and the
	 * returned namespace.
	 */
	private String registerDataModel(BeanRegistry dm) throws XoException {
		String DMDL_NAMESPACE = "http://www.velvotix.com/xotics/v4/dmdl.dtd";
		String XPML_NAMESPACE = "http://www.velvotix.com/xotics/v4/xpml.dtd";
		String name = dm.getRootName();

		// Refusing the built-in namespaces keeps user jars or definitions from replacing the DMDL
		// or XPML models.
		if ((name.equals(DMDL_NAMESPACE)) || (name.equals(XPML_NAMESPACE)))
			throw new XoException("ERR119", (short) 6, "module for namespace'" + name + "' can not be changed");

		// hand the XPath prefix, functions and datatypes of the definition to the static context
		if (dm.getPendingType() != null && !name.equals(resourceTable.prefixToNamespace(dm.getPendingType())))
			resourceTable.registerPrefix(dm.getPendingType(), name);
		// Each registered class is offered to the name registry as a function source.
		for (int i = 0; i < dm.getRegisteredClasses().size(); i++)
			resourceTable.registerFunction((Class) dm.getRegisteredClasses().get(i));
		// Each QName binding ties a Java class to its type name in the name registry.
		for (int i = 0; i < dm.getQNameBindings().size(); i++) {
			BeanRegistry.QNameBinding binding = (BeanRegistry.QNameBinding) dm.getQNameBindings().get(i);
			resourceTable.registerTypeName(binding.javaClass, binding.qname);
		}

		// Placed last, so if any registration above throws, the model is not stored; an existing
		// model under the same name is replaced.
		dataModels.put(name, dm);
		return name;
	}

	// -------------------------------------------------------------------------
	private ReflectiveProperty findPropertyByJavaName(XoObject xoobject, String javaName) {
		// Scans the object's cached array and returns the first filled slot with a matching Java
		// name, or null when nothing is cached.
		ReflectiveProperty[] xoprops = (ReflectiveProperty[]) propertyCache.get(xoobject);

		if (xoprops == null)
			return null;

		for (int i = 0; i < xoprops.length; i++) {
			if ((xoprops[i] != null) && (xoprops[i].getJavaName().equals(javaName))) {
				return xoprops[i];
			}
		}
		return null;
	}

	/**
	 * returns the indices of the null entries of the given array
	 */
	private static int[] findNullIndices(ReflectiveProperty[] xoprops) {
		// For example [p0, null, p2, null] gives {1, 3}; an array with no null slots gives an
		// empty result.
		ArrayList navList = new ArrayList();
		for (int i = 0; i < xoprops.length; i++)
			if (xoprops[i] == null)
				navList.add(new Integer(i));

		int[] nav = new int[navList.size()];
		for (int i = 0; i < nav.length; i++)
			nav[i] = ((Integer) navList.get(i)).intValue();

		return nav;
	}

	private ReflectiveProperty[] getPropertyArray(XoObject xoobject) {
		// Returns null when no array has been cached for the object yet, which getProperties
		// treats as a first full request.
		ReflectiveProperty[] xopros = (ReflectiveProperty[]) propertyCache
				.get(xoobject);

		return (ReflectiveProperty[]) xopros;
	}

	private ReflectiveProperty findPropertyByXmlName(XoObject xoobject, String xmlName) {
		ReflectiveProperty[] xoprops = (ReflectiveProperty[]) propertyCache.get(xoobject);

		if (xoprops == null)
			return null;

		// Same scan as findPropertyByJavaName but on the XML name, skipping unfilled slots.
		for (int i = 0; i < xoprops.length; i++)
			if ((xoprops[i] != null) && (xoprops[i].getXmlName().equals(xmlName))) {
				return xoprops[i];
			}

		return null;
	}

	private ReflectiveProperty findCachedPropertyAt(XoObject xoobject, int position) {
		ReflectiveProperty[] xoprops = (ReflectiveProperty[]) propertyCache.get(xoobject);

		if (xoprops == null)
			return null;

		// A null slot means that position has not been bound yet, and the caller then asks the
		// model.
		return xoprops[position];
	}

	private void setPropertyArray(XoObject xoobject, ReflectiveProperty[] xoprops) {
		// Replaces any array already cached for this object.
		propertyCache.put(xoobject, xoprops);
	}

	private void storeProperty(XoObject xoobject, ReflectiveProperty xoproperty, int propertyCount) {
		ReflectiveProperty[] xoprops = (ReflectiveProperty[]) propertyCache.get(xoobject);

		// The first single lookup for an object creates the array at full property count so later
		// lookups can drop into their own slots.
		if (xoprops == null) {
			xoprops = new ReflectiveProperty[propertyCount];
			propertyCache.put(xoobject, xoprops);
		}

		// The property's position must lie within the array length set by the model's property
		// count.
		xoprops[xoproperty.getPosition()] = xoproperty;
	}

}
