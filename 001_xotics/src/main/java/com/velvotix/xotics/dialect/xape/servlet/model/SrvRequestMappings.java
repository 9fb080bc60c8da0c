/*
 * Models the root request-mappings element of the servlet namespace, a container whose children
 * are dispatch entries. getTargetApplication walks those children in order and returns the first
 * one whose match accepts the given request path.
 */
package com.velvotix.xotics.dialect.xape.servlet.model;

/**
 * Data model class.
 */
public class SrvRequestMappings extends com.velvotix.xotics.datamodel.XoContainerSupport implements com.velvotix.xotics.datamodel.XoRoot {

	public SrvRequestMappings() {
		setXmlNameSpace("http://www.velvotix.com/XAPE/servlet/servlet200.dtd");
		setXmlLocalName("request-mappings");
	}

	public void checkXoValidity() throws com.velvotix.xotics.datamodel.XoValidityException {
	}

	/**
	 * Returns false for every name, including null, so no attribute of this element is marked for
	 * writing.
	 */
	public boolean isXoPropertyToWrite(String propertyName) {
		if (propertyName == null) {
			return false;
		}
		return false;
	}

	public Object clone() {
		return clone(new SrvRequestMappings());
	}

	@Override
	public void xoInitialize(Object any) throws com.velvotix.xotics.datamodel.XoException {
	}

	@Override
	public void xoRelease() {
	}

	@Override
	public void checkXoDMInstanceValidity() throws com.velvotix.xotics.datamodel.XoValidityException {
	}

	/**
	 * Only SrvDispatch children are admitted, and getTargetApplication relies on this when it
	 * casts each child.
	 */
	@Override
	public boolean isXoObjectWelcome(com.velvotix.xotics.datamodel.XoObject child, int childIndex) {
		return child instanceof SrvDispatch;
	}

	/**
	 * Returns the first dispatch child matching the given path, or null if none matches.
	 */
	synchronized public SrvDispatch getTargetApplication(String path) {
		SrvDispatch dispatch;

		com.velvotix.xotics.datamodel.XoObject[] childArray = getXoChildren();

		// The first matching child wins when paths overlap, so child order decides priority; with
		// no children or no match the loop ends and null is returned.
		for (int i = 0; i < childArray.length; i++) {
			dispatch = (SrvDispatch)childArray[i];
			if (dispatch.match(path)) {
				return dispatch;
			}

		}
		return null;
	}
}
