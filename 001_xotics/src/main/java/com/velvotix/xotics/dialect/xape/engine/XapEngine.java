/*
 * Engine front end that installs the XAPE data models, keeps the repository of loaded applications
 * and routes requests to a process pool. The constructor registers any missing dialect definitions
 * and creates the repository manager, while startup creates the pool and the request manager, so
 * sendRequest needs startup to have run first. Applications loaded before startup are parked in
 * autoStarts and started by startup. The static methods build request objects from the context
 * data model, and shutdown stops the pool and sends a shutdown request to each loaded application
 * instance.
 */
package com.velvotix.xotics.dialect.xape.engine;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoFactory;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRegistry;
import com.velvotix.xotics.datamodel.XoUtilities;
import com.velvotix.xotics.dialect.xape.core.XapEngineToolkit;
import com.velvotix.xotics.dialect.xape.core.XapProcessPool;
import com.velvotix.xotics.dialect.xape.core.XapRepositoryManager;
import com.velvotix.xotics.dialect.xape.core.XapRequestManager;

import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The Xotics Application Processing Engine: loads applications and dispatches requests to them.
 * <p> 
 *
 */
public final class XapEngine {
	
	/* PRIVATE VALUES */
	private XoEnvironment environment;
	private XapRepositoryManager repManager; 
	private XapRequestManager requestManager;
	private XapProcessPool processPool;
	/**
	 * True between startup and shutdown; each of those methods does nothing when called in the
	 * wrong state.
	 */
	private boolean started;
	private int minProc;
	private int maxProc;
	private long idle;
	/**
	 * Counter for generated request ids. It is static, so all engines share one sequence.
	 */
	private static int reqNumber = 1;
	/**
	 * Maps an application name to the string that the repository manager returned for an
	 * application loaded before startup; loading the same name again replaces the earlier entry.
	 */
	private HashMap autoStarts;
	private XapRepository repository;
	
	public XapEngine(XoEnvironment environment) throws XapException {
		this.environment = environment;
		XoRegistry registry = environment.getRegistry();
		XoFactory factory = environment.getFactory();
		try {
			// Each definition is loaded only when the registry does not yet know its DTD, so a
			// second engine on the same environment reuses the models already registered.
			if (!(registry.hasDataModel("http://www.velvotix.com/XAPE/repository/repository200.dtd"))) {
				Class cl = getClass();
				URL url = cl.getResource("/com/velvotix/xotics/dialect/xape/core/model/REPOSITORYDef.xml");
				XoDMInstance dmInst = factory.loadDMInstance(url, null, null);
				registry.loadDataModel(dmInst);
			}
			if(!(registry.hasDataModel("http://www.velvotix.com/XAPE/context/context200.dtd"))) {
				Class cl = getClass();
				URL url = cl.getResource("/com/velvotix/xotics/dialect/xape/model/context/XapContextDef.xml");
				XoDMInstance dmInst = factory.loadDMInstance(url, null, null);
				registry.loadDataModel(dmInst);
			}
			if(!(registry.hasDataModel("http://www.velvotix.com/XAPE/application/application200.dtd"))) {
				Class cl = getClass();
				URL url = cl.getResource("/com/velvotix/xotics/dialect/xape/model/app/XapAppDef.xml");
				XoDMInstance dmInst = factory.loadDMInstance(url, null, null);
				registry.loadDataModel(dmInst);
			}
		} catch (XoException ex) {
			// Any XO failure is turned into a XapException that keeps only the text of the
			// original exception.
			throw new XapException("engine init","unable to load XAPE dialect, XO exception occured : "+ex.toString());
		}
		this.started = false;
		this.minProc = XapConstants.DEFAULT_MIN_PROCESSES;
		this.maxProc = XapConstants.DEFAULT_MAX_PROCESSES;
		this.idle = XapConstants.DEFAUL_IDLE_TIME_BEFORE_END;
		this.repManager = new XapRepositoryManager(this.environment);
		this.repository = new XapRepository(this.repManager);
		this.autoStarts = new HashMap();
	}
	
