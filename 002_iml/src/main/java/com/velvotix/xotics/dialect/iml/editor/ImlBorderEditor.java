/*
 * Contract for editing one border type: it converts that border to and from text, holds the border
 * being edited, supplies its panel and title, and names the exact Border class it handles.
 */
package com.velvotix.xotics.dialect.iml.editor;

import javax.swing.JPanel;
import javax.swing.border.Border;

public interface ImlBorderEditor {

    public abstract String getId();

    public abstract String getAsText(Border border);

    public abstract Border parse(String s);

    public abstract void setEditedValue(Border border);

    public abstract Border getEditedValue();

    public abstract JPanel getEditorPane();

    public abstract String getTitle();

    public abstract Class getBorderClass();
}
