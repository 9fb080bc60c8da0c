/*
 * Namespace and element names for the control dialect. Model classes set NS_REF and their own tag
 * in their constructors, and ImlQuestion matches its children by the yes, no and cancel tags.
 */
package com.velvotix.xotics.dialect.iml.control.model;

public interface ImlControlConstants
{
  String NS_REF = "http://www.velvotix.com/IML/control/ImlControl400.dtd";
  String TITLE = "IML Control";
  String VERSION = "4.1";
  String VENDOR = "Acme Software Ltd";

  String IML_ACTION_EVENT_TAG = "action-event";

  String IML_SWING_INVOKER_TAG = "swing-invoker";

  String IML_QUESTION_TAG = "question";
  String IML_QUESTION_YES_TAG = "yes";
  String IML_QUESTION_NO_TAG = "no";
  String IML_QUESTION_CANCEL_TAG = "cancel";
}
