package com.velvotix.xotics.datamodel.registry;

import com.velvotix.xotics.datamodel.XoClassLoader;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoException;

import java.io.IOException;
import java.net.URL;
import java.util.jar.JarInputStream;
import java.util.jar.Manifest;

/**
* A <code>JarDataModelLoader</code> loads data models from Java archive files
* and operates as follows:<br>
* <br>
* 1. Read the archive's manifest file<br>
* 2. Add the archive to the environment's class loader<br>
* 3. Use the "Definition-path" attribute to load the DMDL file containing
* the data model definition<br>
*/

public final class JarDataModelLoader {

	/**
	* Loads the data model defined in the specified JAR file.
	*/

	protected static BeanRegistry loadJar(XoEnvironment env, URL jar)
		throws XoException
	{
		JarInputStream in;
		try {
			in = new JarInputStream(jar.openStream(), true);
		} catch (Exception e) {
			throw new XoException("ERR124", (short) 6, "unable to load jar '" + jar + "' : " + e.toString());
		}
		Manifest manifest = in.getManifest();
		try {
			// Only the manifest is needed from the stream, so it is closed before the manifest is
			// checked.
			in.close();
		} catch (IOException e) {
			// the manifest has already been read; nothing more is needed from the stream
		}
		if (manifest == null) {
			throw new XoException("ERR125", (short) 8, "missing jar manifest");
		}
		String definitionLocation = manifest.getMainAttributes().getValue("Definition-path");
		if (definitionLocation == null) {
			throw new XoException("ERR126", (short) 8, "missing DMDL file path");
		}
		XoClassLoader classLoader = env.getClassLoader();
		// The archive must be on the class loader before the definition path is resolved, because
		// the path is looked up as a resource inside it. The archive stays added even if the
		// definition later fails to load.
		classLoader.addURLs(new URL[] {jar});
		URL defn = classLoader.getResource(definitionLocation);
		XoDMInstance instance = env.getFactory().loadDMInstance(defn, null, null);
		return DefinitionLoader.load(env, instance);
	}
}
