package com.velvotix.xotics.editor.control.task;

import com.velvotix.xotics.datamodel.XoDMInstance;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.dialect.iml.model.ImlControl;
import com.velvotix.xotics.dialect.iml.model.ImlDisplay;
import com.velvotix.xotics.dialect.iml.model.ImlEventBinding;
import com.velvotix.xotics.dialect.iml.model.ImlMenu;
import com.velvotix.xotics.dialect.iml.model.ImlMenuItem;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;
import com.velvotix.xotics.dialect.xape.task.XapAbstractTask;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

/**
 * Configure the list of LafMenuItems:
 * create one item for each LaF installed on the
 * underlying Java Runtime, and attach a listener
 * to it.
 */
public class XepSetLaf extends XapAbstractTask
{
	/**
	 * Key to the task input parameter "LaF menu".
	 */
	public static final String LAF_MENU_KEY = "lafMenuObject";

	/**
	 * Key to the task input parameter "event listener name".
	 */
	public static final String EVENT_LISTENER_NAME_KEY = "eventListenerName";

	/**
	 * Key to the task input parameter "action command prefix".
	 */
	public static final String ACTION_COMMAND_PREFIX_KEY = "actionCommandPrefix";

	/**
	 * Constructor
	 */
	public XepSetLaf() { 
		super();

		this.taskLocation = "set L&F";
	}

    /**
     * Process
     *
     * @param env Process environment
     */
    public void process(XapRuntimeEnvironment env) throws XapException
    {
        try
        {
			env.debug(getId(), taskLocation, "starting processing");

	        XoNode[] lafMenu = env.xpathRequestNodes(this.getArgument(env, LAF_MENU_KEY, true));
			String listenerName = this.getArgument(env, EVENT_LISTENER_NAME_KEY, true);
			String actionCommandPrefix = this.getArgument(env, ACTION_COMMAND_PREFIX_KEY, true);

			// Only the first node matched by the menu path is used; no match or a non-menu node
			// ends in "unable to find L&F menu".
			if (lafMenu.length > 0 && lafMenu[0] instanceof ImlMenu)
			{
				ImlMenu menu = (ImlMenu) lafMenu[0];

				XoDMInstance dmInstance = menu.getXoDMInstance();
		        // Both lookups take the first match; if the document lacks an iml control or
		        // display block, the index error is turned into a XapException below.
		        ImlControl controlBlock = (ImlControl) dmInstance.requestXoNodes("/*:iml/*:control", 
		        	null, null)[0];
				ImlDisplay display = (ImlDisplay) dmInstance.requestXoNodes("/*:iml/*:display", 
		        	null, null)[0];

				// one action item per L&F installed on this system
				UIManager.LookAndFeelInfo installed[] = UIManager.getInstalledLookAndFeels();
				// Nothing checks for items added earlier, so each run appends another full set, in
				// the order the runtime reports them.
				for (int i = 0; i < installed.length; i++)
				{
					// Create the menu item
					ImlMenuItem item = (ImlMenuItem) env.getXoEnvironment().getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "menu-item");
					ImlEventBinding binding = (ImlEventBinding) 
						env.getXoEnvironment().getRegistry().createXoObject("http://www.velvotix.com/IML/iml400.dtd", "event-binding");

					// Configure the item
					item.setName("lafMenuItem." + installed[i].getClassName());
					// The action command carries the look and feel class name after the prefix,
					// e.g. prefix "laf." and javax.swing.plaf.metal.MetalLookAndFeel give
					// "laf.javax.swing.plaf.metal.MetalLookAndFeel".
					item.setActionCommand(actionCommandPrefix + installed[i].getClassName());
					item.setText(installed[i].getName());

					dmInstance.addChild(item, menu);

					// Configure the event binding
					binding.setEventClass(ActionEvent.class);
					binding.setListenerRef(listenerName);
					binding.setSourceRef("lafMenuItem." + installed[i].getClassName());
					dmInstance.addChild(binding, controlBlock);
				}
	            env.debug(getId(), taskLocation, "processing done");
			}
			else
			{
	            throw new XapException(taskLocation, "unable to find L&F menu");
			}
        }
        catch (Exception e)
        {
            env.debug(getId(), taskLocation, "exception received : " + e.toString());
            if (e instanceof XapException) throw ((XapException) e);
            else throw new XapException(taskLocation, "exception received : " + e.toString());
        }
    }
}
