/*
 * Lets a content pane release its wrapper and reach its top object.
 */
package com.velvotix.xotics.dialect.iml.renderer;

import com.velvotix.xotics.datamodel.XoObject;

public interface ImlDisplayRootWrapper {

	public void release();
	
	public XoObject getTopComponent();
}
