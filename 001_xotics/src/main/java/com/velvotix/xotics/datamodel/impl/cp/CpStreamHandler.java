package com.velvotix.xotics.datamodel.impl.cp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Supports the cp: protocol: "cp:com/x/Y.xml" is the class path resource "com/x/Y.xml".
 */
public class CpStreamHandler extends URLStreamHandler {

	public CpStreamHandler() {
	}

	/**
	 * Opens the class path resource named by the path of the URL; it is looked up with the
	 * context class loader, then the loader of this class, then the system class loader.
	 */
	protected URLConnection openConnection(URL u) throws IOException {
		String path = (u.getPath() != null && u.getPath().length() > 0) ? u.getPath() : u.getFile();
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		URL resource = null;
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null) {
			resource = loader.getResource(path);
		}
		if (resource == null && CpStreamHandler.class.getClassLoader() != null) {
			resource = CpStreamHandler.class.getClassLoader().getResource(path);
		}
		if (resource == null) {
			resource = ClassLoader.getSystemResource(path);
		}
		if (resource == null) {
			throw new FileNotFoundException("cp resource not found: " + path);
		}
		return resource.openConnection();
	}
}
