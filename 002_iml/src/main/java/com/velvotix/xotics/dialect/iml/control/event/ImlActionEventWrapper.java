/*
 * Turns each Swing action into an "action-event" data object that carries the action command, and
 * passes it as a request to the inherited runtime environment rtEnv.
 */
package com.velvotix.xotics.dialect.iml.control.event;

import com.velvotix.xotics.dialect.iml.control.model.ImlActionEvent;
import com.velvotix.xotics.dialect.iml.control.model.ImlControlConstants;
import com.velvotix.xotics.dialect.xape.event.XapEventWrapper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ImlActionEventWrapper extends ImlEventWrapper implements ActionListener
{
  public void actionPerformed(
    ActionEvent event
  )
  {
    try
    {
      // The object comes from the environment's registry by namespace and tag, so the cast relies
      // on that pair mapping to ImlActionEvent.
      ImlActionEvent xoEvent = (ImlActionEvent)this.rtEnv.getXoEnvironment().getRegistry().createXoObject(ImlControlConstants.NS_REF,ImlControlConstants.IML_ACTION_EVENT_TAG);
      xoEvent.setCommand(event.getActionCommand());
      this.rtEnv.sendRequest(XapEventWrapper.createRequestObject(this.rtEnv,event,xoEvent));
    }
    catch (Exception exp) {}
  }
}
