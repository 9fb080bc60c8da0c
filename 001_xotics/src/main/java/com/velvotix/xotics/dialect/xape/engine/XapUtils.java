/*
 * Static helpers that describe a node in text: a positional path, prefixed by the identifier of
 * the owning document when one matches, and a coarse type label taken from the constants below.
 */
package com.velvotix.xotics.dialect.xape.engine;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoRoot;

public final class XapUtils
{
	public final static String TYPE_EMPTY = "EMPTY";
	public final static String TYPE_DM = "DM";
	public final static String TYPE_ROOT = "ROOT";
	public final static String TYPE_CONTAINER = "CONTAINER";
	public final static String TYPE_OBJECT = "OBJECT";

	private XapUtils()
	{}

	/**
	 * Computes a node full qualified path
	 */
	public static String getNodePath(XapRuntimeEnvironment rtEnv, XoNode node)
	{
		String path = null;

		try
		{
			// A null node yields two single quotes rather than a path.
			if (node == null)
			{return "''";}

			XoDMInstance doc = null;
			if (!(node instanceof XoDMInstance))
			{
				XoObject obj = (XoObject)node;
				doc = obj.getXoDMInstance();
				// After a fixed /element()[1], each entry from index two onward adds one step
				// whose child index is shifted up by one. Four entries whose last two have indexes
				// 0 and 2 give /element()[1]/element()[1]/element()[3].
				XoNode[] nodes = doc.requestXoNodes("ancestor-or-self::node()", obj, null);
				StringBuffer sb = new StringBuffer();
				sb.append("/element()[1]");
				for(int j = 2; j < nodes.length;j++)
				{sb.append("/element()["+(doc.getIndexOfChild((XoObject)nodes[j]) + 1)+"]");}
				path = sb.toString();
			}
			else
			{
				doc = (XoDMInstance)node;
				path = "/";
			}

			XapDocumentId[] docNames = rtEnv.getDocumentNames();
			for(int j = 0; j < docNames.length;j++)
			{
				// Documents are matched by identity, so only the very instance bound in the
				// environment gets the doc(...) prefix; otherwise the bare path is returned.
				if (rtEnv.getDocument(docNames[j]) == doc)
				{
					return "doc("+docNames[j].toString()+")"+path;
				}
			}
			return path;
		}
		catch(Exception e)
		{return path;}
	}

	public static String getNodeType(XoNode node)
	{
		if (node == null)
		{return TYPE_EMPTY;}
		else if (node instanceof XoDMInstance)
		{return TYPE_DM;}
		else if (node instanceof XoRoot)
		{
			if (((XoRoot)node).getXoParent() == null)
			{return TYPE_ROOT;}
			else
			{return TYPE_CONTAINER;}
		}
		else if (node instanceof XoContainer)
		{return TYPE_CONTAINER;}
		else
		{return TYPE_OBJECT;}
	}
}
