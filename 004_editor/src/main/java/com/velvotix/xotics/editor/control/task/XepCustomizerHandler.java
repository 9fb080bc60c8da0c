/*
 * Applies a set of customizers to one target node, or resets them. process reads the 'customizers'
 * argument as an XPath query and keeps only the returned nodes that are XecCustomizer, then reads
 * 'command' and the optional 'targetObject' query. Only CUSTOMIZE with a target query reaches the
 * customize calls on the first target node; other commands, a missing query or an unsuitable
 * target reset each customizer instead. Query failures are logged through the runtime debug output
 * and rethrown as XapException.
 */
package com.velvotix.xotics.editor.control.task;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.task.XapAbstractTask;
import com.velvotix.xotics.editing.model.XecCustomizer;

public class XepCustomizerHandler extends XapAbstractTask
{
	public static final String TARGET_OBJECT_KEY = "targetObject";
	public static final String CUSTOMIZERS_KEY   = "customizers";
	public static final String COMMAND_KEY       = "command";
	public static final String CMD_CUSTOMIZE     = "CUSTOMIZE";
	public static final String CMD_RESET         = "RESET";

	public XepCustomizerHandler()
	{
		this.taskLocation = "customizer handler";
	}
	public void process(XapRuntimeEnvironment pRTEnv)
			throws com.velvotix.xotics.dialect.xape.engine.XapException
	{
		// Message de debogage
		pRTEnv.debug(this.getId(),taskLocation, "starting processing");
		// On recherche les customizers d ela tache
		XecCustomizer[] customizers;
		XoNode[]        xonodes = null;
		// The customizers and command arguments are required (true); the target query is optional
		// and is tested for null below.
		String          customizersQuery = this.getArgument(pRTEnv,CUSTOMIZERS_KEY,true);
		try
		{
			xonodes = pRTEnv.xpathRequestNodes(customizersQuery);
			java.util.ArrayList customizersNodes = new java.util.ArrayList();
			// Nodes of other types are skipped silently, so an empty array is possible and then
			// neither customize nor reset is called on anything.
			for (int cust=0; cust<xonodes.length; cust++)
				if (xonodes[cust] instanceof XecCustomizer)
						customizersNodes.add(xonodes[cust]);
			customizers = (XecCustomizer[])customizersNodes.
				toArray(new XecCustomizer[customizersNodes.size()]);
		}
		catch (Exception e)
		{
			pRTEnv.debug(getId(),taskLocation,"unable to get customizer nodes : "+
				e.toString());
			throw new XapException("<customizer handler task>",
				"unable to get customizer nodes : "+e.toString());
		}
		// On exécute la commande fournie.
		String command     = this.getArgument(pRTEnv,COMMAND_KEY,true);
		String targetQuery = this.getArgument(pRTEnv,TARGET_OBJECT_KEY,false);
		if (!command.equals(CMD_CUSTOMIZE) || (targetQuery == null))
		{
			for (int i=0; i<customizers.length; i++)
				customizers[i].reset();
			pRTEnv.debug(getId(),taskLocation,"processing done");
			return;
		}
		// On recherche l'objet cible des customizers
		XoNode targetObject;
		try
		{
			xonodes = pRTEnv.xpathRequestNodes(targetQuery);
		}
		catch (Exception e)
		{
			pRTEnv.debug(getId(),taskLocation,"unable to get target node : "+
				e.toString());
			throw new XapException("<customizer handler task>",
				"unable to get target node : "+e.toString());
		}
		// Only the first node is used; an empty result or a node that is neither an XoObject nor
		// an XoDMInstance resets the customizers instead of failing.
		if ((xonodes.length <= 0)
		|| !((xonodes[0] instanceof XoObject)
		||   (xonodes[0] instanceof XoDMInstance)))
		{
			for (int i=0; i<customizers.length; i++)
				customizers[i].reset();
			pRTEnv.debug(getId(),taskLocation,"processing done");
			return;
		}
		targetObject = xonodes[0];
		// On applique les customizers à cet objet cible.
		for (int h=0; h<customizers.length; h++)
			customizers[h].customize(targetObject);
		if (customizers.length <= 0)
		{
			for (int i=0; i<customizers.length; i++)
				customizers[i].reset();
			pRTEnv.debug(getId(),taskLocation,"processing done");
			return;
		}
  }
}
