/*
 * Base for the IML event listeners: it meets ImlEventController with empty methods, so any
 * data-model instance and parameters passed in are ignored.
 */
package com.velvotix.xotics.dialect.iml.control.event;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.dialect.iml.datatype.ImlEventController;
import com.velvotix.xotics.dialect.xape.event.XapEventWrapper;

public abstract class ImlEventWrapper extends XapEventWrapper implements ImlEventController
{
  public void setDMInstance(
    XoDMInstance dmInstance
  ) {}

  public void init() {}

  public void setParam(
    String name,
    String value
  ) {}
}
