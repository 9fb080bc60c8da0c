/*
 * Fills a combo box with the names of model nodes that can act as the listener for an event
 * binding. It queries every node that has a name attribute and keeps those matching the listener
 * type derived from the binding's event class. It then adds each non-blank name, read through a
 * reflective getName call.
 */
package com.velvotix.xotics.dialect.iml.editor;

import com.velvotix.xotics.datamodel.XoException;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.dialect.iml.model.ImlController;
import com.velvotix.xotics.dialect.iml.model.ImlEventBinding;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;

public class ImlEBListenerRefEditor extends ImlEventBindingRefEditor {

    public void populateCombo(JComboBox jcombobox, ImlEventBinding eventBinding) {
        try {
            // An XoException from the query or from reading the event class ends the method, and
            // nothing is added.
            XoNode aNode[] = eventBinding.getXoDMInstance().requestXoNodes("//*[fn:exists(@name)]", null, null);
            Class eventclass = eventBinding.getEventClass();
            ArrayList<Object> validNodes = new ArrayList<Object>();
            // With no event class, every named node is offered.
            if (eventclass == null) {
                validNodes.addAll(Arrays.asList(aNode));
            } else {
                try {
                    // Derive the listener class name from the event class name (xxxEvent -> xxxListener)
                    String sEvClass = eventclass.getName();
                    // Example: java.awt.event.ActionEvent splits at its last '.' (char 46) into
                    // java.awt.event and ActionEvent, is cut before "Event", and becomes
                    // java.awt.event.ActionListener.
                    int sep = sEvClass.lastIndexOf(46);
                    String classpath = sEvClass.substring(0, sep);
                    String classname = sEvClass.substring(sep + 1);
                    int idx = classname.indexOf("Event");
                    if (idx != -1) {
                        classname = classname.substring(0, idx);
                    }
                    Class listenerclass = eventBinding.getXoDMInstance().getClassResource((new StringBuffer(String.valueOf(classpath))).append(".").append(classname).append("Listener").toString());
                    for (int i = 0; i < aNode.length; i++) {
                        // A controller is tested by the value its getClassName returns, and any
                        // other node by the node itself.
                        Object obj = aNode[i] instanceof ImlController ? ((ImlController) aNode[i]).getClassName() : aNode[i];
                        if (listenerclass.isInstance(obj)) {
                            validNodes.add(aNode[i]);
                        }
                    }

                } catch (Exception ex) {
                    // Any failure in deriving or testing the listener type, such as the class not
                    // resolving, falls back to offering every named node.
                    validNodes.addAll(Arrays.asList(aNode));
                }
            }
            for (Object t : validNodes) {
                try {
                    // A node without a public no-argument getName, or whose call fails, is skipped
                    // without error.
                    String ename = (String) t.getClass().getMethod("getName", null).invoke(t, null);
                    if (ename != null && !ename.trim().equals("")) {
                        jcombobox.addItem(ename);
                    }
                } catch (Exception ex) {
                }
            }

        } catch (XoException exception) {
        }
    }

    public ImlEBListenerRefEditor() {
    }
}
