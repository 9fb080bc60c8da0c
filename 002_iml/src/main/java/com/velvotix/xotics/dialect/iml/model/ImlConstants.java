/*
 * Shared constants for the IML dialect: the namespace string the model constructors pass to
 * setXmlNameSpace, product identification strings, a default main component name, the XML local
 * names of the elements, and the default minimum and maximum sizes. Classes implementing or
 * referring to this interface read them directly.
 */
package com.velvotix.xotics.dialect.iml.model;

import java.awt.Dimension;

public interface ImlConstants {
	
    /**
     * Each model constructor here stamps this value as its XML namespace, so it must stay
     * identical across classes for them to belong to one dialect.
     */
    public static final String NS_REF = "http://www.velvotix.com/IML/iml400.dtd";
    public static final String TITLE = "IML";
    public static final String VERSION = "4.1";
    public static final String BUILD = "11";
    public static final String VENDOR = "Virtual Weaver Company";
    
    public static final String MAIN_COMPONENT_NAME = "MainImlComponent";
    
    /**
     * Local element names; each model class's constructor passes its matching value to
     * setXmlLocalName, such as COMBOBOX_TAG for the combo.
     */
    public static final String BUTTON_TAG = "button";
    public static final String BUTTON_GROUP_TAG = "button-group";
    public static final String CHECKBOX_TAG = "checkbox";
    public static final String COMBOBOX_TAG = "combobox";
    public static final String CONTROL_TAG = "control";
    public static final String CONTROLLER_TAG = "controller";
    public static final String PARAM_TAG = "param";
    public static final String DESKTOP_TAG = "desktop";
    public static final String DIALOG_TAG = "dialog";
    public static final String DISPLAY_TAG = "display";
    public static final String EBOX_TAG = "ebox";
    public static final String EVENT_BINDING_TAG = "event-binding";
    public static final String BOX_TAG = "box";
    public static final String CELL_TAG = "cell";
    public static final String GRIDBOX_TAG = "gridbox";
    public static final String FRAME_TAG = "frame";
    public static final String LABEL_TAG = "label";
    public static final String LIST_TAG = "list";
    public static final String MULTI_LIST_TAG = "multi-list";
    public static final String MENU_TAG = "menu";
    public static final String CHECK_MENU_ITEM_TAG = "check-menu-item";
    public static final String MENU_ITEM_TAG = "menu-item";
    public static final String MENUBAR_TAG = "menubar";
    public static final String SEPARATOR_TAG = "separator";
    public static final String IML_TAG = "iml";
    public static final String RADIO_TAG = "radio";
    public static final String SCROLLBOX_TAG = "scrollbox";
    public static final String SPINNER_TAG = "spinner";
    public static final String SPLITTER_TAG = "splitter";
    public static final String SWITCHBOX_TAG = "switchbox";
    public static final String FLOWBOX_TAG = "flowbox";
    public static final String TABBOX_TAG = "tabbox";
    public static final String TABLE_TAG = "table";
    public static final String COLUMN_TAG = "column";
    public static final String HEADER_TAG = "header";
    public static final String ROW_TAG = "row";
    public static final String ROWS_TAG = "rows";
    public static final String TEXTFIELD_TAG = "textfield";
    public static final String TOGGLE_BUTTON_TAG = "toggle-button";
    public static final String TOOLBAR_TAG = "toolbar";
    public static final String TREE_TAG = "tree";
    public static final String NODE_TAG = "node";
    public static final String RESOURCE_TAG = "resource";
    public static final String TEXTBOX_TAG = "textbox";
    public static final String PARAGRAPH_TAG = "paragraph";
    public static final String TEXT_TAG = "text";
    public static final String WORMBOX_TAG = "wormbox";
    public static final String ATTRIBUTE_TAG = "attribute";
    public static final String CONTEXT_TAG = "context-element";
    public static final String STYLE_TAG = "style";
    public static final String GRID_CELL_TYPE = "cell.gridCell";
     
	/**
	 * ImlComboBox.isXoPropertyToWrite treats a minimum size equal to this as not worth writing.
	 * Dimension is mutable and this instance is shared, so callers must not change it.
	 */
	public static final Dimension MIN_SIZE = new Dimension(0,0);
	/**
	 * Both dimensions are Integer.MAX_VALUE, an effectively unbounded size; a maximum size equal
	 * to it is likewise not written.
	 */
	public static final Dimension MAX_SIZE = new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE);
}
