/*
 * Shared string constants for the APP dialect. The namespace reference is the one every directive
 * here passes to setXmlNameSpace. Title, version and vendor are descriptive strings. Each tag
 * constant is the local element name a directive registers with setXmlLocalName in its
 * constructor, and the name that containers compare children against, as AppCondition does with
 * the action and alt tags. As interface fields, all are implicitly public, static and final.
 */
package com.velvotix.xotics.dialect.xape.model.app;

/**
 * Set of APP constants (APP dialect tags)
 */
public interface AppConstants
{
	/**
	 * Treat this as an identifier string; it is compared and stored, not read.
	 */
	String NS_REF = "http://www.velvotix.com/XAPE/application/application200.dtd";

	String TITLE = "APP";
	String VERSION = "2.1";
	String VENDOR = "Virtual Weaver";

	/**
	 * Tag values are matched with equals, so case and spelling must agree exactly with element
	 * names.
	 */
	String APPLICATION_TAG = "application";
	String FUNCTIONS_TAG = "functions";
	String FUNCTION_TAG = "function";
	String STATE_TAG = "state";
	String STATE_START_TAG = "state-start";
	String RELOAD_APP_TAG = "reload-app";
	String STATE_END_TAG = "state-end";
	String STATE_SHUTDOWN_TAG = "state-shutdown";
	String NEXT_TAG = "next";
	String NEXT_END_TAG = "next-end";
	String NEXT_SHUTDOWN_TAG = "next-shutdown";
	String FOR_EACH_TAG = "for-each";
	String ADD_CHILD_TAG = "add-child";
	String MOVE_CHILD_TAG = "move-child";
	String SET_PROPERTY_TAG = "set-property";
	String SET_VARIABLE_TAG = "set-variable";
	String CREATE_OBJECT_TAG = "create-object";
	String CREATE_DOCUMENT_TAG = "create-document";
	String LOCK_DOCUMENT_TAG = "lock-document";
	String REMOVE_OBJECT_TAG = "remove-object";
	String COPY_OBJECT_TAG = "copy-object";
	String CALL_FUNCTION_TAG = "call-function";
	String PREPROCESS_TAG = "preprocess";
	String POSTPROCESS_TAG = "postprocess";
	String REQUEST_HANDLER_TAG = "request-handler";
	String ERROR_HANDLER_TAG = "error-handler";
	String CONDITION_TAG = "condition";
	String ACTION_TAG = "action";
	String ALT_TAG = "alt";
	String TEST_TAG = "test";
	String CASE_TAG = "case";
	String CALL_TASK_TAG = "call-task";
	String DECLARE_TASK_TAG = "declare-task";
	String ARGUMENT_TAG = "argument";
	String BIND_DOCUMENT_TAG = "bind-document";
	String COPY_DOCUMENT_TAG = "copy-document";
	String BIND_DMDL_TAG = "bind-dmdl";
	String SAVE_DOCUMENT_TAG = "save-document";
	String UNDO_DOCUMENT_TAG = "undo-document";
	String UNBIND_DOCUMENT_TAG = "unbind-document";
	String COMMENT_TAG = "comment";
	String SEND_MAIL_TAG = "send-mail";
	String MAIL_RECIPIENT_TAG = "mail-recipient";
	String MAIL_FILE_TAG = "mail-file";
	String MAIL_TEXT_TAG = "mail-text";
}
