/*
 * Processes one state by walking its children in a fixed order. An optional preprocess comes
 * first, then a run of request handlers, then an optional postprocess. A last child that is an
 * error handler is set aside before the walk. Which request handlers run depends on a handler id
 * named in the runtime's private request context, or otherwise on each handler's test expression.
 * Any exception goes to the error handler if there is one; otherwise it is logged and rethrown as
 * XapException. The waitForRequest and waitingTime attributes are stored and cloned here, and -1
 * marks an unset waiting time.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoDataType;
import com.velvotix.xotics.datamodel.XoNode;
import com.velvotix.xotics.datamodel.XoObject;
import com.velvotix.xotics.datamodel.XoValidityException;
import com.velvotix.xotics.datamodel.datatype.XdpSequence;
import com.velvotix.xotics.datamodel.datatype.XsdBoolean;
import com.velvotix.xotics.dialect.xape.engine.XapException;
import com.velvotix.xotics.dialect.xape.engine.XapRequest;
import com.velvotix.xotics.dialect.xape.engine.XapRuntimeEnvironment;

import java.beans.PropertyVetoException;

/**
 * This class represents an XAPE state.<br />
 * A state runs an optional preprocess, its request handlers, an optional
 * postprocess, and hands exceptions to a trailing error handler if present.
 */

public class AppState extends AppProcessContainer {

	
    /**
     * waitForRequest defaults to true and waitingTime to -1; -1 means unset, so that value is not
     * written out.
     */
    private boolean waitForRequest = true;
    private long waitingTime = -1;

    public AppState() {
        super();
        setXmlNameSpace("http://www.velvotix.com/XAPE/application/application200.dtd");
        setXmlLocalName("state");
    }

    /**
     * @return Returns the waitForRequest.
     */
    public boolean isWaitForRequest() {
        return waitForRequest;
    }

    /**
     * @param waitForRequest The waitForRequest to set.
     * @throws PropertyVetoException If an exception is thrown raised by observer.
     */
    public void setWaitForRequest(boolean waitForRequest) throws PropertyVetoException {
        boolean oldWaitForRequest = this.waitForRequest;
        vetoableChangeSupport.fireVetoableChange("waitForRequest", new Boolean(oldWaitForRequest), new Boolean(waitForRequest));
        this.waitForRequest = waitForRequest;
        propertyChangeSupport.firePropertyChange("waitForRequest", new Boolean(oldWaitForRequest), new Boolean(waitForRequest));
    }

    /**
     * @return Returns the waitingTime.
     */
    public long getWaitingTime() {
        return waitingTime;
    }

    /**
     * @param waitingTime The waitingTime to set.
     * @throws PropertyVetoException If an exception is thrown raised by observer.
     */
    public void setWaitingTime(long waitingTime) throws PropertyVetoException {
        long oldWaitingTime = this.waitingTime;
        vetoableChangeSupport.fireVetoableChange("waitingTime", new Long(oldWaitingTime), new Long(waitingTime));
        this.waitingTime = waitingTime;
        propertyChangeSupport.firePropertyChange("waitingTime", new Long(oldWaitingTime), new Long(waitingTime));
    }

    public void checkXoValidity() throws XoValidityException {
        super.checkXoValidity();
    }

    public boolean isXoPropertyToWrite(String pn) {
        if (pn==null)
            return false;
        // waitForRequest is always written, waitingTime only when it differs from -1, and any
        // other name goes to the superclass.
        if (pn.equals("waitForRequest")) //$NON-NLS-1$
            return true;
        else if (pn.equals("waitingTime")) //$NON-NLS-1$
            return (getWaitingTime()!=-1);
        else
            return super.isXoPropertyToWrite(pn);
    }
    
    public Object clone() {
        AppState clone = (AppState)clone(new AppState());
        try {
            clone.setWaitForRequest(isWaitForRequest());
            clone.setWaitingTime(getWaitingTime());
        }
        catch(PropertyVetoException e) {}
        return clone;
    }

