package com.velvotix.xotics.datamodel;

import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.Map;

/**
 * Factory interface for XO data-model instances, which can be loaded 
 * from URL addresses, streams, readers or strings, or created empty.
 */
public interface XoFactory {
	
	/**
	 * Loads a data-model instance from the specified URL.
	 * 
	 * @param url the source from which the instance should be loaded
	 * @param properties the properties according to which the loading operation should be performed
	 * @param userRef a user reference
	 * @return the loaded instance
	 * @throws XoException if an error occurred during instance loading
	 */
	XoDMInstance loadDMInstance(URL url, Map properties, Object userRef) throws XoException;
	
	/**
	 * Loads a data-model instance from the specified stream.
	 */
	XoDMInstance loadDMInstance(InputStream source, Map properties, Object userRef) throws XoException;
	
	/**
	 * Loads a data-model instance from the specified reader.
	 */
	XoDMInstance loadDMInstance(Reader source, Map properties, Object userRef) throws XoException;
	
	/**
	 * Loads a data-model instance from the specified string.
	 */
	XoDMInstance loadDMInstance(String source, Map properties, Object userRef) throws XoException;
	
	/**
	 * Creates a data-model instance for the specified root.
	 * 
	 * @return the created instance
	 * @throws XoException if an error occurred during instance creation 
	 */
	XoDMInstance createDMInstance(XoRoot parent,
			String name, Map properties, Object userRef) throws XoException;
	
	/**
	 * Creates a data-model instance for the specified data-model reference.
	 * 
	 * @return the created instance
	 * @throws XoException if an error occurred during instance creation 
	 */
	XoDMInstance createDMInstance(String dmReference,
			String name, String namespace, Map properties, Object userRef) throws XoException;
}