	public XoEnvironment getEnvironment() {
		return this.environment;
	}
	
	public void startup() throws XapException {
		if(started)
			return;
		// The pool and the request manager exist only from here on; they are built from the
		// current parameter values.
		processPool = new XapProcessPool(this.minProc,this.maxProc,this.idle);
		requestManager = new XapRequestManager(this.repManager,this.processPool);
		//Asks to start all the apps registered for auto-start
		Iterator iter = autoStarts.keySet().iterator();
		while(iter.hasNext()) {
			String appName = (String) iter.next();
			String con = (String) autoStarts.get(appName);
			XapRequest req = createStartupMessage(environment,appName,con);
			requestManager.sendRequest(req);
		}
		// Cleared so that a later startup, after a shutdown, does not start these applications
		// again.
		autoStarts.clear();
		started = true;
	}
	
	public XapRepository getRepository() {
		return this.repository;
	}
	
	public void shutdown() {
		if(started) {
			// The pool is shut down and started is cleared before the shutdown requests are sent
			// through the request manager that startup created.
			processPool.shutdown();
			started=false;
			try {
				String[] apps = repository.getLoadedAppNames();
				int j;
				for(int i=0;i<apps.length;i++) {
					String[] ins = repository.getAppInstanceNames(apps[i]);
					for(j=0;j<ins.length;j++) {
						XapRequest req = createShutdownMessage(this.environment,apps[i],ins[j]);
						requestManager.sendRequest(req);
					}
				}
			} catch (XapException e) {
				// A repository error stops the remaining shutdown requests and is only printed, so
				// shutdown never throws.
				e.printStackTrace();
			}
		}
	}
	
	public void setParameter(String name, Object value)  throws XapException {
		if(name==null) throw new XapException("engine parameter setting","null param argument");
		if(name.equals(XapConstants.ECP_IDLE_TIME_BEFORE_END)) {
			// The toolkit reports an unparsable value as -1, so -1 itself is rejected. A name that
			// matches no branch is ignored without error.
			long l = XapEngineToolkit.getLongValue(value);
			if(l==-1) throw new XapException("engine parameter setting","invalid param '"+XapConstants.ECP_IDLE_TIME_BEFORE_END+"' format : "+value);
			idle = l; // By default, idle time before it dies
			// Before startup the value is only stored, and the pool picks it up when startup
			// builds it.
			if(started) processPool.setIdleTime(idle);
		} else if(name.equals(XapConstants.ECP_MIN_PROCESSES)) {
			int i = XapEngineToolkit.getIntValue(value);
			if(i==-1) throw new XapException("engine parameter setting","invalid param '"+XapConstants.ECP_MIN_PROCESSES+"' format : "+value);
			minProc = i; // By default, there is always at least one process
			if(started) processPool.setMinProcessCount(minProc);
		} else if(name.equals(XapConstants.ECP_MAX_PROCESSES)) {
			int i = XapEngineToolkit.getIntValue(value);
			if(i==-1) throw new XapException("engine parameter setting","invalid param '"+XapConstants.ECP_MAX_PROCESSES+"' format : "+value);
			maxProc = i;
			if(started) processPool.setMaxProcessCount(maxProc);
		}
	}
	
	public void addShareSpace(String name) 
			throws XapException {
		repManager.addShareSpace(name);				
	}
	
	/**
	 * Loads a compiled application in the engine.
	 * @param appToLoad Application to load
	 * @param appName Application name
	 * @param extraUrls Extra parameters passed to the repository manager
	 * @throws XapException
	 */
	public void loadApplication(XoDMInstance appToLoad, String appName, Map extraUrls) 
					throws XapException {
		// A non-null result means the application is to be started; the value becomes the instance
		// name of its startup request.
		String con = repManager.loadApplication(appToLoad,appName,extraUrls);
		if(con!=null) {
			if(started) {
				XapRequest req = createStartupMessage(environment,appName,con);
				requestManager.sendRequest(req);
			} else {
				// It might happen when the developer ask to load a compiled application
				// while engine startup is not yet launched. In this case, we record the
				// application to be started when the engine startup
				autoStarts.put(appName,con);
			}
		}
	}

