/*
 * Static registry of border editors keyed by their id, filled with six editors when the class
 * loads. Text parsing looks an editor up by id, an existing border looks one up by its exact
 * runtime class, and the array form feeds list-based UIs.
 */
package com.velvotix.xotics.dialect.iml.editor;

import com.velvotix.xotics.dialect.iml.editor.border.ImlBevelBorderEditor;
import com.velvotix.xotics.dialect.iml.editor.border.ImlCompoundBorderEditor;
import com.velvotix.xotics.dialect.iml.editor.border.ImlEmptyBorderEditor;
import com.velvotix.xotics.dialect.iml.editor.border.ImlEtchedBorderEditor;
import com.velvotix.xotics.dialect.iml.editor.border.ImlLineBorderEditor;
import com.velvotix.xotics.dialect.iml.editor.border.ImlTitledBorderEditor;

import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.border.Border;

public class ImlBorderEditorManager {

    private ImlBorderEditorManager() {
    }

    /**
     * Registering a second editor with the same id replaces the first.
     */
    public static void registerBorderEditor(ImlBorderEditor imlbordereditor) {
        BorderEditors.put(imlbordereditor.getId(), imlbordereditor);
    }

    /**
     * Matching uses class equality rather than instanceof, so a subclass of a handled border finds
     * no editor. A null border or no match returns null, and if two editors claim one class,
     * Hashtable iteration order decides which is returned.
     */
    public static ImlBorderEditor getBorderEditor(Border border) {
        if (border == null) {
            return null;
        }
        Iterator iterator = BorderEditors.values().iterator();
        do {
            if (!iterator.hasNext()) {
                return null;
            }
            ImlBorderEditor imlbordereditor = (ImlBorderEditor) iterator.next();
            if (imlbordereditor.getBorderClass().equals(border.getClass())) {
                return imlbordereditor;
            }
        } while (true);
    }

    public static ImlBorderEditor getBorderEditor(String s) {
        return (ImlBorderEditor) BorderEditors.get(s);
    }

    public static ImlBorderEditor[] getBorderEditors() {
        // The array follows Hashtable iteration order, not registration order.
        return (ImlBorderEditor[]) BorderEditors.values().toArray(new ImlBorderEditor[BorderEditors.size()]);
    }

    public static final Hashtable BorderEditors;

    static {
        BorderEditors = new Hashtable();
        registerBorderEditor(new ImlEmptyBorderEditor());
        registerBorderEditor(new ImlEtchedBorderEditor());
        registerBorderEditor(new ImlBevelBorderEditor());
        registerBorderEditor(new ImlLineBorderEditor());
        registerBorderEditor(new ImlTitledBorderEditor());
        registerBorderEditor(new ImlCompoundBorderEditor());
    }
}
