/*
 * A data-model object for the "action-event" element in the control namespace, holding one bound
 * and constrained command string that the event wrappers fill in.
 */
package com.velvotix.xotics.dialect.iml.control.model;

import com.velvotix.xotics.datamodel.XoObjectSupport;
import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

public class ImlActionEvent extends XoObjectSupport
{
  private String command;

  public ImlActionEvent()
  {
    this.setXmlNameSpace(ImlControlConstants.NS_REF);
    this.setXmlLocalName(ImlControlConstants.IML_ACTION_EVENT_TAG);
  }

  public void checkXoValidity() throws XoValidityException {}

  /**
   * Always true, so command is written even when it is null.
   */
  public boolean isXoPropertyToWrite(String propertyName)
  {
    return true;
  }

  public Object clone()
  {
    ImlActionEvent duplicate = (ImlActionEvent)this.clone(new ImlActionEvent());
    try
    {
      duplicate.setCommand(this.getCommand());
    }
    catch (PropertyVetoException exp) {}
    return duplicate;
  }

  public String getCommand()
  {
    return this.command;
  }

  /**
   * A vetoing listener throws before the assignment, which leaves the old command in place; change
   * listeners fire only after the field is set.
   */
  public void setCommand(String command) throws PropertyVetoException
  {
    String oldCommand = this.command;
    this.vetoableChangeSupport.fireVetoableChange("command",oldCommand,command);
    this.command = command;
    this.propertyChangeSupport.firePropertyChange("command",oldCommand,command);
  }
}
