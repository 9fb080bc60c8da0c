/*
 * Servlet front end that passes HTTP requests to a XAPE player and writes back the result. init
 * builds one environment, player, request manager and request mappings and stores them as servlet
 * context attributes, which service reads on each request and XapServletSessionListener reads when
 * a session ends. service maps the request URI to a target application, has the request manager
 * turn the servlet request into a data model request, wraps it with a response object in an engine
 * request, runs it through the player and sends the player's response back. For multi-instance
 * applications it records the application instance of each session so the listener can shut it
 * down.
 */
package com.velvotix.xotics.dialect.xape.servlet;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoFactory;
import com.velvotix.xotics.datamodel.XoRegistry;
import com.velvotix.xotics.datamodel.XoUtilities;
import com.velvotix.xotics.dialect.xape.engine.XapEngine;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapQueue;
import com.velvotix.xotics.dialect.xape.engine.XapRequest;
import com.velvotix.xotics.dialect.xape.player.XapPlayer;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvConfig;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvContentHandlers;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvDispatch;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvHttpRequest;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvHttpResponse;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvRequestMappings;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class XapServlet extends HttpServlet {
   private static final long serialVersionUID = 1L;
   
   // context INIT parameters keys
   public static final String XAP_PLAYER_CONFIG_URL_KEY       = "XapPlayerConfigURL";
   /**
    * Names of servlet init parameters read with config.getInitParameter; the class one is
    * optional, while the two URL ones are required since new URL fails on a missing or malformed
    * value.
    */
   public static final String XAP_INIT_REQ_MANAGER_CLASS_KEY  = "XapInitRequestManagerClass";
   public static final String XAP_SERVLET_CONFIG_URL_KEY      = "XapServletConfigURL";
   
   // context attributes keys
   protected static final String XO_ENVIRONMENT_KEY           = "XoEnvironmentKey";
   /**
    * Keys under which init stores shared objects in the servlet context; XapServletSessionListener
    * reads the player, environment and session map keys.
    */
   protected static final String XAP_PLAYER_KEY               = "XapPlayerKey";
   protected static final String XAP_REQUEST_MANAGER_KEY      = "XapServletRequestManagerKey";
   protected static final String XAP_SESSION_MAP_KEY          = "XapServletSessionMapKey";
   protected static final String XAP_REQUEST_MAPPINGS_KEY     = "XapServletRequestMappingsKey";
   
   /**
    * Application name and instance name tied to one session, kept in the session map for the
    * session listener.
    */
   protected static class AppliInfo {
      private AppliInfo(String app, String instance) { appli = app; this.instance = instance; }
      protected String appli, instance;
   }

   public void init(ServletConfig config) throws ServletException {
      super.init(config);

      try {
         XoEnvironment environ = new XoEnvironment();
         XoRegistry registry = environ.getRegistry();

         XoFactory factory = environ.getFactory();
         
         // The servlet data model is loaded from the classpath only when the registry does not
         // already hold it.
         if (!registry.hasDataModel("http://www.velvotix.com/XAPE/servlet/servlet200.dtd")) {
            registry.loadDataModel(factory.loadDMInstance(XapServlet.class.getResource("/com/velvotix/xotics/dialect/xape/servlet/model/XapServletDef.xml"),null, null));
         }
         
         XapPlayer         xapPlayer = new XapPlayer(environ, new URL(config.getInitParameter(XAP_PLAYER_CONFIG_URL_KEY)));
         
         XapServletRequestManager reqManager;
         String reqMgrClazz = config.getInitParameter(XAP_INIT_REQ_MANAGER_CLASS_KEY);
         // Without the class parameter the default manager is used; otherwise the named class is
         // loaded through the environment's class loader and must have a public no-argument
         // constructor and implement XapServletRequestManager.
         if (reqMgrClazz == null) reqManager = new XapDefaultRequestManager();
         else reqManager = (XapServletRequestManager) environ.getClassLoader().loadClass(reqMgrClazz).newInstance();
         reqManager.setXoEnvironment(environ);
         
         XoDMInstance servletConfig = environ.getFactory().loadDMInstance(new URL(config.getInitParameter(XAP_SERVLET_CONFIG_URL_KEY)), null, null);
         SrvRequestMappings requestMappings;
         // The servlet config document's root must be an SrvConfig holding request mappings, or
         // init fails.
         if (servletConfig.getRoot() instanceof SrvConfig) requestMappings = ((SrvConfig)servletConfig.getRoot()).getRequestMappings();
         else throw new ServletException("invalid request mappings document");
         if (requestMappings == null) throw new ServletException("request mapping list not found");
         
         SrvContentHandlers handlers = ((SrvConfig)servletConfig.getRoot()).getContentHandlers();
         // An absent content handlers element gives an empty map, so the manager is not handed
         // null from here.
         Map handlerMap = new HashMap();
         if (handlers != null) handlerMap = handlers.getContentHandlerMap();
         reqManager.setRequestContentHandlers(handlerMap);
         
         // The player starts only after all configuration has loaded, and the context attributes
         // are set only after it starts, so an earlier failure leaves none of them set.
         xapPlayer.startup();

         ServletContext ctx = config.getServletContext();
         ctx.setAttribute(XAP_SESSION_MAP_KEY, new Hashtable());
         ctx.setAttribute(XO_ENVIRONMENT_KEY, environ);
         ctx.setAttribute(XAP_PLAYER_KEY, xapPlayer);
         ctx.setAttribute(XAP_REQUEST_MANAGER_KEY, reqManager);
         ctx.setAttribute(XAP_REQUEST_MAPPINGS_KEY, requestMappings);
      }
      catch (Exception jex) {
         // Other exceptions are wrapped so the container sees a failed init.
         if (jex instanceof ServletException) throw (ServletException)jex;
         else throw new ServletException("unable to init XAPE servlet", jex);
      }
   }

   protected void service(HttpServletRequest req, HttpServletResponse resp) throws ServletException {
      try {
         ServletContext ctx = getServletContext();
         XoEnvironment environ = (XoEnvironment) ctx.getAttribute(XO_ENVIRONMENT_KEY);
         XoRegistry registry = environ.getRegistry();
         XapPlayer xapPlayer = (XapPlayer) ctx.getAttribute(XAP_PLAYER_KEY);
         SrvRequestMappings requestMappings = (SrvRequestMappings) ctx.getAttribute(XAP_REQUEST_MAPPINGS_KEY);
         XapServletRequestManager reqManager = (XapServletRequestManager) ctx.getAttribute(XAP_REQUEST_MANAGER_KEY);
         
         // Finds the target application and request handler for the request URI; no match ends the
         // request with a ServletException.
         SrvDispatch target = requestMappings.getTargetApplication(req.getRequestURI());
         if (target == null) throw new XapException("XapServlet.service", "unable to find application for "+req.getRequestURI());
         HttpSession session = req.getSession(true);
         SrvHttpRequest srvReq = reqManager.parse(req);
         
         // The id argument joins the session id and a counter, e.g. session A1 with counter 7
         // gives A1#7, so each request gets a distinct id while this class stays loaded.
         XapRequest request = XapEngine.createRequest(environ,
                                                      (byte) 1,
                                                      target.getApp(),
                                                      session.getId(),
                                                      target.getRequestHandler(),
                                                      session.getId()+"#"+newCounter(),
                                                      new XapQueue(),
                                                      srvReq);
         
         // add HTTP response
         SrvHttpResponse response = (SrvHttpResponse) registry.createXoObject("http://www.velvotix.com/XAPE/servlet/servlet200.dtd", "http-response");
         // The response object carries the raw servlet request and response and a
         // ByteArrayOutputStream; sendBack casts the stream to that type, so it must stay one.
         response.setRequest(req);
         response.setResponse(resp);
         response.setResponseStream(new ByteArrayOutputStream());
         // Attaches the http-response under the engine request's response so the player's handler
         // can fill it.
         XoUtilities.addChild(registry, response, request.getResponse());

         // manage HttpSession if app is multi-instances
         if (xapPlayer.getRepository().isMultiInstances(request.getAppName())) {
            Hashtable map = (Hashtable) ctx.getAttribute(XAP_SESSION_MAP_KEY);
            AppliInfo info = (AppliInfo) map.get(session.getId());
            // Only the first application and instance seen for a session are kept; later requests
            // in that session do not replace them.
            if (info == null) map.put(session.getId(), new AppliInfo(request.getAppName(), request.getInstanceName()));
         }

         // invoke request and send back response
         response = (SrvHttpResponse)(xapPlayer.sendRequest(request)).getXoChildren()[0];
         
         reqManager.sendBack(response, resp);
      }
      catch (Exception jex) {
         if (jex instanceof ServletException) throw (ServletException)jex;
         else throw new ServletException("unable to handle servlet request", jex);
      }
   }
   
   /**
    * Shuts down the player stored by init; a failure is printed, not rethrown.
    */
   public void destroy() {
      try {
         ((XapPlayer) getServletContext().getAttribute(XAP_PLAYER_KEY)).shutdown();
      } catch (XapException jex) {
         jex.printStackTrace();
      }
   }

   public String getServletInfo() { return "Xotics XAPE Servlet v2.1 build 56, copyright Example Vendor"; }
   
   /**
    * Synchronized so concurrent requests never get the same value; returns the current count and
    * then increments it, starting at 1.
    */
   private static synchronized long newCounter() {
      return counter++;
   }
   private static long counter = 1;
}
