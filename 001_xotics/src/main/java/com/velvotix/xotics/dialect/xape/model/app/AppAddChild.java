package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.model.app.datatype.AppAddPosition;

import java.beans.PropertyVetoException;

/**
 * Adds the object built by the first child element to a target container. The target comes from
 * "to" first, else from the parent of "point", else from the runtime context node.
 */
public class AppAddChild extends AppProcessContainer {

	private static final String addChildLoc = "<add-child>";
	
	/*
	 * Attributes
	 */
	private int index;
	private String to;
	private String point;
	private AppAddPosition position;
	

	public AppAddChild() {
		super();

		setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
		setXmlLocalName("add-child");
		
		// Initialize
		index = -1;
		// An index of -1 means none was given. AFTER_POS is the default position, and both
		// defaults are left out when written.
		position = AppAddPosition.AFTER_POS;
	}

	public void checkXoValidity() throws XoValidityException {
		// Accept any children
	}

	/**
	 * Only non-default values are written: index above -1, a non-empty to or point, and a position
	 * other than AFTER_POS. Defaults therefore round-trip by omission.
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		if (propertyName == null) {
			return(false);
		} else if (propertyName.equals("index")) {
			if (index > -1) {
				return(true);
			} else {
				return(false);
			}
		} else if (propertyName.equals("to")) {
			if ( ( to == null ) || ( to.equals("") ) ) {
				return(false);
			} else {
				return(true);
			}
		} else if (propertyName.equals("point")) {
			if ( ( point == null ) || ( point.equals("") ) ) {
				return(false);
			} else {
				return(true);
			}
		} else if (propertyName.equals("position")) {
			if ( ( position == null ) || ( position.equals(AppAddPosition.AFTER_POS) ) ) {
				return(false);
			} else {
				return(true);
			}
		} else {
			return(super.isXoPropertyToWrite(propertyName));
		}
	}

	/*
	 * Clone
	 */
	public Object clone() {
		AppAddChild clone = (AppAddChild) clone(new AppAddChild());

		// Main properties
		try {
			clone.setIndex(getIndex());
			clone.setTo(getTo());
			clone.setPoint(getPoint());
			clone.setPosition(getPosition());
		} catch (java.beans.PropertyVetoException e) {
			// Ignored (should never arrive)
		}

		return(clone);
	}


