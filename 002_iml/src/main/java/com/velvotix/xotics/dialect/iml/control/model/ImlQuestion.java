/*
 * Shows a Swing confirm dialog as a processing step, then processes the child element that matches
 * the user's answer. process resolves the message, title and optional parent component through the
 * runtime environment. It wraps the message into 80-character lines and maps the type to a two- or
 * three-button dialog. The yes, no and cancel children in the control namespace act as branches,
 * and only the first one matching the answer runs, in a cloned environment. The four string
 * properties are bound and constrained, and only non-null ones are written out.
 */
package com.velvotix.xotics.dialect.iml.control.model;

import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapProcessable;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.model.app.AppProcessContainer;

import java.awt.Component;
import java.beans.PropertyVetoException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class ImlQuestion extends AppProcessContainer
{
  private String type;
  private String title;
  private String message;
  private String parentComponent;

  public ImlQuestion()
  {
    this.setXmlNameSpace(ImlControlConstants.NS_REF);
    this.setXmlLocalName(ImlControlConstants.IML_QUESTION_TAG);
  }

  /**
   * Copies the four properties onto a fresh instance after the inherited clone; a veto during
   * copying leaves the later properties uncopied.
   */
  public Object clone()
  {
    ImlQuestion duplicate = (ImlQuestion)this.clone(new ImlQuestion());
    try
    {
      duplicate.setTitle(this.getTitle());
      duplicate.setType(this.getType());
      duplicate.setMessage(this.getMessage());
      duplicate.setParentComponent(this.getParentComponent());
    }
    catch (PropertyVetoException exp) {}
    return duplicate;
  }

  /**
   * Each of the four own properties is written only when non-null; any other name defers to the
   * superclass.
   */
  public boolean isXoPropertyToWrite(String propertyName)
  {
    if (propertyName.equals("title"))
    {
      if (this.title != null) return true;
      else return false;
    }
    if (propertyName.equals("type"))
    {
      if (this.type != null) return true;
      else return false;
    }
    if (propertyName.equals("message"))
    {
      if (this.message != null) return true;
      else return false;
    }
    if (propertyName.equals("parentComponent"))
    {
      if (this.parentComponent != null) return true;
      else return false;
    }
    return super.isXoPropertyToWrite(propertyName);
  }

  public void process(XapRuntimeEnvironment environment) throws XapException
  {
    try
    {
      Component component = null;
      // parentComponent is an expression that is resolved and then run as an XPath query. Only a
      // first result node that is also an AWT Component becomes the dialog parent; otherwise the
      // dialog has no parent.
      if (this.parentComponent != null)
      {
        XoNode[] nodes = environment.xpathRequestNodes(environment.resolveValue(this.parentComponent));
        if ((nodes.length > 0) && ((Object)nodes[0] instanceof Component))
        {
          component = (Component)(Object)nodes[0];
        }
      }
      String displayedMessage = environment.resolveValue(this.message);
      // split the message into lines of at most 80 characters
      ArrayList lines = new ArrayList();
      int messageLength = displayedMessage.length();
      StringBuffer lineBuffer = new StringBuffer("");
      int count = 0;
      // For example, a 170-character message gives lines of 80, 80 and 10 characters; an empty
      // message gives no lines.
      for (int i = 0;i < messageLength;i++)
      {
        lineBuffer.append(displayedMessage.charAt(i));
        count++;
        if (count == 80)
        {
          lines.add(lineBuffer.toString());
          // The end index 81 is past the 80 characters held, and StringBuffer.delete clamps it, so
          // this empties the buffer.
          lineBuffer.delete(0,81);
          count = 0;
        }
      }
      if (lineBuffer.length() > 0)
      {
        lines.add(lineBuffer.toString());
      }
      // 0 and 1 are JOptionPane's YES_NO_OPTION and YES_NO_CANCEL_OPTION; any other or missing
      // type gives the two-button dialog.
      int choiceMode = 0;
      if ((this.type != null) && (this.type.equals("YES_NO_CANCEL")))
      {
        choiceMode = 1;
      }
      // Passing a String array makes JOptionPane show one line per element. The answer comes back
      // as 0 for yes, 1 for no, 2 for cancel, or -1 when the dialog is closed, which matches no
      // branch.
      int answerCode = JOptionPane.showConfirmDialog(component,(String[])lines.toArray(new String[lines.size()]),environment.resolveValue(this.title),choiceMode);
      XapRuntimeEnvironment localEnvironment = (XapRuntimeEnvironment)environment.clone();
      XoObject[] children = this.getXoChildren();
      for (int i = 0;i < children.length;i++)
      {
        // Children outside the control namespace are skipped, and the return after a match means a
        // later duplicate tag never runs.
        if (children[i].getXmlNameSpace().equals(ImlControlConstants.NS_REF))
        {
          String childTag = children[i].getXmlLocalName();
          if ((childTag.equals(ImlControlConstants.IML_QUESTION_YES_TAG)) && (answerCode == 0))
          {
            ((XapProcessable)children[i]).process(localEnvironment);
            return;
          }
          if ((childTag.equals(ImlControlConstants.IML_QUESTION_NO_TAG)) && (answerCode == 1))
          {
            ((XapProcessable)children[i]).process(localEnvironment);
            return;
          }
          if ((childTag.equals(ImlControlConstants.IML_QUESTION_CANCEL_TAG)) && (answerCode == 2))
          {
            ((XapProcessable)children[i]).process(localEnvironment);
            return;
          }
        }
      }
    }
    catch (Exception exp)
    {
      // A XapException passes through unchanged; any other exception is wrapped with the task name
      // and its text.
      if (exp instanceof XapException) throw (XapException)exp;
      else throw new XapException("Question dialog task","unexpected error : " + exp.toString());
    }
  }

  public String getTitle()
  {
    return this.title;
  }

  /**
   * Each setter vetoes first, then assigns, then notifies, so a vetoed value leaves the field
   * unchanged.
   */
  public void setType(String type) throws PropertyVetoException
  {
    String oldType = this.type;
    this.vetoableChangeSupport.fireVetoableChange("type",oldType,type);
    this.type = type;
    this.propertyChangeSupport.firePropertyChange("type",oldType,type);
  }

  public String getType()
  {
    return this.type;
  }

  public void setTitle(String title) throws PropertyVetoException
  {
    String oldTitle = this.title;
    this.vetoableChangeSupport.fireVetoableChange("title",oldTitle,title);
    this.title = title;
    this.propertyChangeSupport.firePropertyChange("title",oldTitle,title);
  }

  public String getMessage()
  {
    return this.message;
  }

  public void setMessage(String message) throws PropertyVetoException
  {
    String oldMessage = this.message;
    this.vetoableChangeSupport.fireVetoableChange("message",oldMessage,message);
    this.message = message;
    this.propertyChangeSupport.firePropertyChange("message",oldMessage,message);
  }

  public String getParentComponent()
  {
    return this.parentComponent;
  }

  public void setParentComponent(String parentComponent) throws PropertyVetoException
  {
    String oldParentComponent = this.parentComponent;
    this.vetoableChangeSupport.fireVetoableChange("parentComponent",oldParentComponent,parentComponent);
    this.parentComponent = parentComponent;
    this.propertyChangeSupport.firePropertyChange("parentComponent",oldParentComponent,parentComponent);
  }
}
