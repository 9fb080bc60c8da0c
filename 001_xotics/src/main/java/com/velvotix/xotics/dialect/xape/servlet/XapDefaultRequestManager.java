/*
 * Converts between servlet HTTP objects and the data model's http-request and http-response
 * objects. parse copies a request's line data, cookies, headers and either its body or its
 * parameters into a new SrvHttpRequest, and sendBack copies a SrvHttpResponse's cookie and header
 * children out and writes its buffered body. Both read the environment and content handler map, so
 * setXoEnvironment and setRequestContentHandlers must be called first. Any failure is printed and
 * rethrown as an XapException.
 */
package com.velvotix.xotics.dialect.xape.servlet;

import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRegistry;
import com.velvotix.xotics.datamodel.XoRoot;
import com.velvotix.xotics.datamodel.XoUtilities;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvContent;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvHttpRequest;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvHttpResponse;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvToken;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class XapDefaultRequestManager implements XapServletRequestManager {
   
   private XoEnvironment environ;
   /**
    * Maps a request content type string to the XapServletRequestContentHandler that parses bodies
    * of that type.
    */
   private Map contentHandlers;

   public SrvHttpRequest parse(HttpServletRequest req) throws XapException {
      try {
         HttpSession session = req.getSession(true);
         XoRegistry registry = environ.getRegistry();
         // The registry builds each object from the servlet data model's DTD identifier and an
         // element name, here http-request.
         SrvHttpRequest srvReq = (SrvHttpRequest) registry.createXoObject("http://www.velvotix.com/XAPE/servlet/servlet200.dtd", "http-request");

         srvReq.setHost(req.getServerName());
         srvReq.setPort(req.getServerPort());
         srvReq.setMethod(req.getMethod());
         srvReq.setPath(req.getRequestURI());
         // getSession(true) creates a session when none exists, so a session id is available here.
         srvReq.setSession(session.getId());
         srvReq.setSecure(req.isSecure());
         srvReq.setRequest(req);

         // add cookies
         Cookie[] cookies = req.getCookies();
         if (cookies != null) {
            SrvToken token;
            for (int i=0; i<cookies.length; i++) {
               token = (SrvToken) registry.createXoObject("http://www.velvotix.com/XAPE/servlet/servlet200.dtd", "cookie");
               token.setName(cookies[i].getName());
               token.setXoTextContent(cookies[i].getValue());
               XoUtilities.addChild(registry, token, srvReq);
            }
         }

         // add headers
         Enumeration enm = req.getHeaderNames();
         String name, value;
         SrvToken token;
         // getHeader returns only the first value for a name, so a repeated header yields one
         // header token holding its first value.
         while (enm.hasMoreElements()) {
            name = (String) enm.nextElement();
            value = req.getHeader(name);
            token = (SrvToken) registry.createXoObject("http://www.velvotix.com/XAPE/servlet/servlet200.dtd", "header");
            token.setName(name);
            token.setXoTextContent(value);
            XoUtilities.addChild(registry, token, srvReq);
         }

         // add request content if any
         XapServletRequestContentHandler requestHandler = (XapServletRequestContentHandler)contentHandlers.get(req.getContentType());
         // A matching handler's parsed content is added instead of parameter tokens; parameters
         // are added only when no handler matches.
         if (requestHandler != null) {
            XoUtilities.addChild(registry, requestHandler.parse(req), srvReq);
         }
         else { 
            // otherwise add request parameters
            enm = req.getParameterNames();
            while (enm.hasMoreElements()) {
               name = (String) enm.nextElement();
               // getParameter gives only the first value of a multi-valued parameter.
               value = req.getParameter(name);
               token = (SrvToken) registry.createXoObject("http://www.velvotix.com/XAPE/servlet/servlet200.dtd", "parameter");
               token.setName(name);
               token.setXoTextContent(value);
               XoUtilities.addChild(registry, token, srvReq);
            }
         }
         
         return srvReq;
      }
      catch (Exception ex) {
      	ex.printStackTrace();
         if (ex instanceof XapException) throw (XapException)ex;
         else throw new XapException("RequestManager.parse", "unable to parse request "+ex.toString());
      }
   }
   
   public void sendBack(SrvHttpResponse resp, HttpServletResponse servletResp) throws XapException {
      try {
         XoObject[] children = resp.getXoChildren();
         SrvToken token;
         
         // copy header & cookies into servlet response and extract response content
         SrvContent content = null;
         // If several SrvContent children exist the last one is kept; children with local names
         // other than cookie or header are skipped.
         for (int i=0; i<children.length; i++) {
            if (children[i] instanceof SrvContent) content = (SrvContent)children[i];
            else if (children[i].getXmlLocalName().equals("cookie")) {
               token = (SrvToken)children[i];
               servletResp.addCookie(new Cookie(token.getName(), token.getXoTextContent()));
            }
            else if (children[i].getXmlLocalName().equals("header")) {
               token = (SrvToken)children[i];
               // addHeader adds rather than replaces, so two header tokens with the same name both
               // reach the client.
               servletResp.addHeader(token.getName(), token.getXoTextContent());
            }
         }
         
         servletResp.setContentType(resp.getContentType());
         
         int status = resp.getStatus();
         // Only a 200 status writes a body; any other status is set on its own and whatever was
         // buffered is not sent.
         if (status == HttpServletResponse.SC_OK) {
            if (content != null && content.getXoChildrenCount() > 0) {
               XoObject root = content.getXoChildren(0);
               // The content's first child is serialised into the response stream only when it is
               // a data model root, after anything already written there.
               if (root instanceof XoRoot) {
                  environ.getFactory().createDMInstance((XoRoot)root, "", null, null).save(resp.getResponseStream());
               }
            }
            
            // set content & send
            byte[] data = ((ByteArrayOutputStream)resp.getResponseStream()).toByteArray();
            servletResp.setContentLength(data.length);
            OutputStream os = servletResp.getOutputStream();
            os.write(data);
            os.flush();
         }
         else servletResp.setStatus(status);
      }
      catch (Exception ex) {
      	ex.printStackTrace();
         if (ex instanceof XapException) throw (XapException)ex;
         else throw new XapException("RequestManager.send", "unable to send response "+ex.toString());
      }
   }
   
   public void setXoEnvironment(XoEnvironment env) {
      environ = env;
   }

   /**
    * Keeps the given map as is; parse reads it on every request.
    */
   public void setRequestContentHandlers(Map handlers) throws XapException {
      contentHandlers = handlers;
   }
}
