/*
 * Points an embedded editing box at a document template. process resolves the eboxEditorRef XPath
 * argument to its first node, which must be an ImlEBox, then passes the editTemplateURL argument
 * through the runtime's resolveUrl and hands the result to the box with setDmUrl.
 */
package com.velvotix.xotics.editor.control.task;

import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.dialect.iml.model.ImlEBox;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.task.XapAbstractTask;

public class XepEditDocument extends XapAbstractTask
{
  public static final String EBOX_REF_KEY = "eboxEditorRef";
  public static final String EDIT_TEMPLATE_URL_KEY = "editTemplateURL";
  /***************************************************************************
  Create the task instance.
  ***************************************************************************/
  public XepEditDocument()
  {
    this.taskLocation = "edit document";
  }
  /***************************************************************************
  @see com.velvotix.xotics.dialect.xape.task.XapAbstractTask#process
    (com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment)
  ***************************************************************************/
  public void process(XapRuntimeEnvironment pRTEnv)
    throws XapException
  {
    try
    {
      pRTEnv.debug(getId(),this.taskLocation,"starting processing");
      String query = getArgument(pRTEnv,EBOX_REF_KEY,true);
      XoNode[] nodes = pRTEnv.xpathRequestNodes(query);
      // An empty result or a first node of another type ends the task with an XapException.
      if ((nodes.length <= 0) || !(nodes[0] instanceof ImlEBox))
				throw new XapException("Edit Document task","unable to find EBox");
      ImlEBox editor = (ImlEBox)nodes[0];
			query = getArgument(pRTEnv,EDIT_TEMPLATE_URL_KEY,true);
			editor.setDmUrl(pRTEnv.resolveUrl(query));
      pRTEnv.debug(getId(),this.taskLocation,"processing done");
    }
    catch (Exception e)
    {
      pRTEnv.debug(getId(),taskLocation,
        "exception received : "+e.toString());
      // XapExceptions raised above are rethrown unchanged so their message survives; any other
      // exception is wrapped with its text.
      if (e instanceof XapException)
				throw ((XapException)e);
      else throw new XapException("Edit Document task",
        "exception received : "+e.toString());
    }
  }

}
