package com.velvotix.xotics.dialect.iml.editor;

import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.dialect.iml.model.ImlController;
import com.velvotix.xotics.dialect.iml.model.ImlEventBinding;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JComboBox;

/**
 * This is a property editor for reference properties defined in the 
 * Xotics Markup Language.  It provides a combo box-based gui that 
 * uses the <code>@name</code> attributes of IML elements within an 
 * XML document. 
 */
public class ImlEBSourceRefEditor extends ImlEventBindingRefEditor {
	/**
	 * Lists the elements that have a name attribute. When the binding's event class is known, only
	 * those whose class has the matching add-listener method are kept.
	 */
	public void populateCombo(JComboBox combo, ImlEventBinding eventBinding) {

		try {
			// First get all components in document.

			XoNode[] defaultNodes = eventBinding.getXoDMInstance().requestXoNodes(
					"//*[fn:exists(@name)]", null, null);

			// Now filter so that those components must have a constrained 
			// <code>addEventTypeListener</code> method.  This is a bit of a 
			// hack (ok, its lousy).
			//
			// We don't want to assume that all components will have
			// what we want, so we defensively code for it.

			Class eventClass = eventBinding.getEventClass();
			ArrayList nodes = new ArrayList();

			if (eventClass != null) {

				try {
					// Extract the event class's name and package name.

					String className = eventClass.getName();
					int lastDot = className.lastIndexOf('.');
					// For a class in the default package lastDot is -1, so substring throws and
					// the outer catch keeps every named node.
					String packageName = className.substring(0, lastDot);
					String baseClassName = className.substring(lastDot + 1);
					
					// Strip "Event" from the class name to get the listener's base name
					// (e.g., Mouse from MouseEvent).

					int eventIndex = baseClassName.indexOf("Event");
					// For example, java.awt.event.MouseEvent gives "Mouse", so the method looked
					// for is addMouseListener(java.awt.event.MouseListener).
					if (eventIndex != -1)
						baseClassName = baseClassName.substring(0, eventIndex);

					// Construct the add method name for the Java component.

					String addListenerMethod = "add" + baseClassName + 
						"Listener";
					
					// Now load the listener class through the data model.
					
					Class listenerClass = eventBinding.getXoDMInstance().getClassResource(packageName + 
						"." + baseClassName + 
						"Listener");

					// Use the listener class as an argument....
					
					Class[] listenerArgs = { listenerClass };

					// Keep only nodes whose class has the add-listener method.

					for (int i = 0; i < defaultNodes.length; i++) {
						try {
							Class compClass = null;

							if (defaultNodes[i] instanceof ImlController) {
								ImlController cb = (ImlController)defaultNodes[i];
								
								compClass = (Class)cb.getClassName().getClass();
							}
							else
								compClass = defaultNodes[i].getClass();
							
							// getMethod throws when the method is absent, so the next line is
							// reached only for classes that have it.
							Method method = compClass.getMethod(addListenerMethod, listenerArgs);

							nodes.add(defaultNodes[i]);
						} catch (Exception e) {
							// No matching add-listener method; skip this node.
						}
					}
				} catch (Exception e) {
					// Cannot retrieve our method from listener? Just add
					// everything and hope for the best.

					nodes.addAll(Arrays.asList(defaultNodes));
				}
			} 
			else {
				// No event class? Just add everything then.

				nodes.addAll(Arrays.asList(defaultNodes));
			}

			// Now we take our list of remaining nodes, and add them all
			// to the combo box.

			Iterator nodesIter = nodes.iterator();

			while (nodesIter.hasNext()) {
				Object compObj = nodesIter.next();

				try {
					Method compNameGetter = compObj.getClass().getMethod("getName", null);
					String name = (String)compNameGetter.invoke(compObj, null);

					// Blank or whitespace-only names are left out of the combo.
					if ((name != null) && (!name.trim().equals("")))
						combo.addItem(name);
				} catch (Exception e) {
					// Skip nodes without a readable name.
				}
			}
		} catch (XoException xe) {
		}
	}
}
