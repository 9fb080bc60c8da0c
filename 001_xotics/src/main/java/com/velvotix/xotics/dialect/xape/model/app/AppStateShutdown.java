/*
 * A shutdown state with the fixed id "xapShutdown" that never waits for a request and reports a
 * waiting time of 0. No attributes are written, validity checks are skipped, and the clone copies
 * nothing because the getters return constants.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoValidityException;

import java.beans.PropertyVetoException;

/**
 * This class represents an XAPE state-shutdown element.
 */

public class AppStateShutdown extends AppState {

    public AppStateShutdown() {
        super();
        setXmlLocalName("state-shutdown");
        // The stored field is also set to false, firing change events; a veto is ignored because
        // the overridden getter returns false anyway.
        try {
            setWaitForRequest(false);
        }
        catch(PropertyVetoException e) {}
    }

    public Object clone() {
        AppStateShutdown clone = (AppStateShutdown)clone(new AppStateShutdown());
        return clone;
    }

    public boolean isWaitForRequest() {
        return false;
    }
    
    public long getWaitingTime() {
        return 0;
    }

    public String getId() {
        return "xapShutdown";
    }

    public boolean isXoPropertyToWrite(String pn) {
        return false;
    }


    public void checkXoValidity() throws XoValidityException {
    }

}
