/*
 * Builds a player around an XapEngine. The constructor first makes sure the configuration data
 * model is registered in the environment's registry. It then loads the given config or deployment
 * document and, if its root is a config or an application, initializes it against the engine.
 * startup, shutdown, getRepository and sendRequest pass straight to the engine, so they need a
 * fully constructed player. main creates the environment, turns the first argument into a URL (or
 * prints help for -h), builds the player and starts it; on any failure it reports to stderr and
 * returns.
 */
package com.velvotix.xotics.dialect.xape.player;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoFactory;
import com.velvotix.xotics.datamodel.XoRegistry;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.dialect.xape.engine.XapEngine;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRepository;
import com.velvotix.xotics.dialect.xape.engine.XapRequest;
import com.velvotix.xotics.dialect.xape.engine.XapResponse;
import com.velvotix.xotics.dialect.xape.player.model.XapApplication;
import com.velvotix.xotics.dialect.xape.player.model.XapConfig;
import com.velvotix.xotics.dialect.xape.player.model.XapConfigConstants;
import com.velvotix.xotics.dialect.xape.player.model.XapInitable;

import java.net.MalformedURLException;
import java.net.URL;

public final class XapPlayer {

	private XapEngine engine;
	
	/**
	 * Class reference cached on the first construction that has to load the config model, then
	 * reused by later constructions.
	 */
	static Class xapPlayerClass;
	
	public XapPlayer(XoEnvironment env, URL configOrDepUrl) throws XoException, XapException {
	
		XoRegistry registry  = env.getRegistry();
		XoFactory dmFactory = env.getFactory();
		
		// load data-model for the config, if required
		if (!registry.hasDataModel(XapConfigConstants.NS_REF)) {
			// The class is only needed to resolve the definition resource; the leading "/" makes
			// the path start at the classpath root.
			Class c = xapPlayerClass;
			if (c == null) {
				try {
					c = Class.forName("com.velvotix.xotics.dialect.xape.player.XapPlayer");
				} catch (ClassNotFoundException e) {
					throw new NoClassDefFoundError(e.getMessage());
				}
				xapPlayerClass = c;
			}
			// Registering the definition before loading the document lets the factory build config
			// objects from the config namespace.
			XoDMInstance cdi = dmFactory.loadDMInstance(
				c.getResource("/com/velvotix/xotics/dialect/xape/player/model/XapConfigDef.xml"),
				null, null
			);
			registry.loadDataModel(cdi);
		}
	
		// No URL means UI mode, which always throws here, but only after the data model has been
		// registered.
		if (configOrDepUrl == null) {
			System.err.println("UI control not yet available");
			throw new XoException((short)1, "UI Control is not yet implemented");
		}
		
		// The engine is created before the document is loaded so that init can call into it.
		this.engine = new XapEngine(env);
		XoRoot xo = dmFactory.loadDMInstance(configOrDepUrl, null, null).getRoot();
		// Roots of any other type are loaded but not initialized, and the engine still exists.
		if (xo instanceof XapConfig || xo instanceof XapApplication) {
			((XapInitable)xo).init(engine);
		}
	}
	
	public void startup() throws XapException {
		engine.startup();
	}
	
	public void shutdown() throws XapException {
		engine.shutdown();
	}
	
	public XapRepository getRepository() {
		return engine.getRepository();
	}
	
	public XapResponse sendRequest(XapRequest rq) throws XapException {
		return engine.sendRequest(rq);
	}
	
	/**
	 *@param args  The command line arguments
	 */
	public static void main(String[] args) {
		
		// step 1: env
		XoEnvironment env = null;
		try {
			env = new XoEnvironment();
		} catch (Throwable t) {
			System.err.println("unable to create XO environment");
			t.printStackTrace();
			return;
		}
		
		// step 2: init
		XapPlayer player = null;
		// Without arguments the constructor receives a null URL and throws, so this branch always
		// ends with "unable to init player".
		if (args.length == 0) {
			try {
				player = new XapPlayer(env, null);
			} catch (Throwable t) {
				System.err.println("unable to init player");
				t.printStackTrace();
				return;				
			}
		} else if (args[0].equals("-h")) {
			printHelp();
			return;
		} else {
			URL url = null;
			try {
				// The argument must carry a protocol, for example file:/conf.xml; a bare path
				// throws MalformedURLException.
				url = new URL(args[0]);
			} catch (MalformedURLException e) {
				System.err.println("invalid URL");
				e.printStackTrace();
				return;
			}
			try {
				player = new XapPlayer(env, url);
			} catch (Throwable t) {
				System.err.println("unable to init player");
				t.printStackTrace();
				return;				
			}
		}
		
		// step 3 : startup
		try {
			// player is never null here, because every failed branch above has already returned.
			player.startup();
		} catch (Throwable t) {
			System.err.println("unable to start player : " + t.toString());
			t.printStackTrace();
		}
	}

	private static void printHelp() {
		System.err.println("Xotics XAPE Player v2.1 build 56");
		System.err.println("Command line arguments : [-h | config or application deployment file URL]");
		System.err.println("  -h : prints this message");
		System.err.println("  no arg : launch UI control");
	}
}
