/*
 * Turns each selection event from the data-model editor into an XepEditEvent that carries the
 * selected node's path and type, and sends it to the run-time environment as a request.
 */
package com.velvotix.xotics.editor.control;

import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.dialect.iml.control.event.ImlEventWrapper;
import com.velvotix.xotics.dialect.xape.engine.XapUtils;
import com.velvotix.xotics.dialect.xape.event.XapEventWrapper;
import com.velvotix.xotics.editing.event.XoDMEditEvent;
import com.velvotix.xotics.editing.event.XoDMEditListener;
import com.velvotix.xotics.editor.control.model.XepConstants;
import com.velvotix.xotics.editor.control.model.XepEditEvent;

/**
 * The <code>XeDMEditEventWrapper</code> class forwards edit selection events
 * to the XAPE run-time as edit-event requests.
 */ 
public class XeDMEditEventWrapper extends ImlEventWrapper implements XoDMEditListener
{
	public void init()
	{}
	
	/**
	 * The registry must map the XEP namespace and the edit-event tag to XepEditEvent, or the cast
	 * fails. Any failure is printed to standard error and the selection is not forwarded.
	 */
	public void selected( XoDMEditEvent ev)
	{
			try
		{ 
			XepEditEvent edevent = (XepEditEvent)rtEnv.getXoEnvironment().getRegistry().createXoObject( XepConstants.NS_REF, XepConstants.XEP_EDIT_EVENT_TAG);
			XoNode so = ev.getTarget();
			String path = XapUtils.getNodePath( rtEnv, so);
			edevent.setTargetPath( path);
			String type = XapUtils.getNodeType( so);
			edevent.setObjectType( type);
			rtEnv.sendRequest( XapEventWrapper.createRequestObject( rtEnv, ev, edevent));
		}
		catch( Exception ex)
		{
			System.err.println( "edit event wraper error");
			ex.printStackTrace();
		}
	}
}
