/*
 * A closing state with the fixed id "xapEnd" that never waits for a request and reports a waiting
 * time of 0. No attributes are written and no validity checks are run. The clone copies no
 * attributes because the getters return constants.
 */
package com.velvotix.xotics.dialect.xape.model.app;

import com.velvotix.xotics.datamodel.XoValidityException;

/**
 * This class represents an XAPE state-end element.
 */

public class AppStateEnd extends AppState {

    public AppStateEnd() {
        super();
        setXmlLocalName("state-end");
    }

    public Object clone() {
        AppStateEnd clone = (AppStateEnd)clone(new AppStateEnd());
        return clone;
    }

    public boolean isWaitForRequest() {
        return false;
    }
    
    public long getWaitingTime() {
        return 0;
    }

    public String getId() {
        return "xapEnd";
    }

    public boolean isXoPropertyToWrite(String pn) {
        return false;
    }


    public void checkXoValidity() throws XoValidityException {
    }

}
