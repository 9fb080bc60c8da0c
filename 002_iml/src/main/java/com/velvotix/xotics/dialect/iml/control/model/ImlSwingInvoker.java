/*
 * Runs its child elements one after another on the Swing event thread, waiting for each to finish,
 * and rethrows the first processing failure on the calling thread. All children share one cloned
 * environment. The Processor runnable reports failures back through a list it shares with process.
 */
package com.velvotix.xotics.dialect.iml.control.model;

import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.model.app.AppProcessContainer;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class ImlSwingInvoker extends AppProcessContainer
{
  public ImlSwingInvoker()
  {
    this.setXmlNameSpace(ImlControlConstants.NS_REF);
    this.setXmlLocalName(ImlControlConstants.IML_SWING_INVOKER_TAG);
  }

  public Object clone()
  {
    return this.clone(new ImlSwingInvoker());
  }

  public void process(XapRuntimeEnvironment environment) throws XapException
  {
    XapRuntimeEnvironment localizedEnv = (XapRuntimeEnvironment)environment.clone();
    XoObject[] children = this.getXoChildren();
    ArrayList exceptionWrapper = new ArrayList();
    for (int i = 0;i < children.length;i++)
    {
      // Cleared for each child so that only the current child's failure is checked.
      exceptionWrapper.clear();
      try
      {
        // invokeAndWait blocks until run finishes, so the list is filled before it is checked.
        SwingUtilities.invokeAndWait(new Processor(localizedEnv,(XapProcessable)children[i],exceptionWrapper));
      }
      catch (Exception exp) {}
      // A failure ends the loop, so the remaining children are not run.
      if (!exceptionWrapper.isEmpty())
      {
        throw (XapException)exceptionWrapper.get(0);
      }
    }
  }

  /**
   * Runnable for one child. Because run cannot throw checked exceptions, it stores any exception
   * in the shared list, wrapping those that are not a XapException.
   */
  private static class Processor implements  Runnable
  {
    private XapRuntimeEnvironment environment;
    private XapProcessable processable;
    private ArrayList exceptionWrapper;

    Processor(
      XapRuntimeEnvironment environment,
      XapProcessable processable,
      ArrayList exceptionWrapper
    )
    {
      this.environment = environment;
      this.processable = processable;
      this.exceptionWrapper = exceptionWrapper;
    }

    public void run()
    {
      try
      {
        this.processable.process(this.environment);
      }
      catch (Exception exp)
      {
        if (exp instanceof  XapException)
        {
          this.exceptionWrapper.add(exp);
        }
        else
        {
          this.exceptionWrapper.add(new XapException("<swing-invoker>","exception received : " + exp.toString()));
        }
      }
    }
  }
}
