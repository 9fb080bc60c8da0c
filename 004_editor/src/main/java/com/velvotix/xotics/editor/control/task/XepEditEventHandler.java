/*
 * Keeps a list of document renderers and drives their selection, and also acts as the
 * drag-and-drop listener that turns drops on those renderers into edit requests. init must run
 * before process, since it creates the renderer list and stores the runtime environment that drop
 * later uses. REGISTER and UNREGISTER add or remove renderers, optionally attaching this object as
 * drop listener; SELECT and UNSELECT set or clear each registered renderer's selection. dragOver
 * moves the hover selection under the cursor, and drop reads that selection as the target of an
 * XepDndEditEvent sent to the runtime.
 */
package com.velvotix.xotics.editor.control.task;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.dialect.iml.model.ImlEBox;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.engine.XapUtils;
import com.velvotix.xotics.dialect.xape.event.XapEventWrapper;
import com.velvotix.xotics.dialect.xape.task.XapAbstractTask;
import com.velvotix.xotics.editing.model.XecDMRenderer;
import com.velvotix.xotics.editing.renderer.XoDMRenderer;
import com.velvotix.xotics.editing.util.XoElementRef;
import com.velvotix.xotics.editing.util.XoElementRefSelection;
import com.velvotix.xotics.editing.util.XoObjectSelection;
import com.velvotix.xotics.editor.control.model.XepDndEditEvent;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

