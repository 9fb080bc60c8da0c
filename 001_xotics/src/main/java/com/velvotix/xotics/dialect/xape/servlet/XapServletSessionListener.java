/*
 * Ends a session's player application instance when the servlet container destroys the session. It
 * reads the player, environment and session map that XapServlet.init stored in the servlet context
 * and, when the session map holds an application and instance for the session, sends the player a
 * shutdown message for them.
 */
package com.velvotix.xotics.dialect.xape.servlet;

import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.dialect.xape.engine.XapEngine;
import com.velvotix.xotics.dialect.xape.player.XapPlayer;

import java.util.Hashtable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class XapServletSessionListener implements HttpSessionListener {

   /**
    * Nothing is needed on creation, since XapServlet.service adds the session map entries.
    */
   public void sessionCreated(HttpSessionEvent event) {}

   public void sessionDestroyed(HttpSessionEvent event) {
      HttpSession session = event.getSession();

      try {
         ServletContext ctx = session.getServletContext();
         XapPlayer xapPlayer = (XapPlayer) ctx.getAttribute(XapServlet.XAP_PLAYER_KEY);
         XoEnvironment environ = (XoEnvironment) ctx.getAttribute(XapServlet.XO_ENVIRONMENT_KEY);
         Hashtable map = (Hashtable) ctx.getAttribute(XapServlet.XAP_SESSION_MAP_KEY);
         XapServlet.AppliInfo appliInfo = (XapServlet.AppliInfo) map.get(session.getId());
         
         // Only sessions recorded for multi-instance applications have an entry, so other sessions
         // end without a shutdown message; any exception is printed.
         if (appliInfo != null) {
            xapPlayer.sendRequest(XapEngine.createShutdownMessage(environ, appliInfo.appli, appliInfo.instance));
         }
      }
      catch (Exception ex) { ex.printStackTrace(); }
   }
}
