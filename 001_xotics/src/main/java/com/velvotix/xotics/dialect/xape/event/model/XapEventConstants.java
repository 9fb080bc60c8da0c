/*
 * String constants for the event model: the XML namespace that every event class here sets in its
 * constructor, descriptive title, version and vendor strings, and the local element name each
 * event or undo class gives itself.
 */
package com.velvotix.xotics.dialect.xape.event.model;

public interface XapEventConstants {

  public static final String NS_REF                              = "http://www.velvotix.com/XAPE/event/event200.dtd";

  public static final String TITLE                               = "XAPE event Processing";
  public static final String VERSION                             = "2.1";
  public static final String VENDOR                              = "Example Vendor Inc.";

  public static final String XAP_EVENT_REQUEST_TAG               = "event-request";
  public static final String XAP_PROPERTY_CHANGE_EVENT_TAG       = "property-change-event";
  public static final String XAP_CONTAINER_EVENT_TAG             = "container-event";

  /**
   * Element names for an undo record and for the two kinds of child it accepts, items and object
   * references.
   */
  public static final String XAP_UNDO_TAG                        = "undo";
  public static final String XAP_UNDO_ITEM_TAG                   = "undo-item";
  public static final String XAP_UNDO_OBJECT_TAG                 = "undo-object";

}
