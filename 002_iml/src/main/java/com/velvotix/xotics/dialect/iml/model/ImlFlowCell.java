package com.velvotix.xotics.dialect.iml.model;

/**
 * Cell type that ImlFlowBox accepts as a child. clone keeps the type.
 */
public class ImlFlowCell extends ImlAbstractCell{

    public ImlFlowCell() {
        super();
    }
    /**
     * Duplicate the current instance with all children.
     * @return The duplicated instance (ImlFlowCell).
     */
    public Object clone(){
        return clone(new ImlFlowCell());
    }    	
}
