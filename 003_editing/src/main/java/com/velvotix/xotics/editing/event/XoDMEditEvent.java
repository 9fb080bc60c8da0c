package com.velvotix.xotics.editing.event;

import com.velvotix.xotics.datamodel.XoNode;

import java.util.EventObject;

/**
 * An <code>XoDMEditEvent</code> is sent to an <code>XoDMEditListener</code> when an Object needs to be edited.
 * There are no restrictions on the Object or the action taken on that object as the purpose is to begin the
 * edit process.
 *
 * @see XoDMEditListener
 */

public class XoDMEditEvent extends EventObject {

//private fields

    private XoNode target;
    
   /**
    * Create an <code>XoDMEditEvent</code>.
    *
    * @param source The Object that originated this event.
    * @param target The <code>XoNode</code> to receive this event.
    */

    public XoDMEditEvent(Object source, XoNode target) {
        //Construct.

        super(source);
        // The target is stored as given and may be null. XecCustomizer.selected treats a null
        // target by switching to its undisplayable card.
        this.target = target;
    }

   /**
    * Return the <code>XoNode</code> to edit.
    * @return The <code>XoNode</code> to edit.
    */

    public XoNode getTarget() {
        //Return the target XoNode.

        return target;
    }
}
