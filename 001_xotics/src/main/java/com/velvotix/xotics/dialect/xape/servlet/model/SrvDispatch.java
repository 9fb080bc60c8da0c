package com.velvotix.xotics.dialect.xape.servlet.model;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;
import java.util.StringTokenizer;

/**
 * Dispatch objects for request mappings
 */

public class SrvDispatch extends XoObjectSupport {
	
	/**
	 * Wildcard string for comparison
	 */
	private static final String WILDCARD = "*";
	
	/**
	 * Wildcard char for comparison
	 */
	private static final char WILDCARDC = '*';
	
	/**
	 * Path to resource
	 */
	private String path;
	
	/**
	 * Name of the application to use
	 */
	private String app;
	
	/**
	 * Name of the request handler to use
	 */
	private String requestHandler;

	/**
	 * No argument constructor.
	 */
	public SrvDispatch() {
		super();
		setXmlNameSpace(SrvConstants.NS_REF);
	}
	
	/**
	 * Get dispatch's path
	 * 
	 * @return the <code>path</code> property value
	 */
	public String getPath() {
		return path;
	}

	/**
	 * Set dispatch's path
	 */
	public void setPath(String newValue) throws PropertyVetoException {
		String oldValue = this.path;
		vetoableChangeSupport.fireVetoableChange("path", oldValue, newValue);
		this.path = newValue;
		propertyChangeSupport.firePropertyChange("path", oldValue, newValue);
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
		// path and app are always written. requestHandler is written only when it is neither null
		// nor empty.
		if (propertyName == null) return false;
		
		// Check path
		if (propertyName.equals("path")) return true;
		
		// Check app
		if (propertyName.equals("app")) return true;
		
		// Check request handler
		if (propertyName.equals("requestHandler")) 
			if ((requestHandler != null) && !(requestHandler.equals(""))) return true; else return false;
		
		// Default value
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object clone() {
		// A veto on the new copy is swallowed, leaving that property and any after it unset.
		SrvDispatch clone = (SrvDispatch) clone(new SrvDispatch());
		
		try {
			clone.setPath(getPath());
			clone.setApp(getApp());
			clone.setRequestHandler(getRequestHandler());
		} catch (PropertyVetoException pve) {};
		
		return clone;
	}

	/**
	 * Get the application name
	 * 
	 * @return the <code>app</code> property value
	 */
	public String getApp() {
		return app;
	}

	/**
	 * Set Application name
	 */
	public void setApp(String app) throws PropertyVetoException {
		String oldValue = this.app;
		vetoableChangeSupport.fireVetoableChange("app", oldValue, app);
		this.app = app;
		propertyChangeSupport.firePropertyChange("app", oldValue, app);
	}

	/**
	 * Get the request handler name
	 * 
	 * @return the <code>requestHandler</code> property value
	 */
	public String getRequestHandler() {
		return requestHandler;
	}

	/**
	 * Set the request handler name
	 */
	public void setRequestHandler(String requestHandler) throws PropertyVetoException {
		String oldValue = this.requestHandler;
		vetoableChangeSupport.fireVetoableChange("requestHandler", oldValue, requestHandler);
		this.requestHandler = requestHandler;
		propertyChangeSupport.firePropertyChange("requestHandler", oldValue, requestHandler);
	}
	
	/**
	 * Test if path value matches request
	 * 
	 * @param request
	 * @return true if there is a match
	 */
	protected boolean match(String request) {
		// Only nodes named "dispatch" are compared against the path. Every other local name
		// matches any request. The path must be non-null and non-empty, because the tokenizer and
		// charAt below fail otherwise.
		if (this.getXmlLocalName().equals(SrvConstants.DISPATCH_TAG)) {
			
			// Initialize tokenizer
			StringTokenizer pathTokenizer = new StringTokenizer(path, WILDCARD);
			int requestOffset = 0;
			StringBuffer matchString = new StringBuffer("");
			boolean firstToken = true;
			
			// Browse path
			while(pathTokenizer.hasMoreTokens()) {
				// Search for token, using the offset at the end of the previous token
				String currentToken = pathTokenizer.nextToken();
				// The search starts at the end of the previous token, so tokens match in order
				// without overlap. A path made only of "*" has no tokens and ends up as "*", which
				// matches everything.
				int tokenPosition = request.indexOf(currentToken, requestOffset);
				// Without a wildcard at the end, the last token must end the request.
				if (!pathTokenizer.hasMoreTokens() && path.charAt(path.length() - 1) != WILDCARDC)
					tokenPosition = request.endsWith(currentToken) && request.length() - currentToken.length() >= requestOffset ? request.length() - currentToken.length() : -1;
			
				if (tokenPosition == -1) {
					// Token not found
					return false;
				} else {
					// Token found : write it in match buffer
					if (!firstToken || (tokenPosition > 0)) //Add a wildcard only if there is something detected before
						matchString.append(WILDCARD);
					matchString.append(currentToken);
					// Update the offset
					requestOffset = tokenPosition + currentToken.length();
				}
				firstToken = false;
			}
			
			// Last but important : check wildcards in the initial path
			if (path.charAt(0) == WILDCARDC)
				// There is a wildcard at the beginning. If the match does not have one, add it.
				if (matchString.length() == 0 || matchString.charAt(0) != WILDCARDC) matchString.insert(0, WILDCARD);

			if (path.charAt(path.length() - 1) == WILDCARDC)
				// There is a wildcard at the end. If the match does not have one, add it.
				if (matchString.charAt(matchString.length() - 1) != WILDCARDC) matchString.append(WILDCARD);
			
			// The match is now done.
			return (path.equalsIgnoreCase(matchString.toString()));
			
		} else {
			// Other node types always match
			return true;
		}
	}
}
