package com.velvotix.xotics.editing.event;

import com.velvotix.xotics.datamodel.XoNode;

import java.util.ArrayList;

/**
 * A class for firing <code>XoDMEditEvent</code>s to <code>XoDMEditListener</code>s.
 *
 * @see XoDMEditListener
 * @see XoDMEditEvent
 */

public final class XoDMEditEventSupport
{
//Private fields ************************************************************************

    private ArrayList listeners;
    /**
     * Every event built by fireSelected(XoNode) carries this object as its source, not the object
     * that called fireSelected.
     */
    private Object source;

//Constructor ***************************************************************************
    
    /**
     * Create an <code>XoDMEditEventSupport</code>.
     *
     * @param source The Object that fires the event that is being handled.
     */

    public XoDMEditEventSupport(Object source)
    {
        //Construct.

        this.source = source;
        // Duplicates are allowed. A listener added twice is called twice per fire, and each
        // removeXoDMEditListener call takes out only the first matching entry.
        listeners = new ArrayList();
    }

//Listener Methods **********************************************************************

    /**
     * Register a new <code>XoDMEditListener</code>.
     *
     * @param listener The <code>XoDMEditListener</code> to register.
     */

    public void addXoDMEditListener(XoDMEditListener listener)
    {
        //Register a new XoDMEditListener.

        listeners.add(listener);
    }

     /**
     * Remove a registered <code>XoDMEditListener</code>.
     *
     * @param listener The <code>XoDMEditListener</code> to remove.
     */

    public void removeXoDMEditListener(XoDMEditListener listener)
    {
        //Remove a registered XoDMEditListener.

        listeners.remove(listener);
    }

     /**
     * Return an array containing all registered <code>XoDMEditListener</code>s.
     *
     * @return An array containing all registered <code>XoDMEditListener</code>s.
     */

    public XoDMEditListener[] getXoDMEditListeners()
    {
        //Return an array containing all registered XoDMEditListeners.

        return (XoDMEditListener[])listeners.toArray
                              (new XoDMEditListener[listeners.size()]);
    }

//Firing Methods ************************************************************************

     /**
     * Fires an <code>XoDMEditEvent</code> to all registered <code>XoDMEditListener</code>s. An exception
     * thrown by any of the <code>XoDMEditListener</code>s is absorbed. All listeners receive this event even if
     * the exception is thrown.
     *
     * @see XoDMEditEvent
     * @see XoDMEditListener
     * @param target The <code>XoNode</code> to receive the event.
     */

    public void fireSelected(XoNode target)
    {
        // This overload only wraps the target. Delivery and exception handling are done by the
        // event overload.
        fireSelected(new XoDMEditEvent(source,target));
    }

     /**
     * Fires an <code>XoDMEditEvent</code> to all registered <code>XoDMEditListener</code>s. An exception
     * thrown by any of the <code>XoDMEditListener</code>s is absorbed. All listeners receive this event even if
     * the exception is thrown.
     *
     * @see XoDMEditEvent
     * @see XoDMEditListener
     * @param event The <code>XoDMEditEvent</code> to fire.
     */

    public void fireSelected(XoDMEditEvent event)
    {
        int index,listenerCount;              //working variables

        // The size is read once before the loop, so a listener added by another listener during a
        // fire is not reached until the next fire.
        listenerCount = listeners.size();
        for(index=0;index<listenerCount;index++)
        {
            // Each call is guarded separately so one failing listener does not stop the rest. Only
            // Exception is caught, so an Error still ends the fire.
            try
            {
                ((XoDMEditListener)listeners.get(index)).selected(event);
            }
            catch(Exception e)
            {
                //Keep going with the other fires.

            }
        }
    }
}