	// Interface XapProcessable
	public void process(XapRuntimeEnvironment runtimeEnvironment) throws XapException {

		XoNode contextNode = runtimeEnvironment.getXPathContextNode();

		// Check request parent, if any
		XoContainer reqParent = null;
		XoDMInstance xoDMInstance = null;
		// Starts as the configured index, -1 if unset. Only the "point" branch replaces it.
		int desiredIndex = index;

		runtimeEnvironment.debug(getId(), getXmlLocalName(), "starting processing");

		// When "to" and "point" are both set, "to" wins and "point" is ignored.
		if ( ( to != null ) && ( ! to.equals("") ) ) {
			// Target described via XPath request
			XoNode[] nodes = runtimeEnvironment.xpathRequestNodes( to );
			// Retrieve first object
			if ( ( nodes.length > 0 ) && ( nodes[0] instanceof XoContainer ) ) {
				// Only the first node returned by the XPath request is used. Any further matches
				// are ignored.
				reqParent = (XoContainer) nodes[0];

				// Get related DM instance to lock it
				xoDMInstance = reqParent.getXoDMInstance();
				if (xoDMInstance == null) {
					runtimeEnvironment.debug(getId(), getXmlLocalName(), "exception : unable to add child, parent doesn't belong to a DM instance");
					throw(new XapException(addChildLoc, "unable to add child, parent doesn't belong to a DM instance"));
				}
			} else {
				runtimeEnvironment.debug(getId(), getXmlLocalName(), "exception : unable to add child, request 'to' doesn't point a container (" + runtimeEnvironment.resolveValue(to) + ")");
				throw(new XapException(addChildLoc, "unable to add child, request 'to' doesn't point a container (" + runtimeEnvironment.resolveValue(to) + ")"));
			}
		} else if ( ( point != null ) && ( ! point.equals("") ) ) {
			// Target described via XPath request
			XoNode[] nodes = runtimeEnvironment.xpathRequestNodes( point );
			// retrieve first object
			if ( ( nodes.length > 0 ) && ( nodes[0] instanceof XoObject ) ) {
				XoObject pointObj = (XoObject) nodes[0];
				// Target container is parent of child
				reqParent = pointObj.getXoParent();

				// Get related DM instance to lock it
				xoDMInstance = reqParent.getXoDMInstance();
				if (xoDMInstance == null) {
					runtimeEnvironment.debug(getId(), getXmlLocalName(), "exception : unable to add child, parent doesn't belong to a DM instance");
					throw(new XapException(addChildLoc, "unable to add child, parent doesn't belong to a DM instance"));
				}

				// Compute index of desired point
				try {
					// The lock is held only while the index is read. The finally block always
					// releases it, and unlock errors are swallowed so they cannot hide the
					// original failure.
					xoDMInstance.getLock();
					// Get index of child
					desiredIndex = xoDMInstance.getIndexOfChild(pointObj);
					// Make it "after" if requested
					if ( ( position != null ) && ( position.equals(AppAddPosition.AFTER_POS) ) ) { 
						// If the point sits at index 2, AFTER_POS inserts at 3. Any other
						// position, or a null one, inserts at 2, ahead of the point.
						desiredIndex++;
					}

				} catch (Exception e) {
					runtimeEnvironment.debug(getId(), getXmlLocalName(), "exception : unable to add child, exception while getting index of point child : " + e.toString());
					throw(new XapException(addChildLoc, "unable to add child, exception while getting index of point child : " + e.toString()));
				} finally {
					try {
						xoDMInstance.unlock();
					} catch (Exception ignore) { }
				}

			} else {
				runtimeEnvironment.debug(getId(), getXmlLocalName(), "exception : unable to add child, request 'point' doesn't point an XO object (" + runtimeEnvironment.resolveValue(point) + ")");
				throw(new XapException(addChildLoc, "unable to add child, request 'point' doesn't point an XO object (" + runtimeEnvironment.resolveValue(point) + ")"));
			}
		} else if ( ( contextNode != null ) && ( contextNode instanceof XoContainer ) ) {
			// Add child to the runtime context node
			reqParent = (XoContainer) contextNode;

			// Get related DM instance to lock it
			xoDMInstance = reqParent.getXoDMInstance();
			if (xoDMInstance == null) {
				runtimeEnvironment.debug(getId(), getXmlLocalName(), "exception : unable to add child, parent doesn't belong to a DM instance");
				throw(new XapException(addChildLoc, "unable to add child, parent doesn't belong to a DM instance"));
			}
		} else {
			// No place identified : error
			runtimeEnvironment.debug(getId(), getXmlLocalName(), "exception : unable to add child, no parent container in runtime context");
			throw(new XapException(addChildLoc, "unable to add child, no parent container in runtime context"));
		}

		// Get child processing object(s)
		XoObject[] addChildPrObjects = getXoChildren();
		// The first child is required because it produces the object to add.
		if (addChildPrObjects.length == 0) {
			runtimeEnvironment.debug(getId(), getXmlLocalName(), "exception : unable to add child, no child processing element");
			throw(new XapException(addChildLoc, "unable to add child, no child processing element"));
		}

		// First object is to process to create added object
		XapProcessable appProcessable = (XapProcessable) addChildPrObjects[0];

		// Process object using parallel environment so no contamination from the added object
		XapRuntimeEnvironment childProcessingEnvironment = (XapRuntimeEnvironment) runtimeEnvironment.clone();
		appProcessable.process(childProcessingEnvironment);

		// The created object is whatever the first child left as the clone's context node.
		XoNode objNode = childProcessingEnvironment.getXPathContextNode();

		XoObject object;
		if ( ( objNode != null ) && ( objNode instanceof XoObject ) ) {
			object = (XoObject) objNode;
		} else {
			runtimeEnvironment.debug(getId(), getXmlLocalName(), "exception : unable to add child, no child object");
			throw(new XapException(addChildLoc, "unable to add child, no child object"));
		}

		// Add object to parent
		XoObject addedObj;
		try {
			// The welcome check and the insertion run under the same lock, so no other change can
			// come between them.
			xoDMInstance.getLock();

			// Check object is welcome
			if (! xoDMInstance.isWelcome(reqParent, object, desiredIndex) ) {
				runtimeEnvironment.debug(getId(), getXmlLocalName(), "exception : object is not welcome as child of target parent");
				throw(new XapException(addChildLoc, "object is not welcome as child of target parent"));
			}

			// Add child
			addedObj = xoDMInstance.addChild(object, reqParent, desiredIndex);
		} catch (Exception e){
			// Unable to add child
			runtimeEnvironment.debug(getId(), getXmlLocalName(), "exception : unable to add child, exception received : " + e.toString());
			if (e instanceof XapException) {
				// An XapException, such as "not welcome", is rethrown unchanged. Other exceptions
				// are wrapped.
				throw((XapException) e);
			} else {
				throw(new XapException(addChildLoc, "unable to add child, exception received : " + e.toString()));
			}
		} finally {
			try {
				xoDMInstance.unlock();
			} catch (Exception ignore) { }
		}

		// Process other (optional) object(s) in the environment
		// but now using the created object as context node
		if (addChildPrObjects.length > 1) {

			// Try to retrieve error handler
			AppErrorHandler errorHandler = null;
			int lastIndex = addChildPrObjects.length;
			// An error handler is recognised only as the last child. With [creator, setA, setB,
			// handler], the loop runs children 1 and 2, and the handler runs only on an exception.
			if ( ( lastIndex > 1 ) && ( addChildPrObjects[lastIndex - 1] instanceof AppErrorHandler ) ) {
				errorHandler = (AppErrorHandler) addChildPrObjects[lastIndex - 1];
				lastIndex--;
			}

			// Prepare a new environment to process extra fields
			XapRuntimeEnvironment postCreationEnvironment = (XapRuntimeEnvironment) runtimeEnvironment.clone();
			// Use the added object as context node
			postCreationEnvironment.setXPathContextNode(addedObj);

			// The object is already added by this point. A failure in these extra steps does not
			// remove it.
			try {
				// Starts at 1 because child 0 was the creator.
				for (int i = 1; i < lastIndex; i++) {
					appProcessable = (XapProcessable) addChildPrObjects[i];
					appProcessable.process(postCreationEnvironment);
				}
			} catch (Exception e) {
				// Error received, is there an error handler?
				if (errorHandler == null) {
					// Unable to add child
					runtimeEnvironment.debug(getId(), getXmlLocalName(), "exception : unable to process extra children, exception received : " + e.toString());
					if (e instanceof XapException) {
						throw((XapException) e);
					} else {
						throw(new XapException(addChildLoc, "unable to process extra children, exception received : " + e.toString()));
					}
				} else {
					// Execute error handler
					try {
						// Warn handler about exception
						errorHandler.setException(e);
						// Execute
						errorHandler.process(postCreationEnvironment);
					} catch (Exception e2) {
						// A failure inside the handler is only logged. In either handler case,
						// process returns normally.
						runtimeEnvironment.debug(getId(), getXmlLocalName(), "exception : exception received in error handling : " + e2.toString());
					}
				}
			}
		}
	}





