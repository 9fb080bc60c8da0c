/*
 * Builds one Xotics runtime: a class loader wrapping this class's own loader, a log buffer, a
 * registry and an XML loader that serves as the factory. The registry and the loader both receive
 * the environment itself. Built-ins are registered last, once all four fields are set. A static
 * block tries to install a JVM-wide URL stream handler factory for the "xop" and "cp" protocols.
 */
package com.velvotix.xotics.datamodel;

import com.velvotix.xotics.datamodel.serialization.XoStreamHandler;
import com.velvotix.xotics.datamodel.impl.cp.CpStreamHandler;
import com.velvotix.xotics.datamodel.registry.DataModelRegistry;
import com.velvotix.xotics.datamodel.registry.XmlDmLoader;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Manages an Xotics run-time environment.
 * <br>
 * The environment holds the class loader, the log message buffer, the registry
 * and the factory.
 */
public final class XoEnvironment {

	private XoClassLoader classLoader;
	
	private DataModelRegistry registry;
	private XmlDmLoader factory;
	private XoLogMessageBuffer logMessageBuffer;
	
	static {
		// URL.setURLStreamHandlerFactory can succeed only once per JVM and throws an Error on a
		// second call. Catching Throwable lets the class load anyway; "xop" and "cp" then depend
		// on the factory installed first.
		try {
			//- set url stream handler 
			URL.setURLStreamHandlerFactory(
				new URLStreamHandlerFactory() {
					public URLStreamHandler createURLStreamHandler(String protocol) {
						if (protocol.equals("xop"))
							return new XoStreamHandler();
						if (protocol.equals("cp"))
							return new CpStreamHandler();
						// A null return makes URL fall back to the JDK's default handler for that
						// protocol.
						return null;
					}
				}
			);
		}
		catch(Throwable t) {
			// a factory may already be set
		}
	}
	
	public XoEnvironment() throws XoException {
		classLoader = new XoClassLoader(getClass().getClassLoader());
		logMessageBuffer = new XoLogMessageBuffer();
		registry = new DataModelRegistry(this);
		factory = new XmlDmLoader(this);
		
		// Runs after every field is assigned, so anything it reaches through this environment is
		// already in place.
		registry.registerBuiltins();
	}
	
	public XoEnvironment(boolean parentOnly) throws XoException {
		// With parentOnly true, classes and resources resolve only through this class's own
		// loader, and added URLs are ignored.
		classLoader = new XoClassLoader(getClass().getClassLoader(), parentOnly);
		logMessageBuffer = new XoLogMessageBuffer();
		registry = new DataModelRegistry(this);
		factory = new XmlDmLoader(this);
		
		registry.registerBuiltins();
	}
	
	public XoRegistry getRegistry() {
		return registry;
	}
	public XoFactory getFactory() {
		return factory;
	}
	public XoLogMessageBuffer getLogMessageBuffer() {
		return logMessageBuffer;
	}	
	public XoClassLoader getClassLoader() {
		return classLoader;
	}
}
