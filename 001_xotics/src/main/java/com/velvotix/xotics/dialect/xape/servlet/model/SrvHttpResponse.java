package com.velvotix.xotics.dialect.xape.servlet.model;

import com.velvotix.xotics.datamodel.XoContainerSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;
import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * A class to simplify the handling of the response object
 */

public class SrvHttpResponse extends XoContainerSupport {
	
	/**
	 * Content type of the modifiable, outgoing CONTENT TYPE of the response.
	 */
	private String contentType;
	/**
	 * Modifiable default HTTP status code of the response.
	 */
	private int status;
	/**
	 * Modifiable redirect to this URL if not null.
	 */
	private String redirect;
	/**
	 * The servlet request object.
	 */
	private HttpServletRequest request;
	/**
	 * The servlet response object.
	 */
	private HttpServletResponse response;
	/**
	 * The <code>OutputStream</code> object that allows the processing engine to send
	 * a content to the client.
	 */
	private OutputStream responseStream;
	
	/**
	 * Construct an instance of this POJO
	 */
	public SrvHttpResponse() {
		// The local name "http-response" is the last segment of the response lookup path in
		// XapServletTools.
		super();
		setXmlNameSpace(SrvConstants.NS_REF);
		setXmlLocalName(SrvConstants.RESPONSE_TAG);
		// Status starts at 200 (SC_OK), so a response whose status is never set reports success.
		this.status = HttpServletResponse.SC_OK; // Default value
	}

	/**
	 * Property to code assistant
	 */
	public void checkXoValidity() throws XoValidityException {
	}

	/**
	 * Property to code assistant
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		// contentType and status are always written. redirect is written only when it is neither
		// null nor empty. The servlet objects and the output stream are never written.
		if (propertyName == null) return false;
		
		// Check content type
		if (propertyName.equals("contentType")) return true;
		
		// Check status
		if (propertyName.equals("status")) return true;
		
		// Check redirection
		if (propertyName.equals("redirect")) 
			if ((getRedirect() != null) && !(getRedirect().equals(""))) return true; else return false;
		
		// Default value
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object clone() {
		// The copy shares the same servlet request and response references.
		SrvHttpResponse clone = (SrvHttpResponse) clone(new SrvHttpResponse());
		
		try {
			clone.setContentType(getContentType());
			clone.setRedirect(getRedirect());
			// The new copy already holds 200, so copying a status of 200 fires no events.
			clone.setStatus(getStatus());
			clone.setRequest(getRequest());
			// responseStream is not copied, so the copy's stream stays null. A veto on an earlier
			// setter also skips the two servlet references.
			clone.setResponse(getResponse());
		} catch (PropertyVetoException pve) {};
		
		return clone;
	}
	
	/**
	 * Get the CONTENT TYPE of the HTTP response.
	 *
	 * @return String describing the CONTENT TYPE of the HTTP response.
	 */
	public String getContentType() {
		return contentType;
	}

    /**
     * Set CONTENT TYPE of the HTTP response.
     * 
     * @param contentType the CONTENT TYPE to be set.
     */
    public void setContentType(String contentType) throws PropertyVetoException {
        String oldValue = this.contentType;
        vetoableChangeSupport.fireVetoableChange("contentType", oldValue, contentType);
        this.contentType = contentType;
        propertyChangeSupport.firePropertyChange("contentType", oldValue, contentType);
    }

    /**
     * Get the HTTP status of the response.
     *
     * @return int representing the HTTP status of the response object.
     */
    public int getStatus() {
        return status;
    }

    /**
     * Set the HTTP status to be returned.
     *
     * @param status the int status code.
     * @exception PropertyVetoException if the change is vetoed.
     */
    public void setStatus(int status) throws PropertyVetoException {
        int oldValue = this.status;
        vetoableChangeSupport.fireVetoableChange("status", oldValue, status);
        this.status = status;
        propertyChangeSupport.firePropertyChange("status", oldValue, status);
    }

    /**
     * Get the value of the redirection given to the response object.
     *
     * @return a String representing the redirection for the HTTP response.
     */
    public String getRedirect() {
        return redirect;
    }

    /**
     * Set the redirect string.
     *
     * @param redirect  redirect string for URL.
     */
    public void setRedirect(String redirect) throws PropertyVetoException {
        String oldValue = this.redirect;
        vetoableChangeSupport.fireVetoableChange("redirect", oldValue, redirect);
        this.redirect = redirect;
        propertyChangeSupport.firePropertyChange("redirect", oldValue, redirect);
    }

    /**
     * Get the <code>HttpServletRequest</code> object associated with this response.
     * 
     * @return the <code>HttpServletRequest</code> object of this response.
     */
    public HttpServletRequest getRequest() {
        return request;
    }

    /**
     * Set the <code>HttpServletRequest</code> object associated with this response.
     * @param request of type HttpServletRequest.
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    /**
     * Get the <code>HttpServletResponse</code> object associated with this response.
     * 
     * @return the <code>HttpServletResponse</code> object of this response.
     */
    public HttpServletResponse getResponse() {
        return response;
    }

    /**
     * Set the <code>HttpServletResponse</code> object associated with this response.
     * 
     * @param response of type HttpServletResponse.
     */
    public void setResponse(HttpServletResponse response) {
        this.response = response;
    }

    /**
     * Set the <code>OutputStream</code> object associated with this response object. When this stream is not
     * <code>null</code>, this is where the processing engine should write a new message.
     * 
     * @param responseStream object to write to.
     */
    public void setResponseStream(OutputStream responseStream) {
        // This is a plain assignment with no veto or change event. Null means no stream is set for
        // the engine to write to.
        this.responseStream = responseStream;
    }
    
    /**
     * Get the <code>OutputStream</code> object associated with this response.
     * 
     * @return the <code>OutputStream</code> object of this response.
     */
    public OutputStream getResponseStream() {
        return responseStream;
    }
}
