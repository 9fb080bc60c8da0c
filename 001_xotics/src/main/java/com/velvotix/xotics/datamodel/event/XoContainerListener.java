package com.velvotix.xotics.datamodel.event;

import java.util.EventListener;

/**
 * A <b><font color="#0000A0"><i>XoContainerListener</i></font></b> object is an event listener
 * that registers with a source <i><b>XoContainer</b></i> for <i>Child</i> addition and removal notices.
 */
public interface XoContainerListener extends EventListener {
    /**
     * Notify that a <i>Child</i> was added to the <i>XoContainer</i> associated with
     * the specified <i>XoContainerEvent</i>.
     * @param e the specified <i>XoContainerEvent</i>.
     */
   public void childAdded(XoContainerEvent e);
    
    /**
     * Notify that a <i>Child</i> was removed from the <i>XoContainer</i> associated with
     * the specified <i>XoContainerEvent</i>.
     * @param e the specified <i>XoContainerEvent</i>.
     */
   public void childRemoved(XoContainerEvent e);
}
