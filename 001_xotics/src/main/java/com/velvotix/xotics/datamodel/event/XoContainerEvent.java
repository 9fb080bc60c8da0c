package com.velvotix.xotics.datamodel.event;

import com.velvotix.xotics.datamodel.XoContainer;
import com.velvotix.xotics.datamodel.XoObject;

import java.util.EventObject;

/**
 * An <b><font color="#0000A0"><i><b>XoContainer</b></i></font></b> event is fired
 * whenever its <i>Child</i> is added or removed:  Use the <i>childAdded</i>() or <i>childRemoved</i>()
 * method to process the <i><b>XoContainer</b></i> event.
 */
public final class XoContainerEvent extends EventObject {
	private XoObject child = null;
	private int childIndex;

    /**
     * XoContainerEvent constructor specifies the <i><b>XoContainer</b></i> and
     * its <i>Child</i>.
     * @param xoContainer a <i><b>XoContainer</b></i>.
     * @param child the <i>Child</i> added or removed.
     */
    public XoContainerEvent(XoContainer xoContainer, XoObject child, int childIndex) {
        // EventObject rejects a null source, so xoContainer must not be null.
        super(xoContainer);
        this.child = child;
        // Stored as given; there is no range check against the container.
        this.childIndex = childIndex;
    }

    public XoObject getChild() {
    	return child;
    }

    public int getChildIndex() {
    	return childIndex;
    }

    public XoContainer getContainer() {
    	// The cast always holds because the sole constructor takes the source as an XoContainer.
    	return (XoContainer)getSource();
    }
}