    public void process(XapRuntimeEnvironment runtime) throws XapException {
        AppErrorHandler errHandler = null;
        try {
            runtime.debug(getId(), getXmlLocalName(),"starting processing");
            boolean reqHandlerFound = false;
            String targetHandlerId = null;
            // process preprocess and error-handler
            XoObject[] children = getXoChildren();
            int pos = 0;
            // error handler ?
            int nMax = children.length;
            // Only the last child can be the error handler; it is then left out of the walk by
            // lowering nMax. After that, a first child named preprocess is run, and pos moves past
            // it.
            if (nMax>0)
                if (children[nMax-1] instanceof AppErrorHandler) {
                    errHandler = (AppErrorHandler)children[nMax-1];
                    nMax--;
                }
            // preprocess ?
            if (nMax>pos)
                if (children[pos].getXmlLocalName().equals("preprocess")) {
                    ((AppProcessContainer)children[pos++]).process(runtime);
                }
            // The runtime's private context document may hold a request that names a target
            // handler; a blank handler id is treated the same as none.
            XoNode[] retR = runtime.xpathRequestNodes("doc(privateXapContext)/*:context/*:request");
            if (retR.length>0 && retR[0] instanceof XapRequest) {
                XapRequest ctxReq = (XapRequest)retR[0];
                targetHandlerId = ctxReq.getHandler();
                if (targetHandlerId!=null)
                    if (targetHandlerId.trim().equals(""))
                        targetHandlerId=null;
            }
            // A named target switches off test-based selection, so only the request handler whose
            // id matches it runs.
            if (targetHandlerId!=null)
                reqHandlerFound = true;
            // request-handlers
            while (nMax>pos && children[pos] instanceof AppRequestHandler) {
                // Without a target, handlers with no test or an empty test always run, and the
                // first handler whose test is true runs and stops any later test handlers.
                // Example: handlers A (no test), B (test false), C (test true), D (no test), E
                // (test true) run A, C, D; E is skipped. The loop stops at the first child that is
                // not a request handler.
                AppRequestHandler rh = (AppRequestHandler)children[pos++];
                if (targetHandlerId!=null)
                    if (targetHandlerId.equals(rh.getId()))
                        rh.process(runtime);
                if (!reqHandlerFound) {
                    String test = rh.getTest();
                    if ((test == null) || test.equals("")) {
                        rh.process(runtime);
                    }
                    else {
                        // Evaluate test-exp, run it if true
                        boolean runIt = evaluateTest(test, runtime);
                        if (runIt) {
                            reqHandlerFound = true;
                            rh.process(runtime);
                        }
                    }
                }
            }
            // postprocess ?
            if (nMax>pos)
                if (children[pos].getXmlLocalName().equals("postprocess")) {
                    ((AppProcessContainer)children[pos]).process(runtime);
                }
        }
        catch(Exception e) {
            // With no error handler the exception is logged, and an XapException is rethrown
            // unchanged while any other exception is wrapped with the state id.
            if (errHandler == null) {
                runtime.debug(getId(), getXmlLocalName(),"exception received : "+e.toString());
                if (e instanceof XapException)
                    throw (XapException)e;
                else
                    throw new XapException("state("+getId()+")","exception received : "+e.toString());
            }
            else {
                // The error handler receives the exception before it runs; if it fails in turn,
                // that failure is only logged, so process returns normally.
                try {
                    errHandler.setException(e);     
                    errHandler.process(runtime);  
                }
                catch(Exception ex1) {
                    runtime.debug(getId(), getXmlLocalName(),"exception in error code : "+ex1.toString());
                }
            }
        }
    }

    /**
     * Evaluate test attribute
     */
    private boolean evaluateTest(String test, XapRuntimeEnvironment runtime) throws XapException {
        // A sequence result is reduced to its first item, and an empty sequence stays a sequence.
        // The handler runs only if the result is an XsdBoolean holding true, so any other type or
        // an empty sequence counts as false.
        boolean runIt = false;
        XoDataType result = runtime.xpathRequest(test);
        if (result instanceof XdpSequence) // use the first item of a sequence
            if (((XdpSequence)result).size()>0)
                result = (XoDataType)(((XdpSequence)result).get(0));
        if (result instanceof XsdBoolean)
            if (((XsdBoolean)result).getBooleanValue())
                runIt = true;
        return runIt;
    }
}