public class XepEditEventHandler extends XapAbstractTask
		implements java.awt.dnd.DropTargetListener
{
	/**
	 * Argument names for process; eboxPath takes precedence over rendererPath when it is present
	 * and non-blank.
	 */
	public static final String COMMAND_KEY       = "command";
	public static final String RENDERER_PATH_KEY = "rendererPath";
	public static final String EBOX_PATH_KEY     = "eboxPath";
	public static final String TARGET_OBJECT_KEY = "targetObject";
	public static final String DROP_TARGET_KEY   = "canBeDropTarget";
  /**
   * Values of the command argument; the H_ ones are not process commands but the command stored in
   * a drop event, ADD for an element reference, COPY or MOVE for a dragged object.
   */
  public static final String REGISTER_CMD   = "REGISTER";
  public static final String UNREGISTER_CMD = "UNREGISTER";
  public static final String SELECT_CMD     = "SELECT";
  public static final String UNSELECT_CMD   = "UNSELECT";
  public static final String H_ADD_CMD      = "ADD";
  public static final String H_COPY_CMD     = "COPY";
  public static final String H_MOVE_CMD     = "MOVE";
	/**
	 * Renderers registered by REGISTER, kept across process calls; process relies on init having
	 * created it.
	 */
	private java.util.ArrayList        renderers;
	/**
	 * Kept from init because the drop callback receives no runtime environment of its own.
	 */
	private XapRuntimeEnvironment      rtEnv;
	/***************************************************************************
	Create the task instance.
	***************************************************************************/
	public XepEditEventHandler()
	{
		this.taskLocation = "edit event handler";
	}
	/***************************************************************************
	@see com.velvotix.xotics.dialect.xape.task.XapAbstractTask#init
		(com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment)
	***************************************************************************/
	public void init(XapRuntimeEnvironment pRTEnv) throws XapException
	{
		super.init(pRTEnv);
		renderers = new java.util.ArrayList();
		rtEnv = pRTEnv;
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
			XoNode[] xonodes;
			String   command = getArgument(pRTEnv,COMMAND_KEY,true);
			if ((command.equals(REGISTER_CMD))
			||  (command.equals(UNREGISTER_CMD)))
			{
				String eboxquery = getArgument(pRTEnv,EBOX_PATH_KEY,false);
				if ((eboxquery != null) && !eboxquery.trim().equals(""))
				{
					xonodes = pRTEnv.xpathRequestNodes(eboxquery);
					if ((xonodes.length <= 0) || !(xonodes[0] instanceof ImlEBox))
					{
						pRTEnv.debug(getId(),this.taskLocation,"unable to find EBox");
						throw new XapException("Edit Event Handler","unable to find EBox");
					}
					XoDMInstance dm = ((ImlEBox)xonodes[0]).getDocument();
					if (dm== null)
					{
						pRTEnv.debug(getId(),this.taskLocation,
							"target EBox has no document loaded");
						throw new XapException("Edit Event Handler",
							"target EBox has no document loaded");
					}
					// All dmrenderer elements of the box's document, whatever their namespace
					// prefix, become the renderers to register or unregister.
					xonodes = dm.requestXoNodes("//*:dmrenderer",null,null);
				}
				else
				{
					eboxquery = getArgument(pRTEnv,RENDERER_PATH_KEY,false);
					if ((eboxquery == null) || eboxquery.trim().equals(""))
					{
						pRTEnv.debug(getId(),this.taskLocation,
							"missing key '"+RENDERER_PATH_KEY+"' or '"+EBOX_PATH_KEY+"'");
						throw new XapException("Edit Event Handler",
							"missing key '"+RENDERER_PATH_KEY+"' or '"+EBOX_PATH_KEY+"'");
					}
					xonodes = pRTEnv.xpathRequestNodes(eboxquery);
				}
				// Parsed with the Boolean(String) constructor, so only a case-insensitive "true"
				// enables it and a missing argument leaves it false; UNREGISTER needs the same
				// flag for the listener to be detached.
				eboxquery = getArgument(pRTEnv,DROP_TARGET_KEY,false);
				boolean canBeDropTarget = false;
				if (eboxquery != null)
					canBeDropTarget = (new Boolean(eboxquery)).booleanValue();
				XoDMRenderer rend = null;				
				for (int i=0; i<xonodes.length; i++)
				{
					if (xonodes[i] instanceof XecDMRenderer)
					{
						rend = ((XecDMRenderer)xonodes[i]).getRenderer();
						if (command.equals(REGISTER_CMD))
						{
							renderers.add(rend);
							if (canBeDropTarget)
								rend.addDropTargetListener(this);
						}
						else
						{
							renderers.remove(rend);
							if (canBeDropTarget)
								rend.removeDropTargetListener(this);
						}
					}
				}
			}
			else if (command.equals(SELECT_CMD))
			{
				xonodes = pRTEnv.xpathRequestNodes(
					getArgument(pRTEnv,TARGET_OBJECT_KEY,true));
				// Only the first target node counts; with none, every renderer clears its
				// selection.
				XoNode    tgtobj = (xonodes.length > 0)?xonodes[0]:null;
				int       nbr    = renderers.size();
				XoDMRenderer ren = null;
				for (int j=0; j<nbr; j++)
				{
					ren = (XoDMRenderer)renderers.get(j);
          // A renderer selects the target only if it shows the target's document: an XoDMInstance
          // is compared with the renderer's own instance, an object through getXoDMInstance; the
          // rest are cleared.
          if (tgtobj == null)
            ren.select(null);
          else if (tgtobj instanceof XoDMInstance)
          {
            if (tgtobj == ren.getDMInstance())
              ren.select(tgtobj);
            else
              ren.select(null);
          }
					else if (ren.getDMInstance() == ((XoObject)tgtobj).getXoDMInstance())
						ren.select(tgtobj);
					else
						ren.select(null);
				}
			}
			else if (command.equals(UNSELECT_CMD))
			{
				int nbr = renderers.size();
				XoDMRenderer ren = null;
				for (int j=0; j<nbr; j++)
				{
					ren = (XoDMRenderer)renderers.get(j);
					ren.select(null);
				}
			}
			else
			{
				// Any other command value ends with an exception, which the catch below rethrows
				// unchanged.
				pRTEnv.debug(getId(),this.taskLocation,"Unknown command name");
				throw new XapException("Edit Event Handler","Unknown command name");
			}

 			pRTEnv.debug(getId(),this.taskLocation,"processing done");
		}
		catch (Exception e)
		{
 			pRTEnv.debug(getId(),taskLocation,
 				"exception received : "+e.toString());
			// Other exceptions, such as failed queries or casts, are wrapped so callers see only
			// XapException.
			if (e instanceof XapException)
				throw ((XapException)e);
			else throw new XapException("Edit Event Handler task",
				"exception received : "+e.toString());
		}
	}

	/***************************************************************************
	@see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent dtde)
	***************************************************************************/
	public void dragEnter(DropTargetDragEvent dtde)
	{
	}

	/***************************************************************************
	@see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent dte)
	***************************************************************************/
	public void dragExit(DropTargetEvent dte)
	{
	}

	/***************************************************************************
	@see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent dtde)
	***************************************************************************/
	public void dragOver(DropTargetDragEvent dtde)
	{
		// The cursor position goes to selectOver so the node under it becomes the renderer's
		// selection, which drop later reads as its target.
		Point p = dtde.getLocation();
		XoDMRenderer rend = getDMRenderer(dtde.getDropTargetContext().getComponent());
		if (rend != null)
			rend.selectOver(p.x,p.y);
	}

	/***************************************************************************
	@see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent dtde)
	***************************************************************************/
	public void drop(DropTargetDropEvent dtde)
	{
		try
		{
			// Accepted before the transferable is read; every path that sends no event, including
			// exceptions, reaches dropComplete(false) at the end.
			dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			XoDMRenderer rend = getDMRenderer(dtde.getDropTargetContext().getComponent());
			if (rend != null)
			{
				XoNode selected = rend.getSelected();
				// The target is the renderer's current selection, normally the node dragOver last
				// hovered; a selection that is not an XoObject gives a failed drop.
				if (selected instanceof XoObject)
				{
					XoObject tgt = (XoObject)selected;
					// Created through the environment's registry from the editor namespace and the
					// dnd-edit-event name, then cast, so the registry must map that name to
					// XepDndEditEvent.
					XepDndEditEvent element = (XepDndEditEvent)rtEnv.getXoEnvironment().getRegistry().
						createXoObject("http://www.velvotix.com/xotics/v4/editor/XEP.dtd",
							"dnd-edit-event");
					element.setTargetPath(XapUtils.getNodePath(rtEnv,tgt));
					element.setTargetType(XapUtils.getNodeType(tgt));
					java.awt.datatransfer.Transferable tr = dtde.getTransferable();
					// A dragged model object is checked before an element reference, so a
					// transferable offering both flavors becomes COPY or MOVE rather than ADD.
					if (tr.isDataFlavorSupported(XoObjectSelection.xoObjectFlavor))
					{
						XoObject domobj = (XoObject)tr.getTransferData(
							XoObjectSelection.xoObjectFlavor);
						element.setSourcePath(XapUtils.getNodePath(rtEnv,domobj));
						element.setSourceType(XapUtils.getNodeType(domobj));
						// Only an exact copy action gives COPY; move and any other action give
						// MOVE.
						if (dtde.getDropAction() == DnDConstants.ACTION_COPY)
							element.setCommand(H_COPY_CMD);
						else
							element.setCommand(H_MOVE_CMD);
						// Marked complete before the request is sent, and the return skips the
						// dropComplete(false) at the end.
						dtde.dropComplete(true);
						rtEnv.sendRequest(XapEventWrapper.createRequestObject(rtEnv,dtde,element));
						return;
					}
					if (tr.isDataFlavorSupported(XoElementRefSelection.elementRefFlavor))
					{
						element.setCommand(H_ADD_CMD);
						XoElementRef ref = (XoElementRef)tr.getTransferData(XoElementRefSelection.elementRefFlavor);
						element.setElement(ref.getElement());
						element.setNsref(ref.getNSRef());
						dtde.dropComplete(true);
						rtEnv.sendRequest(XapEventWrapper.createRequestObject(rtEnv,dtde,element));
						return;
					}
				}
			}
		}
		catch (Exception e)
		{
			System.err.println("exception received");
			e.printStackTrace();
		}
		dtde.dropComplete(false);
	}

	/***************************************************************************
	@see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent dtde)
	***************************************************************************/
	public void dropActionChanged(DropTargetDragEvent dtde)
	{
	}
	/**
	 * Finds the renderer for a drop-target component: the component itself if it is one, otherwise
	 * its nearest Swing ancestor of the XoDMRenderer class, or null when none exists.
	 */
	private static XoDMRenderer getDMRenderer(Component pComp)
	{
		if (pComp instanceof XoDMRenderer)
			return ((XoDMRenderer)pComp);
		else if (xoDMRendererClass == null)
			try
			{
				// Loaded by name once and cached in the static field; a failed load is rethrown as
				// NoClassDefFoundError.
				xoDMRendererClass = Class.
					forName("com.velvotix.xotics.editing.renderer.XoDMRenderer");
			}
			catch (ClassNotFoundException cnfe)
			{
				throw new NoClassDefFoundError(cnfe.getMessage());
			}
		return ((XoDMRenderer) javax.swing.SwingUtilities.getAncestorOfClass(
			XepEditEventHandler.xoDMRendererClass,pComp));
	}
	// Variables statiques
	static Class xoDMRendererClass;
}
