/*
 * Parses the body of a servlet request of one content type into the data model's content object,
 * which the request manager attaches to the request.
 */
package com.velvotix.xotics.dialect.xape.servlet;

import com.velvotix.xotics.datamodel.XoEnvironment;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.servlet.model.SrvContent;

import javax.servlet.http.HttpServletRequest;

public interface XapServletRequestContentHandler {
   void setXoEnvironment(XoEnvironment environ);
   SrvContent parse(HttpServletRequest req) throws XapException;
}