	/*
	 * Getters and setters
	 */
	public int getIndex() {
		return(index);
	}

	public void setIndex(int index) throws PropertyVetoException {
		// Preprocess : check vetoable listeners
		int oldValue = this.index;
		// The index is boxed because bean change events carry objects.
		vetoableChangeSupport.fireVetoableChange("index", new Integer(oldValue), new Integer(index));

		// Update data
		this.index = index;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("index", new Integer(oldValue), new Integer(index));
	}

	public String getTo() {
		return(to);
	}

	public void setTo(String path) throws PropertyVetoException {
		// Preprocess : check vetoable listeners
		String oldValue = to;
		vetoableChangeSupport.fireVetoableChange("to", oldValue, path);

		// Update data
		to = path;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("to", oldValue, path);
	}

	public String getPoint() {
		return(point);
	}

	public void setPoint(String path) throws PropertyVetoException {
		// Preprocess : check vetoable listeners
		String oldValue = point;
		vetoableChangeSupport.fireVetoableChange("point", oldValue, path);

		// Update data
		point = path;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("point", oldValue, path);
	}

	public AppAddPosition getPosition() {
		return(position);
	}

	public void setPosition(AppAddPosition position) throws PropertyVetoException {
		// Preprocess : check vetoable listeners
		AppAddPosition oldValue = this.position;
		vetoableChangeSupport.fireVetoableChange("position", oldValue, position);

		// Update data
		this.position = position;
		// Warn listeners
		propertyChangeSupport.firePropertyChange("position", oldValue, position);

	}
}
