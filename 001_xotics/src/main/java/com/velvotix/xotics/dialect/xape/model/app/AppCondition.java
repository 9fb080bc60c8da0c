/*
 * Implements the condition directive. At processing time it evaluates its test expression through
 * the runtime's XPath request and runs one of up to two child processables: the action branch when
 * the result is true, the alt branch otherwise. Children are recognised only by position: an
 * action first, then an alt, then an error handler, each optional but only in that order. An
 * exception raised while evaluating or running a branch goes to the error handler if one was
 * found; otherwise it is rethrown as a XapException.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/**
 * <condition> directive
 */
public class AppCondition
    extends AppProcessContainer
{
	/**
	 * XPath test expression; null fails the validity check, while an empty string makes process
	 * run the action branch unconditionally.
	 */
	private String test;


	public AppCondition()
	{
		setXmlNameSpace(AppConstants.NS_REF);
		setXmlLocalName(AppConstants.CONDITION_TAG);
	}

	/**
	 * Gets XPath condition
	 * @return XPath condition
	 */
	public String getTest() { return test; }

	/**
	 * Set condition
	 * @param test XPath condition
	 */
	public void setTest(String test)
		throws PropertyVetoException
	{
		String oldValue = this.test;
		// The veto fires before assignment, so a vetoing listener leaves the old value in place
		// and no change event is sent.
		vetoableChangeSupport.fireVetoableChange("test", oldValue, test);
		this.test = test;
		propertyChangeSupport.firePropertyChange("test", oldValue, test);
	}

	public void checkXoValidity()
		throws XoValidityException
	{
		if (getTest() == null) throw new XoValidityException(this, "'test' property is not set");
	}

	public boolean isXoPropertyToWrite(String propertyName)
	{
		if (propertyName == null) return false;
		// test is always written; every other name is decided by the container.
		if (propertyName.equals("test")) return true;
		return super.isXoPropertyToWrite(propertyName);
	}

	public Object clone()
	{
		AppCondition co = (AppCondition)clone(new AppCondition());
		try {
			co.setTest(getTest());
		} catch (PropertyVetoException e) { }
		return co;
	}


	public void process(XapRuntimeEnvironment runtime)
		throws XapException
	{
		runtime.debug(getId(), getXmlLocalName(), "starting processing test="+test);

		AppErrorHandler eh = null;
		try {
			boolean runThen = true;
			XoObject[] children = getXoChildren();
			XapProcessable action = null;
			XapProcessable alt = null;
			int index = 0;

			// Matching is strictly positional: for children [alt, action], index 0 is not an
			// action, so alt is taken at 0 and the action at 1 is neither an action slot nor an
			// error handler, so it never runs.
			if (children.length > index && children[index].getXmlLocalName().equals(AppConstants.ACTION_TAG))
				action = (XapProcessable)children[index++];
			if (children.length > index && children[index].getXmlLocalName().equals(AppConstants.ALT_TAG))
				alt = (XapProcessable)children[index++];
			if (children.length > index && children[index] instanceof AppErrorHandler)
				eh = (AppErrorHandler)children[index++];

			// With a null or empty test, runThen keeps its initial true and the action runs.
			if (test != null && !test.equals("")) {
				XoDataType data = runtime.xpathRequest(test);
				// A non-empty sequence is reduced to its first item; an empty sequence stays a
				// sequence and so counts as false below.
				if (data instanceof XdpSequence && ((XdpSequence)data).size() > 0)
					data = (XoDataType)((XdpSequence)data).get(0);

				// Only a boolean result can select the action; strings, numbers or nodes all send
				// control to alt.
				if (data instanceof XsdBoolean)
					runThen = ((XsdBoolean)data).getBooleanValue();
				else runThen = false;
			}

			if (runThen) {
				if (action != null)
					action.process(runtime);
			} else {
				if (alt != null)
					alt.process(runtime);
			}
		} catch (Exception e) {
			// eh is only set once child scanning has passed it, so a failure during scanning, such
			// as a cast error, is rethrown even if a handler child exists.
			if (eh == null) {
				runtime.debug(getId(), getXmlLocalName(), "exception received : "+e.toString());
				if (e instanceof XapException) throw (XapException)e;
				else throw new XapException("<condition>", "exception received : "+e.toString());
			}
			// With a handler present, the exception is consumed and process returns normally;
			// failures inside the handler are only logged.
			try {
				eh.setException(e);
				eh.process(runtime);
			} catch (Exception e1) {
				runtime.debug(getId(), getXmlLocalName(), "exception : exception received in error handling : "+e1.toString());
			}
		}
	}
}
