/*
 * Translates between servlet requests and responses and data model objects for XapServlet, which
 * creates an instance, calls setXoEnvironment and setRequestContentHandlers once at init, and then
 * calls parse and sendBack for each request.
 */
package com.velvotix.xotics.dialect.xape.servlet;

import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvHttpRequest;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvHttpResponse;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface XapServletRequestManager {
   
   void setXoEnvironment(XoEnvironment environ);
   void setRequestContentHandlers(Map handlers) throws XapException;
   
   SrvHttpRequest parse(HttpServletRequest req) throws XapException;
   void sendBack(SrvHttpResponse resp, HttpServletResponse servletResp) throws XapException;
}
