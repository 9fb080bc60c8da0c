/*
 * Relays every WindowListener callback to the runtime as an "action-event" object whose command is
 * a fixed name such as "WindowEvent.WindowClosing". The receiving side can tell window events
 * apart only by that string. Every callback goes through sendEvent, which builds and sends the
 * request the same way the action wrapper does.
 */
package com.velvotix.xotics.dialect.iml.control.event;

import com.velvotix.xotics.dialect.iml.control.model.ImlActionEvent;
import com.velvotix.xotics.dialect.iml.control.model.ImlControlConstants;
import com.velvotix.xotics.dialect.xape.event.XapEventWrapper;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class ImlWindowEventWrapper extends ImlEventWrapper implements WindowListener
{
  public void windowActivated(WindowEvent event)
  {
    this.sendEvent("WindowEvent.WindowActivated",event);
  }

  public void windowClosed(WindowEvent event)
  {
    this.sendEvent("WindowEvent.WindowClosed",event);
  }

  public void windowClosing(WindowEvent event)
  {
    this.sendEvent("WindowEvent.WindowClosing",event);
  }

  public void windowDeactivated(WindowEvent event)
  {
    this.sendEvent("WindowEvent.WindowDeactivated",event);
  }

  public void windowDeiconified(WindowEvent event)
  {
    this.sendEvent("WindowEvent.WindowDeiconified",event);
  }

  public void windowIconified(WindowEvent event)
  {
    this.sendEvent("WindowEvent.WindowIconified",event);
  }

  public void windowOpened(WindowEvent event)
  {
    this.sendEvent("WindowEvent.WindowOpened",event);
  }

  /**
   * Creates the event object through the registry and sets eventName as its command. It then hands
   * rtEnv the request built from the raw WindowEvent and that object.
   */
  private void sendEvent(String eventName,WindowEvent event)
  {
    try
    {
      ImlActionEvent xoEvent = (ImlActionEvent)this.rtEnv.getXoEnvironment().getRegistry().createXoObject(ImlControlConstants.NS_REF,ImlControlConstants.IML_ACTION_EVENT_TAG);
      xoEvent.setCommand(eventName);
      this.rtEnv.sendRequest(XapEventWrapper.createRequestObject(this.rtEnv,event,xoEvent));
    }
    catch (Exception exp) {}
  }
}
