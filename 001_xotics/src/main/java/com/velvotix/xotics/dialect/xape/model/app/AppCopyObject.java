/*
 * Implements the copy-object directive. It selects a node by XPath, clones it within its owning
 * document while holding that document's lock, and makes the clone the runtime's XPath context
 * node. The select expression is required, and deep defaults to true. Every failure path logs a
 * debug message and throws a XapException: an empty or non-object selection, an object without a
 * DM instance, or an error during cloning. Properties change through vetoable setters, and only
 * non-default values are written.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/**
 * <copy-object> directive
 */
public class AppCopyObject
	extends XoObjectSupport
	implements XapProcessable
{
	private String select;
	/**
	 * Passed to cloneXoObject; starts true, so it is written only when false.
	 */
	private boolean deep;
	private String id;


	public AppCopyObject()
	{
		setXmlNameSpace(AppConstants.NS_REF);
		setXmlLocalName(AppConstants.COPY_OBJECT_TAG);
		deep = true;
	}


	public void checkXoValidity()
		throws XoValidityException
	{
		// select must be non-empty; both null and "" are rejected.
		if (getSelect() == null || getSelect().equals(""))
			throw new XoValidityException(this, "'select' property is not set");
	}

	public boolean isXoPropertyToWrite(String propertyName)
	{
		if (propertyName == null) return false;
		if (propertyName.equals("select")) {
			if (select == null) return false;
			else return true;
		}
		if (propertyName.equals("deep")) {
			// deep is written only when it differs from the constructor's true.
			if (deep == true) return false;
			else return true;
		}
		if (propertyName.equals("id")) {
			if (getId() == null) return false;
			return true;
		}
		return false;
	}

	public Object clone()
	{
		AppCopyObject co = (AppCopyObject)clone(new AppCopyObject());
		try {
			co.setSelect(getSelect());
			co.setDeep(isDeep());
			co.setId(getId());
		} catch (PropertyVetoException e) {
		}
		return co;
	}


	public void process(XapRuntimeEnvironment runtime)
		throws XapException
	{
		runtime.debug(getId(), getXmlLocalName(), "starting processing select="+select);

		XoDMInstance document = null;
		// Only the first selected node is used; any further matches are ignored.
		XoNode[] selectedNodes = runtime.xpathRequestNodes(select);
		if (selectedNodes.length > 0 && selectedNodes[0] instanceof XoObject) {
			XoObject parent = (XoObject)selectedNodes[0];
			// The object must belong to a DM instance, since that instance supplies both the lock
			// and the clone operation.
			if ((document = parent.getXoDMInstance()) == null) {
				String msg = "unable to copy object : object doesn't belong to a DM instance";
				runtime.debug(getId(), getXmlLocalName(), msg);
				throw new XapException("<copy-object>", msg);
			}
			XoObject clone = null;
			try {
				// The finally block releases the lock whether cloning succeeds or throws, and
				// errors from unlock are ignored.
				document.getLock();
				clone = document.cloneXoObject(parent, deep);
			} catch (Exception e) {
				String msg = "unable to copy object, exception received : "+e.toString();
				runtime.debug(getId(), getXmlLocalName(), msg);
				throw new XapException("<copy-object>", msg);
			}
			finally {
				try {
					document.unlock();
				} catch (Exception e) { }
			}
			// The copy is made the XPath context node, which is how this directive hands its
			// result to later processing.
			runtime.setXPathContextNode(clone);
		} else {
			// Reached when nothing matches or the first match is not an XoObject; the message
			// shows the resolved select value.
			String msg = "unable to copy object : invalid object ("+runtime.resolveValue(select)+")";
			runtime.debug(getId(), getXmlLocalName(), msg);
			throw new XapException("<copy-object>", msg);
		}

		runtime.debug(getId(), getXmlLocalName(), "processing done");
	} 

	public String getId()
	{
		return id;
	}

	public void setId(String id)
			throws PropertyVetoException
	{
		String oldValue = this.id;
		vetoableChangeSupport.fireVetoableChange("id", oldValue, id);
		this.id = id;
		propertyChangeSupport.firePropertyChange("id", oldValue, id);
	}

	public String getSelect()
	{
		return select;
	}

	public void setSelect(String select)
		throws PropertyVetoException
	{
		String oldValue = this.select;
		vetoableChangeSupport.fireVetoableChange("select", oldValue, select);
		this.select = select;
		propertyChangeSupport.firePropertyChange("select", oldValue, select);
	}

	public boolean isDeep()
	{
		return deep;
	}

	public void setDeep(boolean deep)
			throws PropertyVetoException
	{
		boolean oldValue = this.deep;
		// Booleans are boxed because the change support APIs used here take objects.
		vetoableChangeSupport.fireVetoableChange("deep", new Boolean(oldValue), new Boolean(deep));
		this.deep = deep;
		propertyChangeSupport.firePropertyChange("deep", new Boolean(oldValue), new Boolean(deep));
	}
}
