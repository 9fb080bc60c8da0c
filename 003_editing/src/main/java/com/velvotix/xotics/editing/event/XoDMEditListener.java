package com.velvotix.xotics.editing.event;

import java.util.EventListener;

/**
 * A <code>XoDMEditEvent</code> is sent to a <code>XoDMEditListener</code> when an Object needs to be edited.
 *
 * @see XoDMEditEvent
 */

public interface XoDMEditListener extends EventListener {


   /**
    * Executed when a <code>XoDMEditEvent</code> is fired.
    *
    * @param event The <code>XoDMEditEvent</code> that caused this method to execute.
    */

    void selected(XoDMEditEvent event);
}
