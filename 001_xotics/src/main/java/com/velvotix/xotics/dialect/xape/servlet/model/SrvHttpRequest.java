package com.velvotix.xotics.dialect.xape.servlet.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

import javax.servlet.http.HttpServletRequest;

/**
 * A class to simplify the handling of the request object
 */

public class SrvHttpRequest extends XoContainerSupport {

    /**
     * Request URL
     */
    private String path;
    /**
     * Method used to do the request
     */
    private String method;
    /**
     * If the request has an associated session, this datum holds the session.
     */
    private String session;
    /**
     * Host name
     */
    private String host;
    /**
     * Port number for the request
     */
    private int port;
    /**
     * Is the request done in ssl ?
     */
    private boolean secure;
    /**
     * Contains the HTTP servlet request object
     */
    private HttpServletRequest request;

    /**
     * Normal constructor.
     */
    public SrvHttpRequest() {
        // The local name "http-request" is the last segment of the request lookup path in
        // XapServletTools.
        super();
        setXmlNameSpace(SrvConstants.NS_REF);
        setXmlLocalName(SrvConstants.REQUEST_TAG);
    }

    /* ************************************************* */
    /* Implementation of XoDMObject and relative methods */
    /* ************************************************* */

    /**
     * Property to code assistant
     */
    public void checkXoValidity() throws XoValidityException {
    	// No validity check here
    }

    /**
     * Property to code assistant
     */
    public boolean isXoPropertyToWrite(String propertyName) {
        // The wrapped HttpServletRequest is never a written property. port and secure are always
        // written, even as 0 and false.
        if (propertyName == null) {
            return false;
        } else if (propertyName.equals("method")) {
            return true;
        } else if (propertyName.equals("session")) {
            return true;
        } else if (propertyName.equals("host")) {
            return true;
        } else if (propertyName.equals("port")) {
            return true;
        } else if (propertyName.equals("path")) {
            return true;
        } else if (propertyName.equals("secure")) {
            return true;
        } else {
            return false;
        }
    }

    /* *******************************************************************************************************************************
     * Methods for easier manipulation
     ********************************************************************************************************************************* */

    /**
     * {@inheritDoc}
     */
    public Object clone() {
        // The copy shares the same HttpServletRequest reference rather than a copy of it.
        SrvHttpRequest clone = (SrvHttpRequest) clone(new SrvHttpRequest());
        
        try { 
        	clone.setMethod(getMethod());
        	clone.setSession(getSession());
        	clone.setHost(getHost());
        	clone.setPort(getPort());
        	clone.setPath(getPath());
        	clone.setSecure(isSecure());
        	// A veto on any earlier setter skips this line too, so the copy then holds no servlet
        	// request.
        	clone.setRequest(getRequest());
        } catch (PropertyVetoException pve) {};
        
        return clone;
    }

    /**
     * Get the <code>HttpServletRequest</code> object associated with this request.
     * 
     * @return the <code>HttpServletRequest</code> object of this request.
     */
    public HttpServletRequest getRequest() {
        return request;
    }

    /**
     * Get the request method.
     * 
     * @return the HTTP request method (in String format).
     */
    public String getMethod() {
        return method;
    }

    /**
     * Set method from request.
     * 
     * @param method  the method of the request.
     */
    public void setMethod(String method) throws PropertyVetoException {
        // PropertyChangeSupport and VetoableChangeSupport send nothing when the old and new values
        // are equal and non-null, so setting the same method again notifies no one.
        String oldValue = this.method;
        vetoableChangeSupport.fireVetoableChange("method", oldValue, method);
        this.method = method;
        propertyChangeSupport.firePropertyChange("method", oldValue, method);
    }

    /**
     * Get the session.
     * 
     * @return a String representation of the session of the request.
     */
    public String getSession() {
        return session;
    }

    /**
     * Add the session from the request to the bean.
     * 
     * @param session  the <code>String</code> session of the request.
     */
    public void setSession(String session) throws PropertyVetoException {
        String oldValue = this.session;
        vetoableChangeSupport.fireVetoableChange("session", oldValue, session);
        this.session = session;
        propertyChangeSupport.firePropertyChange("session", oldValue, session);
    }

    /**
     * Get the host of the request.
     * 
     * @return a String representation of the host part.
     */
    public String getHost() {
        return host;
    }

    /**
     * Set the host part in the bean from the URL.
     * 
     * @param host  the host part in the URL.
     */
    public void setHost(String host) throws PropertyVetoException {
        String oldValue = this.host;
        vetoableChangeSupport.fireVetoableChange("host", oldValue, host);
        this.host = host;
        propertyChangeSupport.firePropertyChange("host", oldValue, host);
    }

    /**
     * Get the URL.
     * 
     * @return a String representation of the URL.
     */
    public String getPath() {
        return path;
    }

    /**
     * Set the URL in the object instance.
     * 
     * @param path  the URL String.
     */
    public void setPath(String path) throws PropertyVetoException {
        String oldValue = this.path;
        vetoableChangeSupport.fireVetoableChange("path", oldValue, path);
        this.path = path;
        propertyChangeSupport.firePropertyChange("path", oldValue, path);
    }

    /**
     * Get the port.
     * 
     * @return an int.
     */
    public int getPort() {
        return port;
    }

    /**
     * Set port from request.
     * 
     * @param port  the port number.
     */
    public void setPort(int port) throws PropertyVetoException {
        int oldValue = this.port;
        // The int values are boxed for the events. Setting the port it already has fires neither a
        // veto nor a change.
        vetoableChangeSupport.fireVetoableChange("port", oldValue, port);
        this.port = port;
        propertyChangeSupport.firePropertyChange("port", oldValue, port);
    }

    /**
     * Say if the connection is secured
     * 
     * @return Is this connection secured by ssl ?
     */
    public boolean isSecure() {
        return secure;
    }

    /**
     * Set the secure property
     * 
     * @param secure Is the connection secured by ssl?
     */
    public void setSecure(boolean secure) throws PropertyVetoException {
        boolean oldValue = this.secure;
        vetoableChangeSupport.fireVetoableChange("secure", oldValue, secure);
        this.secure = secure;
        propertyChangeSupport.firePropertyChange("secure", oldValue, secure);
    }

    /**
     * Puts a new instance of <code>HttpServletRequest</code>.
     * 
     * @param request  the servlet request.
     */
    public void setRequest(HttpServletRequest request) {
        // This is a plain assignment with no veto check and no change event, unlike the other
        // setters.
        this.request = request;
    }
}
