/*
 * A starting state with the fixed id "xapStart". It keeps the inherited, settable waitForRequest
 * and waitingTime, copies both when cloned, and skips all validity checks.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * This class represents an XAPE state-start element.
 */

public class AppStateStart extends AppState {


    public AppStateStart() {
        super();
        setXmlLocalName("state-start");
    }

    public Object clone() {
        AppStateStart clone = (AppStateStart)clone(new AppStateStart());
        try {
            clone.setWaitForRequest(isWaitForRequest());
            clone.setWaitingTime(getWaitingTime());
        }
        catch(PropertyVetoException e) {}
        return clone;
    }

    public String getId() {
        return "xapStart";
    }

    
    /**
     * Only the two timing attributes can be written: waitingTime is written when it is not -1, and
     * all other names give false instead of going to the superclass.
     */
    public boolean isXoPropertyToWrite(String pn) {
        if (pn==null)
            return false;
        if (pn.equals("waitForRequest")) //$NON-NLS-1$
            return true;
        else if (pn.equals("waitingTime")) //$NON-NLS-1$
            return (getWaitingTime()!=-1);
        else
            return false;
    }


    public void checkXoValidity() throws XoValidityException {
    }

}
