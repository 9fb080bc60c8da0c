/*
 * Names the XML namespace and the element local names of the editor's XEP model. The model classes
 * set them in their constructors, and XeDMEditEventWrapper uses them to have the registry create
 * an edit event.
 */
package com.velvotix.xotics.editor.control.model;

public interface XepConstants
{
	String NS_REF = "http://www.velvotix.com/xotics/v4/editor/XEP.dtd";

	String XEP_EDIT_EVENT_TAG = "edit-event";
	String XEP_DND_EDIT_EVENT_TAG = "dnd-edit-event";
	String XEP_EDITED_DOCUMENT_TAG = "edited-document";
	String XEP_EDITED_DOCUMENTS_TAG = "edited-documents";
	String XEP_RECENT_DOCUMENT_TAG = "recent-document";
	String XEP_DOC_TEMPLATES_TAG = "document-templates";
	String XEP_DOC_TEMPLATE_TAG = "document-template";
	String XEP_EDITOR_PANES_TAG = "editor-panes";
	String XEP_EDITOR_PANE_TAG = "editor-pane";
	String XEP_DIALECTS_TAG = "dialects";
	String XEP_DIALECT_TAG = "dialect";
	String XEP_UNDO_LIST_TAG = "undo-list";
	String XEP_CLIPBOARD_TAG = "clipboard";
	String XEP_LIB_ITEM_TAG = "library-item";
}
