package com.velvotix.xotics.dialect.xape.servlet.model;

/**
 * Data model class.
 */
public class SrvSendBinResource extends com.velvotix.xotics.datamodel.XoObjectSupport implements com.velvotix.xotics.dialect.xape.engine.XapProcessable {
	/**
	 * Name of the SrvLoadBinResource to send, looked up by id at processing time.
	 */
	private String idRef;
	private String id;

	public SrvSendBinResource() {
		setXmlNameSpace("http://www.velvotix.com/XAPE/servlet/servlet200.dtd");
		setXmlLocalName("send-binary-resource");
	}

	/**
	 * Getter method for the property 'id'.
	 * @return String.
	 */
	public String getId() {
		return id;
	}

	/** 
	 *Setter method for the property 'id'.
	 * @param id String, may be null.
	 */
	public void setId(String id) throws java.beans.PropertyVetoException {
		String oldValue = this.id;
		vetoableChangeSupport.fireVetoableChange("id", oldValue, id);
		this.id = id;
		propertyChangeSupport.firePropertyChange("id", oldValue, id);
	}

	/**
	 * Getter method for the property 'idRef'.
	 * @return String.
	 */
	public String getIdRef() {
		return idRef;
	}

	/** 
	 *Setter method for the property 'idRef'.
	 * @param id String, may be null.
	 */
	public void setIdRef(String id) throws java.beans.PropertyVetoException {
		String oldValue = this.idRef;
		vetoableChangeSupport.fireVetoableChange("idRef", oldValue, id);
		this.idRef = id;
		propertyChangeSupport.firePropertyChange("idRef", oldValue, id);
	}

	public void checkXoValidity() throws com.velvotix.xotics.datamodel.XoValidityException {
	}

	/**
	 * "id" is written only when set, while "idRef" is always written, even when null.
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		if (propertyName == null) {
			return false;
		} else if (propertyName.equals("id")) {
			if (id != null) {
				return true;
			}
			return false;
		} else if (propertyName.equals("idRef")) {
			return true;
		}
		return false;
	}

	public Object clone() {
		SrvSendBinResource clone = (SrvSendBinResource)clone(new SrvSendBinResource());
		try {
			clone.setId(getId());
			clone.setIdRef(getIdRef());
		} catch (java.beans.PropertyVetoException exception) {}
		return clone;
	}

	/**
	 * Writes the referenced binary resource, with its MIME type, to the HTTP response.
	 */
	public void process(com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment environment) throws com.velvotix.xotics.dialect.xape.engine.XapException {
		try {
			String resourceId = environment.resolveValue(idRef);
			// If the id names an object of another type, the cast fails and surfaces as a wrapped
			// XapException below.
			SrvLoadBinResource bin = (SrvLoadBinResource)getXoDMInstance().getXoObjectById(resourceId);
			// An id that matches nothing sends nothing and raises no error, leaving the response
			// empty.
			if (bin != null) {
				// The MIME type is resolved too, and set before the body bytes are written to the
				// response stream.
				String mimeType = environment.resolveValue(bin.getMimeType());
				SrvHttpResponse httpResp = com.velvotix.xotics.dialect.xape.servlet.XapServletTools.getHttpResponseObject(environment);
				httpResp.setContentType(mimeType);
				httpResp.getResponseStream().write(bin.getXoTextContent());
			}

		} catch (Exception e) {
			// An XapException is rethrown unchanged so its own location and message are kept;
			// anything else is wrapped under "send binary resource".
			if (e instanceof com.velvotix.xotics.dialect.xape.engine.XapException) {
				throw (com.velvotix.xotics.dialect.xape.engine.XapException)e;
			}
			throw new com.velvotix.xotics.dialect.xape.engine.XapException("send binary resource", "Exception received : "+e.toString());
		}
	}
}
