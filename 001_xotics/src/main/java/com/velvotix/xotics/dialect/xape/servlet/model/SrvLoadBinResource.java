package com.velvotix.xotics.dialect.xape.servlet.model;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads a binary resource from a URL into memory
 */

public class SrvLoadBinResource extends XoObjectSupport implements XapProcessable {
	
	/**
	 * Binary content of the data loaded
	 */
	private byte[] xoTextContent;
	
	/**
	 * URL to be resolved
	 */
	private String url;
	
	/**
	 * MIME type of the file
	 */
	private String mimeType;
	
	/**
	 * File identifier
	 */
	private String id;

	/**
	 * Create a new instance of the POJO
	 */
	public SrvLoadBinResource() {
		super();
		setXmlNameSpace(SrvConstants.NS_REF);
		setXmlLocalName(SrvConstants.LOAD_BIN_RESOURCE_TAG);
    }

	/**
	 * Retrieve the <code>xoTextContent</code> property value.
	 * @return content in binary
	 */
	public byte[] getXoTextContent() {
		return xoTextContent;
	}

	/**
	 * Set binary content for the node.
	 * @param newXoTextContent The binary content to set
	 */
	public void setXoTextContent(final byte[] newXoTextContent) throws PropertyVetoException{
		
		byte[] oldXoTextContent = xoTextContent;
		// Arrays compare by identity, so any new array fires the events even when it holds the
		// same bytes. Passing the same array again fires nothing.
		vetoableChangeSupport.fireVetoableChange("xoTextContent", oldXoTextContent, newXoTextContent);
		xoTextContent = newXoTextContent;
		propertyChangeSupport.firePropertyChange("xoTextContent", oldXoTextContent, newXoTextContent);
	}

	/**
	 * Property to code assistant
	 */
	public void checkXoValidity() throws XoValidityException {
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		if (propertyName == null) {
            return false;
        } else if (propertyName.equals("xoTextContent")) {
            // The binary content is never written as a property. id is written only when non-null,
            // while url and mimeType are always written.
            return false;
        } else if (propertyName.equals("id")) {
            return (id != null) ? true : false;
        } else if (propertyName.equals("url")) {
            return true;
        } else if (propertyName.equals("mimeType")) {
            return true;
        } else {
            // Any other property name is left to the superclass.
            return super.isXoPropertyToWrite(propertyName);
        }
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Object clone() {
		SrvLoadBinResource clone = (SrvLoadBinResource) clone(new SrvLoadBinResource());
		
		try {
			// The copy shares the same byte array, so changing its bytes affects both objects.
			clone.setXoTextContent(getXoTextContent());
			clone.setId(getId());
			clone.setUrl(getUrl());
			clone.setMimeType(getMimeType());
		} catch (PropertyVetoException e) {
		} 
		return clone;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void process(XapRuntimeEnvironment inXRE) throws XapException {
		// url is first resolved as a value through the environment, then turned into a URL by it.
		// The whole resource is read into memory.
		try {
			// Resolve path for loading
			String resolvedUrl = inXRE.resolveValue(url);
			// Load
			URL urlToOpen = inXRE.resolveUrl(resolvedUrl);
			// Read from stream into memory 
			InputStream incomingData = urlToOpen.openStream();		
			ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
			int currentByte;
			
			// Reads one byte per call until read() returns -1 at the end of the stream.
			while ((currentByte = incomingData.read()) != -1) {
				byteArrayOS.write(currentByte);
			}
			
			// Assigned directly, so loading fires no veto or change event.
			xoTextContent = byteArrayOS.toByteArray();
			
			incomingData.close();
			
		} catch (Exception e) {
			// A XapException from the environment passes through unchanged. Any other exception is
			// wrapped, keeping only its text.
			if (e instanceof XapException)
				throw (XapException) e;
			else
				throw new XapException("load binary resource", 
				new StringBuffer("Exception received : ").append(e.toString()).toString());
		}
	}
	
    /**
     * Get resource identifier
     * @return the <code>id</code> property value
     */
    public String getId() {
        return id;
    }

    /**
     * Set resource identifier
     * @param id the new id
     * @exception PropertyVetoException if the new value is not acceptable
     */
    public void setId(String id) throws PropertyVetoException {
        String oldValue = this.id;
        vetoableChangeSupport.fireVetoableChange("id", oldValue, id);
        this.id = id;
        propertyChangeSupport.firePropertyChange("id", oldValue, id);
    }

    /**
     * Get resource MIME type
     * @return the <code>mimeType</code> property value
     */
    public String getMimeType() {
        return mimeType;
    }

    /**
     * Set resource MIME type
     * @param mimeType the new MIME type
     * @exception PropertyVetoException if the new value is not acceptable
     */
    public void setMimeType(String mimeType) throws PropertyVetoException {
        String oldValue = this.mimeType;
        vetoableChangeSupport.fireVetoableChange("mimeType", oldValue, mimeType);
        this.mimeType = mimeType;
        propertyChangeSupport.firePropertyChange("mimeType", oldValue, mimeType);
    }

    /**
     * Get an URL to load the resource
     * @return the <code>url</code> property value
     */
    public String getUrl() {
        return url;
    }

    /**
     * Set URL for the file to load
     * @param url to use
     * @exception PropertyVetoException if the new value is not acceptable
     */
    public void setUrl(String url) throws PropertyVetoException {
        String oldValue = this.url;
        vetoableChangeSupport.fireVetoableChange("url", oldValue, url);
        this.url = url;
        propertyChangeSupport.firePropertyChange("url", oldValue, url);
    }
}
