/*
 * Resolves classes and resources in one of two modes fixed at construction: straight through a
 * parent loader, or through a URLClassLoader whose URL list can grow. The copy constructor keeps
 * the source's mode and, in URL mode, chains a new loader onto the source's loader with the same
 * URLs.
 */
package com.velvotix.xotics.datamodel;

import java.net.URL;
import java.net.URLClassLoader;

public final class XoClassLoader {

	private URLClassLoader urlLoader;
	/**
	 * When true only parentLoader is set and urlLoader stays null; when false it is the other way
	 * round.
	 */
	private boolean parentOnly;
	private ClassLoader parentLoader;
	
	public XoClassLoader(ClassLoader loader) {
		urlLoader = new URLClassLoader(new URL[0], loader);
		parentOnly = false;
	}
	
	public XoClassLoader(ClassLoader parentLoader, boolean parentOnly) {
		if (parentOnly)
			this.parentLoader = parentLoader;
		else
			urlLoader = new URLClassLoader(new URL[0], parentLoader);
		this.parentOnly = parentOnly;
	}
	
	public XoClassLoader(XoClassLoader xoLoader) {
		if (xoLoader.parentOnly)
			parentLoader = xoLoader.parentLoader;
		else
			urlLoader = new URLClassLoader(xoLoader.getURLs(), xoLoader.urlLoader);
		parentOnly = xoLoader.parentOnly;
	}

	public void addURLs(URL[] urls) {
		if (parentOnly)
			return;
		URL[] oldUrls = urlLoader.getURLs();
		URL[] newUrls = new URL[oldUrls.length + urls.length];
		System.arraycopy(oldUrls, 0, newUrls, 0, oldUrls.length);
		System.arraycopy(urls, 0, newUrls, oldUrls.length, urls.length);
		// Old URLs come first, then the new ones: 2 old plus 1 new gives 3 in that order. The
		// replacement keeps the previous loader's parent, so the chain does not grow.
		urlLoader = URLClassLoader.newInstance(newUrls, urlLoader.getParent()); 	
	}
	
	public URL[] getURLs() {
		return parentOnly ? new URL[0] :urlLoader.getURLs();
	}
	
	public URL getResource(String name) {
		if (parentOnly)
			return parentLoader.getResource(name);
		else
			return urlLoader.getResource(name);
	}
	
	public Class loadClass(String name) throws ClassNotFoundException {
		if (parentOnly)
			return parentLoader.loadClass(name);
		else
			return urlLoader.loadClass(name);
	}

}
