package com.velvotix.xotics.datamodel.event;

import com.velvotix.xotics.datamodel.XoContainer;

import java.util.ArrayList;

/**
 * The <b><font color="#0000A0"><i>XoContainerEventSupport</i></font></b> object is used by 
 * a <i><b>XoContainer</b></i> to manage <i>XoContainerListener</i>s.
 */
public final class XoContainerEventSupport {
	/**
	 * Kept in registration order; duplicates are allowed, so a listener added twice is held twice.
	 */
	private ArrayList listeners;
	private XoContainer container;
	
    /**
     * <i><b>XoContainerEventSupport</b></i> constructor specifies the
     * <i><b>XoContainer</b></i> using this event support object.
     * @param xoContainer a <i><b>XoContainer</b></i>.
     */
    public XoContainerEventSupport(XoContainer xoContainer) {
    	container = xoContainer;
    	listeners = new ArrayList();
    }

    /**
     * Add the specified listener to this <i><b>XoContainerEventSupport</b></i>'s
     * list of listeners.
     * @param l the specified <i>XoContainerListener</i>.
     */
    public void addXoContainerListener(XoContainerListener l) {
		listeners.add(l);
    }
    
    /**
     * Remove the specified listener from this <i><b>XoContainerEventSupport</b></i>'s
     * list of listeners.
     * @param l the specified <i>XoContainerListener</i>.
     */
    public void removeXoContainerListener(XoContainerListener l) {
		// Removes only the first equal entry; an unregistered listener is ignored.
		listeners.remove(l);
    }
    
    /**
     * Returns an array of all listeners in this <i><b>XoContainerEventSupport</b></i>'s
     * list of listeners.
     * @return array of <i>XoContainerListener</i>s.
     */
    public XoContainerListener[] getXoContainerListeners() {
		// Returns a fresh array, so callers can iterate it while listeners are added or removed.
		return (XoContainerListener[])listeners.toArray(new XoContainerListener[listeners.size()]);
    }
}
