package com.velvotix.xotics.dialect.xape.engine;

import java.util.ArrayList;

/**
 * A class representing a mailbox containing Xotics Application Engine Messages. This class
 * is used to have a synchronous behaviour over an asynchronous layer and thus to simulate
 * a synchronous mechanism mainly for synchronous and persistent request & response.
 * <p>
 *
 */
public final class XapQueue {
	
	/* PRIVATE VALUES */
    private ArrayList messages;

    /**
     * Class constructor
     */
    public XapQueue() {
    	messages = new ArrayList();
    }

    /**
     * Puts a message in the queue
     * @param aMessage XapMessage, the message to put in the queue
     */
    public synchronized void putMessage(XapMessage aMessage) {
    	// notify wakes a single waiter, which is enough since each message is removed by one
    	// getMessage call.
    	messages.add(aMessage);
    	notify();
    }
    /**
     * Gets a message in the queue
     * @param timeOut the time to wait for a message to arrive at the most. If no message arrives in that time,
     * a null message is returned. A negative value waits without limit
     * @return XapMessage, the current message
     */
    public synchronized XapMessage getMessage(long timeOut) {
    	XapMessage currMes = null;
    	long waitFor = timeOut;
    	long start = System.currentTimeMillis();
        while(true) {
        	if(messages.size()>0) {
        		// First in, first out.
        		currMes = (XapMessage) messages.remove(0);
        		break;
        	}
          	try {
          		// A zero timeout polls and returns null at once when the queue is empty. A
          		// negative timeout waits until a message arrives.
          		if(timeOut==0) break;
          		else if(timeOut<=-1) wait();
          		else {
          			wait(waitFor);
          			// Remaining time counts from the first wait: with a 1000 ms limit and a wakeup
          			// at 400 ms, 600 ms remain. Wakeups with no message loop back.
          			waitFor = timeOut - (System.currentTimeMillis()-start);
          			if(waitFor<=0 && messages.size()==0) break;
          		}
          	} catch (InterruptedException e) {
          		waitFor = Math.max(1, waitFor - (System.currentTimeMillis()-start));
          	}
        }
    	return currMes;
    }
}
