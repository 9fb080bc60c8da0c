/*
 * Loads or unloads a data model, called a dialect here, in the registry of the XOTICS environment,
 * as directed by the task's arguments. When the command is absent it defaults to LOAD. A load
 * takes its source by precedence: a JAR URL first, then a DMDL URL, then a DMDL resource on the
 * classpath. The namespace that the registry returns is stored as an XPath string variable, whose
 * name comes from the nsRefLoaded argument. An unload takes the namespace from namespaceURI. Load
 * and unload failures are logged through debug and rethrown as XapException.
 */
package com.velvotix.xotics.dialect.xape.task;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoFactory;
import com.velvotix.xotics.datamodel.datatype.XsdString;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

/**
 * Standard task. It allows loading or unloading 'dialects' at runtime.
 * </BR>A dialect is a namespace to bind to a specific data model.
 */
public class XapDialectLoader extends XapAbstractTask {
	public static final String DMCP_KEY = "dataModelClassPath";
	public static final String JAR_URL_KEY = "jarURL";
	public static final String DMDL_URL_KEY = "dmdlURL";
	public static final String NSREF_RETURN_VAR_KEY = "nsRefLoaded";
	public static final String NSREF_KEY = "namespaceURI";
	public static final String COMMAND_KEY = "commandValue";
	public static final String LOAD_CMD = "LOAD";
	public static final String UNLOAD_CMD = "UNLOAD";

	public XapDialectLoader() {
		taskLocation = "Dialect loader";
	}

	public void process(XapRuntimeEnvironment environment) throws XapException {
		environment.debug(getId(), taskLocation, "starting processing");
		String cmd = getArgument(environment, COMMAND_KEY, false);
		if (cmd == null) {
			cmd = LOAD_CMD;
		}
		// The comparison is exact and case-sensitive, so any other value, such as 'load' or
		// 'UNLOAD', takes the unload branch.
		if (cmd.equals(LOAD_CMD)) {
			XoDMInstance dmInst = null;
			String nsRef = null;
			// Loading
			String nsRefVarName = getArgument(environment, NSREF_RETURN_VAR_KEY, true);
			String jarUrl = getArgument(environment, JAR_URL_KEY, false);
			String dmdlUrl = getArgument(environment, DMDL_URL_KEY, false);
			// If both jarURL and dmdlURL are given, jarURL is used and dmdlURL is ignored.
			if (jarUrl != null) {
				try {
					nsRef = environment.getXoEnvironment().getRegistry().loadDataModel(environment.resolveUrl(jarUrl));
				} catch (Exception e) {
					environment.debug(getId(), taskLocation, "Unable to load dialect from JAR URL '"+jarUrl+"', exception received : "+e.toString());
					// An XapException is rethrown as is, so its own location and message are kept;
					// anything else is wrapped with this task's location.
					if (e instanceof XapException) {
						throw (XapException)e;
					}
					throw new XapException(taskLocation, "Unable to load dialect from JAR URL '"+jarUrl+"', exception received : "+e.toString());
				}
			} else if (dmdlUrl != null) {
				try {
					XoFactory factory = environment.getXoEnvironment().getFactory();
					dmInst = factory.loadDMInstance(environment.resolveUrl(dmdlUrl), null, null);
					nsRef = environment.getXoEnvironment().getRegistry().loadDataModel(dmInst);
				} catch (XoException e) {
					environment.debug(getId(), taskLocation, "Unable to load dialect from DMDL URL '"+dmdlUrl+"', exception received : "+e.toString());
					throw new XapException(taskLocation, "Unable to load dialect from DMDL URL '"+dmdlUrl+"', exception received : "+e.toString());
				}
			} else {
				// It is declared outside the try so the error message can name the resource. It is
				// still null there when the dataModelClassPath argument itself is missing.
				String dmcp = null;
				try {
					dmcp = getArgument(environment, DMCP_KEY, true);
					XoFactory factory = environment.getXoEnvironment().getFactory();
					// The DMDL document is looked up as a resource relative to the runtime environment class.
					if (cachedClass == null) {
						// Class.forName runs only while the static cachedClass is null; later
						// calls reuse the stored class.
						try {
							cachedClass = Class.forName("com.velvotix.xotics.dialect.xape.core.XapRuntimeEnvironmentImpl");
						} catch (ClassNotFoundException e) {
							// The failure becomes an Error, which the catch (Exception) below does
							// not intercept.
							throw new NoClassDefFoundError(e.getMessage());
						}
					}
					// Class.getResource resolves a relative dmcp against the package of that
					// class, and a path starting with '/' from the classpath root.
					dmInst = factory.loadDMInstance(cachedClass.getResource(dmcp), null, null);
					nsRef = environment.getXoEnvironment().getRegistry().loadDataModel(dmInst);
				} catch (Exception e) {
					environment.debug(getId(), taskLocation, "Unable to load dialect from DMDL doc '"+dmcp+"', exception received : "+e.toString());
					if (e instanceof XapException) {
						throw (XapException)e;
					}
					throw new XapException(taskLocation, "Unable to load dialect from DMDL doc '"+dmcp+"', exception received : "+e.toString());
				}
			}
			// This is reached only after a successful load. The variable receives the namespace
			// URI that the registry reported, not the URL that was given.
			environment.addXPathVariable(nsRefVarName, new XsdString(nsRef));
		} else {
			// Unloading
			String nsRef = getArgument(environment, NSREF_KEY, true);
			try {
				environment.getXoEnvironment().getRegistry().unloadDataModel(nsRef);
			} catch (Exception e) {
				environment.debug(getId(), taskLocation, "unable to unload dialect '"+nsRef+"', exception recieved : "+e.toString());
				throw new XapException(taskLocation, "unable to unload dialect '"+nsRef+"', exception recieved : "+e.toString());
			}
		}

		environment.debug(getId(), taskLocation, "processing done");
	}

	/**
	 * The class is shared by all instances, set on first use, and serves as the anchor for
	 * classpath DMDL lookups.
	 */
	static Class cachedClass;
}