	public XapResponse sendRequest(XapRequest req) throws XapException {
		return requestManager.sendRequest(req);
	}
	/**
	 * Builds a one-way system request for one application instance with the shutdown handler; no
	 * id or response queue is set, and any failure, including a failed cast, becomes a
	 * XapException.
	 */
	public static XapRequest createShutdownMessage(XoEnvironment env, String appName, 
			String insName) throws XapException {
		try {
			XoRegistry registry = env.getRegistry();
			XapRequest req = (XapRequest) registry.createXoObject(
					"http://www.velvotix.com/XAPE/context/context200.dtd",
					"request");
			req.setAppName(appName);
			req.setInstanceName(insName);
			req.setSystem(true);
			req.setHandler(XapConstants.SYSTEM_MESSAGE_SHUTDOWN);
			req.setType(XapConstants.REQ_TYPE_ONEWAY);
			return req;
		}  catch (Exception ex) {
			throw new XapException("create request","exception received : "+ex.toString());
		}	
	}
	public static XapRequest createStartupMessage(XoEnvironment env, String appName, 
							String insName) throws XapException {
		try {
			XoRegistry registry = env.getRegistry();
			XapRequest req = (XapRequest) registry.createXoObject(
					"http://www.velvotix.com/XAPE/context/context200.dtd",
					"request");
			req.setAppName(appName);
			req.setInstanceName(insName);
			req.setSystem(true);
			req.setHandler(XapConstants.SYSTEM_MESSAGE_JUST_START);
			req.setType(XapConstants.REQ_TYPE_ONEWAY);
			return req;
		}  catch (Exception ex) {
			throw new XapException("create request","exception received : "+ex.toString());
		}	
	}
	public static XapRequest createRequest(XoEnvironment env, byte reqType, String appName, 
					String insName, String handler, String id, XapQueue respQueue, XoObject payload) 
							throws XapException {
		try {
			XoRegistry registry = env.getRegistry();
			XapRequest req = (XapRequest) registry.createXoObject(
					"http://www.velvotix.com/XAPE/context/context200.dtd",
					"request");
			req.setAppName(appName);
			req.setInstanceName(insName);
			if(id==null) {
				// For example, when the counter is 1 the id becomes "req#1" and the counter moves
				// to 2; an id given by the caller leaves the counter unchanged.
				id = "req#"+reqNumber;
				reqNumber++;
			}
			req.setId(id);
			req.setHandler(handler);
			// Without a queue from the caller, a fresh XapQueue is attached, so every request
			// built here carries a response queue.
			if(respQueue==null) respQueue = new XapQueue();
			req.setResponseQueue(respQueue);
			req.setType(reqType);
			// The payload is nested as request, then content, then payload.
			if(payload!=null) {
				XapContent content = (XapContent) registry.createXoObject(
						"http://www.velvotix.com/XAPE/context/context200.dtd",
						"content");
				XoUtilities.addChild(registry,content,req);
				XoUtilities.addChild(registry, payload, content);
			}
			// Sync and async requests get a response child with the same id and type, created here
			// in advance; one-way requests get none.
			if(reqType!=XapConstants.REQ_TYPE_ONEWAY) {
				XapResponse resp = (XapResponse) registry.createXoObject(
						"http://www.velvotix.com/XAPE/context/context200.dtd",
						"response");
				resp.setId(id);
				resp.setType(reqType);
				XoUtilities.addChild(registry,resp,req);
			}
			return req;
		}  catch (Exception ex) {
			throw new XapException("create request","exception received : "+ex.toString());
		}
	}
}
